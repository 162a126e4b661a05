/*
 * Drives the app's page modules through Host the way the web page calls them: by module name,
 * method name and a JSON array of arguments. The tests cover the payment, share, third-party login
 * and push paths. A fresh Host is booted before every test. Each test then reads host.answers, the
 * values the modules pass back in arrival order, or the SDK state, toasts, dialogs and started
 * activities that Robolectric records. Host.idle and Host.idleUntil are used wherever a result can
 * arrive on a later loop turn.
 */
package com.brinerel.android.ikkyuchegjuser;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alipay.sdk.app.PayTask;
import com.brinerel.android.ikkyuchegjuser.common.UserCommon;
import com.brinerel.android.ikkyuchegjuser.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayShareLoginPushTest {
    private Host host;
    private Application app;

    /**
     * Runs before every test, so each test gets its own host and answers list, and index 0 is the
     * first answer of that test.
     */
    @Before
    public void boot() {
        host = new Host();
        host.boot();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void bindPushTagBindsTheTagsAndIgnoresAnEmptyArgument() throws Exception {
        // The single argument is a JSON string nested inside the JSON array, hence the double
        // escaping; its tags array binds vip and beijing.
        host.call("utils", "bindpushtag", "[\"{\\\"tags\\\":[\\\"vip\\\",\\\"beijing\\\"]}\"]");
        assertTrue(PushServiceFactory.getCloudPushService().getTags().contains("vip"));
        assertTrue(PushServiceFactory.getCloudPushService().getTags().contains("beijing"));
        // An empty argument and an object with no tags must both leave the bound tags alone, so
        // the count stays at 2.
        host.call("utils", "bindpushtag", "[\"\"]");
        host.call("utils", "bindpushtag", "[\"{\\\"alias\\\":\\\"a\\\"}\"]");
        assertEquals(2, PushServiceFactory.getCloudPushService().getTags().size());
        assertTrue(PushServiceFactory.getCloudPushService().isRegistered());
    }

    @Test
    public void shareSendsTheWebPageToTheTappedPlatform() throws Exception {
        // Arguments are title, text, image and page URL; the image is left empty, and the
        // getImageUrl assertion shows it is replaced by a fixed logo URL.
        host.call("share", "toShare", "[\"标题\",\"内容\",\"\",\"http://pages.example/s\"]");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Tapping the wechatId row picks the platform; the share completes on a later loop turn,
        // hence the idle before reading the last shared params.
        sheet.findViewById(R.id.wechatId).performClick();
        Host.idle();
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShared();
        assertEquals(Platform.SHARE_WEBPAGE, shared.getShareType());
        assertEquals("标题", shared.getTitle());
        assertEquals("内容", shared.getText());
        assertEquals("http://www.share-site.example/logo800.png", shared.getImageUrl());
        assertEquals("http://pages.example/s", shared.getUrl());
        // After a share the sheet is dismissed and a success toast is shown.
        assertFalse(sheet.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void login3AnswersTheAccountOnlyWhenThereIsOne() throws Exception {
        // Neither sina nor an unknown platform name produces an answer while no account is stored.
        host.call("login3", "login3", "[\"sina\"]");
        host.call("login3", "login3", "[\"other\"]");
        assertEquals(0, host.answers.size());
        // Filling the QQ platform's db gives login3 an account; it maps nickname, userID, icon and
        // token to username, userid, usericon and usertoken, and the platform to paltname.
        ShareSDK.getPlatform(QQ.NAME).getDb().put("nickname", "小明");
        ShareSDK.getPlatform(QQ.NAME).getDb().put("userID", "qq-42");
        ShareSDK.getPlatform(QQ.NAME).getDb().put("icon", "http://qq.example/i.png");
        ShareSDK.getPlatform(QQ.NAME).getDb().put("token", "tk");
        host.call("login3", "login3", "[\"qq\"]");
        JSONObject account = new JSONObject((String) host.answers.get(0));
        assertEquals("小明", account.getString("username"));
        assertEquals("qq-42", account.getString("userid"));
        assertEquals("http://qq.example/i.png", account.getString("usericon"));
        assertEquals("tk", account.getString("usertoken"));
        assertEquals("QQ", account.getString("paltname"));
    }

    @Test
    public void wxpayAnswersThePayAppsUnpaidResult() throws Exception {
        // The order JSON is the one argument; wxpay answers by starting WXPayEntryActivity rather
        // than answering at once.
        host.call("wxpay", "wxpay", "[\"{\\\"appId\\\":\\\"wx1\\\",\\\"partnerId\\\":\\\"p1\\\",\\\"prepayId\\\":\\\"pre-9\\\","
                + "\\\"packageValue\\\":\\\"Sign=WXPay\\\",\\\"nonceStr\\\":\\\"n\\\",\\\"timeStamp\\\":\\\"1\\\",\\\"sign\\\":\\\"s\\\"}\"]");
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity from the started intent runs its setup, which sends the
        // answer with result -2 and finishes the activity.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals("-2", ((Map) host.answers.get(0)).get("result"));
        assertTrue(entry.isFinishing());
    }

    /**
     * Condition for Host.idleUntil: true once at least count answers have arrived, so extra
     * answers do not make the wait fail.
     */
    private Callable<Boolean> answered(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.answers.size() >= count;
            }
        };
    }

    @Test
    public void alipayFailsUnpaidAndSucceedsOnlyFor9000() throws Exception {
        // The alipay answer may arrive later, so the test waits up to 5000 ms; with resultStatus
        // as PayTask holds it here, the result is 失败.
        host.call("alipay", "alipay", "[\"order=1\"]");
        assertTrue(Host.idleUntil(answered(1), 5000));
        assertEquals("失败", ((Map) host.answers.get(0)).get("result"));
        // resultStatus is a static field on PayTask, set through reflection to 9000, the status
        // the test expects to map to 成功.
        Field status = PayTask.class.getDeclaredField("resultStatus");
        status.setAccessible(true);
        status.set(null, "9000");
        try {
            host.call("alipay", "alipay", "[\"order=2\"]");
            assertTrue(Host.idleUntil(answered(2), 5000));
            assertEquals("成功", ((Map) host.answers.get(1)).get("result"));
        } finally {
            status.set(null, "6001");
        }
    }

    @Test
    public void pushReceiverOpensTheMessagePageForAnOpenedNotification() throws Exception {
        // Neither a plain message nor a received notification may open a page.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).putExtra(MessageReceiver.EXTRA_TYPE, "message")
                .putExtra(MessageReceiver.EXTRA_CONTENT, "hi"));
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).putExtra(MessageReceiver.EXTRA_TYPE, "notification"));
        Host.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Opening a notification starts WXPageActivity on the message sub-page; it is started from
        // the receiver's non-Activity context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK, hence the flag check.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).putExtra(MessageReceiver.EXTRA_TITLE, "新消息"));
        Host.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getDataString().endsWith(UserCommon.Sub_Message_Url));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
