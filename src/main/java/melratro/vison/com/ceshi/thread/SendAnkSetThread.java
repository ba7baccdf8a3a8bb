/*
 * Polls the aircraft for its flight settings on its own thread; the answers come back through
 * DataUtils as type 1001. cancel stops the loop.
 */
package melratro.vison.com.ceshi.thread;

import melratro.vison.com.ceshi.application.MyApplication;
import melratro.vison.com.ceshi.utils.ConvertUtils;

/**
 * Asks the aircraft for its flight settings (ID 4, no data, TCP) every second until cancelled.
 */
public class SendAnkSetThread extends Thread {
    private volatile boolean isRun = true;

    @Override
    public void run() {
        // The frame has no payload, so it is built once and sent unchanged each second.
        byte[] request = ConvertUtils.buildFrame(4, new byte[0]);
        while (isRun) {
            MyApplication.getInstance().writeTCPCmd(request);
            try {
                Thread.sleep(1000);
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
