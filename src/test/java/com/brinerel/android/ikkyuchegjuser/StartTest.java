/*
 * A single Robolectric test of a full start. Booting renders UserCommon.FORMAL_URL into the
 * activity's content view and registers the datetime module, and a distance call then answers
 * through host.answers. Destroying the activity leaves the application's mList empty.
 */
package com.brinerel.android.ikkyuchegjuser;

import android.view.ViewGroup;

import com.brinerel.android.ikkyuchegjuser.common.UserCommon;
import com.brinerel.weexsdk.module.DateTimeWithOutDayModule;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appBootsRendersThePageAndAnswersHostCalls() throws Exception {
        Host host = new Host();
        WXPageActivity page = host.boot();
        assertEquals(UserCommon.FORMAL_URL, host.instance().getBundleUrl());
        assertSame(host.instance().getRootView(), ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(DateTimeWithOutDayModule.class, WXSDKEngine.getModule("datetime"));
        assertEquals("1.0.0", App.getVersionName());

        host.call("utils", "getdis", "[\"39.9087\",\"116.3975\",\"31.2304\",\"121.4737\"]");
        // The distance comes back as an Integer in metres and is checked against a range rather
        // than an exact value.
        int metres = (Integer) ((Map) host.answers.get(0)).get("distance");
        assertTrue(metres > 1060000 && metres < 1075000);

        // mList is private to App, so it is read by reflection after the activity is paused,
        // stopped and destroyed.
        java.lang.reflect.Field pages = App.class.getDeclaredField("mList");
        pages.setAccessible(true);
        host.controller.pause().stop().destroy();
        assertTrue(((java.util.List) pages.get(page.getApplication())).isEmpty());
    }
}
