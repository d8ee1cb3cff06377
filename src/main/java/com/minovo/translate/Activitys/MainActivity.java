/*
 * Main screen: the user picks two languages, enters text by typing or by speech, gets a
 * translation and sees the history of past translations. Typed or spoken text is stored in
 * textFrom and handed to TranslateAsyncTask. The task calls Translate.connectToServer with the
 * codes from language_shortcut and joins the translated pieces of the JSON reply. A non-empty
 * result is saved to Realm as a HistoryModel and spoken aloud. The spinner positions saved in
 * PreferenceApp are shared state: they index both language_shortcut and language_list, so those
 * arrays must list languages in the same order.
 */
package com.minovo.translate.Activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.minovo.translate.Adapter.AdapterHistory;
import com.minovo.translate.Adapter.CountryAdapter;
import com.minovo.translate.Helpers.AdsBuilder.BannerHelper;
import com.minovo.translate.Helpers.AdsBuilder.IntersHelper;
import com.minovo.translate.Helpers.LibHelper;
import com.minovo.translate.Helpers.PreferenceApp;
import com.minovo.translate.Model.HistoryModel;
import com.minovo.translate.Model.SubjectModel;
import com.minovo.translate.R;
import com.minovo.translate.Realm.RealmController;
import com.minovo.translate.TransAllSession;
import com.minovo.translate.Translates.Translate;
import com.minovo.translate.Utils.CommonUtil;
import com.minovo.translate.Utils.Speech;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Created in initView. showPD and hidePD use it, so initView must run before any translation
     * starts.
     */
    public ProgressDialog pd;
    public Spinner spinnerFrom;
    public Spinner spinnerTo;
    public ImageView btnSwapLange;
    public RecyclerView mHistoryRecyclerView;
    public CountryAdapter mAdapter;
    /**
     * Set just before each TranslateAsyncTask starts. onPostExecute reads it again to store the
     * source text next to the result.
     */
    public String textFrom = "";
    public AdapterHistory adapter;


    /**
     * Starts the recognizer with request code 100, which onActivityResult checks for. The
     * recognition language is the language_shortcut entry at the saved source position.
     */
    private void askSpeechInput() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getFromLang()]);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hi speak something");
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.googlequicksearchbox")));
            } catch (ActivityNotFoundException e1) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
            }
        }
    }

    /**
     * Swaps the two languages in the preferences, then in the spinners, whose listeners may save
     * their selection at once. The temp keeps the old target. Example: from=3, to=7 gives
     * fromLangTemp=7, then to is saved as 3 and from as 7.
     */
    private void handleSwapLange() {
        int fromLangTemp = PreferenceApp.getInstance().getToLang();
        PreferenceApp.getInstance().saveToLange(PreferenceApp.getInstance().getFromLang());
        PreferenceApp.getInstance().saveFromLange(fromLangTemp);

        // Moving the spinners can fire their listeners, which save the same positions again, so
        // the preferences end up consistent either way.
        spinnerFrom.setSelection(PreferenceApp.getInstance().getFromLang());
        spinnerTo.setSelection(PreferenceApp.getInstance().getToLang());
    }

    private void hidePD() {
        pd.dismiss();
    }

    /**
     * Both spinners share one adapter. Each selection writes its position straight into
     * preferences, and that position is later used as the index into the language arrays.
     */
    private void initSpinerLang() {
        mAdapter = new CountryAdapter(this, R.layout.adapter_item_lang);

        spinnerFrom.setAdapter(mAdapter);
        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                PreferenceApp.getInstance().saveFromLange(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerTo.setAdapter(mAdapter);
        spinnerTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                PreferenceApp.getInstance().saveToLange(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Language codes and names are read from the preference positions at save time. copyToRealm
     * runs inside a transaction because Realm writes outside one throw an exception.
     */
    private void saveHistory(String fromText, String toText) {
        Realm realm = RealmController.with(this).getRealm();

        HistoryModel historyModel = new HistoryModel(
                getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getFromLang()],
                getResources().getStringArray(R.array.language_list)[PreferenceApp.getInstance().getFromLang()],
                fromText,
                getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getToLang()],
                getResources().getStringArray(R.array.language_list)[PreferenceApp.getInstance().getToLang()],
                toText
        );

        realm.beginTransaction();
        realm.copyToRealm(historyModel);
        realm.commitTransaction();
    }


    /**
     * Must run after initSpinerLang, because the spinners need their adapter before a selection
     * can be set.
     */
    private void setLang() {
        spinnerFrom.setSelection(PreferenceApp.getInstance().getFromLang());
        spinnerTo.setSelection(PreferenceApp.getInstance().getToLang());
    }

    /**
     * The dialog cannot be cancelled by back or outside taps. Only Cancel closes it, or Translate
     * when the languages are equal or the text is non-empty.
     */
    private void showDialogAddText() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_inputtext);

        dialog.setCancelable(false);

        EditText editText = dialog.findViewById(R.id.editText);
        ImageView btnClear = dialog.findViewById(R.id.btnClearText);

        btnClear.setOnClickListener(view -> editText.setText(""));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text. For example, deleting
                // the last character hides it again.
                if (!editText.getText().toString().equals("") && editText.getText().toString() != null) {
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> dialog.dismiss());

        dialog.findViewById(R.id.btnTranslate).setOnClickListener(view -> {
            // When both languages are equal, a toast is shown and the dialog closes without
            // sending a request.
            if (PreferenceApp.getInstance().getToLang() == PreferenceApp.getInstance().getFromLang()) {

                Toast.makeText(this, "Language from and to is same!", Toast.LENGTH_SHORT).show();

                dialog.dismiss();

                return;
            }
            // Empty input keeps the dialog open and shows a toast, so the user can type again.
            if (editText.getText().toString() != null && !editText.getText().toString().equals("")) {
                textFrom = editText.getText().toString();
                new TranslateAsyncTask().execute(editText.getText().toString());
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Please add text you translate!", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }

    private void showPD() {
        pd.setMessage("Waiting....");
        pd.show();
    }


    /**
     * Takes the source text as its single argument and yields the joined translation, or "" when
     * the reply cannot be parsed.
     */
    public class TranslateAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the network call starts.
            showPD();
        }

        @Override
        public String doInBackground(String... strings) {
            // The call receives the text, the source code and the target code, each taken from
            // language_shortcut at the saved positions.
            String response = Translate.connectToServer(MainActivity.this, strings[0], getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getFromLang()], getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getToLang()]);
            String res = "";
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("sentences");


                // Pieces are joined in array order. Example: sentences [{"trans":"Hello
                // "},{"trans":"world"},{"orig":"x"}] gives "Hello world"; the last element has no
                // "trans", so optString yields "" and it is skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String t = jsonArray.getJSONObject(i).optString("trans");
                    if (t.length() > 0) {
                        res = res + t;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure returns "", which onPostExecute treats as no result, so nothing
                // is saved or spoken.
                return "";
            }
            return res;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is hidden before the result is checked, so it also goes away
            // when a translation fails.
            hidePD();
            if (!s.equals("") && s != null) {
                saveHistory(textFrom, s);
                new Speech(s, getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getToLang()]).execute();
            }
        }
    }

    /**
     * Asks for confirmation first. OK deletes the item inside a transaction and then rebuilds the
     * list, so the adapter never shows the deleted object. Exceptions are printed and otherwise
     * ignored.
     */
    public void deleteItem(HistoryModel item) {
        Realm realm = RealmController.with(this).getRealm();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Would you like to delete item?")
                .setTitle("DELETE")
                .setPositiveButton("OK", (dialog, id) -> {

                    try {
                        realm.beginTransaction();
                        item.deleteFromRealm();
                        realm.commitTransaction();
                        dialog.dismiss();

                        setupRecyclerView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("CANCEL", (dialog, id) -> {
                    dialog.dismiss();

                });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * ActivityyFullScreen matches this value against createAtTimeStamp, so callers must pass the
     * entry's timestamp.
     */
    public void handleFullScreen(long id) {
        Intent intent = new Intent(this, ActivityyFullScreen.class);
        intent.putExtra("id",id);
        IntersHelper.getInstance().startActivityLib(this,intent);
    }

    /**
     * Does nothing on devices without a camera. ActivityCamera opens only when all three
     * permissions are granted; any refusal leaves the user on this screen.
     */
    public void handleUsingCamera() {
        if (CommonUtil.checkCameraHardware(this)) {
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                IntersHelper.getInstance().startActivityLib(MainActivity.this,new Intent(MainActivity.this, ActivityCamera.class));
                            }

                            report.isAnyPermissionPermanentlyDenied();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues the request, so the system permission prompt appears
                            // without a rationale screen.
                            token.continuePermissionRequest();
                        }
                    }).
                    onSameThread()
                    .check();
        }
    }

    /**
     * Settings, favorites and the camera screen are opened through IntersHelper.startActivityLib
     * rather than startActivity.
     */
    public void initView() {
        spinnerFrom = findViewById(R.id.spinerFrom);
        spinnerTo = findViewById(R.id.spinerTo);
        btnSwapLange = findViewById(R.id.btnSwapLange);
        mHistoryRecyclerView = findViewById(R.id.historyRecyclerView);

        pd = new ProgressDialog(this);

        btnSwapLange.setOnClickListener(view -> handleSwapLange());

        findViewById(R.id.btnSettings).setOnClickListener(view -> IntersHelper.getInstance().startActivityLib(this,new Intent(this, SettingsActivity.class)));

        findViewById(R.id.btnAddText).setOnClickListener(view -> showDialogAddText());

        findViewById(R.id.btnFavorite).setOnClickListener(view -> IntersHelper.getInstance().startActivityLib(this,new Intent(this, ActivityFavorite.class)));

        findViewById(R.id.btnCamera).setOnClickListener(view -> handleUsingCamera());

        findViewById(R.id.btnMic).setOnClickListener(view -> askSpeechInput());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 100 is the speech request code. Only the first recognition candidate is translated.
        if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
            textFrom = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
            new TranslateAsyncTask().execute(textFrom);
        }

    }


    /**
     * The order matters. initView finds the spinners that initSpinerLang attaches the adapter to,
     * and setLang needs that adapter before it can restore the saved positions.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_main);
        initView();
        initSpinerLang();
        setLang();

        LibHelper.instance().initLib(getSupportFragmentManager(),this);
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
        // Rebuilding the list on each resume makes entries added or deleted on other screens, such
        // as the settings clear, appear on return.
        TransAllSession.resume();
        setupRecyclerView();
        BannerHelper.instance().show(this,findViewById(R.id.banner));
    }
    /**
     * Builds a new adapter on every call from history sorted by createAtTimeStamp with the newest
     * first. The SubjectModel fetched with key 0 is passed to the adapter together with the Realm.
     */
    public void setupRecyclerView() {
        Realm realm;
        OrderedRealmCollection list;
        SubjectModel curentSubjectModel;

        RealmController realmController = RealmController.with(this);
        realm = realmController.getRealm();
        list = realmController.getAllSortList(HistoryModel.class, "createAtTimeStamp", Sort.DESCENDING);

        curentSubjectModel = (SubjectModel) realmController.getSingleObject(SubjectModel.class, 0);

        adapter = new AdapterHistory(this, list, curentSubjectModel, realm);
        mHistoryRecyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHistoryRecyclerView.setLayoutManager(layoutManager);
        mHistoryRecyclerView.setHasFixedSize(true);
        mHistoryRecyclerView.requestFocus();
        mHistoryRecyclerView.setBackgroundResource(0);
    }


}
