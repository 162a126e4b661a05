/*
 * Runs the app from the command line under Robolectric, driven by system properties. It starts a
 * local AppServer as proxy, places the device, boots the page activity through Host, then makes at
 * most one module call and puts at most one component. After a wait, it prints callbacks, events,
 * started activities and services, the latest toast, any showing dialog and the view tree. Finally
 * it writes the screen as a PNG. print walks the views recursively, and writePng lays the screen
 * out before drawing it.
 */
package com.brinerel.android.ikkyuchegjuser;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): boots the app on a page, plays one module call or one component as a page
 * would, prints what the screen shows and writes target/screen.png. Run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        server.start();
        // The proxy is in place before boot, so requests from the page and from module calls reach
        // the local server.
        server.useAsProxy();
        // Without -Dlat and -Dlng the device sits at 39.9087, 116.3975, the same fix MapJobsTest
        // gives before each boot.
        Host.setDeviceLocation(Double.parseDouble(System.getProperty("lat", "39.9087")),
                Double.parseDouble(System.getProperty("lng", "116.3975")));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WXPageActivity.class);
        // Without -Durl the intent carries no data URI.
        if (System.getProperty("url") != null) {
            intent.setData(Uri.parse(System.getProperty("url")));
        }
        Host host = new Host();
        WXPageActivity page = host.boot(intent);
        System.out.println("page: " + host.instance().getBundleUrl());
        String call = System.getProperty("call");
        // The call property is split at its first dot, so -Dcall=utils.navTo gives module utils
        // and method navTo. A value with no dot makes indexOf return -1, and substring(0, -1)
        // throws. Arguments default to the empty JSON array.
        if (call != null) {
            host.call(call.substring(0, call.indexOf('.')), call.substring(call.indexOf('.') + 1), System.getProperty("args", "[]"));
        }
        // -Dtag puts one component, and -Dprops must parse as a JSON object (default {}).
        if (System.getProperty("tag") != null) {
            host.put(System.getProperty("tag"), JSON.parseObject(System.getProperty("props", "{}")));
        }
        // The wait (1500 ms unless -Dwait is given) runs the main looper so background replies
        // land before anything is printed.
        Host.idleFor(Long.parseLong(System.getProperty("wait", "1500")));
        for (Object answer : host.answers) {
            System.out.println("callback: " + JSON.toJSONString(answer));
        }
        // Host's listener appends to events and eventData together, so the same index pairs an
        // event type with its data.
        for (int i = 0; i < host.events.size(); i++) {
            System.out.println("event: " + host.events.get(i) + " " + JSON.toJSONString(host.eventData.get(i)));
        }
        // getNextStartedActivity removes each intent it returns, so the loop ends after the last
        // one. The service loop works the same way.
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            System.out.println("started: " + started);
        }
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            System.out.println("started service: " + started + " url=" + started.getStringExtra("url"));
        }
        // Only the most recent toast is printed.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        View screen = page.getWindow().getDecorView();
        System.out.println("screen:");
        print(screen, "  ");
        writePng(screen, new File("target/screen.png"));
        server.stop();
    }

    /**
     * Prints one line per view: its simple class name, its id's resource entry name, a visibility
     * note and any text. A MapView also gets its camera, markers and polyline count. Children
     * follow with two more spaces of indent.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Ids of zero or below (View.NO_ID is -1) get no # part. An id with no entry name falls
        // back to its number.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof MapView) {
            MapView map = (MapView) view;
            System.out.println(indent + "  camera " + map.getMap().getCameraPosition().target + " zoom " + map.getMap().getCameraPosition().zoom);
            for (Marker marker : map.getMap().getMarkers()) {
                System.out.println(indent + "  marker " + marker.getTitle() + " " + marker.getPosition());
            }
            System.out.println(indent + "  lines " + map.getMap().getPolylines().size());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * A view not yet laid out (width or height 0) is drawn at 480 by 800. It is measured exactly
     * and laid out at the origin first, so draw has a size to fill. The path is relative to the
     * working directory.
     */
    private static void writePng(View view, File file) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("png: " + file.getAbsolutePath());
    }
}
