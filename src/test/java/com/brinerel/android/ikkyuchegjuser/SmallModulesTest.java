/*
 * Robolectric tests that drive the page's native modules through Host.call, passing each call's
 * arguments as a JSON array string, and check what the modules leave behind. That is either an
 * intent recorded as started by the application, the latest dialog shown, or a value handed back
 * through host.answers, which the tests read by index in the order the callbacks fired. A fresh
 * Host and page are booted before each test, so no test sees another's dialogs, intents or
 * answers.
 */
package com.brinerel.android.ikkyuchegjuser;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brinerel.weexsdk.module.AMapModule;
import com.brinerel.weexsdk.module.PictureModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallModulesTest {
    private Host host;
    private WXPageActivity page;

    /**
     * Runs before each test, so every test gets its own Host and booted page.
     */
    @Before
    public void boot() {
        host = new Host();
        page = host.boot();
    }

    /**
     * Takes and removes one recorded started-activity intent, or gives null when none is left, so
     * each check reads the intent from the call just made.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Robolectric's most recently created dialog; after a second show it is the new one, while a
     * reference kept by the test still points at the old one.
     */
    private static Dialog shown() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void phoneAndMessageIntentsCarryTheValues() throws Exception {
        // Both module names get the same calls and the same checks, so each must handle callPhone,
        // boHao, sendSMS and open alike.
        for (String module : new String[]{"utils", "dialanumber"}) {
            host.call(module, "callPhone", "[\"10086\"]");
            Intent dial = nextStarted();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:10086", dial.getDataString());
            // callPhone only opens the dialer (ACTION_DIAL), while boHao places the call
            // (ACTION_CALL); both build a tel: URI from the number.
            host.call(module, "boHao", "[\"10010\"]");
            Intent call = nextStarted();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:10010", call.getDataString());
            // An empty number and a null body still give an intent: smsto: with nothing after it,
            // and the test expects the null body to arrive as an empty sms_body extra.
            host.call(module, "sendSMS", "[\"\",null]");
            Intent sms = nextStarted();
            assertEquals("smsto:", sms.getDataString());
            assertEquals("", sms.getStringExtra("sms_body"));
            host.call(module, "open", "[\"http://www.share-site.example/a\"]");
            assertEquals("http://www.share-site.example/a", nextStarted().getDataString());
        }
    }

    @Test
    public void refreshPageRendersAgain() throws Exception {
        // Kept to prove that refreshPage replaced the rendered instance rather than reusing it.
        Object before = host.instance();
        host.call("utils", "refreshPage", "[]");
        host.call("utils", "startOrderMonitor", "[\"{}\"]");
        assertNotSame(before, host.instance());
        // The new instance renders the same bundle URL the page was opened with.
        assertEquals(page.getUrl(), host.instance().getBundleUrl());
    }

    @Test
    public void dialogShowsAPageAndHideAnswersShowsCallback() throws Exception {
        host.call("dialog", "show", "[\"http://pages.example/d.js\",{\"a\":1}]");
        Dialog first = shown();
        assertTrue(first.isShowing());
        // Showing a second page dialog closes the first and answers the first call's callback with
        // null, so one answer exists before any hide.
        host.call("dialog", "show", "[\"http://pages.example/e.js\",{}]");
        assertFalse(first.isShowing());
        assertEquals(1, host.answers.size());
        assertNull(host.answers.get(0));
        assertTrue(shown().isShowing());
        // hide closes the current dialog and hands its argument, here {ok:true}, to the second
        // show's callback as answer 1.
        host.call("dialog", "hide", "[{\"ok\":true}]");
        assertFalse(shown().isShowing());
        assertEquals(true, ((Map) host.answers.get(1)).get("ok"));

        // progress opens a dialog whose content view holds a ProgressBar as its first child; hide
        // with null closes it as well.
        host.call("dialog", "progress", "[]");
        assertTrue(shown().isShowing());
        assertTrue(((android.view.ViewGroup) shown().findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        host.call("dialog", "hide", "[null]");
        assertFalse(shown().isShowing());
    }

    @Test
    public void dateTimeAnswersPaddedValuesAndCancelAnswersNothing() throws Exception {
        host.call("datetime", "selectTime", "[\"\"]");
        TimePicker time = (TimePicker) shown().findViewById(R.id.timepicker);
        time.setCurrentHour(7);
        time.setCurrentMinute(5);
        shown().findViewById(R.id.tv_select).performClick();
        // Hour 7 and minute 5 come back as two-character strings, 07 and 05.
        assertEquals("07", ((Map) host.answers.get(0)).get("h"));
        assertEquals("05", ((Map) host.answers.get(0)).get("m"));

        host.call("datetime", "selectDate", "[\"\"]");
        DatePicker date = (DatePicker) shown().findViewById(R.id.datepicker);
        // Looks up the platform's own id for the day spinner inside DatePicker; this picker must
        // hide it.
        int day = android.content.res.Resources.getSystem().getIdentifier("day", "id", "android");
        assertEquals(View.GONE, date.findViewById(day).getVisibility());
        // DatePicker months are zero-based, so 2 means March: the answer is date 2024-03 and m as
        // the integer 3, with no day.
        date.updateDate(2024, 2, 7);
        shown().findViewById(R.id.tv_select).performClick();
        assertEquals("2024-03", ((Map) host.answers.get(1)).get("date"));
        assertEquals(3, ((Map) host.answers.get(1)).get("m"));

        host.call("datetime", "selectTime", "[\"\"]");
        // Cancel closes the dialog and answers nothing, so the count stays at two.
        shown().findViewById(R.id.tv_cancle).performClick();
        assertFalse(shown().isShowing());
        assertEquals(2, host.answers.size());
    }

    @Test
    public void dateAndTimePickersAnswerTheirValues() throws Exception {
        host.call("riqixuanzeqi", "getData", "[\"\"]");
        ((DatePicker) shown().findViewById(R.id.datepicker)).updateDate(2025, 0, 9);
        shown().findViewById(R.id.tv_select).performClick();
        // Month 0 with day 9 comes back as the full padded date 2025-01-09, and d as the integer
        // 9.
        assertEquals("2025-01-09", ((Map) host.answers.get(0)).get("date"));
        assertEquals(9, ((Map) host.answers.get(0)).get("d"));

        // The argument 7:5 sets the picker's starting hour and minute, which are checked before
        // confirming.
        host.call("shijianxuanzeqi", "getVCNum", "[\"7:5\"]");
        TimePicker time = (TimePicker) shown().findViewById(R.id.timepicker);
        assertEquals(7, (int) time.getCurrentHour());
        assertEquals(5, (int) time.getCurrentMinute());
        shown().findViewById(R.id.tv_select).performClick();
        assertEquals("07", ((Map) host.answers.get(1)).get("h"));
        assertEquals("05", ((Map) host.answers.get(1)).get("m"));
    }

    @Test
    public void checkScoreConfirmsOrCancels() throws Exception {
        host.call("checkscore", "needScore", "[\"100\"]");
        // The needed score is placed inside a fixed prompt sentence.
        assertEquals("查看需要100积分", ((TextView) shown().findViewById(R.id.txt)).getText());
        // bd confirms and qx cancels; each press answers its own call, with result 确定 or 取消, and
        // closes the dialog.
        shown().findViewById(R.id.bd).performClick();
        host.call("checkscore", "needScore", "[\"5\"]");
        shown().findViewById(R.id.qx).performClick();
        assertEquals("确定", ((Map) host.answers.get(0)).get("result"));
        assertEquals("取消", ((Map) host.answers.get(1)).get("result"));
        assertFalse(shown().isShowing());
    }

    @Test
    public void finishRelaunchesThePageInAFreshTask() throws Exception {
        // push and pop start no activity, which the null check below confirms.
        host.call("finish", "push", "[{},null]");
        host.call("finish", "pop", "[{},null]");
        assertNull(nextStarted());
        for (String method : new String[]{"navTop", "finLis"}) {
            host.call("finish", method, "[]");
            Intent intent = nextStarted();
            assertEquals(WXPageActivity.class.getName(), intent.getComponent().getClassName());
            // The flags must equal exactly NEW_TASK and CLEAR_TASK, so the relaunch replaces the
            // old task and adds no other flag.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        }
    }

    @Test
    public void sharePrefKeepsTheUrlPerInstanceAndNamesBind() throws Exception {
        // saveBackUrl stores the URL in the sp_backurl preferences under the current instance id.
        host.call("sharepref", "saveBackUrl", "[\"http://pages.example/back.js\"]");
        assertEquals("http://pages.example/back.js", RuntimeEnvironment.getApplication()
                .getSharedPreferences("sp_backurl", Context.MODE_PRIVATE).getString(host.instance().getInstanceId(), null));
        // The instance resolves the names picture and amap to these module classes.
        assertEquals(PictureModule.class, host.instance().getModule("picture").getClass());
        assertEquals(AMapModule.class, host.instance().getModule("amap").getClass());
    }
}
