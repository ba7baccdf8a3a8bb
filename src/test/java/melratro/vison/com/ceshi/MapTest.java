/*
 * Runs the control screen's flight-line map on both map branches. It checks the waypoint, plane
 * marker, compass and send paths through the markers, lines and bearing that PlainMapView records.
 * The location and sensors are placed on the shadow services before the activity is built,
 * telemetry comes from FakeAircraft over TCP, and waypoints are read back from
 * SharePreferenceHelp. A last test checks the WGS-84 and GCJ-02 conversion on its own.
 */
package melratro.vison.com.ceshi;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.PlainMapView;
import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.utils.CoordinateTransformUtil;
import com.ws.maplibrary.utils.SharePreferenceHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.time.Duration;

import melratro.vison.com.ceshi.activity.ControlGpsActivity;
import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.mode.ProtocolEnum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full map of the control screen, AMap in China and Google elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ControlGpsActivity> controller;

    @Before
    public void setUp() throws Exception {
        // FakeAircraft has to be listening before the activity connects and before telemetry is
        // sent.
        FakeAircraft.start();
        MyApplication.protocol = ProtocolEnum.Vison;
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // Idling after destroy lets work posted during teardown finish before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        MyApplication.protocol = null;
    }

    @Test
    public void amapInChina() throws Exception {
        // The China branch shows its own fixed toast text, compared here as a literal; the other
        // branch uses the string resource.
        flightLine(22.54, 113.95, "无效坐标点");
    }

    @Test
    public void googleElsewhere() throws Exception {
        flightLine(48.8584, 2.2945, app.getString(R.string.invalid_coordinate_point));
    }

    /** Waypoints (limit, range, Delete, Send), the plane marker and the compass on one branch. */
    private void flightLine(double lat, double lon, String invalidToast) throws Exception {
        // The location and both sensors go in before the activity is built, so it finds them when
        // it registers its listeners.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(lat, lon));
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(acc);
        sensors.addSensor(mag);
        controller = Robolectric.buildActivity(ControlGpsActivity.class).setup();
        ControlGpsActivity a = controller.get();
        click(a, R.id.button_flight_line);
        // Two seconds of looper time lets the map's delayed setup run before its first child is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CustomMapView mapView = a.findViewById(R.id.custom_mapview);
        PlainMapView map = (PlainMapView) mapView.getChildAt(0);

        // Telemetry 214 moves the one plane marker.
        FakeAircraft.send(214, position(lon + 0.001, lat));
        assertTrue(FakeAircraft.await(() -> map.markers.size() == 1));
        // A report 0.001 degrees further east has to move the same marker rather than add one. The
        // count stays 1, and the marker's second coordinate grows by more than 0.0005.
        double first = map.markers.get(0).points[1];
        FakeAircraft.send(214, position(lon + 0.002, lat));
        assertTrue(FakeAircraft.await(() -> map.markers.size() == 1 && map.markers.get(0).points[1] > first + 0.0005));

        // Taps near the fix: 8 numbered waypoints stored in WGS-84, the 9th adds nothing.
        for (int i = 1; i <= 9; i++) tap(map, map.myLocation[0] + i * 2e-5, map.myLocation[1]);
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(app);
        assertEquals(lat + 2e-5, Double.parseDouble(prefs.getStringValue("latitude1", null)), 1e-6);
        assertEquals(lon, Double.parseDouble(prefs.getStringValue("longitude1", null)), 1e-6);
        assertEquals(lat + 16e-5, Double.parseDouble(prefs.getStringValue("latitude8", null)), 1e-6);
        assertNull(prefs.getStringValue("latitude9", null));
        // The ninth tap stores nothing, which leaves 8 waypoints plus the plane marker, and 8
        // lines.
        assertEquals(9, map.markers.size());
        assertEquals(8, map.lines.size());

        // Send: ff fd, ID 8, count 8, then lat/lon pairs x1e7 over TCP.
        FakeAircraft.tcp.clear();
        click(a, R.id.button_send);
        // LEN 67 counts the ID, the waypoint count, eight 8-byte latitude/longitude pairs and the
        // checksum: 1 + 1 + 64 + 1. Waypoint k's latitude starts at byte 5 + 8(k - 1) and its
        // longitude 4 bytes later, so waypoint 8's longitude is at byte 65. ByteBuffer reads
        // big-endian.
        byte[] f = FakeAircraft.next(FakeAircraft.tcp, 67, 8);
        assertEquals(8, f[4]);
        assertEquals((int) (Double.parseDouble(prefs.getStringValue("latitude1", null)) * 1e7), ByteBuffer.wrap(f, 5, 4).getInt());
        assertEquals((int) (Double.parseDouble(prefs.getStringValue("longitude8", null)) * 1e7), ByteBuffer.wrap(f, 65, 4).getInt());

        // Compass: a turn of more than 2 degrees turns the camera (bearing = heading + 90).
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{0, 0, 9.81f}).build());
        // The bearing is the heading plus 90, so heading 10 gives 100. Heading 11.5 is only 1.5
        // degrees away, so the bearing stays. Heading 13 is 3 degrees from the last applied 10, so
        // the bearing turns to 103.
        heading(sensors, mag, 10);
        assertEquals(100, map.bearing, 0.1);
        heading(sensors, mag, 11.5);
        assertEquals(100, map.bearing, 0.1);
        heading(sensors, mag, 13);
        assertEquals(103, map.bearing, 0.1);

        // Delete clears waypoints and lines; the plane marker stays.
        click(a, R.id.button_delete);
        // After Delete only the plane marker is left.
        assertEquals(1, map.markers.size());
        assertEquals(0, map.lines.size());

        // The fix moves 1.1 km away: a tap at the old place is out of range.
        String kept = prefs.getStringValue("latitude1", null);
        // 0.01 degrees of latitude is about 1.1 km, which puts the earlier place out of range. The
        // tap there shows the invalid-point toast, adds no marker and leaves waypoint 1's stored
        // value unchanged.
        shadowOf(lm).simulateLocation(fix(lat + 0.01, lon));
        shadowOf(Looper.getMainLooper()).idle();
        tap(map, map.targetLat, map.targetLng);
        assertEquals(invalidToast, ShadowToast.getTextOfLatestToast());
        assertEquals(1, map.markers.size());
        assertEquals(kept, prefs.getStringValue("latitude1", null));
    }

    @Test
    public void wgs84Gcj02RoundTripWithinAMetre() {
        // Arguments and results are longitude first. For a point in China the shift is over 100 m
        // and the round trip lands within 1 m of the start. A point outside China comes back
        // unchanged, at zero tolerance.
        double[] gcj = CoordinateTransformUtil.wgs84togcj02(113.95, 22.54);
        double[] back = CoordinateTransformUtil.gcj02towgs84(gcj[0], gcj[1]);
        float[] shift = new float[1];
        float[] error = new float[1];
        Location.distanceBetween(22.54, 113.95, gcj[1], gcj[0], shift);
        Location.distanceBetween(22.54, 113.95, back[1], back[0], error);
        assertTrue(shift[0] > 100);
        assertTrue(error[0] < 1);
        assertArrayEquals(new double[]{2.2945, 48.8584}, CoordinateTransformUtil.wgs84togcj02(2.2945, 48.8584), 0);
    }

    /**
     * Both time stamps are set to now, so the location counts as current.
     */
    private static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /**
     * Gives the big-endian bytes of longitude and then latitude, each times 1e7. The shifts leave
     * the higher bits in place, and frame() cuts them off. For example, 0x01020304 gives 0x01,
     * 0x0102, 0x010203 and 0x01020304, which are sent as 01 02 03 04.
     */
    private static int[] position(double lon, double lat) {
        int[] d = new int[8];
        for (int i = 0; i < 4; i++) {
            d[i] = (int) (lon * 1e7) >> (24 - 8 * i);
            d[4 + i] = (int) (lat * 1e7) >> (24 - 8 * i);
        }
        return d;
    }

    /** Device flat, its top pointing the given degrees east of magnetic north. */
    private static void heading(ShadowSensorManager sensors, Sensor mag, double degrees) {
        // A horizontal field of strength 30 rotated by the heading, plus a fixed z of -40.
        double r = Math.toRadians(degrees);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag)
                .setValues(new float[]{(float) (-30 * Math.sin(r)), (float) (30 * Math.cos(r)), -40}).build());
    }

    private static void tap(PlainMapView v, double lat, double lng) {
        // Converts the coordinate to view pixels, sends a down and an up there, then idles so the
        // tap's handling finishes.
        float[] p = v.toScreen(lat, lng);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(ControlGpsActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
