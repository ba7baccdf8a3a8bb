/*
 * Plays the aircraft end of the link on loopback. start() opens a UDP socket and a TCP listener
 * once, and daemon threads copy every datagram into udp and every length-framed TCP message into
 * tcp, where tests read them with next(). send() writes to the newest accepted TCP connection, and
 * frame() builds the checked frames that both directions use. await() and next() poll for up to 5
 * s, idling Robolectric's main looper so the app's posted work runs between checks. The queues,
 * answerUdp and the sockets are static, so they outlive each test and callers clear the queues
 * themselves.
 */
package melratro.vison.com.ceshi;

import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' aircraft: listens on the loopback ports the app's link setting names (set by the
 * pom), keeps every frame the app sends, answers each datagram when asked, and sends frames.
 */
public final class FakeAircraft {
    /**
     * Every datagram the app sends, in arrival order, each a copy cut to its received length.
     */
    public static final LinkedBlockingQueue<byte[]> udp = new LinkedBlockingQueue<>();
    /**
     * Every TCP frame the app sends, with its header and checksum.
     */
    public static final LinkedBlockingQueue<byte[]> tcp = new LinkedBlockingQueue<>();
    /**
     * When true, each received datagram is answered with the single byte 1 to its sender. It is
     * volatile because tests change it while the receive thread reads it.
     */
    public static volatile boolean answerUdp;
    /**
     * Also marks the server as started, so later start() calls return at once.
     */
    private static DatagramSocket udpSocket;
    /**
     * The most recently accepted connection. The accept thread writes it and send() reads it on
     * the test thread.
     */
    private static volatile Socket client;

    private FakeAircraft() {
    }

    /**
     * The null check under synchronization opens the ports only once even when tests start the
     * server repeatedly.
     */
    public static synchronized void start() throws Exception {
        if (udpSocket != null) return;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        udpSocket = new DatagramSocket(Integer.getInteger("device.udp.port"), loopback);
        final ServerSocket server = new ServerSocket(Integer.getInteger("device.tcp.port"), 5, loopback);
        daemon(new Runnable() {
            @Override
            public void run() {
                // One buffer serves every receive; the copy taken below keeps queued datagrams
                // from changing when the next one arrives.
                byte[] buf = new byte[2048];
                while (true) {
                    try {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        udpSocket.receive(p);
                        udp.add(Arrays.copyOf(p.getData(), p.getLength()));
                        if (answerUdp) {
                            udpSocket.send(new DatagramPacket(new byte[]{1}, 1, p.getSocketAddress()));
                        }
                    } catch (Exception e) {
                        // A closed or failing socket ends the thread.
                        return;
                    }
                }
            }
        });
        daemon(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Each connection gets its own reader thread, and client moves to the
                        // newest connection, so send() always writes to the latest one.
                        final Socket s = server.accept();
                        client = s;
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                readFrames(s);
                            }
                        });
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * Reads ff, the second byte and LEN, then LEN more bytes, so LEN 4 gives a 7-byte frame. If
     * the stream ends inside a header, the method returns.
     */
    private static void readFrames(Socket s) {
        try {
            InputStream in = s.getInputStream();
            byte[] head = new byte[3];
            while (true) {
                for (int i = 0; i < 3; i++) {
                    int b = in.read();
                    if (b < 0) return;
                    head[i] = (byte) b;
                }
                byte[] frame = Arrays.copyOf(head, 3 + (head[2] & 0xff));
                for (int i = 3; i < frame.length; i++) {
                    frame[i] = (byte) in.read();
                }
                tcp.add(frame);
            }
        } catch (Exception e) {
            // the app dropped the connection
        }
    }

    /**
     * Daemon threads keep the blocking readers from holding the JVM open once the tests finish.
     */
    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** Sends ff fe LEN ID DATA... CHK to the app over TCP, as the aircraft does. */
    public static void send(int id, int... data) throws Exception {
        send(frame(0xfe, id, data));
    }

    /**
     * Polls every 20 ms, for up to 5 s, until the app has connected.
     */
    public static void send(byte[] frame) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (client == null && System.currentTimeMillis() < end) Thread.sleep(20);
        OutputStream out = client.getOutputStream();
        out.write(frame);
        out.flush();
    }

    /**
     * Builds ff, second, LEN, ID, data and CHK, where LEN is the data length plus 2 (ID and CHK)
     * and CHK is the XOR of LEN, ID and data. The last byte starts at 0 and the loop stops before
     * it. For frame(0xfe, 0xC0, 0, 100): LEN is 4 and CHK is 04^C0^00^64 = A0. Each int is cut to
     * its low 8 bits.
     */
    public static byte[] frame(int second, int id, int... data) {
        byte[] f = new byte[data.length + 5];
        f[0] = (byte) 0xff;
        f[1] = (byte) second;
        f[2] = (byte) (data.length + 2);
        f[3] = (byte) id;
        for (int i = 0; i < data.length; i++) f[4 + i] = (byte) data[i];
        for (int i = 2; i < f.length - 1; i++) f[f.length - 1] ^= f[i];
        return f;
    }

    /** Waits, running the main looper, until the condition holds or 5 s pass. */
    public static boolean await(Condition c) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.holds()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The next frame in the queue with this LEN and ID byte, within 5 s. */
    public static byte[] next(LinkedBlockingQueue<byte[]> queue, int len, int id) throws Exception {
        // Frames with another LEN or ID are taken off the queue and dropped, so later calls never
        // see them.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            byte[] f = queue.poll(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (f != null && f.length > 3 && (f[2] & 0xff) == len && (f[3] & 0xff) == id) return f;
        }
        return null;
    }

    /**
     * Lets the lambdas passed to await() throw checked exceptions.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }
}
