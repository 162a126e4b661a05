/*
 * Exposes a Weex module method that lets page script start a third-party login through ShareSDK
 * and get the user's profile back as a JSON string. The script passes a short platform key, which
 * selects QQ, WeChat or Sina Weibo. A listener is attached, and then authorization starts. The
 * result arrives later through the listener, which reads the user data from the platform's store,
 * packs it into ThirdLoginData and hands its JSON string to the script callback.
 */
package com.brinerel.android.ikkyuchegjuser.module.thirdlogin;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

public class ThirdLoginModule extends WXModule {
    private static final String TAG = ThirdLoginModule.class.getSimpleName();

    /**
     * The annotation makes Weex call this method on the UI thread. The callback is final so that
     * the anonymous listener below can capture it.
     */
    @JSMethod(uiThread = true)
    public void login3(String data, final JSCallback callback) {
        LogHelper.e(TAG, "接收到的data为:" + data);
        // Stays null for any key other than qq, weixin or sina. In that case no listener is set
        // and no authorization starts.
        Platform plat = null;
        if (data.equals("qq")) {
            plat = ShareSDK.getPlatform(QQ.NAME);
        } else if (data.equals("weixin")) {
            plat = ShareSDK.getPlatform(Wechat.NAME);
        } else if (data.equals("sina")) {
            plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        }
        if (plat != null) {
            LogHelper.e(TAG, "接收到的data=" + data + "--ShareSDK.getPlatform为:" + plat.getName());
            // The listener is set before authorize() so that the outcome of this authorization is
            // delivered to it.
            plat.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int error_code, Throwable throwable) {
                    System.out.println("onError" + error_code);
                    LogHelper.e(TAG, "onError:Platform:" + platform.getName() + "错误码:" + error_code + "Throwable:" + throwable);
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    String name = platform.getName();//平台名称
                    PlatformDb db = platform.getDb();
                    String username = db.getUserName();
                    String userid = db.getUserId();
                    String usericon = db.getUserIcon();
                    String token = db.getToken();
                    ThirdLoginData thirdLoginData = new ThirdLoginData(username, userid, usericon, token, name);
                    String s = ThirdLoginData.converToJson(thirdLoginData).toString();
                    LogHelper.e(TAG, "返回的数据为" + name + ":" + userid);
                    callback.invoke(s);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    LogHelper.e(TAG, "取消登录");
                }
            });
            // Applied before authorize() so the setting holds for this authorization.
            plat.SSOSetting(false);
            plat.authorize();
        }

    }

}
