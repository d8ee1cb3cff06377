/*
 * Shows a five-star rating dialog; on confirm it records that a rating was given and either thanks
 * the user or opens the app's store listing. Each star click first calls resetStars and then sets
 * stars one through the clicked one to the chosen drawable. Only the fifth star sets isGoodChoice
 * to true, and every reset clears it. The positive button always calls PreferenceApp.saveRating;
 * when isGoodChoice is true it goes to the store through rateApp, otherwise it shows a thank-you
 * toast, and both paths then dismiss.
 */
package com.minovo.translate.Helpers.DialogFragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.minovo.translate.Helpers.PreferenceApp;
import com.minovo.translate.R;

public class RatingDialogFragment extends DialogFragment {
    /**
     * Reflects only the latest star tapped: tapping 5 and then 4 leaves it false, because the
     * fourth star's handler resets it and never sets it back.
     */
    public boolean isGoodChoice = false;

    public static void show(FragmentManager fm){
        RatingDialogFragment fragment = new RatingDialogFragment();
        fragment.show(fm, null);
    }

    /**
     * Tries the market: scheme first; startActivity throws ActivityNotFoundException when no
     * installed app handles it, and the https store page is opened instead.
     */
    public static void rateApp(Context context) {
        String url = "market://details?id=" + context.getPackageName();
        try {
            Intent appStore = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            context.startActivity(appStore);
        } catch (ActivityNotFoundException anfe) {
            url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            viewInBrowser(context, url);
        }

    }

    /**
     * resolveActivity returns null when nothing can open the URL, and in that case the call
     * silently does nothing.
     */
    public static void viewInBrowser(Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(browserIntent);
        }
    }

    /**
     * Baseline for every star click: star1 gets the same drawable the handlers use for chosen
     * stars, and stars two to five get the other drawable.
     */
    public void resetStars(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, View view) {
        star1.setImageResource(R.drawable.iggohnpdgejiztlg);
        star2.setImageResource(R.drawable.nnfdupouyfu);
        star3.setImageResource(R.drawable.nnfdupouyfu);
        star4.setImageResource(R.drawable.nnfdupouyfu);
        star5.setImageResource(R.drawable.nnfdupouyfu);
        isGoodChoice = false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view =  getActivity().getLayoutInflater().inflate(R.layout.layout_rating, null, false);
        builder.setView(view);

        ImageView star1 = view.findViewById(R.id.btnStar1);
        ImageView star2 = view.findViewById(R.id.btnStar2);
        ImageView star3 = view.findViewById(R.id.btnStar3);
        ImageView star4 = view.findViewById(R.id.btnStar4);
        ImageView star5 = view.findViewById(R.id.btnStar5);
        Button btnPositive = view.findViewById(R.id.btnPositive);
        Button btnNegative = view.findViewById(R.id.btnNegative);

        // Star one only resets, which already leaves star1 alone on the chosen drawable and
        // isGoodChoice false.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetStars(star1, star2, star3, star4, star5, view);
            }
        });

        // Resetting first returns stars beyond the clicked one to the other drawable; for example,
        // tapping 2 after 5 re-marks stars three to five.
        star2.setOnClickListener((clicked) -> {
            resetStars(star1, star2, star3, star4, star5, clicked);
            star1.setImageResource(R.drawable.iggohnpdgejiztlg);
            star2.setImageResource(R.drawable.iggohnpdgejiztlg);
        });

        star3.setOnClickListener((clicked) -> {
            resetStars(star1, star2, star3, star4, star5, clicked);
            star1.setImageResource(R.drawable.iggohnpdgejiztlg);
            star2.setImageResource(R.drawable.iggohnpdgejiztlg);
            star3.setImageResource(R.drawable.iggohnpdgejiztlg);
        });

        star4.setOnClickListener((clicked) -> {
            resetStars(star1, star2, star3, star4, star5, clicked);
            star1.setImageResource(R.drawable.iggohnpdgejiztlg);
            star2.setImageResource(R.drawable.iggohnpdgejiztlg);
            star3.setImageResource(R.drawable.iggohnpdgejiztlg);
            star4.setImageResource(R.drawable.iggohnpdgejiztlg);
        });
        // The only place isGoodChoice becomes true; it is set after the reset so that the reset
        // does not clear it.
        star5.setOnClickListener((clicked) -> {
            resetStars(star1, star2, star3, star4, star5, clicked);
            star1.setImageResource(R.drawable.iggohnpdgejiztlg);
            star2.setImageResource(R.drawable.iggohnpdgejiztlg);
            star3.setImageResource(R.drawable.iggohnpdgejiztlg);
            star4.setImageResource(R.drawable.iggohnpdgejiztlg);
            star5.setImageResource(R.drawable.iggohnpdgejiztlg);
            isGoodChoice = true;
        });

        btnPositive.setOnClickListener((clicked) -> {
            // Saved before the branch, so every confirm counts as a rating whichever star was
            // chosen.
            PreferenceApp.getInstance().saveRating();
            if(!isGoodChoice) {
                Toast.makeText(getActivity(), "Thank you so much for your rating!", Toast.LENGTH_LONG).show();
                dismiss();
            }else{
                rateApp(getActivity());
                dismiss();
            }
        });

        // Closes without calling saveRating, so no rating is recorded.
        btnNegative.setOnClickListener((clicked) -> {
            dismiss();
        });

        return builder.create();
    }
}
