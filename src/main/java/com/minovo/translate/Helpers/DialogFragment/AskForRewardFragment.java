/*
 * Builds a modal dialog that offers the user a rewarded video in return for an ad-free period,
 * with the length taken from the minute field of the Common singleton. The show-ads button passes
 * the current activity to the RewardHelper singleton and then dismisses the dialog, while the
 * close button only dismisses. The static show and the instance showAsk both end up adding a
 * freshly created fragment.
 */
package com.minovo.translate.Helpers.DialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.minovo.translate.Helpers.AdsBuilder.RewardHelper;
import com.minovo.translate.Helpers.Common;
import com.minovo.translate.R;

public class AskForRewardFragment extends DialogFragment {

    /**
     * Each call creates a new fragment and adds it with a null tag, so it cannot be looked up by
     * tag later, and nothing here checks whether one is already showing.
     */
    public static void show(FragmentManager fm){
        AskForRewardFragment fragment = new AskForRewardFragment();
        fragment.show(fm, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view =  getActivity().getLayoutInflater().inflate(R.layout.layout_ask_for_reward, null, false);
        builder.setView(view);

        ImageView btnShowAds = view.findViewById(R.id.btnShowAds);
        TextView btnClose = view.findViewById(R.id.btnClose);

        TextView textShow = view.findViewById(R.id.textShow);

        // ad-free period granted by the reward, in minutes
        textShow.setText("Watch a video to enjoy the ad-free experience within the next "+ Common.getInstance().minute +" minute.");
        btnShowAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is read before dismiss() is called, while the fragment is still
                // attached.
                RewardHelper.getInstance().show(getActivity());
                dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return builder.create();
    }

    /**
     * This resolves to the static show, so a new fragment is displayed rather than this instance.
     */
    public void showAsk(FragmentManager supportFragmentManager) {
        show(supportFragmentManager);
    }
}
