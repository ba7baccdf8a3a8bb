/*
 * Runs hand-sign recognition on a daemon thread fed by setYuvInfo. The caller's thread drops
 * frames into a single slot under frameLock. The loop takes and clears that slot every 100 ms, so
 * frames arriving in between are overwritten and never seen. The arming flag, the recording flag
 * and the last two results are volatile fields shared with the caller. After handling a message,
 * the caller must call setAction(true) before another sign can count. cancel ends the loop, and
 * the recognizer is then released on this thread.
 */
package melratro.vison.com.ceshi.thread;

import android.os.Handler;

import com.handrec.HandRecognizer;
import com.vison.baselibrary.utils.LogUtils;

import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.utils.HandRecUtils;

/**
 * 手势识别线程: looks at the newest video frame every 100 ms. When the same sign is seen in two
 * looks in a row while armed, it disarms and tells the handler: 180501 (photo countdown) for the
 * photo sign, 180502 (start/stop video) for the video sign. The photo sign is ignored while
 * recording. setAction(true) arms it again.
 */
public class DetectorHandThread extends Thread {

    public static final int MSG_PHOTO_COUNTDOWN = 180501;
    public static final int MSG_VIDEO = 180502;

    private final Handler handler;
    private final Object frameLock = new Object();
    private byte[] yuvData;
    private int width;
    private int height;

    private volatile boolean isRun = true;
    private volatile boolean action = true;
    private volatile boolean recording = false;
    private volatile int nowHand = HandRecognizer.NONE;
    private volatile int lastHand = HandRecognizer.NONE;

    public DetectorHandThread(Handler handler) {
        this.handler = handler;
        setDaemon(true);
    }

    @Override
    public void run() {
        HandRecognizer recognizer = new HandRecognizer();
        // The loop still runs if the model fails to load; only the log shows it.
        if (!recognizer.init(HandRecUtils.getModelFile(MyApplication.getInstance()).getPath())) {
            LogUtils.e("hand model not loaded");
        }
        while (isRun) {
            byte[] data;
            int w;
            int h;
            // Each frame is looked at once.
            synchronized (frameLock) {
                data = yuvData;
                w = width;
                h = height;
                yuvData = null;
            }
            // While disarmed, frames are still taken and dropped, and the last two results stay as
            // they were.
            if (data != null && action) {
                lastHand = nowHand;
                nowHand = recognizer.detect(data, w, h);
                // Two NONE results in a row also match but trigger nothing. PHOTO then PHOTO while
                // not recording sends 180501. PHOTO then PHOTO while recording leaves it armed, so
                // it keeps watching.
                if (nowHand == lastHand) {
                    if (nowHand == HandRecognizer.PHOTO && !recording) {
                        action = false;
                        handler.sendEmptyMessage(MSG_PHOTO_COUNTDOWN);
                    } else if (nowHand == HandRecognizer.VIDEO) {
                        action = false;
                        handler.sendEmptyMessage(MSG_VIDEO);
                    }
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // cancel() wakes the sleep; the loop then ends.
            }
        }
        recognizer.release();
    }

    /**
     * The newest NV21 frame; replaces one not yet looked at.
     */
    public void setYuvInfo(byte[] data, int width, int height) {
        synchronized (frameLock) {
            this.yuvData = data;
            this.width = width;
            this.height = height;
        }
    }

    public void setAction(boolean action) {
        this.action = action;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setNowHand(int nowHand) {
        this.nowHand = nowHand;
    }

    public void setLastHand(int lastHand) {
        this.lastHand = lastHand;
    }

    public void cancel() {
        isRun = false;
        interrupt();
    }
}
