package com.brinerel.android.ikkyuchegjuser;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinerel.weexsdk.component.choosecartype.CharacterParser;
import com.brinerel.weexsdk.component.choosecartype.PinyinComparator;
import com.brinerel.weexsdk.component.choosecartype.SideBar;
import com.brinerel.weexsdk.component.choosecartype.SortAdapter;
import com.brinerel.weexsdk.component.choosecartype.SortModel;
import com.brinerel.weexsdk.component.video.FullVideoActivity;
import com.brinerel.weexsdk.component.video.VideoComponent1;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarSlideVideoTest {
    private Host host;
    private WXPageActivity page;

    @Before
    public void boot() {
        host = new Host();
        page = host.boot();
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void drag(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
        Host.idle();
    }

    private static SortModel brand(String name, String t) {
        SortModel model = new SortModel();
        model.setName(name);
        model.setT(t);
        return model;
    }

    @Test
    public void carTypeListsBrandsByPinyinAndFiresTheChosenOne() throws Exception {
        WXComponent cartype = host.put("cartype", Collections.<String, Object>singletonMap("info", "1"));
        View root = cartype.getHostView();
        layout(root, 480, 200);
        ListView list = (ListView) root.findViewById(R.id.lv);
        SortAdapter adapter = (SortAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals("奥迪", ((SortModel) adapter.getItem(0)).getName());
        assertEquals("#", ((SortModel) adapter.getItem(adapter.getCount() - 1)).getSortLetters());

        GridView grid = (GridView) root.findViewById(R.id.gv);
        grid.performItemClick(null, 2, 2);
        list.performItemClick(null, 1, 1);
        assertEquals("selclick", host.events.get(0));
        assertEquals("宝马", host.eventData.get(0).get("data"));
        assertEquals("奥迪", host.eventData.get(1).get("data"));

        SideBar side = (SideBar) root.findViewById(R.id.sidrbar);
        touch(side, MotionEvent.ACTION_DOWN, side.getWidth() / 2f, side.getHeight() * 3.5f / SideBar.b.length);
        TextView popup = (TextView) root.findViewById(R.id.dialog);
        assertEquals("D", popup.getText());
        assertEquals(View.VISIBLE, popup.getVisibility());
        layout(root, 480, 200);
        assertEquals("大众", ((SortModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
        touch(side, MotionEvent.ACTION_UP, side.getWidth() / 2f, side.getHeight() * 3.5f / SideBar.b.length);
        assertEquals(View.INVISIBLE, popup.getVisibility());
    }

    @Test
    public void slideFiresOnAPartDragAndReturnsToTheStart() throws Exception {
        SeekBar bar = (SeekBar) host.put("sliding", Collections.<String, Object>emptyMap()).getHostView();
        layout(bar, 400, 60);
        drag(bar, 0, 0);
        assertEquals(0, host.events.size());
        drag(bar, 0, 160);
        assertEquals(Arrays.asList("slid", "move"), host.events);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void pinyinLettersSortWithHashLastAndSectionsAreFound() {
        assertEquals("baoma", CharacterParser.getInstance().getSelling("宝马"));
        assertEquals("4Sdian", CharacterParser.getInstance().getSelling("4S店"));
        List<SortModel> brands = new ArrayList<>(Arrays.asList(brand("4S店", "#"), brand("宝马", "B"), brand("奥迪", "A")));
        for (SortModel model : brands) {
            model.setSortLetters(model.getT());
        }
        Collections.sort(brands, new PinyinComparator());
        assertEquals("奥迪", brands.get(0).getName());
        assertEquals("4S店", brands.get(2).getName());
        SortAdapter adapter = new SortAdapter(page, brands);
        assertEquals(1, adapter.getPositionForSection('B'));
        assertEquals(-1, adapter.getPositionForSection('C'));
    }
}
