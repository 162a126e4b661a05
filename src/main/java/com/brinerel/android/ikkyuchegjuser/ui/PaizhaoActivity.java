/*
 * Lets the user take a photo with the camera or pick one from the gallery, uploads that image file
 * to the fixed url, then finishes the screen and hands the server reply to
 * PaizhaoModule.toCallback. Clicking pz or xc starts a system activity with request code 0 or 1,
 * and onActivityResult branches on that code. For a camera shot, the Bitmap from the result extras
 * is written as a timestamp-named JPEG under yxImage on external storage, and its path is kept in
 * filename. For a gallery pick, the file path is read from the media store. getneedPermissions
 * asks for external storage read and write.
 */
package com.brinerel.android.ikkyuchegjuser.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.brinerel.android.ikkyuchegjuser.R;
import com.brinerel.android.ikkyuchegjuser.module.PaizhaoModule;
import com.brinerel.weexsdk.Api;
import com.brinerel.weexsdk.BasePermissionActivity;
import com.brinerel.weexsdk.utils.LogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaizhaoActivity extends BasePermissionActivity implements View.OnClickListener {
    private static final String TAG = PaizhaoActivity.class.getSimpleName();
    private Button pz;
    private Button xc;
    /**
     * Both upload paths in onActivityResult send their file to this one endpoint.
     */
    private String url = "http://www.carlookup.example/api/cx/findVehicleByFile";
    /**
     * Set to the camera image path before the file is written, and read later by the upload call
     * in the finally block.
     */
    private String filename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.paizhaoactivity);
        pz = (Button) findViewById(R.id.pz);
        xc = (Button) findViewById(R.id.xc);
        pz.setOnClickListener(this);
        xc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, and the request codes 0 (camera) and 1 (gallery) are what
        // onActivityResult branches on.
        if (v == pz) {
            LogHelper.e(TAG, "pz");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 0);
        } else if (v == xc) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍照requestCode为0
        if (requestCode == 0) {
            String sdStatus = Environment.getExternalStorageState();
            // A missing medium is only logged, and the code still goes on to write the file.
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                LogHelper.e(TAG, "SD卡不可用");
            }
            if (data != null && data.getExtras() != null) {
                LogHelper.e(TAG, "进入onActivityResult:requestCode为:" + requestCode);
                // With ACTION_IMAGE_CAPTURE and no output Uri, the camera returns a small Bitmap
                // under the "data" extra rather than a file.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                FileOutputStream fileOutputStream = null;
                File dir = new File(Environment.getExternalStorageDirectory() + "/yxImage/");
                dir.mkdirs();
                // The 14-digit pattern has one-second resolution, so two captures in the same
                // second get the same name and the second overwrites the first.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date();
                String str = simpleDateFormat.format(date);
                String fileName = Environment.getExternalStorageDirectory() + "/yxImage/" + str + ".jpg";
                LogHelper.e(TAG, "文件名:fileName=" + fileName);
                filename = fileName;
                try {
                    fileOutputStream = new FileOutputStream(fileName);
                    // Quality 100 is the highest JPEG setting, and the stream is closed in the
                    // finally block below.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (data != null) {
                        // The upload runs inside finally, so it is attempted whether or not the
                        // write above threw.
                        Api.upImgFile(filename, url, new Api.IWebCallback<String>() {
                            @Override
                            public void returnData(String str) {
                                LogHelper.e(TAG, "上传图片的结果为:" + str);
                                // The screen finishes before the reply is forwarded, so the caller
                                // gets the result after this activity is closed.
                                finish();
                                PaizhaoModule.toCallback(str);
                            }
                        });
                    }
                }
            }
            //相册requestCode为1
        } else if (requestCode == 1) {
            if (data != null) {
                LogHelper.e(TAG, "进入onActivityResult:requestCode为:" + requestCode);
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                // Only the DATA column, the file path, is requested, and just the first row is
                // read, since a picked Uri names one image.
                Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String picturePath = c.getString(columnIndex);
                LogHelper.e(TAG, "picturePath```" + picturePath);
                c.close();
                Api.upImgFile(picturePath, url, new Api.IWebCallback<String>() {
                    @Override
                    public void returnData(String str) {
                        LogHelper.e(TAG, "上传图片的结果为:" + str);
                        finish();
                        PaizhaoModule.toCallback(str);
                    }
                });
            }
        }

    }

    /**
     * Builds a crop request with a 1:1 aspect ratio and a 400x400 output, asking for the cropped
     * Bitmap in the result extras, and starts it with request code 3.
     */
    public void cropRawPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "false");
        intent.putExtra("aspectX", 1);// 横向比例
        intent.putExtra("aspectY", 1); // 纵向比例
        intent.putExtra("outputX", 400); // 输出图片大小
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.e(TAG, "拍照stop");
    }

    @Override
    public String[] getneedPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
