/* Stand-in for the video recorder SDK (a device, not to be had here): what a login reports of the recorder. */
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte byChanNum;
    public byte byStartChan;
    public byte byIPChanNum;
    public byte byStartDChan;
}
