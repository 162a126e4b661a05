/*
 * Shows bottom-anchored picker dialogs for Weex scripts: one picks an hour and minute on a 24-hour
 * clock, the other picks a year and month with the day column hidden. Each entry method builds a
 * fresh Dialog, stores the callback and its own picker in fields, and registers this module as the
 * click listener for the cancel and select views. onClick tells which dialog is open by whether
 * datePicker is null, because each entry method clears the other picker's field. The result
 * reaches the stored callback before the dialog is dismissed.
 */
package com.brinerel.weexsdk.module;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.brinerel.weexsdk.R;
import com.brinerel.weexsdk.utils.ScreenUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class DateTimeWithOutDayModule extends WXModule implements View.OnClickListener {

    /**
     * Holds the last month chosen, as 1 to 12, written by the date-changed listener; the result
     * sent back is read from the picker itself, not from this field.
     */
    private int month_i;
    private JSCallback callback;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private Dialog dialog;

    @JSMethod(uiThread = true)
    public void selectTime(String content, JSCallback callback) {
        // Clearing datePicker tells onClick that the time dialog is the open one.
        datePicker = null;
        this.callback = callback;
        dialog = new Dialog(mWXSDKInstance.getContext(), R.style.time_dialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.window_timepicker);
        timePicker = (TimePicker) dialog.findViewById(R.id.timepicker);
        timePicker.setIs24HourView(true);
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(this);
        dialog.findViewById(R.id.tv_select).setOnClickListener(this);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full display width; the context is cast to AppCompatActivity, so
        // the page must be hosted in one.
        lp.width = ScreenUtil.getDisplayWidth((AppCompatActivity) mWXSDKInstance.getContext());
        window.setAttributes(lp);

        dialog.show();
    }

    @JSMethod(uiThread = true)
    public void selectDate(String content, JSCallback callback) {
        // Clearing timePicker tells onClick that the month dialog is the open one.
        timePicker = null;
        this.callback = callback;
        dialog = new Dialog(mWXSDKInstance.getContext(), R.style.time_dialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.window_datepicker);
        datePicker = (DatePicker) dialog.findViewById(R.id.datepicker);

        // The day column is hidden before the dialog is shown, so the user never sees it.
        initMonthPicker();

        dialog.findViewById(R.id.tv_cancle).setOnClickListener(this);
        dialog.findViewById(R.id.tv_select).setOnClickListener(this);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getDisplayWidth((AppCompatActivity) mWXSDKInstance.getContext());
        window.setAttributes(lp);

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // A non-null datePicker means the month dialog is open; otherwise the time dialog is.
        if (datePicker != null) {
            if (v.getId() == R.id.tv_cancle) {
                dialog.dismiss();
                dialog = null;
            } else {
                if (v.getId() == R.id.tv_select) {
                    int y = datePicker.getYear();
                    // getMonth is zero-based, so adding one gives 1 to 12; for example, month
                    // index 2 gives m = 3, padded to "03", so date reads as the year followed by
                    // "-03".
                    int m = datePicker.getMonth() + 1;
                    String date = y + "-" + (m < 10 ? "0" : "") + m;
                    Log.e("date:", date);
                    System.out.println(date);
                    Map<String, Object> resp = new HashMap<>();
                    resp.put("y", y);
                    resp.put("m", m);
                    resp.put("date", date);
                    callback.invoke(resp);
                }
                dialog.dismiss();
            }
        } else {
            if (v.getId() == R.id.tv_cancle) {
                dialog.dismiss();
                dialog = null;
            } else if (v.getId() == R.id.tv_select) {
                int h, m;
                String hh, mm;
                h = timePicker.getCurrentHour();
                m = timePicker.getCurrentMinute();
                // Hour and minute are zero-padded to two digits, so 7 and 5 become "07" and "05";
                // unlike the month result, these values are sent as strings.
                hh = h < 10 ? "0" + h : h + "";
                mm = m < 10 ? "0" + m : m + "";
                Map<String, Object> resp = new HashMap<>();
                resp.put("h", hh);
                resp.put("m", mm);

                callback.invoke(resp);
                dialog.dismiss();

            }

        }
    }

    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            int j = group.getChildCount();
            for (int i = 0; i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * 去掉datepicker的dayOfmonth
     */
    public void initMonthPicker() {
        // init needs a starting date, so the picker's current year, month and day are passed back
        // unchanged; only the listener is new.
        int year = datePicker.getYear();
        final int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                month_i = monthOfYear + 1;
                Log.e("selected month:", Integer.toString(month_i));
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The spinners are looked up by the framework's internal ids "day", "month" and
            // "year"; getIdentifier returns 0 when a name is unknown, and each lookup also checks
            // for a missing view.
            int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
            if (daySpinnerId != 0) {
                View daySpinner = datePicker.findViewById(daySpinnerId);
                if (daySpinner != null) {
                    daySpinner.setVisibility(View.GONE);
                }
            }
            int monthSpinnerId = Resources.getSystem().getIdentifier("month", "id", "android");
            if (monthSpinnerId != 0) {
                View monthSpinner = datePicker.findViewById(monthSpinnerId);
                if (monthSpinner != null) {
                    // Month and year are forced visible, so only the day column is removed.
                    monthSpinner.setVisibility(View.VISIBLE);
                }
            }
            int yearSpinnerId = Resources.getSystem().getIdentifier("year", "id", "android");
            if (yearSpinnerId != 0) {
                View yearSpinner = datePicker.findViewById(yearSpinnerId);
                if (yearSpinner != null) {
                    yearSpinner.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
