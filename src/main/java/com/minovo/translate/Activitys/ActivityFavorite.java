/*
 * Shows the favorited translation history in a vertical list, sorted either alphabetically by
 * source text or newest first. isAlphabet holds the chosen order, and each choice in the sort
 * dialog rebuilds the list through setupRecyclerView. A banner is shown on every resume, and the
 * lifecycle is passed on to TransAllSession.
 */
package com.minovo.translate.Activitys;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovo.translate.Adapter.AdapterFavorite;
import com.minovo.translate.Helpers.AdsBuilder.BannerHelper;
import com.minovo.translate.Model.HistoryModel;
import com.minovo.translate.Model.SubjectModel;
import com.minovo.translate.R;
import com.minovo.translate.Realm.RealmController;
import com.minovo.translate.TransAllSession;

import io.realm.Sort;

public class ActivityFavorite extends AppCompatActivity {

    public AdapterFavorite adapter;
    /**
     * False by default, so the list opens newest first.
     */
    public boolean isAlphabet = false;
    public RecyclerView mHistoryRecyclerView;

    /**
     * The dialog cannot be cancelled, so it closes only when one of the two orders is picked. The
     * current order is highlighted by swapping the two text colors and the two icon drawables.
     */
    public void handleShowDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_sort);
        dialog.setCancelable(false);


        ImageView btnAlphabet = dialog.findViewById(R.id.btnAlphabet);
        ImageView btnDateTime = dialog.findViewById(R.id.btnDateTime);
        TextView textAlphaBet = dialog.findViewById(R.id.textAlphaBet);
        TextView texttimeDate = dialog.findViewById(R.id.texttimeDate);


        textAlphaBet.setTextColor(isAlphabet ? Color.parseColor("#1D6BF1") : Color.parseColor("#090E2A"));
        texttimeDate.setTextColor(isAlphabet ? Color.parseColor("#090E2A") : Color.parseColor("#1D6BF1"));
        btnAlphabet.setImageResource(isAlphabet ? R.drawable.bhraemnrsuiiuedrzs : R.drawable.cmkpqytqosdtnrrylxe);
        btnDateTime.setImageResource(isAlphabet ? R.drawable.cmkpqytqosdtnrrylxe : R.drawable.bhraemnrsuiiuedrzs);

        btnAlphabet.setOnClickListener(v -> {
            isAlphabet = true;
            setupRecyclerView();
            dialog.dismiss();


        });
        btnDateTime.setOnClickListener(v -> {
            isAlphabet = false;
            setupRecyclerView();
            dialog.dismiss();
        });

        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        mHistoryRecyclerView = findViewById(R.id.historyRecyclerView);

        findViewById(R.id.btnBack).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.btnSort).setOnClickListener(v -> {
            handleShowDialog();
        });
        setupRecyclerView();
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


        // A banner is loaded into the banner view on every resume.
        BannerHelper.instance().show(this, findViewById(R.id.banner));
    }


    /**
     * Queries HistoryModel rows whose isFavories flag is true. Alphabetical order sorts ascending
     * by fromText; otherwise rows are sorted descending by createAtTimeStamp. The adapter also
     * receives the SubjectModel returned for 0 and the Realm instance. A new adapter and layout
     * manager are built on every call.
     */
    public void setupRecyclerView() {
        RealmController realmController = RealmController.with(this);
        // here we have created RecyclerViewAdapter object and initialized it
        if (isAlphabet) {
            adapter = new AdapterFavorite(this,
                    realmController.querryObjectWithBooleanValueSortList(HistoryModel.class, "isFavories", true, Sort.ASCENDING, "fromText"),
                    (SubjectModel) realmController.getSingleObject(SubjectModel.class, 0),
                    realmController.getRealm());


        } else {
            adapter = new AdapterFavorite(this,
                    realmController.querryObjectWithBooleanValueSortList(HistoryModel.class, "isFavories", true, Sort.DESCENDING, "createAtTimeStamp"),
                    (SubjectModel) realmController.getSingleObject(SubjectModel.class, 0),
                    realmController.getRealm());
        }
        // Set RecyclerViewAdapter to RecyclerView

        mHistoryRecyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        mHistoryRecyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that changes in the adapter's contents do not change the view's
        // own size.
        mHistoryRecyclerView.setHasFixedSize(true);
        mHistoryRecyclerView.requestFocus();
        mHistoryRecyclerView.setBackgroundResource(0);
    }
}
