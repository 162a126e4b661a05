/*
 * Reads a file from the app's assets into a UTF-8 string by copying it through a 4096-byte buffer.
 * Any IOException is logged through LogHelper and gives an empty string.
 */
package com.brinerel.weexsdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JSonUtils {

    /**
     * An asset's text, or "" when it can't be read.
     */
    public static String readLocalJson(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at the end of the stream. Each pass appends exactly the n bytes
            // it read.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogHelper.e("JSonUtils", "读取" + fileName + "失败");
            return "";
        }
    }
}
