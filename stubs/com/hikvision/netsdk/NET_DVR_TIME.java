/* Stand-in for the video recorder SDK (a device, not to be had here): a recorder time. */
package com.hikvision.netsdk;

import java.util.Calendar;

public class NET_DVR_TIME {
    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;

    public String ToString() {
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", dwYear, dwMonth, dwDay, dwHour, dwMinute, dwSecond);
    }

    long toMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(dwYear, dwMonth - 1, dwDay, dwHour, dwMinute, dwSecond);
        return calendar.getTimeInMillis();
    }
}
