/*
 * Forwards every onActivityResult to one optional listener after the framework's own handling.
 * This lets code outside the activity receive the results of activities it started.
 */
package com.brinerel.weexsdk;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Hands activity results to the listener a module sets, such as the QR scan's.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Only one listener is held: setting another replaces it, and setting null stops forwarding.
     */
    private PreferenceManager.OnActivityResultListener onActivityResultListener;

    public void setOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        this.onActivityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
