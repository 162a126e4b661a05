/* Stand-in for a billing SDK (a payment service, not to be had here); it answers unpaid: the pay app's answer. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
