/* Stand-in for the cloud push SDK (a vendor service, not to be had here): turns the push
 * broadcasts (ACTION_RECEIVE with EXTRA_TYPE message or notification, ACTION_NOTIFICATION_OPENED)
 * into onMessage, onNotification and onNotificationOpened. */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRA_MAP = "extraMap";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, title, content, intent.getStringExtra(EXTRA_EXTRA_MAP));
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            if ("message".equals(intent.getStringExtra(EXTRA_TYPE))) {
                onMessage(context, new CPushMessage(content));
            } else {
                // The extras arrive as one raw string under the extraMap key, while the push SDK
                // hands onNotification the pushed extras as separate keys and values.
                Map<String, String> extraMap = new HashMap<>();
                extraMap.put(EXTRA_EXTRA_MAP, intent.getStringExtra(EXTRA_EXTRA_MAP));
                onNotification(context, title, content, extraMap);
            }
        }
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }
}
