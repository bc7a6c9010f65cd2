/*
 * Stores and reads three integer counters in the private preferences file shareMng, and each one
 * reads as 0 until it is set. One editor, made in the constructor, is reused by every setter, and
 * each apply saves its single put asynchronously, so a getter called right after a setter already
 * sees the new value in memory.
 */
package com.jaldeno.lovebookss.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedManager {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Context context;
    private String key_state_click_ratingBar = "StatClickRatingBar";
    private String key_counter_show_ratingBar = "counterShowRatingBar";

    public SharedManager(Context con) {
        sharedPreferences = con.getSharedPreferences("shareMng", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();

        context = con;
    }


    public int getAd() {
        return sharedPreferences.getInt("counter", 0);
    }

    public void setAd(int counter) {
        editor.putInt("counter", counter);
        editor.apply();
    }

    public int getSplash() {
        return sharedPreferences.getInt("splash", 0);
    }

    public void setSplash(int splash) {
        editor.putInt("splash", splash);
        editor.apply();
    }

    /* PANDORA*/

    public int getPandoraTypeSplash() {
        return sharedPreferences.getInt("psplash", 0);
    }

    public void setPandoraTypeSplash(int psplash) {
        editor.putInt("psplash", psplash);
        editor.apply();
    }

}
