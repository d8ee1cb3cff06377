/*
 * Tests the full-screen view of one history entry, chosen by a long "id" extra that is matched
 * against each saved entry's time. It checks the language labels, both texts, and that the speaker
 * speaks the target text and leaves the player in END. It also checks that a player failing to
 * load is released, and that an unknown time finishes the screen.
 */
package com.minovo.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.minovo.translate.Activitys.ActivityyFullScreen;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ActivityyFullScreenTest extends AppTestCase {

    private static ActivityyFullScreen open(long timeStamp) {
        // The extra must be a long; 2000L below selects the entry saved with time 2000.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityyFullScreen.class).putExtra("id", timeStamp);
        return Robolectric.buildActivity(ActivityyFullScreen.class, intent).setup().get();
    }

    @Test
    public void showsTheTranslationWithThatTimeStampAndSpeaksIt() {
        setLanguages("en", "es");
        saveHistory("one", "uno", false, 1000);
        saveHistory("The house is red.", "La casa es roja.", false, 2000);
        ActivityyFullScreen activity = open(2000L);
        assertEquals("in English", ((TextView) activity.findViewById(R.id.langeFrom)).getText().toString());
        assertEquals("in Spanish", ((TextView) activity.findViewById(R.id.langeTo)).getText().toString());
        assertEquals("The house is red.", ((TextView) activity.findViewById(R.id.textFrom)).getText().toString());
        assertEquals("La casa es roja.", ((TextView) activity.findViewById(R.id.textTo)).getText().toString());
        activity.findViewById(R.id.btnSpeaker).performClick();
        assertSpoken("La casa es roja.", "es");
        idle();
        // After idle, playback has finished and the player must be released, which
        // ShadowMediaPlayer reports as END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void speechThatCannotLoadReleasesItsPlayer() {
        setLanguages("en", "es");
        saveHistory("one", "uno", false, 1000);
        // addException makes loading the source named by speech("uno", "es") throw, so the
        // screen's error path must still release the player.
        ShadowMediaPlayer.addException(speech("uno", "es"), new IOException("no network"));
        open(1000L).findViewById(R.id.btnSpeaker).performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aTimeStampWithNoSavedTranslationClosesTheScreen() {
        saveHistory("one", "uno", false, 1000);
        // 3000 matches no saved entry, so the screen finishes during setup.
        assertTrue(open(3000L).isFinishing());
    }
}
