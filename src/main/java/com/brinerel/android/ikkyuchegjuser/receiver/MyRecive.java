/*
 * Receives callbacks from the Alibaba push SDK. Incoming messages and notifications are logged
 * after the base receiver has handled them. Opening a notification launches the Weex page activity
 * on a fixed message-page script address. The notification's title, summary and extras are only
 * logged and are not passed to the page, so every opened notification leads to the same screen.
 */
package com.brinerel.android.ikkyuchegjuser.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.brinerel.android.ikkyuchegjuser.WXPageActivity;
import com.brinerel.weexsdk.utils.LogHelper;

import java.util.Map;

public class MyRecive extends MessageReceiver {
    private static final String TAG = MyRecive.class.getSimpleName();

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        // The base handler runs first and the content is logged afterwards. onNotificationOpened,
        // by contrast, does not call super.
        super.onMessage(context, cPushMessage);
        LogHelper.e(TAG, "message:" + cPushMessage.getContent());
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        super.onNotification(context, title, summary, extraMap);
        LogHelper.e(TAG, "onNotification:" + summary);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogHelper.e(TAG, "onNotificationOpened:" + title + "```" + summary + "```" + extraMap);

        Intent intent = new Intent(context, WXPageActivity.class);
        Uri uri = Uri.parse("https://www.carservice.example/weex/prd/dist/user/home/message.js");
        LogHelper.e(TAG, "跳转的uri为:" + uri);
        intent.setData(uri);
        // The context given to a receiver is not an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        LogHelper.e(TAG, "跳转结束");
    }
}
