/* Stand-in for the cloud push SDK (a vendor service, not to be had here): the auxiliary vendor
 * channel's registration, which has nothing to do here. */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
