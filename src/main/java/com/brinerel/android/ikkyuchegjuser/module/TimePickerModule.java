/*
 * Shows a screen-wide, bottom-anchored dialog with a 24-hour time picker for a Weex script and
 * reports the chosen time back to it. getVCNum builds the dialog, presets the picker and stores
 * the callback in fields. onClick, attached to the dialog's two buttons, reads those same fields,
 * so it depends on getVCNum having run first. Selecting answers with zero-padded strings, while
 * cancelling closes the dialog without invoking the callback.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TimePicker;

import com.brinerel.android.ikkyuchegjuser.R;
import com.brinerel.weexsdk.utils.ScreenUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class TimePickerModule extends WXModule implements View.OnClickListener {

    private Dialog dialog;
    private TimePicker timePicker;
    private JSCallback callback;

    @JSMethod(uiThread = true)
    public void getVCNum(String time, JSCallback callback) {
        this.callback = callback;
        dialog = new Dialog(mWXSDKInstance.getContext(), R.style.moduleTimepicker_dialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.module_timepicker_layout);
        timePicker = (TimePicker) dialog.findViewById(R.id.timepicker);
        // Null or empty input leaves the picker at its default time. Otherwise the text before the
        // first colon becomes the hour and the text after it the minute, so "7:05" presets 7 and
        // 5.
        if (!TextUtils.isEmpty(time)) {
            String[] split = time.split(":");
            timePicker.setCurrentHour(Integer.valueOf(split[0]));
            timePicker.setCurrentMinute(Integer.parseInt(split[1]));
        }
        timePicker.setIs24HourView(true);
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(this);
        dialog.findViewById(R.id.tv_select).setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The full display width plus bottom gravity makes the dialog span the bottom of the
        // screen. The cast requires the Weex context to be an AppCompatActivity.
        lp.width = ScreenUtil.getDisplayWidth((AppCompatActivity) mWXSDKInstance.getContext());
        window.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancle) {
            dialog.dismiss();
            dialog = null;
        } else if (v.getId() == R.id.tv_select) {
            int h = timePicker.getCurrentHour();
            int m = timePicker.getCurrentMinute();
            String hh;
            // Each value is padded to two digits, so 7:05 is sent as {"h":"07","m":"05"} and 14:30
            // unchanged.
            if (h < 10) {
                hh = "0" + h;
            } else {
                hh = h + "";
            }
            String mm;
            if (m < 10) {
                mm = "0" + m;
            } else {
                mm = "" + m;
            }
            Map<String, Object> resp = new HashMap<>();
            resp.put("h", hh);
            resp.put("m", mm);
            callback.invoke(resp);
            dialog.dismiss();
        }
    }

}
