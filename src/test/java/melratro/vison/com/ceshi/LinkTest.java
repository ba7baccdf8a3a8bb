/*
 * Drives the app's device link against FakeAircraft, the JJRC network check, and the hidden touch
 * sequence that opens the log list. It also covers the photo and video buttons of the control
 * screen, with their media scanning and album listing. Tests that need the control screen get it
 * from openControl(), which keeps the controller in a field for tearDown to destroy. tearDown also
 * resets the protocol, the device id and UDP answering, because MyApplication, PlayInfo and
 * FakeAircraft hold them statically between tests.
 */
package melratro.vison.com.ceshi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fh.lib.PlayInfo;
import com.photoalbum.activity.MediaActivity;
import com.vison.baselibrary.activity.LogListActivity;
import com.vison.baselibrary.listeners.AnalysisListener;
import com.vison.baselibrary.utils.LogRecordUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import melratro.vison.com.ceshi.activity.ControlGpsActivity;
import melratro.vison.com.ceshi.activity.HelpActivity;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.mode.ProtocolEnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device link, the hidden log list, photo and video to the album. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    private ActivityController<ControlGpsActivity> controller;

    @After
    public void tearDown() {
        // Only tests that opened the control screen set controller, so it may be null here.
        if (controller != null) controller.pause().stop().destroy();
        FakeAircraft.answerUdp = false;
        MyApplication.protocol = null;
        PlayInfo.deviceId = null;
    }

    /**
     * Idling after the click runs whatever the click posted to the main looper before the test
     * checks views or files.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s for the app to send exactly these bytes over UDP. */
    private static boolean sentUdp(byte[] want) throws Exception {
        // Takes datagrams off the shared queue until one equals want and drops the rest, so a
        // second call only sees datagrams that came after the first match.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            byte[] f = FakeAircraft.udp.poll(20, TimeUnit.MILLISECONDS);
            if (Arrays.equals(want, f)) return true;
        }
        return false;
    }

    /**
     * Relies on the activity's content holding a ListView as its first child.
     */
    private static Object listItem(Activity activity, int i) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ListView) content.getChildAt(0)).getAdapter().getItem(i);
    }

    @Test
    public void tcpFrameReachesListenerAndUdpAnswerStartsProbe() throws Exception {
        FakeAircraft.start();
        FakeAircraft.answerUdp = false;
        MyApplication.protocol = null;
        final MyApplication app = MyApplication.getInstance();
        final List<String> got = new ArrayList<>();
        app.setAnalysisListener(new AnalysisListener() {
            @Override
            public void data(int datatype, byte[] data) {
                got.add(datatype + " " + Arrays.toString(data));
            }
        });
        // The same bytes as a good 0xC0 report, with the low bit of the checksum flipped.
        byte[] bad = FakeAircraft.frame(0xfe, 0xC1, 0, 7);
        bad[bad.length - 1] ^= 1;
        FakeAircraft.send(bad);
        // The bad frame still counts as a connection, yet it reaches neither the listener nor the
        // protocol choice.
        assertTrue(FakeAircraft.await(new FakeAircraft.Condition() {
            @Override
            public boolean holds() {
                return app.isDeviceConnected();
            }
        }));
        assertTrue(got.isEmpty());
        assertEquals(null, MyApplication.protocol);
        // ID 0xC0 is 192. The listener gets the ID as datatype and only the data bytes, without
        // header, LEN or checksum. This first good frame also selects the Vison protocol.
        FakeAircraft.send(0xC0, 0, 100);
        assertTrue(FakeAircraft.await(new FakeAircraft.Condition() {
            @Override
            public boolean holds() {
                return !got.isEmpty();
            }
        }));
        assertEquals(Arrays.asList("192 [0, 100]"), got);
        assertEquals(ProtocolEnum.Vison, MyApplication.protocol);

        FakeAircraft.udp.clear();
        FakeAircraft.answerUdp = true;
        // With answerUdp on, the app's single byte 0x30 is answered with 1, and after that the app
        // sends the 19-byte probe checked next.
        app.requestPlaneType();
        assertTrue(sentUdp(new byte[]{0x30}));
        // The probe is ff fd, then LEN 0x10 (16 bytes follow, and 3 + 16 = 19), then zeros, then a
        // checksum of 0x10. The XOR of bytes 2 to 17 is LEN alone, because the rest are zero.
        byte[] probe = new byte[19];
        probe[0] = (byte) 0xff;
        probe[1] = (byte) 0xfd;
        probe[2] = probe[18] = 0x10;
        assertTrue(sentUdp(probe));
    }

    @Test
    public void jjrcNetworkAndSignImage() {
        MyApplication app = MyApplication.getInstance();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Android reports SSIDs wrapped in quotes, so the shadow is given one in that form.
        shadowOf(info).setSSID("\"JJRC-720\"");
        // The sign image shows only for a JJRC network with device id 720R. 720P on the same
        // network, or 720R on another network, turns it off.
        PlayInfo.deviceId = "720R";
        assertTrue(app.isJJRC());
        assertTrue(app.isShowSignImage());
        PlayInfo.deviceId = "720P";
        assertFalse(app.isShowSignImage());
        shadowOf(info).setSSID("\"drone-720\"");
        PlayInfo.deviceId = "720R";
        assertFalse(app.isJJRC());
        assertFalse(app.isShowSignImage());
    }

    @Test
    public void nineQuickTapsOpenLogListNewestFirst() {
        LogRecordUtils.addLog("older line");
        LogRecordUtils.addLog("newest line");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View pager = help.findViewById(R.id.content_vp);
        // The first eight touches start nothing; the ninth starts LogListActivity.
        for (int i = 1; i <= 9; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            if (i == 8) assertNull(shadowOf(help).getNextStartedActivity());
        }
        Intent log = shadowOf(help).getNextStartedActivity();
        assertEquals(LogListActivity.class.getName(), log.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(LogListActivity.class, log).setup().get();
        // The list puts the newest entry first, prefixed by a date and time in the form the
        // pattern shows.
        assertTrue(((String) listItem(list, 0)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d newest line"));
    }

    /**
     * The protocol and the save path are set before the activity is built, so its creation sees
     * them.
     */
    private ControlGpsActivity openControl() {
        MyApplication.protocol = ProtocolEnum.Vison;
        MyApplication.getInstance().initMainSaveFilePath();
        controller = Robolectric.buildActivity(ControlGpsActivity.class).setup();
        return controller.get();
    }

    @Test
    public void photoIsScannedAndListedByAlbum() {
        ControlGpsActivity control = openControl();
        click(control, R.id.button_photo);
        File[] photos = new File(MyApplication.SAVE_PATH, "photo").listFiles();
        // One click leaves exactly one file in the photo folder, and the media scanner is handed
        // that file's absolute path.
        assertEquals(1, photos.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photos[0].getAbsolutePath()));
        // The album button finishes the control screen and starts MediaActivity, whose list shows
        // the new photo's file name first.
        click(control, R.id.button_media_gps);
        assertTrue(control.isFinishing());
        Intent media = shadowOf(control).getNextStartedActivity();
        Activity album = Robolectric.buildActivity(MediaActivity.class, media).setup().get();
        assertEquals(photos[0].getName(), listItem(album, 0));
    }

    @Test
    public void videoRecordsLocksButtonsAndReportsFile() throws Exception {
        ControlGpsActivity control = openControl();
        View chrono = control.findViewById(R.id.video_time_button);
        View media = control.findViewById(R.id.button_media_gps);
        View photo = control.findViewById(R.id.button_photo);
        // Voice is switched on before recording, so the finished video records audio: true in its
        // contents.
        click(control, R.id.button_voice);
        click(control, R.id.button_video);
        assertEquals(View.VISIBLE, chrono.getVisibility());
        // While recording, the album and photo buttons are disabled, and the video file is written
        // only when recording stops.
        assertFalse(media.isEnabled() || photo.isEnabled());
        assertEquals(0, new File(MyApplication.SAVE_PATH, "video").listFiles().length);
        click(control, R.id.button_video);
        assertEquals(View.GONE, chrono.getVisibility());
        assertTrue(media.isEnabled() && photo.isEnabled());
        File[] videos = new File(MyApplication.SAVE_PATH, "video").listFiles();
        assertEquals(1, videos.length);
        assertTrue(new String(java.nio.file.Files.readAllBytes(videos[0].toPath())).contains("audio: true"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(videos[0].getAbsolutePath()));
    }
}
