/*
 * A Weex module that shows a bottom-aligned, full-width dialog holding a DatePicker and returns
 * the chosen date to a JS callback. getData builds the dialog and keeps it, the picker and the
 * callback in fields. onClick is registered on the cancel and select views and reads those fields
 * when the user taps.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.brinerel.android.ikkyuchegjuser.R;
import com.brinerel.weexsdk.utils.ScreenUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供一个日期选择器，给出年、月、日，不提供时分秒
 */
public class DatePickerModule extends WXModule implements View.OnClickListener{

	private Dialog dialog;
	private DatePicker timePicker;
	private JSCallback callback;


	@JSMethod(uiThread = true)
	public void getData(String param , JSCallback callback) {
		// Each call replaces the stored callback, dialog and picker, so only the latest dialog's
		// selection reaches JavaScript.
		this.callback = callback;
		dialog = new Dialog(mWXSDKInstance.getContext(), R.style.moduleTimepicker_dialog);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.module_datepicker_layout);

		timePicker = (DatePicker) dialog.findViewById(R.id.datepicker);
		dialog.findViewById(R.id.tv_cancle).setOnClickListener(this);
		dialog.findViewById(R.id.tv_select).setOnClickListener(this);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		//设置对话框尺寸
		WindowManager.LayoutParams lp=window.getAttributes();
		// The width is set to the full display width. The context must be an AppCompatActivity for
		// ScreenUtil.
		lp.width = ScreenUtil.getDisplayWidth((AppCompatActivity) mWXSDKInstance.getContext());
		window.setAttributes(lp);
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		// Cancel closes the dialog without invoking the callback.
		if (view.getId() == R.id.tv_cancle) {
			dialog.dismiss();
			dialog = null;
		} else {
			if (view.getId() == R.id.tv_select) {
				int y = timePicker.getYear();
				int m = timePicker.getMonth() + 1;  //返回从 0 开始
				int d = timePicker.getDayOfMonth();
				// Month and day get a leading zero when below 10: a month of 3 and a day of 5
				// become "03" and "05", while 12 stays "12".
				String date = "" + y + "-" + (m<10?"0":"") + m + "-" + (d<10?"0":"") + d;
				System.out.println(date);
				Map<String, Object> resp = new HashMap<>();
				// The callback gets the numeric year, the 1-based month and the day, plus the
				// formatted date string.
				resp.put("y", y);
				resp.put("m", m);
				resp.put("d", d);
				resp.put("date", date);
				callback.invoke(resp);
			}
			// Every non-cancel click reaches this dismiss, whether or not it was the select view.
			dialog.dismiss();
		}
	}
}
