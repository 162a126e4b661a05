/*
 * Runs page-module features that reach a server or other activities. They run against a local
 * AppServer that starts before every test and stops after it, with the app's requests routed to it
 * through useAsProxy. Each test calls modules through Host, answers activity results, dialog
 * buttons and picked content by hand, and checks host.answers, toasts, started services,
 * DownloadManager requests and files the server received. Helpers wrap Host.idleUntil with a 5000
 * ms limit and conditions on the answer count, the latest dialog or the module's private tip
 * player, read by reflection. PickedImages and its static path supply the media store's data
 * column for picked images.
 */
package com.brinerel.android.ikkyuchegjuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.brinerel.android.ikkyuchegjuser.service.UpdateService;
import com.brinerel.android.ikkyuchegjuser.ui.PaizhaoActivity;
import com.brinerel.android.ikkyuchegjuser.ui.UploadIconActivity;
import com.brinerel.weexsdk.views.QRScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * JUnit builds a new test instance for every test, so each test gets a fresh server with its
     * defaults plus only the versions and orders it adds.
     */
    private final AppServer server = new AppServer();
    private Host host;
    private WXPageActivity page;
    private Application app;

    /** The media store's answer to a picked image: its file path. */
    public static class PickedImages extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; picture sets it before
         * registering the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void boot() throws Exception {
        server.start();
        server.useAsProxy();
        host = new Host();
        page = host.boot();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns false rather than failing when the 5000 ms run out, so callers that need the
     * condition wrap it in assertTrue.
     */
    private boolean waitFor(Callable<Boolean> condition) throws Exception {
        return Host.idleUntil(condition, 5000);
    }

    private Callable<Boolean> answered(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.answers.size() >= count;
            }
        };
    }

    /**
     * A null title accepts any latest dialog; otherwise the latest dialog, cast to AlertDialog,
     * must carry exactly that title.
     */
    private static Callable<Boolean> dialogTitled(final String title) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null
                        && (title == null || title.equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
            }
        };
    }

    /**
     * Writes a 4-byte file and registers PickedImages under the media authority; those 4 bytes are
     * what the gallery upload check compares with the stored file's length.
     */
    private File picture() throws Exception {
        File file = File.createTempFile("picked", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        PickedImages.path = file.getAbsolutePath();
        Robolectric.setupContentProvider(PickedImages.class, "media");
        return file;
    }

    @Test
    public void qrScanAnswersTheTextOrToastsOnAnEmptyScan() throws Exception {
        host.call("utils", "qrscan", "[]");
        ShadowActivity shadow = shadowOf(page);
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(QRScanActivity.class.getName(), scan.getComponent().getClassName());
        // A result carrying SCAN_RESULT is answered as the plain text.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "YX-123"));
        assertEquals("YX-123", host.answers.get(0));
        // A cancelled scan with no data only toasts and adds no answer, so the count stays at 1.
        shadow.receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.answers.size());
    }

    @Test
    public void checkVersionOffersTheNewVersionAndDownloadsIt() throws Exception {
        // Marks external storage mounted so the download can go ahead; with the server's default
        // version the new-version dialog appears.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.call("utils", "checkVersion", "[]");
        // Waits for any dialog, since the version check answers only after a request to the
        // server.
        waitFor(dialogTitled(null));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(prompt).getTitle());
        // Confirming starts UpdateService with the apk URL as its url extra.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("https://downloads.example/weex/prd/apk/app_1.1.0.apk", service.getStringExtra("url"));

        // Running the service by hand creates it and delivers that intent; it queues exactly one
        // DownloadManager request that saves app_1.1.0.apk into the public Downloads directory.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("https://downloads.example/weex/prd/apk/app_1.1.0.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/app_1.1.0.apk"));
    }

    @Test
    public void checkVersionSaysCurrentOrRefusesWithoutSdCard() throws Exception {
        // With 1.0.0 published, the dialog only reports that the app is current.
        server.publishVersion("1.0.0");
        host.call("utils", "checkVersion", "[]");
        waitFor(dialogTitled(null));
        AlertDialog current = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为最新版本", shadowOf(current).getMessage());

        server.publishVersion("2.0.0");
        // With storage removed, confirming the newer 2.0.0 only toasts and starts no service.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        host.call("utils", "checkVersion", "[]");
        waitFor(dialogTitled("发现新版本"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("SD卡不可用！无法保存文件，下载取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void paizhaoUploadsTheCameraPhotoOrThePickedImage() throws Exception {
        // open only launches PaizhaoActivity; the choice between camera and gallery happens on
        // that activity's buttons.
        host.call("paizhaocar", "open", "[]");
        assertEquals(PaizhaoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        PaizhaoActivity camera = Robolectric.buildActivity(PaizhaoActivity.class).setup().get();
        // The pz button requests a camera capture; the result carries a 4x4 bitmap under the data
        // extra.
        camera.findViewById(R.id.pz).performClick();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The photo is saved under yxImage on external storage and uploaded. It is answered as a
        // map whose imgurl starts with the server file URL and ends in .jpg, and the activity then
        // finishes.
        assertTrue(waitFor(answered(1)));
        String url = (String) ((Map) host.answers.get(0)).get("imgurl");
        assertTrue(url.startsWith(AppServer.FILE_URL));
        assertTrue(url.endsWith(".jpg"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yxImage").list().length > 0);
        assertTrue(camera.isFinishing());

        picture();
        PaizhaoActivity gallery = Robolectric.buildActivity(PaizhaoActivity.class).setup().get();
        // The xc button requests a gallery pick; the returned content URI resolves through
        // PickedImages to the file picture wrote.
        gallery.findViewById(R.id.xc).performClick();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        assertTrue(waitFor(answered(2)));
        String picked = (String) ((Map) host.answers.get(1)).get("imgurl");
        // The part of imgurl after FILE_URL names the stored file, which must hold the same 4
        // bytes.
        assertEquals(4, server.getFile(picked.substring(AppServer.FILE_URL.length())).length);
    }

    @Test
    public void upIconUploadsThePickedPictureWithTheToken() throws Exception {
        picture();
        // The token argument reaches UploadIconActivity as the token extra; the activity starts
        // the picker during setup, so the pick request is already waiting.
        host.call("upicon", "open", "[\"tok-1\"]");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("tok-1", open.getStringExtra("token"));
        UploadIconActivity upload = Robolectric.buildActivity(UploadIconActivity.class, open).setup().get();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        assertTrue(waitFor(answered(1)));
        // Here the answer is the bare URL string, not a map as with paizhaocar.
        assertTrue(((String) host.answers.get(0)).startsWith(AppServer.FILE_URL));
        assertTrue(upload.isFinishing());
    }

    /**
     * Reads UtilsModule's private tipPlayer from the module registered as dialanumber; null means
     * no tip sound is held.
     */
    private MediaPlayer tip() throws Exception {
        Field field = com.brinerel.weexsdk.module.UtilsModule.class.getDeclaredField("tipPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(host.instance().getModule("dialanumber"));
    }

    /**
     * Builds the single JSON argument from timer 1, the polled URL on the proxied host, the token
     * that selects whose orders the server returns, and on written as fff, which the tests pass
     * true to start and false to stop.
     */
    private void monitor(String path, String token, boolean on) throws Exception {
        host.call("dialanumber", "playOrStopMonitor", "[\"{\\\"timer\\\":1,\\\"url\\\":\\\"http://www.carrepair.example:9080/yxapi/"
                + path + "\\\",\\\"token\\\":\\\"" + token + "\\\",\\\"fff\\\":" + on + "}\"]");
    }

    @Test
    public void orderMonitorPlaysWhileAnOrderWaits() throws Exception {
        // Registers a 60000 ms duration for the dingdong raw resource; without media info for that
        // source the shadow MediaPlayer cannot prepare or play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.dingdong),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        server.addOrder("shop-1", "o1");
        monitor("factory/queryOrder", "shop-1", true);
        // Starting twice for the same token must still end with a playing tip.
        monitor("factory/queryOrder", "shop-1", true);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return tip() != null && tip().isPlaying();
            }
        }));
        // Moving the only waiting order to state 1 makes a later poll release the tip.
        server.setOrderState("shop-1", "o1", 1);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return tip() == null;
            }
        }));
        // A new waiting order starts the tip again.
        server.addOrder("shop-1", "o2");
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return tip() != null;
            }
        }));
        // Stopping releases the tip at once, and the 1500 ms idle checks that no pending poll
        // brings it back.
        monitor("factory/queryOrder", "shop-1", false);
        assertNull(tip());
        Host.idleFor(1500);
        assertNull(tip());
    }

    @Test
    public void driverOrdersPlayOnlyInStateZeroAndFailedAnswersAreIgnored() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.dingdong),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // With no orders for driver-1, polls leave the tip null.
        monitor("driver/queryOrder", "driver-1", true);
        Host.idleFor(1500);
        assertNull(tip());
        server.addOrder("driver-1", "d1");
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return tip() != null && tip().isPlaying();
            }
        }));
        monitor("driver/queryOrder", "driver-1", false);
        // With the server down and a path it does not serve, the failed polls must not start the
        // tip.
        server.stop();
        monitor("driver/nowhere/queryOrder", "driver-1", true);
        Host.idleFor(1500);
        assertNull(tip());
        // Restarted so the After method has a running server to stop.
        server.start();
    }
}
