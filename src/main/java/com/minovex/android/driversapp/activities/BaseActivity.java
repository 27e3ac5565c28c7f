/*
 * Shared parent for activities: during creation it turns on AppCompat loading of vector drawables
 * from resources and reports any failure in that setup to ApplicationClass.handleException.
 */
package com.minovex.android.driversapp.activities;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import com.minovex.android.driversapp.ApplicationClass;

/**
 * Base Activity
 */

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            // This flag is a static setting on AppCompatDelegate, so it affects the whole process,
            // not only this activity.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

    }
}
