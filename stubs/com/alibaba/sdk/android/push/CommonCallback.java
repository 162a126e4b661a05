/* Stand-in for the cloud push SDK (a vendor service, not to be had here): told how a call ended. */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
