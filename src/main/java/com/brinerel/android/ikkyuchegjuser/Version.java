/*
 * Checks whether a newer app build exists and offers to download it. checkVersion constructs an
 * instance that reads the installed version name and then hands itself to Api.loadNewVersion as
 * the callback. When the answer arrives, returnData compares the reported version with the
 * installed one. It either tells the user the app is current or shows an update prompt whose
 * positive button runs this object's onClick. Downloading is handed to UpdateService, which is
 * started with an APK URL built from the reported version name.
 */
package com.brinerel.android.ikkyuchegjuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.brinerel.android.ikkyuchegjuser.service.UpdateService;
import com.brinerel.android.ikkyuchegjuser.utils.Utils;
import com.brinerel.weexsdk.Api;
import com.brinerel.weexsdk.utils.LogHelper;

public class Version implements   DialogInterface.OnClickListener, Api.IWebCallback<String> {
    private String versionName;
    private int versionCode;
    private Context context;
    /**
     * When false, an up-to-date result is silent; when true, the user is told the app is already
     * current.
     */
    private boolean tishi;
    private String newVersionName;

    /**
     * Private, so within this class instances are created only through checkVersion.
     */
    private Version(Activity context, boolean tishi) {
        this.context = context;
        this.tishi = tishi;
        LogHelper.e(TAG, "version");
        try {

            PackageInfo pi = this.context.getPackageManager().getPackageInfo(
                    this.context.getPackageName(), 0);
            this.versionName = pi.versionName;
            this.versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        LogHelper.e(TAG,"进入version");
        // The instance passes itself as the callback, so the server's answer arrives later in
        // returnData; checkVersion keeps no reference to the object.
        Api.loadNewVersion(this);
    }

    public static void checkVersion(Activity context, boolean tishi) {
        LogHelper.e(TAG,"checkVersion`````");
        new Version(context, tishi);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //首先判断sdcard是否可用
        if (!Utils.IsCanUseSdCard()) {
            Toast.makeText(context, "SD卡不可用！无法保存文件，下载取消", Toast.LENGTH_SHORT).show();
        } else {
            // newVersionName is set in returnData before the prompt that leads here, so the URL
            // names the reported version: a result of "1.3.0" gives a path ending in
            // app_1.3.0.apk.
            String url = "https://downloads.example/weex/prd/apk/app_" + newVersionName + ".apk";
            Intent serviceIntent = new Intent(context, UpdateService.class);
            serviceIntent.putExtra("url", url);
            // The download runs in UpdateService, which receives the URL as the "url" extra.
            context.startService(serviceIntent);
        }
    }

    /**
     * Static, so it is initialised when the class loads and is ready for the constructor's logging
     * even though it is declared below the constructor.
     */
    private static final String TAG = Version.class.getSimpleName();

    /**
     * Follows the same SD-card check and UpdateService start as onClick, preceded by a "开始下载"
     * toast. The URL is final so the anonymous listener can capture it.
     */
    public void showDialog(){
        LogHelper.e(TAG,"newVersionName"+newVersionName);
        final String url = "https://downloads.example/weex/prd/apk/app_" + newVersionName + ".apk";
        Dialog dialog = new AlertDialog.Builder(context)
                .setIcon(R.drawable.applogo)
                .setTitle("更新提示")
               .setMessage("")
                .setPositiveButton("后台更新", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
                        //首先判断sdcard是否可用
                        if (!Utils.IsCanUseSdCard()) {
                            Toast.makeText(context, "SD卡不可用！无法保存文件，下载取消", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent serviceIntent = new Intent(context, UpdateService.class);
                            serviceIntent.putExtra("url", url);
                            context.startService(serviceIntent);
                        }
                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        /* User clicked Cancel */

                        dialog.cancel();

                    }

                })

                .create();

        dialog.show();

    }

    @Override
    public void returnData(String result) {

        // The comparison is plain string equality, so any difference counts as new. With "1.2.0"
        // installed, a result of "1.3.0" shows the prompt, and so would a result of "1.1.0".
        if (this.versionName == null || this.versionName.equals(result)) {
            if (this.tishi) {
                Utils.showAlertDialog(context, "当前为最新版本");
            }
        } else {
            LogHelper.e(TAG,"版本号为"+result);
            newVersionName=result;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("发现新版本");
            builder.setMessage("是否现在更新？");
            // Passing this routes the positive button to onClick above. The null listener on the
            // negative button only dismisses the dialog.
            builder.setPositiveButton("现在更新", this);
            builder.setNegativeButton("稍后提示", null);
            builder.create().show();
        }
    }
}
