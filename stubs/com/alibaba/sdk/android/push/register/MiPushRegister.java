/* Stand-in for the cloud push SDK (a vendor service, not to be had here): the auxiliary vendor
 * channel, noted as registered. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    private static boolean registered;

    public static void register(Context context, String appId, String appKey) {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
