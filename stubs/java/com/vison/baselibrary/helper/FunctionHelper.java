// Stand-in for the camera SDK functions of the maker's base library (com.vison.baselibrary), not the
// real thing: it sets the state of the current BaseFilterActivity, saves photos of its current frame
// and, having no encoder, writes a small plain file in place of each recorded video.
package com.vison.baselibrary.helper;

import android.app.Activity;
import android.graphics.Bitmap;

import com.vison.baselibrary.base.BaseApplication;
import com.vison.baselibrary.base.BaseFilterActivity;
import com.vison.baselibrary.egl.filter.type.FilterType;
import com.vison.baselibrary.egl.util.Zoom;
import com.vison.baselibrary.listeners.OnPhotographListener;
import com.vison.baselibrary.listeners.OnRecordListener;
import com.vison.baselibrary.listeners.OnRevListener;
import com.vison.baselibrary.listeners.OnSwitchVRModeListener;
import com.vison.baselibrary.model.MediaPixel;
import com.vison.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Callbacks run at once on the calling thread.
 */
public class FunctionHelper {

    private static int recordStartFrame;
    private static boolean recordAudio;
    private static String recordMusic;

    public static void setFilterType(FilterType type) {
        BaseFilterActivity activity = BaseFilterActivity.getCurrent();
        if (activity != null) {
            activity.setState("filter", type);
        }
    }

    public static void setZoomScale(Zoom zoom, float scale) {
        BaseFilterActivity activity = BaseFilterActivity.getCurrent();
        if (activity != null) {
            activity.setState("zoom", scale);
        }
    }

    public static void switchVRMode(Activity activity, OnSwitchVRModeListener listener) {
        BaseFilterActivity screen = BaseFilterActivity.getCurrent();
        if (screen == null) return;
        boolean open = !(Boolean) screen.getState("vr");
        screen.setState("vr", open);
        if (open) {
            listener.onOpen();
        } else {
            listener.onClose();
        }
    }

    public static void switchRev(OnRevListener listener) {
        BaseFilterActivity screen = BaseFilterActivity.getCurrent();
        if (screen == null) return;
        listener.onStart();
        screen.setState("flip", !(Boolean) screen.getState("flip"));
        listener.onEnd();
    }

    /**
     * Saves the current frame (or the surface) as SAVE_PATH/photo/yyyyMMdd_HHmmss_SSS.jpg.
     */
    public static void photograph(Activity activity, MediaPixel pixel, OnPhotographListener listener) {
        BaseFilterActivity screen = BaseFilterActivity.getCurrent();
        if (screen == null) return;
        File file = newFile("photo", ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            screen.getPicture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.e("photo failed", e);
            return;
        } finally {
            close(out);
        }
        listener.onSuccess();
        byte[] path = file.getPath().getBytes();
        screen.onCbData(0, path, path.length);
    }

    public static void recordByGL(Activity activity, boolean start, boolean audio, OnRecordListener listener) {
        record(start, audio, null, listener);
    }

    public static void recordMusic(boolean start, String musicPath, OnRecordListener listener) {
        record(start, false, musicPath, listener);
    }

    /**
     * A start while idle starts; a stop while recording writes the file; other calls do nothing.
     */
    private static void record(boolean start, boolean audio, String music, OnRecordListener listener) {
        BaseFilterActivity screen = BaseFilterActivity.getCurrent();
        if (screen == null) return;
        boolean recording = (Boolean) screen.getState("record");
        if (start && !recording) {
            recordStartFrame = screen.getFrameCount();
            recordAudio = audio;
            recordMusic = music;
            screen.setState("record", true);
            listener.onStart();
        } else if (!start && recording) {
            File file = newFile("video", ".mp4");
            FileWriter writer = null;
            boolean written = false;
            try {
                writer = new FileWriter(file);
                writer.write("stand-in video (no encoder)\nframes: " + (screen.getFrameCount() - recordStartFrame)
                        + "\naudio: " + recordAudio + "\nmusic: " + recordMusic + "\n");
                written = true;
            } catch (IOException e) {
                LogUtils.e("video failed", e);
            } finally {
                close(writer);
            }
            screen.setState("record", false);
            listener.onStop();
            if (written) {
                byte[] path = file.getPath().getBytes();
                screen.onCbData(0, path, path.length);
            }
        }
    }

    private static File newFile(String folder, String suffix) {
        File dir = new File(BaseApplication.SAVE_PATH, folder);
        dir.mkdirs();
        return new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + suffix);
    }

    private static void close(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
