/*
 * Repeats the tilt frame on its own thread so that the aircraft keeps getting the current command.
 * setUpDown changes the command from any thread, and cancel stops the loop.
 */
package melratro.vison.com.ceshi.thread;

import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.utils.ConvertUtils;

/**
 * Camera tilt (ID 5, [up/down], UDP) every 100 ms with the last value set: 1 up, 0 down, 3 stop.
 */
public class PeripheralsThread extends Thread {
    private volatile boolean isRun = true;
    /**
     * Starts at 3, so frames sent before any setUpDown call say stop.
     */
    private volatile int upDown = 3;

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    @Override
    public void run() {
        while (isRun) {
            MyApplication.getInstance().writeUDPCmd(ConvertUtils.buildFrame(5, new byte[]{(byte) upDown}));
            try {
                Thread.sleep(100);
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
