/*
 * Shows one saved translation on its own screen. The long "id" extra is matched against each
 * HistoryModel's createAtTimeStamp, and the screen closes itself when no entry is found. A found
 * entry fills four text views with both language names and both texts. The speaker button reads
 * the translated text aloud, and each lifecycle callback is passed on to TransAllSession.
 */
package com.minovo.translate.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minovo.translate.Helpers.PreferenceApp;
import com.minovo.translate.Model.HistoryModel;
import com.minovo.translate.R;
import com.minovo.translate.Realm.RealmController;
import com.minovo.translate.TransAllSession;
import com.minovo.translate.Utils.Speech;

import io.realm.Realm;

public class ActivityyFullScreen extends AppCompatActivity {
    public TextView langeFrom;
    public TextView langeTo;
    public TextView textFrom;
    public TextView textTo;
    public HistoryModel historyModelItem;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);

        try {
            Intent intent = getIntent();
            // When the extra is absent, the id defaults to 0, so the lookup runs against timestamp
            // 0.
            long id = intent.getLongExtra("id",0);
            Realm realm = RealmController.with(this).getRealm();
            historyModelItem = realm.where(HistoryModel.class).equalTo("createAtTimeStamp",id).findFirst();

        }catch (Exception e){
            // finish() does not stop onCreate here, but the catch leaves historyModelItem null, so
            // the check below returns before any view is touched.
            finish();
        }
        // A missing extra, a deleted item or a failed lookup leaves nothing to show.
        if (historyModelItem == null) {
            finish();
            return;
        }

        langeFrom = findViewById(R.id.langeFrom);
        langeTo = findViewById(R.id.langeTo);
        textFrom = findViewById(R.id.textFrom);
        textTo = findViewById(R.id.textTo);

        langeFrom.setText("in " + historyModelItem.getFromLangText());
        langeTo.setText("in " + historyModelItem.getToLangText());

        textFrom.setText(historyModelItem.getFromText());
        textTo.setText(historyModelItem.getToText());

        findViewById(R.id.btnback).setOnClickListener(view -> finish());
        findViewById(R.id.btnSpeaker).setOnClickListener(view -> {
            ConvertTextToSpeech(historyModelItem.getToText());
        });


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
    }

    /**
     * The values argument is only tested for being empty. The spoken text and language code come
     * from historyModelItem.
     */
    private void ConvertTextToSpeech(String values) {
        int fromLang = PreferenceApp.getInstance().getFromLang();
        int toLang = PreferenceApp.getInstance().getToLang();
        // This compares the language positions saved in preferences, not the languages stored on
        // this entry.
        if (fromLang == toLang)
            return;
        if (values == null || "".equals(values)) {
            Toast.makeText(this, getString(R.string.fglrefglh), Toast.LENGTH_SHORT).show();
            return;
        }
        new Speech(historyModelItem.getToText(),historyModelItem.getToLangCode()).execute();
    }
}
