/*
 * Streams the far-mode frame on its own thread. Each round it reads the latest distance and
 * position from volatile fields set by the caller. cancel stops it.
 */
package melratro.vison.com.ceshi.thread;

import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.utils.ConvertUtils;

/**
 * Far mode (ID 6, [distance, lat ×4, lon ×4], UDP) every 200 ms until cancelled.
 */
public class FarThread extends Thread {
    private volatile boolean isRun = true;
    private volatile int farDistance;
    private volatile double lat, lon;

    public void setFarDistance(int farDistance) {
        this.farDistance = farDistance;
    }

    public void setLocation(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public void run() {
        while (isRun) {
            byte[] data = new byte[9];
            // Only the low 8 bits are sent, so 300 goes out as 44.
            data[0] = (byte) farDistance;
            // Each coordinate takes four bytes, at offsets 1 and 5. The frame is rebuilt every
            // round, so new values go out within 200 ms.
            ConvertUtils.putCoordinate(data, 1, lat);
            ConvertUtils.putCoordinate(data, 5, lon);
            MyApplication.getInstance().writeUDPCmd(ConvertUtils.buildFrame(6, data));
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // cancel() interrupts the sleep; the loop then ends.
            }
        }
    }

    public void cancel() {
        isRun = false;
        interrupt();
    }
}
