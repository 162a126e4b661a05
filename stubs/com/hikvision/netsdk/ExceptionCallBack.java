/* Stand-in for the video recorder SDK (a device, not to be had here): a callback. */
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int iType, int iUserID, int iHandle);
}
