/* Stand-in for the video recorder SDK (a device, not to be had here): a login to any
 * address gives one analogue channel (1) until it is logged out; a live preview or a playback
 * sends a 40-byte header block (type 1) and then data blocks (type 2, 40 ms of picture each,
 * every 40 ms) from a background thread until it is stopped or, for playback, the time range
 * has been sent. */
package com.hikvision.netsdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HCNetSDK {
    public static final int NET_DVR_PLAYSTART = 1;
    public static final int NET_DVR_SYSHEAD = 1;
    public static final int NET_DVR_STREAMDATA = 2;
    private static final int BLOCK_MS = 40;
    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private int nextHandle;
    private int lastError;
    private final Map<Integer, Stream> streams = new HashMap<>();
    private final Set<Integer> logins = new HashSet<>();

    private static class Stream extends Thread {
        final int handle;
        final long totalMs;
        volatile RealPlayCallBack realPlay;
        volatile PlaybackCallBack playback;
        volatile boolean stopped;
        volatile long sentMs;

        Stream(int handle, long totalMs) {
            this.handle = handle;
            this.totalMs = totalMs;
            setDaemon(true);
        }

        @Override
        public void run() {
            send(NET_DVR_SYSHEAD, new byte[40]);
            while (!stopped && (totalMs < 0 || sentMs < totalMs)) {
                try {
                    Thread.sleep(BLOCK_MS);
                } catch (InterruptedException e) {
                    return;
                }
                if (!stopped) {
                    // Each data block is 256 zero bytes rather than the recorder's encoded stream.
                    send(NET_DVR_STREAMDATA, new byte[256]);
                    sentMs += BLOCK_MS;
                }
            }
        }

        private void send(int type, byte[] data) {
            if (realPlay != null) {
                realPlay.fRealDataCallBack(handle, type, data, data.length);
            } else if (playback != null) {
                playback.fPlayDataCallBack(handle, type, data, data.length);
            }
        }
    }

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    public boolean NET_DVR_Init() {
        return true;
    }

    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDelete) {
        return true;
    }

    /**
     * The callback is not kept, so no exception is ever reported, where the real SDK calls it on
     * events such as a lost connection.
     */
    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        return callBack != null;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    /**
     * Any user and password are accepted without reaching a device; the real SDK connects to the
     * recorder and fails on a wrong login or an unreachable address.
     */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        if (TextUtils.isEmpty(ip) || port <= 0) {
            lastError = 7;
            return -1;
        }
        info.byChanNum = 1;
        info.byStartChan = 1;
        logins.add(nextHandle);
        return nextHandle++;
    }

    public synchronized int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO info, RealPlayCallBack callBack) {
        if (userId < 0 || info.lChannel < 1) {
            lastError = 4;
            return -1;
        }
        Stream stream = new Stream(nextHandle++, -1);
        stream.realPlay = callBack;
        streams.put(stream.handle, stream);
        stream.start();
        return stream.handle;
    }

    public synchronized boolean NET_DVR_StopRealPlay(int handle) {
        return stop(handle);
    }

    public synchronized int NET_DVR_PlayBackByTime(int userId, int channel, NET_DVR_TIME start, NET_DVR_TIME end) {
        long totalMs = end.toMillis() - start.toMillis();
        if (userId < 0 || channel < 1 || totalMs <= 0) {
            lastError = 17;
            return -1;
        }
        Stream stream = new Stream(nextHandle++, totalMs);
        streams.put(stream.handle, stream);
        return stream.handle;
    }

    public synchronized boolean NET_DVR_SetPlayDataCallBack(int handle, PlaybackCallBack callBack) {
        Stream stream = streams.get(handle);
        if (stream == null) {
            return false;
        }
        stream.playback = callBack;
        return true;
    }

    public synchronized boolean NET_DVR_PlayBackControl_V40(int handle, int command, byte[] in, int inLength, Object out) {
        Stream stream = streams.get(handle);
        // Only the play-start command is handled; the other playback control commands, which the
        // real SDK supports, return false here.
        if (stream == null || command != NET_DVR_PLAYSTART || stream.isAlive()) {
            return false;
        }
        stream.start();
        return true;
    }

    /** Playback progress in percent of the time range sent. */
    public synchronized int NET_DVR_GetPlayBackPos(int handle) {
        Stream stream = streams.get(handle);
        if (stream == null || stream.totalMs <= 0) {
            lastError = 12;
            return -1;
        }
        return (int) (stream.sentMs * 100 / stream.totalMs);
    }

    public synchronized boolean NET_DVR_StopPlayBack(int handle) {
        return stop(handle);
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        if (!logins.remove(userId)) {
            lastError = 3;
            return false;
        }
        return true;
    }

    private boolean stop(int handle) {
        Stream stream = streams.remove(handle);
        if (stream == null) {
            lastError = 12;
            return false;
        }
        stream.stopped = true;
        return true;
    }
}
