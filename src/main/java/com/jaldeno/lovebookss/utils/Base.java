/*
 * Activity base class whose onCreate, after the framework setup, opens a SharedManager on this
 * activity so its stored preferences are ready to use.
 */
package com.jaldeno.lovebookss.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Base extends AppCompatActivity {

    private SharedManager sharedManager;
    private static String TAG = Base.class.getSimpleName();
    private int key = 0;
    private static boolean isLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedManager = new SharedManager(this);

    }

}
