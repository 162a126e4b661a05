/* Stand-in for the video player SDK (a device decoder, not to be had here): ports that take a
 * stream header, play what they are given (40 ms of picture a block), and keep the played time,
 * pause and a speed step from -4 to 4. */
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

/**
 * Each of the sixteen ports keeps its own flags, and getPort resets them; a port needs openStream
 * before play, and play before inputData or pause.
 */
public class Player {
    public static final int STREAM_REALTIME = 0;
    public static final int STREAM_FILE = 1;
    private static final int PORTS = 16;
    private static final int BLOCK_MS = 40;
    private static final Player INSTANCE = new Player();

    private final boolean[] used = new boolean[PORTS];
    private final boolean[] open = new boolean[PORTS];
    private final boolean[] playing = new boolean[PORTS];
    private final boolean[] paused = new boolean[PORTS];
    private final int[] speed = new int[PORTS];
    private final int[] playedMs = new int[PORTS];

    public static Player getInstance() {
        return INSTANCE;
    }

    public synchronized int getPort() {
        for (int port = 0; port < PORTS; port++) {
            if (!used[port]) {
                used[port] = true;
                open[port] = playing[port] = paused[port] = false;
                speed[port] = playedMs[port] = 0;
                return port;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        if (!valid(port)) {
            return false;
        }
        used[port] = false;
        return true;
    }

    public synchronized boolean setStreamOpenMode(int port, int mode) {
        return valid(port);
    }

    public synchronized boolean openStream(int port, byte[] header, int size, int bufferSize) {
        if (!valid(port) || header == null || size <= 0) {
            return false;
        }
        open[port] = true;
        return true;
    }

    public synchronized boolean closeStream(int port) {
        if (!valid(port)) {
            return false;
        }
        open[port] = false;
        return true;
    }

    public synchronized boolean play(int port, SurfaceHolder holder) {
        if (!valid(port) || !open[port]) {
            return false;
        }
        playing[port] = true;
        return true;
    }

    public synchronized boolean stop(int port) {
        if (!valid(port)) {
            return false;
        }
        playing[port] = false;
        return true;
    }

    public synchronized boolean inputData(int port, byte[] data, int size) {
        if (!valid(port) || !playing[port] || paused[port]) {
            return false;
        }
        // Each accepted block adds a fixed 40 ms whatever its bytes or size, since this stub never
        // decodes the data, unlike the real library, which decodes it.
        playedMs[port] += BLOCK_MS;
        return true;
    }

    public synchronized boolean pause(int port, int pause) {
        if (!valid(port) || !playing[port]) {
            return false;
        }
        paused[port] = pause == 1;
        return true;
    }

    public synchronized boolean fast(int port) {
        if (!valid(port) || speed[port] >= 4) {
            return false;
        }
        speed[port]++;
        return true;
    }

    public synchronized boolean slow(int port) {
        if (!valid(port) || speed[port] <= -4) {
            return false;
        }
        speed[port]--;
        return true;
    }

    public synchronized int getPlayedTimeEx(int port) {
        return valid(port) ? playedMs[port] : -1;
    }

    public synchronized boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        return valid(port);
    }

    public synchronized boolean stopSound() {
        return true;
    }

    public synchronized int getLastError(int port) {
        return valid(port) ? 0 : 2;
    }

    private boolean valid(int port) {
        return port >= 0 && port < PORTS && used[port];
    }
}
