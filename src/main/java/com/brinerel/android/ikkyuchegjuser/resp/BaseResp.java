/*
 * Base for response bodies, holding a requestCode and message, plus constants SUCCESS (0) and
 * SYSTEM_ERROR (-1).
 */
package com.brinerel.android.ikkyuchegjuser.resp;

public class BaseResp {
    public static final int SUCCESS = 0;
    public static final int SYSTEM_ERROR = -1;

    public int requestCode;
    public String message;

}
