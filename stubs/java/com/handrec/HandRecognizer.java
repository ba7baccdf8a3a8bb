/*
 * Stand-in for the hand-gesture recognition engine, which can't be had (no model or engine is
 * available). It only checks that the model file exists, then reads a gesture from an NV21 frame
 * by ONE plain rule on the mean brightness of its Y (luma) plane, the first width*height bytes:
 *   mean >= 200 -> PHOTO (the photo sign), mean <= 50 -> VIDEO (the video sign), else NONE.
 * Without a loaded model, or with a frame shorter than width*height, it always gives NONE.
 */
package com.handrec;

import java.io.File;

public class HandRecognizer {

    public static final int NONE = -1;
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;

    private boolean loaded;

    /**
     * Loads the model; false (and no gestures later) when the file is missing or empty.
     */
    public boolean init(String modelPath) {
        File model = new File(modelPath);
        loaded = model.isFile() && model.length() > 0;
        return loaded;
    }

    public int detect(byte[] nv21, int width, int height) {
        int pixels = width * height;
        if (!loaded || nv21 == null || pixels <= 0 || nv21.length < pixels) {
            return NONE;
        }
        long sum = 0;
        for (int i = 0; i < pixels; i++) {
            sum += nv21[i] & 0xff;
        }
        long mean = sum / pixels;
        if (mean >= 200) {
            return PHOTO;
        }
        if (mean <= 50) {
            return VIDEO;
        }
        return NONE;
    }

    public void release() {
        loaded = false;
    }
}
