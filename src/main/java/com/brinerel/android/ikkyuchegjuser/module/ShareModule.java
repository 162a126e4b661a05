/*
 * A Weex module that shows a bottom sheet of share targets and shares a webpage through ShareSDK.
 * toShare inflates layout_share, looks up eight target views and gives all of them one
 * ShareOnClickListener that holds the title, content, image URL and link. The listener matches the
 * clicked view against the module's view fields to pick a Platform. It fills ShareParams with
 * fallbacks for empty values, attaches toast callbacks, starts the share and dismisses the dialog.
 * The listener reads the module's fields at click time, so those fields always reflect the latest
 * toShare call.
 */
package com.brinerel.android.ikkyuchegjuser.module;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.alipay.friends.Alipay;
import cn.sharesdk.alipay.moments.AlipayMoments;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brinerel.android.ikkyuchegjuser.App;
import com.brinerel.android.ikkyuchegjuser.R;
import com.brinerel.weexsdk.utils.LogHelper;
import com.brinerel.weexsdk.utils.ScreenUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

public class ShareModule extends WXModule {

    private static final String TAG = ShareModule.class.getSimpleName();
    // 支付宝好友
    private View alipay;
    // 支付宝朋友圈
    private View alipayMoment;
    // 新浪微博
    private View sina;
    // qq空间
    private View qqZone;
    // qq好友
    private View qq;
    // 微信好友
    private View wechat;
    // 微信朋友圈
    private View wechatMoment;
    // 微信收藏
    private View wechatFavorite;
    /**
     * The listener reads this field to dismiss the sheet after a share starts.
     */
    private Dialog dialog;

    @JSMethod
    public void toShare(String title, String content, String imageUrl, String url) {
        LogHelper.e(TAG, "开始分享:title=" + title + "  -content=" + content + "  -imageUrl=" + imageUrl + "  -url:" + url);
        // Reuses the date picker's dialog style for the bottom sheet.
        dialog = new Dialog(mWXSDKInstance.getContext(), R.style.moduleTimepicker_dialog);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_share);

        // Each id must exist in layout_share. A missing one leaves its field null, and the
        // setOnClickListener call below then throws NullPointerException.
        alipay = dialog.findViewById(R.id.alipayId);
        alipayMoment = dialog.findViewById(R.id.alipayMomentId);
        sina = dialog.findViewById(R.id.sinaId);
        qq = dialog.findViewById(R.id.qqId);
        qqZone = dialog.findViewById(R.id.qqZoneId);
        wechat = dialog.findViewById(R.id.wechatId);
        wechatMoment = dialog.findViewById(R.id.wechatMomentId);
        wechatFavorite = dialog.findViewById(R.id.wechatFavoriteId);

        // One listener instance serves all eight views, and onClick tells them apart by the view
        // it receives.
        ShareOnClickListener shareOnClickListener = new ShareOnClickListener(title, content, imageUrl, url);

        alipay.setOnClickListener(shareOnClickListener);
        alipayMoment.setOnClickListener(shareOnClickListener);
        sina.setOnClickListener(shareOnClickListener);
        qqZone.setOnClickListener(shareOnClickListener);
        qq.setOnClickListener(shareOnClickListener);
        wechat.setOnClickListener(shareOnClickListener);
        wechatMoment.setOnClickListener(shareOnClickListener);
        wechatFavorite.setOnClickListener(shareOnClickListener);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置对话框尺寸
        WindowManager.LayoutParams lp=window.getAttributes();
        // The sheet spans the display width. The context must be an AppCompatActivity for
        // ScreenUtil.
        lp.width = ScreenUtil.getDisplayWidth((AppCompatActivity) mWXSDKInstance.getContext());
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * A non-static inner class, so it can compare clicked views with the module's fields and
     * dismiss the module's dialog.
     */
    private class ShareOnClickListener implements View.OnClickListener {
        private String title;
        private String content;
        private String imageUrl;
        private String url;
        /**
         * The arguments are kept as passed, null or empty included. Fallbacks are applied only at
         * click time.
         */
        public ShareOnClickListener(String title, String content, String imageUrl, String url) {
            this.title = title;
            this.content = content;
            this.imageUrl = imageUrl;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // A view that matches none of the eight fields leaves platform null and falls to the
            // log branch.
            Platform platform = null;
            // Views are compared by reference, not by id.
            if (v == alipay) {
                platform = ShareSDK.getPlatform(Alipay.NAME);
            } else if (v == alipayMoment) {
                platform = ShareSDK.getPlatform(AlipayMoments.NAME);
            } else if (v == sina) {
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            } else if (v == qq) {
                platform = ShareSDK.getPlatform(QQ.NAME);
            } else if (v == qqZone) {
                platform = ShareSDK.getPlatform(QZone.NAME);
            }else if (v == wechat) {
                platform = ShareSDK.getPlatform(Wechat.NAME);
            } else if (v == wechatMoment) {
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
            } else if (v == wechatFavorite) {
                platform = ShareSDK.getPlatform(WechatFavorite.NAME);
            }
            if (platform != null) {
                LogHelper.e(TAG, "platform=" + platform.getName());
                Platform.ShareParams sp = new Platform.ShareParams();
                // The share goes out as a webpage card with the title, text, image and link below.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                // A null or empty title or text becomes an empty string.
                sp.setTitle(TextUtils.isEmpty(title) ? "" : title);
                sp.setText(TextUtils.isEmpty(content) ? "" : content);
                // An empty image URL falls back to a fixed logo URL. An empty link falls back to a
                // fixed home URL, which is used for both url and titleUrl.
                sp.setImageUrl(TextUtils.isEmpty(imageUrl) ? "http://www.share-site.example/logo800.png" : imageUrl);
                sp.setUrl(TextUtils.isEmpty(url) ? "http://www.share-site.example/" : url);
                sp.setTitleUrl(TextUtils.isEmpty(url) ? "http://www.share-site.example/" : url);
                // A new listener is set on every click. These callbacks only show toasts and log;
                // nothing is sent back to JavaScript.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Toast.makeText(App.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                        LogHelper.e(TAG, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // The toast text appends the Platform object's string form after "失败".
                        Toast.makeText(App.getContext(), "失败" + platform, Toast.LENGTH_SHORT).show();
                        LogHelper.e(TAG, "错误信息:" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Toast.makeText(App.getContext(), "取消分享", Toast.LENGTH_SHORT).show();
                    }
                });
                platform.share(sp);
                // The sheet closes as soon as the share is requested, before any result callback
                // arrives.
                dialog.dismiss();
            } else {
                // The sheet stays open when no platform matched.
                LogHelper.e(TAG, "platform为空");
            }
        }
    }
}
