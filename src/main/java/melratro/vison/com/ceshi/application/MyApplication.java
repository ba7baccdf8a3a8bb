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
     * Set when the first valid "fffe" frame is parsed. Both send loops stop once it is non-null.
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
        // The header check is case-sensitive, so it matches only if bytesToHexString writes
        // lowercase digits.
        String tcpReceiveData = ObjectUtils.bytesToHexString(data);
        try {
            if (analysisListener == null) {
                return;
            }
            if (tcpReceiveData.startsWith(VISON_DATA_HEAD)) { //fffe
                // Frame layout: 2 header bytes, 1 length byte, then that many payload bytes. In
                // hex characters the length is 6 + 2 × len. Example: len 0x0A (10) gives 26 hex
                // characters, which is 13 bytes.
                int dataLength = Integer.parseInt(tcpReceiveData.substring(4, 6), 16);
                int dataLength2 = 6 + dataLength * 2;
                if (tcpReceiveData.length() == dataLength2) {
                    DataUtils.visonGps(analysisListener, data);
                    protocol = ProtocolEnum.Vison;
                } else if (tcpReceiveData.length() > dataLength2) {
                    byte[] data1 = new byte[3 + dataLength];
                    System.arraycopy(data, 0, data1, 0, data1.length);
                    DataUtils.visonGps(analysisListener, data1);
                    protocol = ProtocolEnum.Vison;
                }
            }
        } catch (Exception e) {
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
        android.net.wifi.WifiInfo info = getWifiInfo();
        if (info != null) {
            // The quotes around the SSID are stripped. The JJRC test is a case-sensitive substring
            // match.
            String ssid = info.getSSID().replace("\"", "");
            return ssid.contains("JJRC");
        }
        return false;
    }

    /**
     * True only on a JJRC network with deviceId "720R" or "720P-5G".
     */
    public boolean isShowSignImage() {
        return (isJJRC() && "720R".equals(PlayInfo.deviceId))
                || (isJJRC() && "720P-5G".equals(PlayInfo.deviceId));
    }

    private void getDrone() {
        writeUDPCmd("B".getBytes());
    }


    /**
     * Sends a 7-byte heartbeat every 100 ms until protocol is set, and always sends at least once.
     */
    private class HeartBeatThread extends Thread {
        private boolean isRun = true;

        public HeartBeatThread() {

        }

        @Override
        public void run() {
            byte[] heartBeat = null;
            while (isRun) {
                heartBeat = new byte[7];
                heartBeat[0] = (byte) 0x42;
                heartBeat[1] = (byte) 0x54;
                heartBeat[2] = (byte) 0x3C;
                heartBeat[3] = (byte) 0x01;
                heartBeat[4] = (byte) 0x67;
                heartBeat[5] = (byte) 0x01;
                byte check = 0x00;
                // XOR over bytes 3 to 6, where byte 6 is still 0: 0x01 ^ 0x67 ^ 0x01 = 0x67, which
                // is stored in byte 6.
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


    /**
     * Sends a 19-byte probe every 2 s until a parsed frame sets protocol, and always sends at
     * least once.
     */
    private class SendCheckThread extends Thread {
        private boolean isRun = true;

        public SendCheckThread() {

        }

        @Override
        public void run() {
            super.run();
            while (isRun) {

                byte[] M_F = new byte[19];
                M_F[0] = (byte) 0xff; //包头
                M_F[1] = (byte) 0xfd; //包头
                M_F[2] = (byte) 0x10;
                M_F[3] = (byte) 0x00;
                M_F[4] = (byte) 0x00;
                M_F[5] = (byte) 0x00;
                M_F[6] = (byte) 0x00;
                M_F[7] = (byte) 0x00;
                M_F[8] = (byte) 0x00;
                M_F[9] = (byte) 0x00;
                M_F[10] = (byte) 0x00;
                M_F[11] = (byte) 0x00;
                M_F[12] = (byte) 0x00;
                M_F[13] = (byte) 0x00;
                M_F[14] = (byte) 0x00;
                M_F[15] = (byte) 0x00;
                M_F[16] = (byte) 0x00;
                M_F[17] = (byte) 0x00;
                // XOR of bytes 2 to 17. With only byte 2 non-zero, the result is 0x10.
                M_F[18] = (byte) (M_F[2] ^ M_F[3] ^ M_F[4] ^ M_F[5] ^ M_F[6] ^ M_F[7] ^ M_F[8] ^ M_F[9] ^ M_F[10] ^ M_F[11] ^ M_F[12] ^ M_F[13] ^ M_F[14] ^ M_F[15] ^ M_F[16] ^ M_F[17]); //校验和
                getInstance().writeUDPCmd(M_F);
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
