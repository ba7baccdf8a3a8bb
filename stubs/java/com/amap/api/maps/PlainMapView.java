/*
 * Plain stand-in shared by the AMap and Google Maps SDK stand-ins (neither SDK can run here): not
 * part of either SDK. TextureMapView and com.google.android.gms.maps.MapView extend it.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map: it keeps the camera, markers, lines and the my-location point, draws them over a
 * plain background and turns a tap into the coordinate under it. The projection is linear around
 * the camera target, turned by the bearing: metres per pixel = 156543.03 * cos(lat) / 2^zoom.
 */
public class PlainMapView extends View {
    private static final double METRES_PER_DEGREE = 6378137.0 * Math.PI / 180.0;

    public double targetLat;
    public double targetLng;
    public float zoom = 15f;
    /**
     * Tilt is stored and reported back but never used when drawing, while both SDKs show a tilted
     * camera in perspective.
     */
    public float tilt;
    public float bearing;
    public int mapType = 1;
    /** Last fix handed to the map's location source, {lat, lng}; null until one arrives. */
    public double[] myLocation;
    public final List<Shape> markers = new ArrayList<>();
    public final List<Shape> lines = new ArrayList<>();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private OnTapListener onTapListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlainMapView(Context context) {
        super(context);
    }

    /**
     * These lifecycle calls have no effect in this stub, while the SDKs' map views build, pause
     * and free the map in them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Moves the camera; NaN keeps a value as it is. */
    public void move(double lat, double lng, float zoom, float tilt, float bearing) {
        if (!Double.isNaN(lat)) {
            targetLat = lat;
            targetLng = lng;
        }
        if (!Float.isNaN(zoom)) {
            this.zoom = zoom;
        }
        if (!Float.isNaN(tilt)) {
            this.tilt = tilt;
        }
        if (!Float.isNaN(bearing)) {
            this.bearing = bearing;
        }
        invalidate();
    }

    /** Keeps the fix; the first one also centres the camera on it (locate once). */
    public void setMyLocation(double lat, double lng) {
        if (myLocation == null) {
            targetLat = lat;
            targetLng = lng;
        }
        myLocation = new double[]{lat, lng};
        invalidate();
    }

    public Shape add(List<Shape> list, double[] points, int color, float width) {
        Shape shape = new Shape(list, points, color, width);
        list.add(shape);
        invalidate();
        return shape;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    private double metresPerPixel() {
        return 156543.03 * Math.cos(Math.toRadians(targetLat)) / Math.pow(2, zoom);
    }

    /** Screen pixel {x, y} of a point. */
    public float[] toScreen(double lat, double lng) {
        double east = (lng - targetLng) * METRES_PER_DEGREE * Math.cos(Math.toRadians(targetLat));
        double north = (lat - targetLat) * METRES_PER_DEGREE;
        double b = Math.toRadians(bearing);
        double m = metresPerPixel();
        return new float[]{(float) (getWidth() / 2.0 + (east * Math.cos(b) - north * Math.sin(b)) / m),
                (float) (getHeight() / 2.0 - (east * Math.sin(b) + north * Math.cos(b)) / m)};
    }

    /** Point {lat, lng} under a screen pixel. */
    public double[] toLatLng(float x, float y) {
        double dx = x - getWidth() / 2.0;
        double dy = y - getHeight() / 2.0;
        double b = Math.toRadians(bearing);
        double m = metresPerPixel();
        double east = m * (dx * Math.cos(b) - dy * Math.sin(b));
        double north = -m * (dx * Math.sin(b) + dy * Math.cos(b));
        return new double[]{targetLat + north / METRES_PER_DEGREE,
                targetLng + east / (METRES_PER_DEGREE * Math.cos(Math.toRadians(targetLat)))};
    }

    /**
     * Only a finger lift is handled, as a tap at that point, so this view has no panning, pinch
     * zoom or rotation, which the SDK map views offer by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onTapListener != null) {
            double[] point = toLatLng(event.getX(), event.getY());
            onTapListener.onTap(point[0], point[1]);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A satellite type only darkens the plain background here, where the SDKs show imagery.
        canvas.drawColor(mapType == 2 ? Color.rgb(40, 70, 40) : Color.rgb(235, 232, 220));
        paint.setStyle(Paint.Style.STROKE);
        for (Shape line : lines) {
            paint.setColor(line.color);
            paint.setStrokeWidth(line.width);
            for (int i = 2; i + 1 < line.points.length; i += 2) {
                float[] a = toScreen(line.points[i - 2], line.points[i - 1]);
                float[] b = toScreen(line.points[i], line.points[i + 1]);
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Shape marker : markers) {
            drawDot(canvas, marker.points[0], marker.points[1], marker.color);
        }
        if (myLocation != null) {
            drawDot(canvas, myLocation[0], myLocation[1], Color.rgb(2, 146, 255));
        }
    }

    private void drawDot(Canvas canvas, double lat, double lng, int color) {
        float[] p = toScreen(lat, lng);
        paint.setColor(color);
        canvas.drawCircle(p[0], p[1], 10, paint);
    }

    public interface OnTapListener {
        void onTap(double lat, double lng);
    }

    /** A marker (one point) or a line (lat, lng pairs) on the map. */
    public final class Shape {
        public final double[] points;
        public final int color;
        public final float width;
        private final List<Shape> list;

        Shape(List<Shape> list, double[] points, int color, float width) {
            this.list = list;
            this.points = points;
            this.color = color;
            this.width = width;
        }

        public void remove() {
            list.remove(this);
            invalidate();
        }
    }
}
