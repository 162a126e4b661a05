/* Stand-in for the cloud push SDK (a vendor service, not to be had here): a pushed message. */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private final String content;

    public CPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
