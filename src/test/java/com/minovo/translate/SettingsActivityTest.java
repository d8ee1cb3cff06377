/*
 * Checks SettingsActivity under Robolectric. It shows the saved language pair and the version, the
 * clear button empties the Realm history once its positive button is pressed, and the terms,
 * invite and rating buttons open a browser intent, a share chooser and a rating dialog fragment.
 */
package com.minovo.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.minovo.translate.Activitys.SettingsActivity;
import com.minovo.translate.Helpers.DialogFragment.RatingDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsActivityTest extends AppTestCase {

    private static SettingsActivity start() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void showsBothLanguagesAndTheVersion() {
        setLanguages("en", "es");
        SettingsActivity activity = start();
        assertEquals("English", ((TextView) activity.findViewById(R.id.langeFrom)).getText().toString());
        assertEquals("Spanish", ((TextView) activity.findViewById(R.id.langeTo)).getText().toString());
        // The expected version text is "1.2".
        assertEquals("1.2", ((TextView) activity.findViewById(R.id.virsion)).getText().toString());
    }

    @Test
    public void clearAllEmptiesTheHistoryOnceConfirmed() {
        SettingsActivity activity = start();
        saveHistory("one", "uno", false, 1000);
        // One row is a favourite, yet clearing must remove both.
        saveHistory("two", "dos", true, 2000);
        activity.findViewById(R.id.btnClear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(history(activity).isEmpty());
    }

    @Test
    public void termsInviteAndRatingOpenFromTheirButtons() {
        SettingsActivity activity = start();
        activity.findViewById(R.id.btnTermsUse).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The terms address comes from a string resource, so the test reads it the same way.
        assertEquals(activity.getString(R.string.bjudxlq), terms.getDataString());

        activity.findViewById(R.id.btnInvite).performClick();
        // Invite starts a chooser, and the share intent itself is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.dhiezuako) + " http://play.google.com/store/apps/details?id=com.minovo.translate",
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.btnLeave).performClick();
        // The rating dialog is a fragment, added only once idle() runs the pending transaction.
        idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof RatingDialogFragment);
    }
}
