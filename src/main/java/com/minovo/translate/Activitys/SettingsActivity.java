/*
 * Settings screen: it shows the saved source and target language names and the app version, and
 * offers rating, clearing history, terms of use and sharing. Clearing asks for confirmation and
 * then deletes every HistoryModel. Lifecycle callbacks go to TransAllSession, and onResume also
 * shows the banner.
 */
package com.minovo.translate.Activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minovo.translate.Helpers.AdsBuilder.BannerHelper;
import com.minovo.translate.Helpers.DialogFragment.RatingDialogFragment;
import com.minovo.translate.Helpers.PreferenceApp;
import com.minovo.translate.Model.HistoryModel;
import com.minovo.translate.R;
import com.minovo.translate.Realm.RealmController;
import com.minovo.translate.TransAllSession;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.Sort;

public class SettingsActivity extends AppCompatActivity {
    public TextView langeFrom;
    public TextView langeTo;
    public TextView virsion;

    /**
     * The history list is queried when the button is pressed, before the dialog appears. On OK
     * each entry is deleted in its own transaction, so entries removed before an exception stay
     * removed.
     */
    private void handleClear() {
        RealmController realmController = RealmController.with(this);
        Realm realm = realmController.getRealm();
        OrderedRealmCollection list = realmController.getAllSortList(HistoryModel.class, "createAtTimeStamp", Sort.DESCENDING);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Would you like to Clear All?")
                .setTitle("Clear")
                .setPositiveButton("OK", (dialog, id) -> {

                    try {
                        for (Object o : list) {
                            HistoryModel historyModel = (HistoryModel) o;
                            realm.beginTransaction();
                            historyModel.deleteFromRealm();
                            realm.commitTransaction();

                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("CANCEL", (dialog, id) -> dialog.dismiss());

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    private void handleRate() {
        RatingDialogFragment.show(getSupportFragmentManager());
    }

    /**
     * The shared text is the string resource followed by a store link built from getPackageName,
     * so it always points to the installed package.
     */
    private void inviteFriend() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String packagename = getPackageName();
        String mgs = getString(R.string.dhiezuako) + " " + "http://play.google.com/store/apps/details?id=" + packagename;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.dhiezuako));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, mgs);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void termOfUse() {
        // The address comes from a string resource and opens in whatever app handles ACTION_VIEW
        // for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.bjudxlq))));
    }

    /**
     * Returns the installed versionName, or "1.0" when the package lookup throws.
     */
    public String getVersion() {
        String version = "1.0";
        try {
            PackageInfo pInfov = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfov.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public void initView() {
        langeFrom = findViewById(R.id.langeFrom);
        langeTo = findViewById(R.id.langeTo);
        virsion = findViewById(R.id.virsion);

        // The saved positions index language_list, the same array MainActivity uses for language
        // names.
        langeFrom.setText(getResources().getStringArray(R.array.language_list)[PreferenceApp.getInstance().getFromLang()]);
        langeTo.setText(getResources().getStringArray(R.array.language_list)[PreferenceApp.getInstance().getToLang()]);
        virsion.setText(getVersion());

        findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btnRate).setOnClickListener(view -> handleRate());
        findViewById(R.id.btnClear).setOnClickListener(view -> handleClear());
        findViewById(R.id.btnTermsUse).setOnClickListener(view -> termOfUse());
        findViewById(R.id.btnInvite).setOnClickListener(view -> inviteFriend());
        // The Leave button opens the same rating dialog as the Rate button.
        findViewById(R.id.btnLeave).setOnClickListener(view -> handleRate());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();
    }

    @Override
    public void onDestroy() {
        TransAllSession.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        TransAllSession.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TransAllSession.resume();
        // The banner is shown on every resume, not only on creation.
        BannerHelper.instance().show(this,findViewById(R.id.banner));
    }
}
