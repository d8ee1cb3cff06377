/*
 * Screen asking the user to watch a reward video for an ad-free period. The watch button hands
 * RewardHelper two callbacks: the first records the reward time, which keeps
 * Common.isShowRewardAds false for the next 20 minutes, and closes the screen; the second only
 * closes it. The close button just finishes.
 */
package com.minovo.translate.Helpers;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minovo.translate.Helpers.AdsBuilder.RewardHelper;
import com.minovo.translate.R;

public class show_ads_reward extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ask_for_reward);
        TextView textShow=findViewById(R.id.textShow);
        // Built from Common.minute, so the text matches the length of the window that the reward
        // time opens.
        textShow.setText("Watch a video to enjoy the ad-free experience within the next "+Common.getInstance().minute+" minute.");

        findViewById(R.id.btnShowAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RewardHelper.getInstance().showCallBack(show_ads_reward.this, new Executor() {
                    @Override
                    public void execute() {
                        // Stamping the time here is what suppresses reward prompts and
                        // interstitials until the window has passed.
                        PreferenceApp.getInstance().saveTimeShowRewardAds();
                        finish();
                    }
                }, new Executor() {
                    @Override
                    public void execute() {
                        finish();
                    }
                });
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
