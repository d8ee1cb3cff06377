/*
 * Tests the favourites screen, whose rows are the saved history entries marked as favourite. By
 * default they are listed newest first. A sort dialog switches between alphabetical and time
 * order, and a row's favourite button removes that row.
 */
package com.minovo.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.minovo.translate.Activitys.ActivityFavorite;
import com.minovo.translate.Model.HistoryModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ActivityFavoriteTest extends AppTestCase {

    private static List<String> shownSourceTexts(ActivityFavorite activity) {
        List<String> texts = new ArrayList<>();
        // Reads the adapter's items rather than the views, so rows outside the screen still count.
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            texts.add(activity.adapter.getItem(i).getFromText());
        }
        return texts;
    }

    private static void sortBy(ActivityFavorite activity, int option) {
        activity.findViewById(R.id.btnSort).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        // The dialog must close by itself once an option is picked; idle then lets the list
        // reload.
        assertFalse(dialog.isShowing());
        idle();
    }

    @Test
    public void listsOnlyFavouritesNewestFirstOrAlphabetically() {
        // The last argument is the entry's time. The favourites are banana 1000, apple 3000 and
        // date 4000, and cherry is not a favourite, so newest first gives date, apple, banana.
        saveHistory("banana", "plátano", true, 1000);
        saveHistory("cherry", "cereza", false, 2000);
        saveHistory("apple", "manzana", true, 3000);
        saveHistory("date", "dátil", true, 4000);
        ActivityFavorite activity = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        idle();
        assertEquals(List.of("date", "apple", "banana"), shownSourceTexts(activity));

        sortBy(activity, R.id.btnAlphabet);
        assertEquals(List.of("apple", "banana", "date"), shownSourceTexts(activity));
        sortBy(activity, R.id.btnDateTime);
        assertEquals(List.of("date", "apple", "banana"), shownSourceTexts(activity));
    }

    @Test
    public void turningAFavouriteOffDropsItsRow() {
        HistoryModel kept = saveHistory("banana", "plátano", true, 1000);
        HistoryModel dropped = saveHistory("apple", "manzana", true, 3000);
        ActivityFavorite activity = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        idle();
        // Position 0 holds apple, the newer favourite (3000 against 1000), so its button is the
        // one pressed.
        activity.mHistoryRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnFavorite).performClick();
        idle();
        // The object returned by saveHistory must show the flag cleared, and after that only
        // banana stays in the list.
        assertFalse(dropped.isFavories());
        assertEquals(List.of("banana"), shownSourceTexts(activity));
        assertEquals("plátano", ((TextView) activity.mHistoryRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.textTo)).getText().toString());
    }
}
