/*
 * Robolectric tests of the GPS control screen, each on a fresh activity built after the fake
 * aircraft starts and the Vison protocol is selected. Tests feed aircraft messages through the
 * activity's data method, press views and dispatch made-up touches. They then read the results
 * through getState, frames captured by FakeAircraft, dialogs, toasts and view visibility. Helpers
 * idle the main looper after clicks and touches so posted work runs, and idle with a duration to
 * move the looper clock forward for timers.
 */
package melratro.vison.com.ceshi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fh.lib.PlayInfo;
import com.vison.baselibrary.egl.filter.type.FilterType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import melratro.vison.com.ceshi.activity.ControlGpsActivity;
import melratro.vison.com.ceshi.activity.PlaneRecordActivity;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.mode.ProtocolEnum;
import melratro.vison.com.ceshi.widget.VerticalTrimView;

import static android.view.MotionEvent.ACTION_UP;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Control screen parts: flight records, circle, filters, zoom, panels, trim, VR, flip. */
@RunWith(RobolectricTestRunner.class)
public class ControlPartsTest {
    private ActivityController<ControlGpsActivity> controller;
    private ControlGpsActivity a;

    @Before
    public void setUp() throws Exception {
        FakeAircraft.start();
        // Set before the activity is built and cleared in tearDown, because the field is static.
        MyApplication.protocol = ProtocolEnum.Vison;
        controller = Robolectric.buildActivity(ControlGpsActivity.class).setup();
        a = controller.get();
    }

