/*
 * Lets the user pick a gallery image, looks up its file path, and uploads it to user/uploadIcon
 * together with the "token" extra from the starting intent. The server's reply, or null if the
 * upload fails, goes to UpLoadIconModule.toCallback, and the activity then finishes. It finishes
 * at once, without a callback, when the pick is cancelled.
 */
package com.brinerel.android.ikkyuchegjuser.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brinerel.android.ikkyuchegjuser.R;
import com.brinerel.android.ikkyuchegjuser.module.UpLoadIconModule;
import com.brinerel.weexsdk.Api;
import com.brinerel.weexsdk.BaseActivity;
import com.brinerel.weexsdk.common.YXConfig;
import com.brinerel.weexsdk.utils.LogHelper;

/**
 * Picks a picture, uploads it with the "token" extra and answers UpLoadIconModule with the URL.
 */
public class UploadIconActivity extends BaseActivity {
    private static final String TAG = UploadIconActivity.class.getSimpleName();
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_icon);
        // The picker is launched only on a fresh start. After the activity is recreated, the
        // pending result still arrives, so launching again would open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code, a cancelled pick or an empty result ends the activity without
        // calling the module.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        // The picked content URI is queried for its DATA column to get the file path that
        // Api.upImgFile reads.
        String[] filePathColumns = {MediaStore.Images.Media.DATA};
        Cursor c = getContentResolver().query(data.getData(), filePathColumns, null, null, null);
        c.moveToFirst();
        String picturePath = c.getString(c.getColumnIndex(filePathColumns[0]));
        c.close();
        String url = YXConfig.SERVER_API_URL + "user/uploadIcon?token=" + getIntent().getStringExtra("token");
        // Api delivers this callback on the main thread, so the module call and finish both run on
        // the UI thread.
        Api.upImgFile(picturePath, url, new Api.IWebCallback<String>() {
            @Override
            public void returnData(String str) {
                LogHelper.e(TAG, "上传头像的结果为:" + str);
                UpLoadIconModule.toCallback(str);
                finish();
            }
        });
    }
}
