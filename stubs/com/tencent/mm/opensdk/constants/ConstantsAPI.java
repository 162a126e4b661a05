/* Stand-in for a billing SDK (a payment service, not to be had here); it answers unpaid: request kinds. */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