    @After
    public void tearDown() {
        // Runs the activity through pause, stop and destroy so each test ends its screen before
        // the next test builds one.
        controller.pause().stop().destroy();
        MyApplication.protocol = null;
    }

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs the tasks that fall due, which drives the
        // screen's timers.
        ShadowLooper.idleMainLooper(ms, MILLISECONDS);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(a.findViewById(id));
    }

    private int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    private float zoom() {
        return (Float) a.getState("zoom");
    }

    /**
     * Two bytes, high byte first, the order ConvertUtils.byte2Short reads: 450 gives {1, -62},
     * that is 01 c2.
     */
    private static byte[] s16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    /** Take-off, height, distance and speed in tenths (highest in the middle), landing. */
    private void fly(int h, int d, int s) {
        a.data(210, new byte[]{2, 0, 0, 0});
        for (int k : new int[]{2, 1, 3}) {
            // Values go half, full, then a third, so the record must keep the highest reading
            // rather than the last one: 120 sends 60, 120 and 40.
            a.data(192, s16(h / k));
            a.data(193, s16(d / k));
            a.data(218, s16(s / k));
        }
        a.data(210, new byte[]{0, 0, 0, 0});
    }

    private static String row(ListView list, int i) {
        // A null convertView makes the adapter inflate a fresh row each time.
        View v = list.getAdapter().getView(i, null, list);
        String r = "";
        for (int id : new int[]{R.id.record_altitude_tv, R.id.record_distance_tv, R.id.record_speed_tv}) {
            r += ((TextView) v.findViewById(id)).getText() + ", ";
        }
        return r;
    }

    @Test
    public void landedFlightsListInFlyRecordNewestFirst() {
        // Values are in tenths: 120, 200 and 30 should list as 12.0 m, 20.0 m and 3.0 m/s.
        fly(120, 200, 30);
        fly(80, 450, 65);
        a.data(210, new byte[]{0, 0, 0, 0}); // no take-off: nothing saved
        click(R.id.button_fly_record);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlaneRecordActivity.class.getName(), next.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(PlaneRecordActivity.class, next).setup().get()
                .findViewById(R.id.plane_record_lv);
        // Only the two landed flights are listed; the landing without a take-off adds nothing.
        assertEquals(2, list.getCount());
        // The second flight comes first: 80, 450 and 65 tenths.
        assertEquals("8.0 m, 45.0 m, 6.5 m/s, ", row(list, 0));
        assertEquals("12.0 m, 20.0 m, 3.0 m/s, ", row(list, 1));
    }

    @Test
    public void cycleSendsRadiusOnlyWhenGivenAndStopsWhileCircling() throws Exception {
        FakeAircraft.send(211, 0); // link up first
        // Waits for the app to report the link as connected before any frame is checked.
        assertTrue(FakeAircraft.await(() -> MyApplication.getInstance().isDeviceConnected()));
        // Drops the frames sent so far, so only frames caused by the dialog are looked at.
        FakeAircraft.tcp.clear();
        click(R.id.button_cycle);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.surround_confirm_btn);
        click(ok);
        // Confirming with an empty field keeps the dialog open and shows the empty-radius toast.
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.surround_radius_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.surround_radius_et)).setText("25");
        click(ok);
        assertFalse(dialog.isShowing());
        // the first circle frame has the radius: the empty try sent none
        assertArrayEquals(new byte[]{1, 0, 25}, Arrays.copyOfRange(FakeAircraft.next(FakeAircraft.tcp, 5, 7), 4, 7));
        a.data(210, new byte[]{0x10, 0, 0, 0}); // the aircraft reports circling
        click(R.id.button_cycle);
        // While the aircraft is circling, the button opens no new dialog; instead it sends {0, 0,
        // 0}, the same payload planeCycle(0, false) builds.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertArrayEquals(new byte[]{0, 0, 0}, Arrays.copyOfRange(FakeAircraft.next(FakeAircraft.tcp, 5, 7), 4, 7));
    }

    @Test
    public void pickedFilterReachesImageAndFiltersOffResetToSource() {
        click(R.id.button_filter);
        // Lets 300 ms of main-looper time pass so the panel's delayed show or hide has happened
        // before visibility is read.
        idle(300);
        assertEquals(View.VISIBLE, shown(R.id.layout_filter));
        RecyclerView list = a.findViewById(R.id.filter_listView);
        // The third filter in the list is SUNSET.
        click(list.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(FilterType.SUNSET, a.getState("filter"));
        click(R.id.btn_camera_closefilter);
        idle(300);
        assertEquals(View.INVISIBLE, shown(R.id.layout_filter));
        // Closing the panel keeps the chosen filter.
        assertEquals(FilterType.SUNSET, a.getState("filter"));
        click(R.id.button_filter);
        // Pressing filter while a filter is set resets it to SOURCE and leaves the panel hidden.
        assertEquals(FilterType.SOURCE, a.getState("filter"));
        idle(300);
        assertEquals(View.INVISIBLE, shown(R.id.layout_filter));
    }

    private void pinch(float from, float to) {
        // Pointer 0 keeps its default coordinates at the origin, so the finger gap is pointer 1's
        // x: from on pointer down, to on the move.
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        p[1].id = 1;
        for (int action : new int[]{MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, MotionEvent.ACTION_MOVE}) {
            MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            c[1].x = action == MotionEvent.ACTION_MOVE ? to : from;
            a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void zoomBarAndPinchKeepZoomWithinOneToFive() {
        click(R.id.button_zoom);
        SeekBar bar = a.findViewById(R.id.zoom_out);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress 20 reads as zoom 2.0.
        bar.setProgress(20);
        assertEquals(2.0f, zoom(), 1e-4);
        pinch(100, 150);
        // A pinch scales zoom by the gap ratio: 150 / 100 times 2.0 gives 3.0.
        assertEquals(3.0f, zoom(), 1e-4);
        pinch(50, 5000);
        // A 100-fold spread stops at 5, and the next pinch's tiny ratio stops at 1.
        assertEquals(5.0f, zoom(), 1e-4);
        pinch(5000, 5);
        assertEquals(1.0f, zoom(), 1e-4);
        click(R.id.button_zoom); // off: zoom 1, bar hidden, pinch ignored
        assertEquals(1.0f, zoom(), 1e-4);
        assertEquals(View.GONE, bar.getVisibility());
        pinch(100, 300);
        assertEquals(1.0f, zoom(), 1e-4);
    }

    /**
     * These are the views the idle timer hides and a tap brings back.
     */
    private static final int[] PANELS = {R.id.layout_left, R.id.layout_right, R.id.button_back_gps, R.id.vtv_camera_up_down};

    private void tap() {
        // A single up event at (5, 5) counts as a tap on the screen.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void panelsHideTenSecondsAfterLastPressAndTapBringsThemBack() {
        click(R.id.button_more);
        assertEquals(View.VISIBLE, shown(R.id.layout_function_first));
        click(R.id.right_arrow);
        assertEquals(View.VISIBLE, shown(R.id.layout_function_second));
        // The ten seconds count from the last press: at 9.9 s the panels still show, and at 10 s
        // all of PANELS are gone.
        idle(9900);
        assertEquals(View.VISIBLE, shown(R.id.layout_left));
        idle(100);
        for (int id : PANELS) assertEquals(View.GONE, shown(id));
        tap();
        for (int id : PANELS) assertEquals(View.VISIBLE, shown(id));
        tap(); // next tap only restarts the timer
        assertEquals(View.VISIBLE, shown(R.id.layout_left));
        // The restarted timer hides the panels again after another full 10 s.
        idle(10000);
        assertEquals(View.GONE, shown(R.id.layout_left));
        click(R.id.button_back_gps);
        assertTrue(a.isFinishing());
    }

    @Test
    public void trimButtonsStepWithinRangeAndLongPressRepeatsUntilRelease() {
        // The trim view is the third child of middle_rl.
        VerticalTrimView trim = (VerticalTrimView) ((ViewGroup) a.findViewById(R.id.middle_rl)).getChildAt(2);
        View top = trim.findViewById(R.id.top_btn), bottom = trim.findViewById(R.id.bottom_btn);
        int max = trim.getMax();
        // The trim starts in the middle of its 0 to max range.
        assertEquals(max / 2, trim.getPosition());
        // max + 1 presses on top would go past 0 from the middle, so the position holds at 0.
        for (int i = 0; i <= max; i++) top.performClick();
        assertEquals(0, trim.getPosition());
        bottom.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A long press steps once right away, then every 200 ms, so after 500 ms two more steps
        // give 3.
        assertEquals(1, trim.getPosition());
        idle(500);
        assertEquals(3, trim.getPosition()); // one step every 200 ms
        bottom.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_UP, 0, 0, 0));
        idle(1000);
        assertEquals(3, trim.getPosition());
        bottom.performLongClick();
        // A long hold runs the position up to max and keeps it there.
        idle(10000);
        assertEquals(max, trim.getPosition());
        // Releases the button so the repeat stops before tearDown.
        bottom.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_UP, 0, 0, 0));
    }

    @Test
    public void vrHidesMjViewUntilOffAndFlipTurnsImage() {
        click(R.id.button_vr_gps);
        assertEquals(true, a.getState("vr"));
        // VR mode hides the imageBg_gps view.
        assertEquals(View.GONE, shown(R.id.imageBg_gps));
        idle(3000); // VR hides the controls, a tap shows them again
        assertFalse(a.findViewById(R.id.layout_left).isShown());
        tap();
        assertTrue(a.findViewById(R.id.layout_left).isShown());
        click(R.id.button_vr_gps);
        assertEquals(false, a.getState("vr"));
        assertEquals(View.VISIBLE, shown(R.id.imageBg_gps));
        click(R.id.button_rev_gps);
        assertEquals(true, a.getState("flip"));
        // The lens switch stays hidden for the default device type.
        assertEquals(View.GONE, shown(R.id.layout_switch_lens));
        // deviceType is static, so it is set only while the second activity is built and then
        // cleared.
        PlayInfo.deviceType = PlayInfo.DeviceType.Mr100_8801_4000_1280;
        ActivityController<ControlGpsActivity> mr100 = Robolectric.buildActivity(ControlGpsActivity.class).setup();
        PlayInfo.deviceType = null;
        a = mr100.get();
        assertEquals(View.VISIBLE, shown(R.id.layout_switch_lens));
        click(R.id.button_switch_lens);
        // One press on the lens button moves the lens state to 2.
        assertEquals(2, a.getState("lens"));
        mr100.pause().stop().destroy();
    }
}
