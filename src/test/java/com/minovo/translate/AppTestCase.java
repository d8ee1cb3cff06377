/*
 * Sets up every Robolectric test of the app. One TranslateServer is started on a free port per
 * test class, and its base URL is put in the system property translate.server. A test may point
 * that property at a one-off HTTPS server through serverAnswers, and stopAnswering restores it
 * afterwards. Before each test, the app's singletons are cleared, AsyncTask work runs on the
 * calling thread, and every MediaPlayer created is recorded in players, so assertSpoken can look
 * for one started on a speech URL. The helpers map language codes to positions in
 * language_shortcut, save the pair through PreferenceApp, and write or read HistoryModel rows
 * through Realm.
 */
package com.minovo.translate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.minovo.translate.Helpers.AdsBuilder.BannerHelper;
import com.minovo.translate.Helpers.AdsBuilder.IntersHelper;
import com.minovo.translate.Helpers.AdsBuilder.RewardHelper;
import com.minovo.translate.Helpers.PreferenceApp;
import com.minovo.translate.Model.HistoryModel;
import com.minovo.translate.Realm.RealmController;
import com.sun.net.httpserver.HttpsServer;

import io.realm.Realm;
import io.realm.Sort;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import translateserver.TranslateServer;

/**
 * Runs the app as the manifest starts it, with the translation stand-in on localhost, background
 * tasks run in place, and Robolectric's media player for speech.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestCase {
    /**
     * Shared by every test of the class: startServer starts it once and stopServer stops it.
     */
    private static TranslateServer server;
    /**
     * Set only while a test's serverAnswers override runs; stopAnswering stops it and resets it to
     * null.
     */
    private static HttpsServer answering;
    /**
     * Filled by the create listener installed in freshApp, with one entry per MediaPlayer made;
     * JUnit builds a new instance per test, so each test starts with an empty list.
     */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks for any free port, so no fixed port is needed.
        server = TranslateServer.start(0);
        System.setProperty("translate.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The app's singletons outlive one test in Robolectric's sandbox; a new app gets new ones.
     */
    @Before
    public void freshApp() {
        PreferenceApp.instance = null;
        RealmController.instance = null;
        BannerHelper._instance = null;
        IntersHelper.instance = null;
        RewardHelper.instance = null;
        // AsyncTask background work now runs at once on the thread that executes it; results
        // posted back to the main looper still wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source reports a 1000 ms duration and a 0 ms preparation delay, so any URL
        // the app plays can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The listener is static, so it is reinstalled each test to add to this instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * For this test, Translate's server answers every request with this body.
     */
    protected static void serverAnswers(String body) throws Exception {
        // Port 0 again; the handler is registered before start, so no request arrives without one.
        answering = TranslateServer.localhostServer(0);
        answering.createContext("/", exchange -> {
            // Content-Length is the UTF-8 byte count, not the character count; for example, "{}"
            // gives 2.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
        // Only the port changes, and the host stays localhost; stopAnswering puts the shared
        // server's URL back.
        System.setProperty("translate.server", "https://localhost:" + answering.getAddress().getPort());
    }

    @After
    public void stopAnswering() {
        // Tests that never called serverAnswers leave answering null and the property untouched.
        if (answering != null) {
            answering.stop(0);
            answering = null;
            System.setProperty("translate.server", server.baseUrl());
        }
    }

    protected static void idle() {
        // Runs main-looper tasks due within one second of virtual time, including those posted
        // with a delay up to 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static int language(String code) {
        // The index into language_shortcut is the position the spinners and preferences use in
        // these tests; a code not in the array gives -1.
        String[] codes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.language_shortcut);
        return Arrays.asList(codes).indexOf(code);
    }

    protected static void setLanguages(String from, String to) {
        PreferenceApp.getInstance().saveFromLange(language(from));
        PreferenceApp.getInstance().saveToLange(language(to));
    }

    protected static List<HistoryModel> history(Activity activity) {
        // Newest first: rows are sorted by createAtTimeStamp, descending, so get(0) is the latest.
        return RealmController.with(activity).getAllSortList(HistoryModel.class, "createAtTimeStamp", Sort.DESCENDING);
    }

    protected static HistoryModel saveHistory(String fromText, String toText, boolean favourite, long timeStamp) {
        // Languages are always English to Spanish; only the texts, favourite flag and time stamp
        // vary.
        HistoryModel item = new HistoryModel("en", "English", fromText, "es", "Spanish", toText);
        item.setFavories(favourite);
        item.setCreateAtTimeStamp(timeStamp);
        // The row is written to the default Realm in a single transaction.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(item);
        realm.commitTransaction();
        return item;
    }

    /**
     * Speech plays the text in the target language from the speech address.
     */
    protected static DataSource speech(String text, String languageCode) {
        // The text is form-encoded, so spaces become '+', for example "La casa" gives La+casa; the
        // whole URL must equal the one the player was given.
        return DataSource.toDataSource("http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob&q="
                + URLEncoder.encode(text, StandardCharsets.UTF_8) + "&tl=" + languageCode);
    }

    protected void assertSpoken(String text, String languageCode) {
        DataSource speech = speech(text, languageCode);
        // Passes only if a recorded player has exactly this data source and is in STARTED state; a
        // prepared but unstarted player does not count.
        assertTrue("spoken: " + text, players.stream().anyMatch(player ->
                speech.equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED));
    }
}
