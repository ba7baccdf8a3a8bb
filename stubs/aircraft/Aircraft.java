// Stands in for the aircraft: a plain Java 17 program (run: java stubs/aircraft/Aircraft.java) that
// listens on loopback where the app's link setting points (-Ddevice.udp.port=8090,
// -Ddevice.tcp.port=8888), prints every frame it gets, answers each UDP datagram with one byte,
// answers ID 3 (parameters, acknowledged with data [1]) and ID 4 (settings request, answered with
// [altitude, distance, return altitude, novice 0/1]) over TCP, and sends each stdin line
// "ID b1 b2 ..." (decimal) to the TCP client(s) as "ff fe LEN ID DATA CHK". Ends on end of input.
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class Aircraft {
    static final Map<Integer, String> NAMES = Map.of(3, "params", 4, "settings request", 5, "tilt",
            6, "far", 7, "circle", 8, "waypoints", 9, "LG point");
    static final List<Socket> clients = new CopyOnWriteArrayList<>();
    static int altitude = 30, distance = 30, returnAltitude = 15, novice = 0;

    public static void main(String[] args) throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        DatagramSocket udp = new DatagramSocket(Integer.getInteger("device.udp.port", 8090), lo);
        ServerSocket tcp = new ServerSocket(Integer.getInteger("device.tcp.port", 8888), 5, lo);
        System.out.println("aircraft on udp " + udp.getLocalPort() + ", tcp " + tcp.getLocalPort());
        daemon(() -> {
            byte[] buf = new byte[2048];
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                print("UDP", Arrays.copyOf(buf, p.getLength()));
                udp.send(new DatagramPacket(new byte[]{1}, 1, p.getSocketAddress()));
            }
        });
        daemon(() -> {
            while (true) {
                Socket s = tcp.accept();
                clients.add(s);
                System.out.println("TCP client " + s.getRemoteSocketAddress());
                daemon(() -> readTcp(s));
            }
        });
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                String[] t = line.trim().split("\\s+");
                byte[] data = new byte[t.length - 1];
                for (int i = 1; i < t.length; i++) data[i - 1] = (byte) Integer.parseInt(t[i]);
                send(Integer.parseInt(t[0]), data);
                System.out.println("sent " + line.trim() + " to " + clients.size() + " client(s)");
            } catch (NumberFormatException e) {
                System.out.println("usage: ID b1 b2 ... (decimal), e.g. 192 0 123");
            }
        }
        udp.close();
        tcp.close();
        for (Socket s : clients) s.close();
        System.out.println("end of input, bye");
    }

    interface Job { void run() throws Exception; }

    static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try { job.run(); } catch (Exception e) { /* socket closed */ }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Frames "ff fd LEN ID DATA CHK" from the stream; bytes before a header are skipped. */
    static void readTcp(Socket s) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()))) {
            int prev = 0;
            while (true) {
                int b = in.readUnsignedByte();
                if (prev == 0xff && b == 0xfd) {
                    int len = in.readUnsignedByte();
                    byte[] f = new byte[3 + len];
                    f[0] = (byte) 0xff; f[1] = (byte) 0xfd; f[2] = (byte) len;
                    in.readFully(f, 3, len);
                    if (print("TCP", f)) answer(f[3] & 0xff, Arrays.copyOfRange(f, 4, f.length - 1));
                    b = 0;
                }
                prev = b;
            }
        } catch (EOFException e) {
            System.out.println("TCP client gone");
        } finally {
            clients.remove(s);
        }
    }

    static void answer(int id, byte[] d) {
        if (id == 3 && d.length >= 4) {
            altitude = d[0] & 0xff;
            returnAltitude = d[2] & 0xff;
            novice = d[3] != 0 ? 1 : 0;
            send(3, new byte[]{1});
        } else if (id == 4) {
            send(4, new byte[]{(byte) altitude, (byte) distance, (byte) returnAltitude, (byte) novice});
        }
    }

    /** Prints a received frame decoded; true if it is a frame with a good check. */
    static boolean print(String link, byte[] f) {
        StringBuilder sb = new StringBuilder(link);
        if (f.length < 5 || (f[0] & 0xff) != 0xff || (f[1] & 0xff) != 0xfd) {
            sb.append(f.length == 1 && f[0] == 0x30 ? " plane-type query" : " raw").append(" [").append(hex(f, 0, f.length)).append("]");
            System.out.println(sb);
            return false;
        }
        int len = f[2] & 0xff, id = f[3] & 0xff;
        byte chk = 0;
        for (int i = 2; i < f.length - 1; i++) chk ^= f[i];
        boolean ok = len == f.length - 3 && chk == f[f.length - 1];
        String name = NAMES.getOrDefault(id, "?");
        if (id == 1 && len == 0x0c) name = "stick";
        if (id == 0 && len == 0x10) name = Arrays.equals(f, 4, 18, new byte[14], 0, 14) ? "probe (or GPS without fix)" : "GPS";
        sb.append(" ff fd len=").append(len).append(" id=").append(id).append(" ").append(name)
                .append(" data=[").append(hex(f, 4, f.length - 1)).append("] check ").append(ok ? "ok" : "bad");
        System.out.println(sb);
        return ok;
    }

    /** Sends "ff fe LEN ID DATA CHK" to every TCP client. */
    static void send(int id, byte[] data) {
        byte[] f = new byte[data.length + 5];
        f[0] = (byte) 0xff; f[1] = (byte) 0xfe; f[2] = (byte) (data.length + 2); f[3] = (byte) id;
        System.arraycopy(data, 0, f, 4, data.length);
        for (int i = 2; i < f.length - 1; i++) f[f.length - 1] ^= f[i];
        for (Socket s : clients) {
            try {
                synchronized (s) { s.getOutputStream().write(f); }
            } catch (IOException e) {
                clients.remove(s);
            }
        }
        System.out.println("-> [" + hex(f, 0, f.length) + "]");
    }

    static String hex(byte[] b, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) sb.append(i > from ? " " : "").append(String.format("%02x", b[i]));
        return sb.toString();
    }
}
