/*
 * Drives MainActivity through its real views and dialogs under Robolectric. start builds the
 * activity through its set-up life cycle and drains the main looper, typeAndTranslate types into
 * the dialog opened by btnAddText and presses its translate button, and historyRow reads a list
 * row by adapter position. The tests then check the Realm history, the recorded media players,
 * toasts, dialogs and the intents the activity started. Languages are saved in preferences before
 * start, and history rows saved after start are expected on screen only after idle().
 */
package com.minovo.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.minovo.translate.Activitys.ActivityCamera;
import com.minovo.translate.Activitys.ActivityFavorite;
import com.minovo.translate.Activitys.ActivityyFullScreen;
import com.minovo.translate.Activitys.MainActivity;
import com.minovo.translate.Activitys.SettingsActivity;
import com.minovo.translate.Model.HistoryModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    private static MainActivity start() {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // idle() drains what those posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void typeAndTranslate(MainActivity activity, String text) {
        activity.findViewById(R.id.btnAddText).performClick();
        // Relies on the click having just shown the add-text dialog, which is then the latest
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.btnTranslate).performClick();
        // Lets the translation result and the list update reach the main thread before the caller
        // asserts.
        idle();
    }

    private static View historyRow(MainActivity activity, int position) {
        // Works only for rows the RecyclerView has bound; a position with no holder gives null and
        // this throws.
        return activity.mHistoryRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startsFromTheManifestWithAFlagAndANameForEachLanguage() {
        MainActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        Spinner from = activity.findViewById(R.id.spinerFrom);
        // One row per language, 104 in all.
        assertEquals(104, from.getAdapter().getCount());
        int english = language("en");
        View row = from.getAdapter().getView(english, null, from);
        assertEquals("English", ((TextView) row.findViewById(R.id.nameLange)).getText().toString());
        CircleImageView flag = row.findViewById(R.id.flag);
        // getCreatedFromResId tells which drawable resource the flag image was loaded from.
        assertEquals(R.drawable.flag_gb, shadowOf(flag.getDrawable()).getCreatedFromResId());
        // Welsh shares the British flag, and Esperanto has no country.
        View welsh = from.getAdapter().getView(language("cy"), null, from);
        assertEquals(R.drawable.flag_gb, shadowOf(((CircleImageView) welsh.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());
        View esperanto = from.getAdapter().getView(language("eo"), null, from);
        assertEquals(R.drawable.flag_default, shadowOf(((CircleImageView) esperanto.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickedLanguagesAreSavedAndComeBackOnTheNextStart() {
        MainActivity activity = start();
        ((Spinner) activity.findViewById(R.id.spinerFrom)).setSelection(language("en"));
        ((Spinner) activity.findViewById(R.id.spinerTo)).setSelection(language("es"));
        // Lets the spinners' selection callbacks run, so the choices are saved before the second
        // start.
        idle();
        // A second activity in the same app must start with the spinners on what the first one
        // saved.
        MainActivity again = start();
        assertEquals(language("en"), ((Spinner) again.findViewById(R.id.spinerFrom)).getSelectedItemPosition());
        assertEquals(language("es"), ((Spinner) again.findViewById(R.id.spinerTo)).getSelectedItemPosition());
    }

    @Test
    public void swapTradesTheTwoLanguages() {
        setLanguages("en", "es");
        MainActivity activity = start();
        activity.btnSwapLange.performClick();
        idle();
        assertEquals(language("es"), activity.spinnerFrom.getSelectedItemPosition());
        assertEquals(language("en"), activity.spinnerTo.getSelectedItemPosition());
        // Restarting shows that the swap was saved, not only shown.
        MainActivity again = start();
        assertEquals(language("es"), again.spinnerFrom.getSelectedItemPosition());
        assertEquals(language("en"), again.spinnerTo.getSelectedItemPosition());
    }

    @Test
    public void typedTextIsTranslatedSavedSpokenAndListedFirst() {
        setLanguages("en", "es");
        MainActivity activity = start();
        // An older row, with time stamp 1000, checks that the new translation sorts above it.
        saveHistory("old", "viejo", false, 1000);
        typeAndTranslate(activity, "The house is red.");
        HistoryModel saved = history(activity).get(0);
        assertEquals("en", saved.getFromLangCode());
        assertEquals("English", saved.getFromLangText());
        assertEquals("The house is red.", saved.getFromText());
        assertEquals("es", saved.getToLangCode());
        assertEquals("Spanish", saved.getToLangText());
        assertEquals("La casa es roja.", saved.getToText());
        // The translation is also played aloud in the target language.
        assertSpoken("La casa es roja.", "es");
        assertEquals("La casa es roja.", ((TextView) historyRow(activity, 0).findViewById(R.id.textTo)).getText().toString());
        // The row labels its source language as "IN " followed by the language name.
        assertEquals("IN English", ((TextView) historyRow(activity, 0).findViewById(R.id.fromLange)).getText().toString());
    }

    @Test
    public void equalLanguagesOrEmptyTextOnlyShowAToast() {
        setLanguages("en", "en");
        MainActivity activity = start();
        typeAndTranslate(activity, "The house is red.");
        // With both languages English, the click closes the dialog and shows only this toast.
        assertEquals("Language from and to is same!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The pair changes without a restart, so this relies on the same activity reading
        // preferences again at the next translate.
        setLanguages("en", "es");
        typeAndTranslate(activity, "");
        assertEquals("Please add text you translate!", ShadowToast.getTextOfLatestToast());
        // Empty text keeps the dialog open, unlike the equal-language case above.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Neither case saved a row or created a player.
        assertTrue(history(activity).isEmpty());
        assertTrue(players.isEmpty());
    }

    @Test
    public void firstSpeechResultIsTranslated() {
        setLanguages("en", "es");
        MainActivity activity = start();
        activity.findViewById(R.id.btnMic).performClick();
        // The mic button asks for recognition for a result, and the request carries the source
        // language code.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", ask.getAction());
        assertEquals("en", ask.getStringExtra("android.speech.extra.LANGUAGE"));
        ArrayList<String> results = new ArrayList<>(List.of("The house is red.", "The horse is red."));
        // -1 is Activity.RESULT_OK; only the first of the two results is expected to be
        // translated.
        shadowOf(activity).receiveResult(ask, -1, new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", results));
        idle();
        assertEquals("The house is red.", history(activity).get(0).getFromText());
        assertEquals("La casa es roja.", history(activity).get(0).getToText());
        assertSpoken("La casa es roja.", "es");
    }

    @Test
    public void withoutASpeechRecognizerTheStorePageOpens() {
        MainActivity activity = start();
        // checkActivities(true) makes startActivity fail for intents that nothing resolves; the
        // recognizer intent then fails, and only the store intent is given a resolver.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new android.content.pm.ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        activity.findViewById(R.id.btnMic).performClick();
        // Only the data URI is compared, so any activity that shows that store page matches.
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aPairTheServerLacksSavesNothing() {
        // English to French gets no usable answer from the test server, so nothing is saved or
        // spoken.
        setLanguages("en", "fr");
        MainActivity activity = start();
        typeAndTranslate(activity, "The house is red.");
        assertTrue(history(activity).isEmpty());
        assertTrue(players.isEmpty());
    }

    @Test
    public void anAnswerWithoutSentencesSavesNothing() throws Exception {
        setLanguages("en", "es");
        MainActivity activity = start();
        // An empty JSON object is the answer for this test only; the @After hook restores the
        // shared server.
        serverAnswers("{}");
        typeAndTranslate(activity, "The house is red.");
        assertTrue(history(activity).isEmpty());
        assertTrue(players.isEmpty());
    }

    @Test
    public void historyRowSpeaksCopiesAndFlipsItsFavourite() {
        MainActivity activity = start();
        // The returned item is the object whose favourite flag is checked after each click.
        HistoryModel item = saveHistory("The house is red.", "La casa es roja.", false, 1000);
        // The row was saved after start, so the list shows it only once the looper runs.
        idle();
        historyRow(activity, 0).findViewById(R.id.btnSpeaker).performClick();
        // saveHistory stores Spanish as the target, so the speaker plays toText in "es".
        assertSpoken("La casa es roja.", "es");
        historyRow(activity, 0).findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the row's translated text in the clipboard's primary clip.
        assertEquals("La casa es roja.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        historyRow(activity, 0).findViewById(R.id.btnFavorite).performClick();
        assertTrue(item.isFavories());
        // The row is bound again between the two clicks, so the second click starts from the
        // flipped state.
        idle();
        historyRow(activity, 0).findViewById(R.id.btnFavorite).performClick();
        assertFalse(item.isFavories());
    }

    @Test
    public void historyRowIsDeletedOnlyOnceConfirmed() {
        MainActivity activity = start();
        saveHistory("The house is red.", "La casa es roja.", false, 1000);
        idle();
        historyRow(activity, 0).findViewById(R.id.btnDelete).performClick();
        // The negative button dismisses the dialog, and the row must survive.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, history(activity).size());
        historyRow(activity, 0).findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(history(activity).isEmpty());
        // The adapter count shows that the list was updated as well as Realm.
        assertEquals(0, activity.mHistoryRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void screensOpenThroughTheirButtons() {
        MainActivity activity = start();
        // Time stamp 1234 is what the full-screen intent carries as its id.
        HistoryModel item = saveHistory("The house is red.", "La casa es roja.", false, 1234);
        idle();
        historyRow(activity, 0).findViewById(R.id.btnFullScreen).performClick();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityyFullScreen.class.getName(), full.getComponent().getClassName());
        // The row's time stamp goes in the "id" extra; 0 is only the default when it is missing.
        assertEquals(item.getCreateAtTimeStamp(), full.getLongExtra("id", 0));
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnFavorite).performClick();
        assertEquals(ActivityFavorite.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraOpensOnlyWithACameraAndAllThreePermissions() {
        MainActivity activity = start();
        // With no camera feature, granted permissions alone do not start any activity.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btnCamera).performClick();
        idle();
        // getNextStartedActivity gives null when nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        activity.findViewById(R.id.btnCamera).performClick();
        idle();
        // With the feature present, the same click with the same permissions opens ActivityCamera.
        assertEquals(ActivityCamera.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
