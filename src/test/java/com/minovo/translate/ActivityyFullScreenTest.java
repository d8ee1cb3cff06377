package com.minovo.translate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.minovo.translate.Activitys.ActivityyFullScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ActivityyFullScreenTest extends AppTestCase {

    @Test
    public void showsTheTranslationWithThatTimeStampAndSpeaksIt() {
        setLanguages("en", "es");
        saveHistory("one", "uno", false, 1000);
        saveHistory("The house is red.", "La casa es roja.", false, 2000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityyFullScreen.class).putExtra("id", 2000L);
        ActivityyFullScreen activity = Robolectric.buildActivity(ActivityyFullScreen.class, intent).setup().get();
        assertEquals("in English", ((TextView) activity.findViewById(R.id.langeFrom)).getText().toString());
        assertEquals("in Spanish", ((TextView) activity.findViewById(R.id.langeTo)).getText().toString());
        assertEquals("The house is red.", ((TextView) activity.findViewById(R.id.textFrom)).getText().toString());
        assertEquals("La casa es roja.", ((TextView) activity.findViewById(R.id.textTo)).getText().toString());
        activity.findViewById(R.id.btnSpeaker).performClick();
        assertSpoken("La casa es roja.", "es");
    }
}
