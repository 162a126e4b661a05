/*
 * On create, checks each permission that getneedPermissions returns and requests only the ones not
 * yet granted, all in a single request with request code 1. When every permission is already
 * granted, nothing is asked.
 */
package com.brinerel.weexsdk;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks on create for the permissions getneedPermissions() names that are not yet granted.
 */
public abstract class BasePermissionActivity extends BaseActivity {

    public abstract String[] getneedPermissions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<>();
        // The subclass must return a non-null array; an empty array leads to no request at all.
        for (String permission : getneedPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), 1);
        }
    }
}
