/*
 * A Weex module that shows a cancelable dialog whose text puts the tel argument between "查看需要" and
 * "积分", then reports the user's choice. The confirm button sends "确定" and the cancel button sends
 * "取消", both under the key "result", and each then dismisses the dialog. Closing the dialog with
 * the back key invokes no callback.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinerel.android.ikkyuchegjuser.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class CheckScoreModule extends WXModule {

	@JSMethod(uiThread = true)
	public void needScore(String tel,  final JSCallback callback) {
		View v = LayoutInflater.from(mWXSDKInstance.getContext()).inflate(R.layout.chakanxuyaojifen, null);
		TextView txt = (TextView) v.findViewById(R.id.txt);
		txt.setText("查看需要" + tel +"积分");
		// R.style.dialog supplies the window style, and the inflated view becomes the whole
		// content.
		final Dialog dialog = new Dialog(mWXSDKInstance.getContext(), R.style.dialog);
		dialog.setCancelable(true);
		dialog.setContentView(v);
		Button db = (Button) v.findViewById(R.id.bd);
		db.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Map<String, Object> map = new HashMap<>();
				map.put("result", "确定");
				callback.invoke(map);
				dialog.dismiss();
			}
		});
		Button qx = (Button) v.findViewById(R.id.qx);
		qx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Map<String, Object> map = new HashMap<>();
				map.put("result", "取消");
				callback.invoke(map);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
