/* Stand-in for a billing SDK (a payment service, not to be had here); it answers unpaid: a request to the pay app. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
