/*
 * Stand-in for the ad network's PTAManager, which can't be had here. It contacts no ad network and
 * nothing is paid for: the banner call puts a plain placeholder into the container it is given, and
 * each call writes one line under the log tag "PTAManager" naming what was asked.
 */
package com.jaldeno.lovebookss;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class PTAManager {

    private static final String TAG = "PTAManager";
    private static PTAManager instance;

    public static PTAManager getInstance(Context context) {
        if (instance == null) {
            instance = new PTAManager();
        }
        return instance;
    }

    public void showPTAManagerBannerAd(ViewGroup container) {
        Log.i(TAG, "banner");
        View placeholder = new View(container.getContext());
        placeholder.setBackgroundColor(Color.LTGRAY);
        int height = (int) (50 * container.getResources().getDisplayMetrics().density);
        container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public void showPTAManagerInterstitialAd() {
        Log.i(TAG, "interstitial");
    }
}
