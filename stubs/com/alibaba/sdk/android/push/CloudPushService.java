/* Stand-in for the cloud push SDK (a vendor service, not to be had here): a device id kept per
 * install; register and bindTag succeed (on the main looper) and the bound tags are kept. */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private static final String PREFS = "cloud_push_stub";
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CloudPushService(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setLogLevel(int level) {
    }

    public String getDeviceId() {
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /**
     * No server is reached: onSuccess is posted with the local device id and onFailed is never
     * called, while the cloud push SDK registers over the network and can fail.
     */
    public void register(Context context, final CommonCallback callback) {
        prefs.edit().putBoolean("registered", true).apply();
        succeed(callback);
    }

    public boolean isRegistered() {
        return prefs.getBoolean("registered", false);
    }

    /**
     * The target and alias are ignored; tags are only merged into local preferences.
     */
    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        Set<String> bound = new HashSet<>(getTags());
        bound.addAll(Arrays.asList(tags));
        prefs.edit().putStringSet("tags", bound).apply();
        succeed(callback);
    }

    public Set<String> getTags() {
        return prefs.getStringSet("tags", new HashSet<String>());
    }

    private void succeed(final CommonCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(getDeviceId());
            }
        });
    }
}
