/* Stand-in for the video recorder SDK (a device, not to be had here): a live preview request. */
package com.hikvision.netsdk;

public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    public int dwStreamType;
    public int bBlocked;
}
