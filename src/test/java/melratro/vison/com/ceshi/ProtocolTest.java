/*
 * Checks the frames exchanged between the control screen and FakeAircraft. Telemetry coming in
 * over TCP changes views, files and logs. The stick frame (LEN 0x0c, ID 1) and the GPS frame (LEN
 * 0x10, ID 0) go out over UDP, and the settings frames with IDs 3 and 4 go out over TCP. find()
 * matches frames by LEN and ID, with byte offsets counted from the frame's first ff. started()
 * finds the worker thread an action launched by comparing the live threads before and after it.
 */
package melratro.vison.com.ceshi;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vison.baselibrary.utils.LogRecordUtils;
import com.ws.maplibrary.utils.SharePreferenceHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import melratro.vison.com.ceshi.activity.ControlGpsActivity;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.mode.ProtocolEnum;
import melratro.vison.com.ceshi.thread.FarThread;
import melratro.vison.com.ceshi.thread.SendAnkSetThread;
import melratro.vison.com.ceshi.utils.SettingSPUtils;
import melratro.vison.com.ceshi.widget.VRocker;

import static melratro.vison.com.ceshi.FakeAircraft.await;
import static melratro.vison.com.ceshi.FakeAircraft.send;
import static melratro.vison.com.ceshi.FakeAircraft.tcp;
import static melratro.vison.com.ceshi.FakeAircraft.udp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The frames between the control screen and the aircraft. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    /** 48.5, 2.25 as int32 ×10^7 big-endian. */
    private static final int[] POS = {0x1c, 0xe8, 0x83, 0x40, 0x01, 0x57, 0x52, 0xa0};
    private ActivityController<ControlGpsActivity> controller;
    private ControlGpsActivity act;
    private Application app;

    @Before
    public void setUp() throws Exception {
        FakeAircraft.start();
        MyApplication.protocol = ProtocolEnum.Vison;
        app = RuntimeEnvironment.getApplication();
        // Location permissions let the simulated positions reach the activity.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // Idling after destroy lets the screen's posted teardown work finish before the next test.
        idle();
        MyApplication.protocol = null;
    }

    private void open() {
        controller = Robolectric.buildActivity(ControlGpsActivity.class).setup();
        act = controller.get();
        idle();
        // Frames sent while the screen opened are dropped, so the finds see only what each test
        // triggers.
        udp.clear();
        tcp.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        idle();
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private void fix(float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(48.5);
        l.setLongitude(2.25);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    /**
     * Joins two int arrays, with a's values first.
     */
    private static int[] cat(int[] a, int... b) {
        int[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** Fails unless a frame with this LEN and ID whose bytes from index `from` are `bytes` comes within 5 s. */
    private static byte[] find(LinkedBlockingQueue<byte[]> q, int len, int id, int from, int... bytes) throws Exception {
        // Keeps taking frames with the right LEN and ID and drops those whose bytes at from
        // differ. A null from next() means 5 s passed with no such frame.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            byte[] f = FakeAircraft.next(q, len, id);
            if (f == null) break;
            boolean match = true;
            for (int i = 0; i < bytes.length; i++) match &= (f[from + i] & 0xff) == bytes[i];
            if (match) return f;
        }
        fail("no frame id " + id + " with " + java.util.Arrays.toString(bytes) + " at " + from);
        return null;
    }

    private boolean text(int id, String s) {
        return s.equals(((TextView) act.findViewById(id)).getText().toString());
    }

    private int level(int id) {
        return ((ImageView) act.findViewById(id)).getDrawable().getLevel();
    }

    /**
     * Returns a thread of the given type that was not alive in before; if there is none, it throws
     * AssertionError.
     */
    private static <T extends Thread> T started(Class<T> type, Set<Thread> before) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (type.isInstance(t) && !before.contains(t)) return type.cast(t);
        }
        throw new AssertionError("no new " + type.getSimpleName());
    }

    @Test
    public void telemetryChangesViewsAndBadCheckIsDropped() throws Exception {
        open();
        // Height bytes 0 and 123 make 123, shown as H:12.3.
        send(192, 0, 123);
        assertTrue(await(() -> text(R.id.height_text, "H:12.3")));
        send(215, 0x03, 0x11); // 7.85 V
        // Bytes 0x03 0x11 make 785, and that voltage shows as battery level 3.
        assertTrue(await(() -> level(R.id.button_plane_power) == 3));
        send(212, 11);
        assertTrue(await(() -> level(R.id.button_gps) == 4));
        send(210, 0x02, 0, 0, 0); // fly bit
        assertTrue(await(() -> text(R.id.gps_text, "Flying")));
        send(210, 0x02, 0, 0x08, 0); // warning bit: front left motor
        assertTrue(await(() -> ShadowToast.getLatestToast() != null
                && ((TextView) ShadowToast.getLatestToast().getView()).getText().toString().equals("Front left motor overloaded")));
        send(209, 2); // remote video start, then stop, then photo
        assertTrue(await(() -> act.findViewById(R.id.video_time_button).getVisibility() == View.VISIBLE));
        send(209, 3);
        assertTrue(await(() -> act.findViewById(R.id.video_time_button).getVisibility() == View.GONE));
        java.io.File photos = new java.io.File(MyApplication.SAVE_PATH, "photo");
        int before = photos.exists() ? photos.list().length : 0;
        send(209, 1);
        assertTrue(await(() -> photos.exists() && photos.list().length == before + 1));
        // A height of 200 with a broken checksum only adds the logged message; the height text
        // stays H:12.3.
        byte[] bad = FakeAircraft.frame(0xfe, 192, 0, 200);
        bad[bad.length - 1] ^= 1;
        send(bad);
        assertTrue(await(() -> LogRecordUtils.getLogs(app).toString().contains("校验错误")));
        assertTrue(text(R.id.height_text, "H:12.3"));
    }

    private void moveLeftStickHalfUp() {
        View r = act.findViewById(R.id.rocker_left);
        // half of the thumb's range up: Y 95 of 127
        touch(r, MotionEvent.ACTION_DOWN, r.getWidth() / 2f, r.getHeight() / 2f - Math.min(r.getWidth(), r.getHeight()) / 6f);
    }

    @Test
    public void stickFrameCarriesRockersOnlyWhileControlIsOn() throws Exception {
        MyApplication.protocol = null; // the aircraft answers only after the screen has opened
        open();
        // The screen asks for the settings with ff fd 02 04 06: LEN 2, ID 4, and checksum 02 ^ 04
        // = 06. After the reply, the stick frame is seen at neutral 0x7f, 0x40, 0x40, 0x40 from
        // byte 5.
        find(tcp, 2, 4, 0, 0xff, 0xfd, 2, 4, 6);
        send(4, 60, 200, 25, 1);
        find(udp, 0x0c, 1, 5, 0x7f, 0x40, 0x40, 0x40);
        click(R.id.button_control);
        moveLeftStickHalfUp();
        // With control on, the left stick half up reads 95 and is sent at byte 5 as 95 * 2 + 1 =
        // 191. Neutral 0x7f follows the same rule for 63.
        find(udp, 0x0c, 1, 5, 95 * 2 + 1, 0x40, 0x40, 0x40);
        View right = act.findViewById(R.id.rocker_right);
        // The right stick at the very top sends 127 at byte 7.
        touch(right, MotionEvent.ACTION_DOWN, right.getWidth() / 2f, 0); // full up stays full up
        find(udp, 0x0c, 1, 7, 127);
        // Turning control off puts all four channels back to neutral.
        click(R.id.button_control);
        find(udp, 0x0c, 1, 5, 0x7f, 0x40, 0x40, 0x40);
    }

    @Test
    public void handFlagSwapsTheSticks() throws Exception {
        SharePreferenceHelp.getInstance(app).setBooleanValue("hand", true);
        open();
        click(R.id.button_control);
        moveLeftStickHalfUp();
        // With hand set, the left stick's 95 appears at byte 7 as 95 + 1, and byte 5 stays
        // neutral.
        find(udp, 0x0c, 1, 5, 0x7f, 0x40, 95 + 1, 0x40);
    }

    @Test
    public void oneShotBitsClearAfterTheirTimes() throws Exception {
        open();
        click(R.id.button_fly);
        click(R.id.unlock_btn);
        click(R.id.button_fly_back);
        click(R.id.button_land);
        // Byte 12, 0xc8, holds the land, take-off and return bits, and byte 13, 0x04, holds the
        // unlock bit. Unlock drops after 1 s, take-off and land after 1.5 s, and return after 2 s.
        find(udp, 0x0c, 1, 12, 0xc8, 0x04); // land bit 7, take-off bit 6, return bit 3; unlock bit 2
        idleFor(1000);
        find(udp, 0x0c, 1, 12, 0xc8, 0);
        idleFor(500);
        find(udp, 0x0c, 1, 12, 0x08, 0);
        idleFor(500);
        find(udp, 0x0c, 1, 12, 0, 0);
    }

    @Test
    public void gpsFrameCarriesGoodFixAndFollow() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        open();
        // The GPS sender is the nested SendGPSThread, looked up by its binary name.
        Thread gps = started(Class.forName(ControlGpsActivity.class.getName() + "$SendGPSThread").asSubclass(Thread.class), before);
        fix(5);
        // Bytes 4 to 11 carry the POS latitude and longitude, and bytes 12 and 13 carry the
        // accuracy in metres.
        find(udp, 0x10, 0, 4, cat(POS, 0, 5)); // accuracy 5 m
        click(R.id.button_follow);
        find(udp, 0x10, 0, 16, 0xff, 0xff); // follow marker, held 1 s
        idleFor(1000);
        find(udp, 0x10, 0, 16, 0, 0);
        // At 50 m accuracy the position bytes are sent as zeros while the accuracy is still
        // reported.
        fix(50);
        find(udp, 0x10, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50);
        MyApplication.protocol = null; // closed before any aircraft answered
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(await(() -> !gps.isAlive())); // not join: its run() holds the thread's lock
    }

    @Test
    public void saveSendsParametersAndAckStoresThem() throws Exception {
        open();
        click(R.id.button_fly_setting);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View v = popup.getContentView();
        v.findViewById(R.id.btn_newfish_mode).performClick(); // novice on locks the bars
        v.findViewById(R.id.back_tv).performClick(); // closed unsaved
        click(R.id.button_fly_setting);
        // Leaving without saving dropped the novice switch, so the bars are enabled again.
        assertTrue(v.findViewById(R.id.sbFlyLen).isEnabled());
        ((SeekBar) v.findViewById(R.id.sbFlyLen)).setProgress(100);
        ((SeekBar) v.findViewById(R.id.sbFlyHeight)).setProgress(40);
        ((SeekBar) v.findViewById(R.id.sbReturnHeight)).setProgress(10);
        // The frame carries 50, 0xff, 20 and 0 from byte 4. Nothing is stored until the aircraft
        // acknowledges.
        v.findViewById(R.id.save_btn).performClick();
        find(tcp, 6, 3, 4, 50, 0xff, 20, 0);
        final SettingSPUtils sp = new SettingSPUtils(app);
        // Before the acknowledgement, the stored altitude is still 30.
        assertEquals(30, sp.getFlyAltitude());
        // The acknowledgement, ID 3 with 1, stores altitude 50, distance 120, return altitude 20
        // and novice off, and closes the popup.
        send(3, 1);
        assertTrue(await(() -> sp.getFlyAltitude() == 50));
        assertEquals(120, sp.getDistance());
        assertEquals(20, sp.getReturnAltitude());
        assertFalse(sp.isNovice());
        assertFalse(popup.isShowing());
    }

    @Test
    public void settingsReportStoresValuesAndStopsRequests() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        open();
        // The settings request thread has been running since the screen started.
        SendAnkSetThread requests = started(SendAnkSetThread.class, before);
        find(tcp, 2, 4, 0, 0xff, 0xfd, 2, 4, 6);
        // The report's four bytes become altitude 60, distance 200, return altitude 25 and novice
        // on.
        send(4, 60, 200, 25, 1);
        final SettingSPUtils sp = new SettingSPUtils(app);
        assertTrue(await(() -> sp.getDistance() == 200));
        assertEquals(60, sp.getFlyAltitude());
        assertEquals(25, sp.getReturnAltitude());
        assertTrue(sp.isNovice());
        // Once the request is answered, its thread ends within 3 s.
        requests.join(3000);
        assertFalse(requests.isAlive());
    }

    @Test
    public void farStartsFromPhonePositionAndTapWhileFarCancels() throws Exception {
        open();
        fix(5);
        click(R.id.button_far);
        Dialog d = ShadowDialog.getLatestDialog();
        // The bar's starting value is rejected with the distance_no toast.
        d.findViewById(R.id.confirm_btn).performClick();
        assertEquals(app.getString(R.string.distance_no), ShadowToast.getTextOfLatestToast());
        // The threads alive now are recorded, so the FarThread started by the second confirm can
        // be told apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ((SeekBar) d.findViewById(R.id.sbFlyFar)).setProgress(12);
        d.findViewById(R.id.confirm_btn).performClick();
        FarThread far = started(FarThread.class, before);
        // LEN 11 counts the ID, the distance, 8 position bytes and the checksum. The distance 12
        // is byte 4, and POS follows it.
        find(udp, 11, 6, 4, cat(new int[]{12}, POS));
        // Bit 0x40 of frame byte 7 reports far mode, shown both as text and as the pressed far
        // icon.
        send(210, 0, 0, 0, 0x40); // far bit
        assertTrue(await(() -> text(R.id.gps_text, "Far mode")));
        assertEquals(R.drawable.icon_far_fly_press,
                shadowOf(act.findViewById(R.id.button_far).getBackground()).getCreatedFromResId());
        // Pressing far again while in far mode cancels it, and the thread ends.
        click(R.id.button_far);
        far.join(3000);
        assertFalse(far.isAlive());
    }

    @Test
    public void vRockerDrivesTiltFrame() throws Exception {
        open();
        View v = act.findViewById(R.id.vtv_camera_up_down);
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // A quarter of the height below centre sends 1 in the LEN 3, ID 5 frame; back at centre it
        // sends 0.
        touch(v, MotionEvent.ACTION_MOVE, x, y + v.getHeight() / 4f);
        find(udp, 3, 5, 4, 1);
        touch(v, MotionEvent.ACTION_MOVE, x, y);
        find(udp, 3, 5, 4, 0);
        // Dragging past the bottom holds the value at 10, and releasing sends 3.
        touch(v, MotionEvent.ACTION_MOVE, x, v.getHeight() + 50f); // past the bottom edge
        assertEquals(10, ((VRocker) v).getValueY());
        touch(v, MotionEvent.ACTION_UP, x, y);
        find(udp, 3, 5, 4, 3);
        // A rocker built without a thumb drawable and laid out 40 by 160 still reports 5.
        VRocker bare = new VRocker(act); // no thumb drawable
        bare.layout(0, 0, 40, 160);
        assertEquals(5, bare.getValueY());
    }
}
