/*
 * A started service that queues one download for each start command. It takes the URL from the
 * "url" extra, names the file after the URL's last path segment, and hands the request to the
 * system DownloadManager, which runs the download and shows its notifications on its own. The
 * service then stops itself right away.
 */
package com.brinerel.android.ikkyuchegjuser.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.brinerel.weexsdk.utils.LogHelper;

/**
 * Downloads the APK at the "url" extra into external storage through Android's DownloadManager.
 */
public class UpdateService extends Service {
    private static final String TAG = UpdateService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url != null) {
            String name = url.substring(url.lastIndexOf('/') + 1);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            long id = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            LogHelper.e(TAG, "开始下载" + url + "编号" + id);
        }
        // stopSelf(startId) stops the service only if no newer start has arrived. START_NOT_STICKY
        // means the system will not restart it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
