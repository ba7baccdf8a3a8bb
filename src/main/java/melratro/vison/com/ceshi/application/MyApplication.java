/*
 * Acts as the app-wide singleton that receives device traffic from its base class. TCP data is
 * turned into hex and checked for a frame that starts with fffe. The frame is cut to the length
 * given by its third byte and handed to DataUtils along with the listener, and the protocol is
 * then marked as Vison. UDP data that arrives while the device is connected starts one background
 * thread, which sends a fixed probe every two seconds until protocol is set. Helpers use the Wi-Fi
 * SSID to tell whether the link is a JJRC one.
 */
package melratro.vison.com.ceshi.application;

import android.net.wifi.WifiInfo;

import com.fh.lib.PlayInfo;
import com.vison.baselibrary.base.BaseApplication;
import com.vison.baselibrary.utils.AppUtils;
import com.vison.baselibrary.utils.LogRecordUtils;
import com.vison.baselibrary.utils.LogUtils;
import com.vison.baselibrary.utils.ObjectUtils;

import melratro.vison.com.ceshi.manager.DataUtils;
import melratro.vison.com.ceshi.mode.ProtocolEnum;
import melratro.vison.com.ceshi.utils.AssetsUtils;
import melratro.vison.com.ceshi.utils.HandRecUtils;

/**
 * 应用程序Application类
 *
 */
public class MyApplication extends BaseApplication {
    /**
     * Volatile because it is written on the receive path and read by the sender threads to decide
     * when to stop.
     */
    public static volatile ProtocolEnum protocol;

    private String VISON_DATA_HEAD = "fffe";

    private SendCheckThread sendCheckThread;

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LogUtils.setShowLog(AppUtils.isDebug());
        HandRecUtils.initHandFile(this);
        AssetsUtils.initMusicFile(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onTcpReceiveData(byte[] data) {
        super.onTcpReceiveData(data);
        String tcpReceiveData = ObjectUtils.bytesToHexString(data);
        try {
            if (analysisListener == null) {
                return;
            }
            if (tcpReceiveData.startsWith(VISON_DATA_HEAD)) { //fffe
                // Hex characters 4 and 5 are the third byte, the payload length; a frame is 3
                // header bytes plus that payload, so its hex length is 6 + 2 × length, e.g. a
                // length byte of 0x05 gives 16 characters, or 8 bytes.
                int dataLength = Integer.parseInt(tcpReceiveData.substring(4, 6), 16);
                int frameHexLength = 6 + dataLength * 2;
                if (tcpReceiveData.length() == frameHexLength) {
                    DataUtils.visonGps(analysisListener, data);
                    protocol = ProtocolEnum.Vison;
                } else if (tcpReceiveData.length() > frameHexLength) {
                    byte[] frame = new byte[3 + dataLength];
                    System.arraycopy(data, 0, frame, 0, frame.length);
                    DataUtils.visonGps(analysisListener, frame);
                    protocol = ProtocolEnum.Vison;
                }
            }
        } catch (Exception e) {
            // Errors such as input too short to hold a length byte end up here and are logged
            // together with the raw hex.
            e.printStackTrace();
            String errorString = "解析异常 " + e.toString() + "  data:" + tcpReceiveData;
            LogUtils.i(errorString);
            LogRecordUtils.addLog(errorString);
        }
    }

    @Override
    public void onUdpReceiveData(byte[] data) {
        super.onUdpReceiveData(data);
        //发送数据检测线程
        if (isDeviceConnected() && sendCheckThread == null) {
            sendCheckThread = new SendCheckThread();
            sendCheckThread.start();
        }
    }

    public void requestPlaneType() {
        writeUDPCmd(new byte[]{0x30});
    }

    /**
     * 判断是不是JJ遥控协议
     */
    public boolean isJJRC() {
        WifiInfo info = getWifiInfo();
        if (info != null) {
            // getSSID wraps a UTF-8 network name in double quotes, so the quotes are stripped
            // before matching.
            String ssid = info.getSSID().replace("\"", "");
            return ssid.contains("JJRC");
        }
        return false;
    }

    public boolean isShowSignImage() {
        return (isJJRC() && "720R".equals(PlayInfo.deviceId))
                || (isJJRC() && "720P-5G".equals(PlayInfo.deviceId));
    }

    private void getDrone() {
        writeUDPCmd("B".getBytes());
    }


    private class HeartBeatThread extends Thread {
        private boolean isRun = true;

        public HeartBeatThread() {

        }

        @Override
        public void run() {
            while (isRun) {
                byte[] heartBeat = new byte[7];
                heartBeat[0] = 0x42;
                heartBeat[1] = 0x54;
                heartBeat[2] = 0x3C;
                heartBeat[3] = 0x01;
                heartBeat[4] = 0x67;
                heartBeat[5] = 0x01;
                byte check = 0x00;
                // The loop also XORs index 6, which is still zero at this point, so in effect the
                // checksum covers bytes 3 to 5.
                for (int i = 3; i < heartBeat.length; i++) {
                    check ^= (heartBeat[i] & 0xFF);
                }
                heartBeat[6] = check;
                getInstance().writeUDPCmd(heartBeat);
                LogUtils.d("heart" + ObjectUtils.bytesToHexString(heartBeat));
                if (protocol != null) {
                    isRun = false;
                } else {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    private class SendCheckThread extends Thread {
        private boolean isRun = true;

        public SendCheckThread() {

        }

        @Override
        public void run() {
            super.run();
            while (isRun) {

                byte[] probe = new byte[19];
                probe[0] = (byte) 0xff; //包头
                probe[1] = (byte) 0xfd; //包头
                probe[2] = 0x10;
                probe[3] = 0x00;
                probe[4] = 0x00;
                probe[5] = 0x00;
                probe[6] = 0x00;
                probe[7] = 0x00;
                probe[8] = 0x00;
                probe[9] = 0x00;
                probe[10] = 0x00;
                probe[11] = 0x00;
                probe[12] = 0x00;
                probe[13] = 0x00;
                probe[14] = 0x00;
                probe[15] = 0x00;
                probe[16] = 0x00;
                probe[17] = 0x00;
                // Since bytes 3 through 17 are all zero, this XOR equals byte 2.
                probe[18] = (byte) (probe[2] ^ probe[3] ^ probe[4] ^ probe[5] ^ probe[6] ^ probe[7] ^ probe[8] ^ probe[9] ^ probe[10] ^ probe[11] ^ probe[12] ^ probe[13] ^ probe[14] ^ probe[15] ^ probe[16] ^ probe[17]); //校验和
                getInstance().writeUDPCmd(probe);
                // Stops once a TCP frame has set protocol; until then the probe repeats every 2000
                // ms, and an interrupt only cuts one sleep short.
                if (protocol != null) {
                    isRun = false;
                } else {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
