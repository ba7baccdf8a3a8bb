// Stand-in for the camera SDK's video renderer screen of the maker's base library
// (com.vison.baselibrary), not the real thing: no video is decoded or drawn. The "surface" is a
// TextView that shows, as plain text, the state the app set (output, filter, zoom, VR, flip, lens,
// recording); frames handed to onUpdateFrame are kept for photos.
package com.vison.baselibrary.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vison.baselibrary.egl.filter.type.FilterType;
import com.vison.baselibrary.widgets.MultiTouchGestureDetector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The screen is mLayout holding, in this order: the video surface, one overlay, contentView.
 */
public class BaseFilterActivity extends BaseActivity {

    private static BaseFilterActivity current;

    protected FrameLayout mLayout;
    protected View contentView;

    private TextView surfaceView;
    private View mjHideView;
    private boolean showPhotoAnimation = true;
    private MultiTouchGestureDetector touchDetector;
    private boolean touchZoom;
    private final Map<String, Object> state = new LinkedHashMap<>();

    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private int frameCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        mLayout = new FrameLayout(this);
        surfaceView = new TextView(this);
        surfaceView.setBackgroundColor(Color.BLACK);
        surfaceView.setTextColor(Color.WHITE);
        mLayout.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // the view VR mode would split
        mLayout.addView(new View(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        super.setContentView(mLayout);
        setState("output", false);
        setState("filter", FilterType.SOURCE);
        setState("zoom", 1.0f);
        setState("vr", false);
        setState("flip", false);
        setState("lens", 1);
        setState("record", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        contentView = getLayoutInflater().inflate(layoutResID, mLayout, false);
        mLayout.addView(contentView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchZoom && touchDetector != null) {
            touchDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setShowPhotoAnimation(boolean show) {
        showPhotoAnimation = show;
    }

    public void setMJHideView(View view) {
        mjHideView = view;
    }

    public void initTouchZoom(MultiTouchGestureDetector.SimpleOnMultiTouchGestureListener listener) {
        touchDetector = new MultiTouchGestureDetector(this, listener);
    }

    public void setTouchZoomScale(boolean enabled) {
        touchZoom = enabled;
    }

    public void setOutputVideo(boolean output) {
        setState("output", output);
    }

    public void switchCamera() {
        setState("lens", (Integer) getState("lens") == 1 ? 2 : 1);
    }

    /**
     * data is an NV21 frame of width x length pixels; it becomes the current frame.
     */
    public synchronized void onUpdateFrame(byte[] data, int width, int length) {
        frame = data;
        frameWidth = width;
        frameHeight = length;
        frameCount++;
    }

    public void onCbData(int type, byte[] buffer, int size) {
    }

    // ---- stand-in only: used by FunctionHelper ----

    /**
     * The screen FunctionHelper works on: the newest created or resumed one, until destroyed.
     */
    public static BaseFilterActivity getCurrent() {
        return current;
    }

    public Object getState(String name) {
        return state.get(name);
    }

    /**
     * Sets one renderer state and shows all of them on the surface. VR hides the MJ view.
     */
    public void setState(String name, Object value) {
        state.put(name, value);
        if ("vr".equals(name) && mjHideView != null) {
            mjHideView.setVisibility((Boolean) value ? View.GONE : View.VISIBLE);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : state.entrySet()) {
            Object v = e.getValue();
            text.append(e.getKey()).append(": ")
                    .append(v instanceof Boolean ? ((Boolean) v ? "on" : "off") : String.valueOf(v)).append('\n');
        }
        surfaceView.setText(text.toString().trim());
    }

    public synchronized int getFrameCount() {
        return frameCount;
    }

    /**
     * The current frame as a grey picture (its Y plane), or the surface when no frame came.
     */
    public synchronized Bitmap getPicture() {
        if (frame != null) {
            int[] colors = new int[frameWidth * frameHeight];
            for (int i = 0; i < colors.length; i++) {
                int y = frame[i] & 0xff;
                colors[i] = 0xff000000 | y << 16 | y << 8 | y;
            }
            return Bitmap.createBitmap(colors, frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, surfaceView.getWidth()), Math.max(1, surfaceView.getHeight()), Bitmap.Config.ARGB_8888);
        surfaceView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
