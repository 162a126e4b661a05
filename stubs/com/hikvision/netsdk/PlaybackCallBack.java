/* Stand-in for the video recorder SDK (a device, not to be had here): a callback. */
package com.hikvision.netsdk;

public interface PlaybackCallBack {
    void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
