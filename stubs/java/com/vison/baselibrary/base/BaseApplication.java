// Small working replacement for the maker's base library (com.vison.baselibrary), not the real thing:
// the Application base class that holds the link to the aircraft (UDP and TCP).
package com.vison.baselibrary.base;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.vison.baselibrary.listeners.AnalysisListener;
import com.vison.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * The device address is a setting: system properties device.host (default 127.0.0.1),
 * device.udp.port (8090) and device.tcp.port (8888), read when the link is first made.
 * One link per process; received data goes, on the main thread, to the newest instance.
 */
public class BaseApplication extends Application {

    public static String SAVE_PATH;

    private static volatile BaseApplication current;
    private static Link link;

    protected AnalysisListener analysisListener;
    private volatile boolean deviceConnected;

    @Override
    public void onCreate() {
        super.onCreate();
        current = this;
        SAVE_PATH = new File(Environment.getExternalStorageDirectory(), "Ceshi").getPath();
        synchronized (BaseApplication.class) {
            if (link == null) {
                link = new Link();
            }
        }
    }

    public static BaseApplication getBaseApplication() {
        return current;
    }

    public void initMainSaveFilePath() {
        new File(SAVE_PATH, "photo").mkdirs();
        new File(SAVE_PATH, "video").mkdirs();
    }

    public void setAnalysisListener(AnalysisListener l) {
        analysisListener = l;
    }

    public WifiInfo getWifiInfo() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /**
     * True once this instance has received any data from the device.
     */
    public boolean isDeviceConnected() {
        return deviceConnected;
    }

    public void onUdpReceiveData(byte[] data) {
        deviceConnected = true;
    }

    public void onTcpReceiveData(byte[] data) {
        deviceConnected = true;
    }

    public void writeUDPCmd(byte[] data) {
        link.writeUdp(data);
    }

    public void writeTCPCmd(byte[] data) {
        link.writeTcp(data);
    }

    private static void log(String msg) {
        try {
            LogUtils.e("device link: " + msg);
        } catch (Throwable ignored) {
            // logging must never break the link
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    private static void deliver(final byte[] data, final boolean tcp) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseApplication app = current;
                if (app == null) return;
                if (tcp) {
                    app.onTcpReceiveData(data);
                } else {
                    app.onUdpReceiveData(data);
                }
            }
        });
    }

    private static class Link {
        private final InetSocketAddress udpAddress;
        private final InetSocketAddress tcpAddress;
        private DatagramSocket udp;
        private volatile OutputStream tcpOut;

        Link() {
            String host = System.getProperty("device.host", "127.0.0.1");
            udpAddress = new InetSocketAddress(host, Integer.getInteger("device.udp.port", 8090));
            tcpAddress = new InetSocketAddress(host, Integer.getInteger("device.tcp.port", 8888));
            try {
                udp = new DatagramSocket();
                startDaemon("device-udp", new Runnable() {
                    @Override
                    public void run() {
                        receiveUdp();
                    }
                });
            } catch (IOException e) {
                log("no UDP socket: " + e);
            }
            startDaemon("device-tcp", new Runnable() {
                @Override
                public void run() {
                    runTcp();
                }
            });
        }

        private void startDaemon(String name, Runnable r) {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            t.start();
        }

        void writeUdp(byte[] data) {
            if (udp == null) {
                log("UDP dropped " + data.length + " bytes");
                return;
            }
            try {
                udp.send(new DatagramPacket(data, data.length, udpAddress));
            } catch (IOException e) {
                log("UDP send to " + udpAddress + ": " + e);
            }
        }

        void writeTcp(byte[] data) {
            OutputStream out = tcpOut;
            if (out == null) {
                log("TCP not connected, dropped " + data.length + " bytes");
                return;
            }
            try {
                synchronized (out) {
                    out.write(data);
                    out.flush();
                }
            } catch (IOException e) {
                log("TCP send: " + e);
            }
        }

        private void receiveUdp() {
            byte[] buf = new byte[65536];
            while (true) {
                try {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    udp.receive(packet);
                    deliver(Arrays.copyOf(packet.getData(), packet.getLength()), false);
                } catch (Exception e) {
                    log("UDP receive: " + e);
                    sleep(1000);
                }
            }
        }

        private void runTcp() {
            String lastError = null;
            byte[] buf = new byte[4096];
            while (true) {
                Socket socket = new Socket();
                try {
                    socket.connect(tcpAddress, 1000);
                    log("TCP connected to " + tcpAddress);
                    lastError = null;
                    tcpOut = socket.getOutputStream();
                    InputStream in = socket.getInputStream();
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        deliver(Arrays.copyOf(buf, n), true);
                    }
                    log("TCP closed by " + tcpAddress);
                } catch (Exception e) {
                    // a refused port is logged once, not every second
                    String error = "TCP " + tcpAddress + ": " + e;
                    if (!error.equals(lastError)) {
                        log(error);
                        lastError = error;
                    }
                }
                tcpOut = null;
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                sleep(1000);
            }
        }
    }
}
