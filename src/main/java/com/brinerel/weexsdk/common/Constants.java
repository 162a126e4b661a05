/*
 * Three distinct integer codes for the hot-refresh connect, disconnect and refresh states.
 */
package com.brinerel.weexsdk.common;

public class Constants {
    public static final int HOT_REFRESH_CONNECT = 0x111;
    public static final int HOT_REFRESH_DISCONNECT = 0x112;
    public static final int HOT_REFRESH_REFRESH = 0x113;

}
