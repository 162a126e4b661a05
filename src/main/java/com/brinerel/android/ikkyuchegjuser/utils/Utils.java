package com.brinerel.android.ikkyuchegjuser.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.amap.api.maps.model.Marker;
import com.brinerel.android.ikkyuchegjuser.module.NaviModule;

public class Utils {

    /**
     * Whether external storage is mounted for writing.
     */
    public static boolean IsCanUseSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).create().show();
    }

    /**
     * Navigation to the marker's position, as NaviModule starts it.
     */
    public static void startAMapNavi(Marker marker) {
        new NaviModule().startAMapNavi(marker);
    }
}
