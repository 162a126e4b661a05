/*
 * Tests three components through Host. The car-type brand list covers pinyin order, grid and list
 * clicks firing selclick, and side-bar letter jumps. The slide bar covers drag-to-fire. The video
 * component covers preview, playback, speed steps, pausing, seeking and the full-screen round
 * trip. Helpers lay views out at a fixed size and feed synthetic touch events, then idle the main
 * looper so posted work runs before the asserts. Video checks poll with Host.idleUntil because
 * playback time moves on from background work.
 */
package com.brinerel.android.ikkyuchegjuser;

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
import com.hikvision.netsdk.HCNetSDK;
import com.taobao.weex.ui.component.WXComponent;

import org.MediaPlayer.PlayM4.Player;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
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
        // Each test gets a fresh Host and page, so answers and events start empty.
        host = new Host();
        page = host.boot();
    }

    /**
     * Views from host.put are not laid out by a window. Tests therefore measure and lay them out
     * exactly at a chosen size before reading widths or hit-testing touches.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state, and the event is dispatched
        // straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Sends down, a move to the midpoint, a move to the end, and up, all at the vertical centre,
     * so drag(bar, x, x) is a tap. The looper is idled afterwards so handlers posted by listeners
     * run.
     */
    private static void drag(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
        Host.idle();
    }

    /** A tap on the seek bar's thumb that leaves its progress where it is. */
    private static void tapThumb(SeekBar bar) {
        // The thumb's x is the left padding plus the track width scaled by progress/max. With a
        // 400 px bar, no padding and progress 25 of 100, x is 100.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * bar.getProgress() / (float) bar.getMax();
        drag(bar, x, x);
    }

    /**
     * Sets only name and t. The caller copies t into sortLetters when it needs one.
     */
    private static SortModel brand(String name, String t) {
        SortModel model = new SortModel();
        model.setName(name);
        model.setT(t);
        return model;
    }

    @Test
    public void carTypeListsBrandsByPinyinAndFiresTheChosenOne() throws Exception {
        // With info "1" the list is sorted so 奥迪 comes first and the last row sorts under #. The
        // list adapter is wrapped because the list has a header view.
        WXComponent cartype = host.put("cartype", Collections.<String, Object>singletonMap("info", "1"));
        View root = cartype.getHostView();
        layout(root, 480, 200);
        ListView list = (ListView) root.findViewById(R.id.lv);
        SortAdapter adapter = (SortAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals("奥迪", ((SortModel) adapter.getItem(0)).getName());
        assertEquals("#", ((SortModel) adapter.getItem(adapter.getCount() - 1)).getSortLetters());

        GridView grid = (GridView) root.findViewById(R.id.gv);
        // A null view still reaches the item-click listeners. Grid position 2 is 宝马. List position
        // 1 is the first adapter item, 奥迪, because position 0 is the header.
        grid.performItemClick(null, 2, 2);
        list.performItemClick(null, 1, 1);
        assertEquals("selclick", host.events.get(0));
        assertEquals("宝马", host.eventData.get(0).get("data"));
        assertEquals("奥迪", host.eventData.get(1).get("data"));

        SideBar side = (SideBar) root.findViewById(R.id.sidrbar);
        // A touch 3.5 entries down the side bar hits the middle of the fourth entry of SideBar.b,
        // which the popup shows as D.
        touch(side, MotionEvent.ACTION_DOWN, side.getWidth() / 2f, side.getHeight() * 3.5f / SideBar.b.length);
        TextView popup = (TextView) root.findViewById(R.id.dialog);
        assertEquals("D", popup.getText());
        assertEquals(View.VISIBLE, popup.getVisibility());
        // A second layout lets the list apply the jump, so the first visible row is the first D
        // brand, 大众.
        layout(root, 480, 200);
        assertEquals("大众", ((SortModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getName());
        // Lifting the finger hides the popup as INVISIBLE, not GONE.
        touch(side, MotionEvent.ACTION_UP, side.getWidth() / 2f, side.getHeight() * 3.5f / SideBar.b.length);
        assertEquals(View.INVISIBLE, popup.getVisibility());

        // Updating info to "2" rebuilds the data without a second header, and the grid holds 10
        // entries. A list click at position 1 still gives 奥迪, the third event.
        Host.set(cartype, Collections.<String, Object>singletonMap("info", "2"));
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(10, grid.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("奥迪", host.eventData.get(2).get("data"));
    }

    @Test
    public void slideFiresOnAPartDragAndReturnsToTheStart() throws Exception {
        // The slide component's host view is the SeekBar itself.
        SeekBar bar = (SeekBar) host.put("sliding", Collections.<String, Object>emptyMap()).getHostView();
        layout(bar, 400, 60);
        // A drag that does not move fires nothing. A 160 px drag on the 400 px bar, 40% of it,
        // fires slid then move, and the bar returns to progress 0.
        drag(bar, 0, 0);
        assertEquals(0, host.events.size());
        drag(bar, 0, 160);
        assertEquals(Arrays.asList("slid", "move"), host.events);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void pinyinLettersSortWithHashLastAndSectionsAreFound() {
        // Each Chinese character becomes its pinyin, while ASCII characters such as 4 and S stay
        // as they are.
        assertEquals("baoma", CharacterParser.getInstance().getSelling("宝马"));
        assertEquals("4Sdian", CharacterParser.getInstance().getSelling("4S店"));
        List<SortModel> brands = new ArrayList<>(Arrays.asList(brand("4S店", "#"), brand("宝马", "B"), brand("奥迪", "A")));
        for (SortModel model : brands) {
            model.setSortLetters(model.getT());
        }
        // The comparator puts the # entry after the A and B entries, so 4S店 ends last though its
        // name starts with a digit.
        Collections.sort(brands, new PinyinComparator());
        assertEquals("奥迪", brands.get(0).getName());
        assertEquals("4S店", brands.get(2).getName());
        SortAdapter adapter = new SortAdapter(page, brands);
        // Gives the index of the first model whose letter matches, so B is at 1 after the sort,
        // and -1 when none does, as with C.
        assertEquals(1, adapter.getPositionForSection('B'));
        assertEquals(-1, adapter.getPositionForSection('C'));
    }

    /**
     * Holds once the label compares at or past the target. For fixed-width HH:MM:SS text that
     * means the time has reached it. A target of "99" never holds for such text, so idleUntil then
     * just runs the clock.
     */
    private static Callable<Boolean> shows(final TextView label, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return label.getText().toString().compareTo(text) >= 0;
            }
        };
    }

    /**
     * Holds as soon as the label's text differs from the given snapshot.
     */
    private static Callable<Boolean> changes(final TextView label, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !label.getText().toString().equals(text);
            }
        };
    }

    @Test
    public void videoPreviewsPlaysBackStepsSpeedPausesSeeksAndGoesFullScreen() throws Exception {
        // A fixed start in milliseconds. Channel 0 spans 60 s and channel 1 spans 8 s, so choosing
        // position 1 makes the total read 00:00:08.
        long start = 1765000000000L;
        String info = "{\"shopUrl\":\"recorder.shop.example\",\"shopRort\":8000,\"shopUserName\":\"admin\",\"shopPassword\":\"pw\","
                + "\"videoLists\":[{\"channel\":0,\"start\":" + start + ",\"end\":" + (start + 60000) + "},"
                + "{\"channel\":1,\"start\":" + start + ",\"end\":" + (start + 8000) + "}]}";
        WXComponent video = host.put("hvideo", Collections.<String, Object>singletonMap("info", info));
        final View root = video.getHostView();
        layout(root, 480, 300);
        final ProgressBar spinner = (ProgressBar) root.findViewById(R.id.progressBarId);
        // videotype 1 starts a preview. The spinner is visible at once and must turn INVISIBLE
        // within 3 s of background work.
        Host.set(video, Collections.<String, Object>singletonMap("videotype", 1));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(Host.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spinner.getVisibility() == View.INVISIBLE;
            }
        }, 3000));

        // Any player code that synchronizes on the same instance waits until both properties are
        // set.
        synchronized (Player.getInstance()) {
            // The player is held, so the clip is chosen before the first stream's header is in.
            Host.set(video, Collections.<String, Object>singletonMap("videotype", 2));
            Host.set(video, Collections.<String, Object>singletonMap("currentposition", 1));
        }
        // currentposition 1 selects the second videoLists entry: end minus start is 8000 ms.
        assertEquals("00:00:08", ((TextView) root.findViewById(R.id.totalTimeId)).getText());
        TextView running = (TextView) root.findViewById(R.id.runningTimeId);
        assertTrue(Host.idleUntil(shows(running, "00:00:01"), 3000));

        TextView speed = (TextView) root.findViewById(R.id.quickBtnId);
        // The quick button steps the speed label to 2 X. Two slow steps bring it to 1/2 X, and
        // play shows 1 X again.
        root.findViewById(R.id.videoQuickId).performClick();
        Host.idle();
        assertEquals("2 X", speed.getText());
        root.findViewById(R.id.videoSlowId).performClick();
        root.findViewById(R.id.videoSlowId).performClick();
        Host.idle();
        assertEquals("1/2 X", speed.getText());
        root.findViewById(R.id.videoPlayId).performClick();
        Host.idle();
        assertEquals("1 X", speed.getText());
        String paused = running.getText().toString();
        // While the activity is paused, 1.2 s of running the clock must leave the shown time
        // unchanged.
        host.controller.pause();
        Host.idleUntil(shows(running, "99"), 1200);
        assertEquals(paused, running.getText().toString());
        SeekBar seek = (SeekBar) root.findViewById(R.id.seekBarId);
        // A tap on the thumb that keeps progress, then resume and play, must set the time moving
        // again within 2 s.
        tapThumb(seek);
        host.controller.resume();
        root.findViewById(R.id.videoPlayId).performClick();
        assertTrue(Host.idleUntil(changes(running, paused), 2000));

        // Dragging from 60% to 80% of an 8 s clip aims near 6.4 s, so the time must reach
        // 00:00:06.
        drag(seek, seek.getWidth() * 0.6f, seek.getWidth() * 0.8f);
        assertTrue(Host.idleUntil(shows(running, "00:00:06"), 3000));

        root.findViewById(R.id.videoFullScreenId).performClick();
        ShadowActivity shadow = shadowOf(page);
        Intent full = shadow.getNextStartedActivityForResult().intent;
        assertEquals(FullVideoActivity.class.getName(), full.getComponent().getClassName());
        int progress = full.getIntExtra("type_currentprogress", -1);
        assertTrue(progress > 0);
        String at = ((VideoComponent1) video).getDateTimeFromMillisecond(progress * 8000L / 100 / 1000 * 1000);
        // The full-screen activity is set up then paused. Its spinner must still be visible after
        // 3.5 s, and the time only reaches the handed-over point after resume.
        ActivityController<FullVideoActivity> fullController = Robolectric.buildActivity(FullVideoActivity.class, full).setup().pause();
        FullVideoActivity fullScreen = fullController.get();
        Host.idleFor(3500);
        assertEquals(View.VISIBLE, fullScreen.findViewById(R.id.progressBarId).getVisibility());
        fullController.resume();
        TextView fullRunning = (TextView) fullScreen.findViewById(R.id.runningTimeId);
        assertTrue(Host.idleUntil(shows(fullRunning, at), 6000));
        SeekBar fullSeek = (SeekBar) fullScreen.findViewById(R.id.seekBarId);
        // Two backward drags, 40% to 30% and 30% to 20%, are made while holding the player's lock.
        // 20% of 8 s is 1.6 s. Clearing the label lets the wait see a fresh time of at least
        // 00:00:02.
        synchronized (Player.getInstance()) {
            drag(fullSeek, fullSeek.getWidth() * 0.4f, fullSeek.getWidth() * 0.3f);
            drag(fullSeek, fullSeek.getWidth() * 0.3f, fullSeek.getWidth() * 0.2f);
        }
        Host.idleFor(200);
        fullRunning.setText("");
        assertTrue(Host.idleUntil(shows(fullRunning, "00:00:02"), 3000));
        fullScreen.findViewById(R.id.videoPlayId).performClick();
        Host.idle();
        String fullPaused = fullRunning.getText().toString();
        tapThumb(fullSeek);
        fullScreen.findViewById(R.id.videoPlayId).performClick();
        assertTrue(Host.idleUntil(changes(fullRunning, fullPaused), 2000));
        // The full-screen button finishes with a result. receiveResult hands that result back to
        // the page's activity so the inline player carries on from there.
        fullScreen.findViewById(R.id.videoFullScreenId).performClick();
        assertTrue(fullScreen.isFinishing());
        Intent back = shadowOf(fullScreen).getResultIntent();
        shadow.receiveResult(full, shadowOf(fullScreen).getResultCode(), back);
        // The same percentage-to-seconds conversion as for progress. The inline time must land
        // between that second and two seconds after it.
        long backAt = back.getIntExtra("type_currentprogress", -1) * 8000L / 100 / 1000 * 1000;
        running.setText("");
        assertTrue(Host.idleUntil(shows(running, "0"), 6000));
        String shown = running.getText().toString();
        assertTrue(shown, shown.compareTo(((VideoComponent1) video).getDateTimeFromMillisecond(backAt)) >= 0
                && shown.compareTo(((VideoComponent1) video).getDateTimeFromMillisecond(backAt + 2000)) <= 0);

        // The private playback handle is read by reflection so that, after destroy, the SDK can be
        // asked about it. The SDK answers -1.
        Field handle = VideoComponent1.class.getDeclaredField("mPlayBackState");
        handle.setAccessible(true);
        int playback = (Integer) handle.get(video);
        host.controller.destroy();
        assertEquals(-1, HCNetSDK.getInstance().NET_DVR_GetPlayBackPos(playback));
    }

    @Test
    public void videoProgressAndTimeArithmetic() throws Exception {
        VideoComponent1 video = (VideoComponent1) host.put("hvideo", Collections.<String, Object>emptyMap());
        // div divides to the given number of decimals: 1234 / 3600 = 0.3427… gives 0.34. 3725000
        // ms is 1 h 2 min 5 s, formatted 01:02:05.
        assertEquals(0.34, video.div(1234, 3600, 2), 0);
        assertEquals("01:02:05", video.getDateTimeFromMillisecond(3725000L));
    }
}
