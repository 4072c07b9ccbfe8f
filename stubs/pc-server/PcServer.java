/*
 * Stand-in for the PC program that the app controls, for trying the app here: it moves no mouse
 * and presses no key. Run: java stubs/pc-server/PcServer.java [port]   (default 5444)
 * Bound to 127.0.0.1 only. It prints every datagram that it receives on a line of its own,
 * answers the probes "Connectivity" and "Connected" to their sender, and answers
 * "capture!!screen" with a PNG, in one datagram, that shows the last commands that it received.
 */

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import javax.imageio.ImageIO;

public class PcServer {
    static final int LINES = 12;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5444;
        Deque<String> last = new ArrayDeque<>();
        try (DatagramSocket socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("listening on 127.0.0.1:" + port);
            byte[] buffer = new byte[65507];
            while (true) {
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                socket.receive(in);
                String text = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
                System.out.println(text);
                byte[] reply = null;
                if (text.equals("Connectivity") || text.equals("Connected")) {
                    reply = "Connected".getBytes(StandardCharsets.UTF_8);
                } else if (text.equals("capture!!screen")) {
                    reply = picture(last);
                }
                if (reply != null) {
                    socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
                }
                last.addLast(text);
                if (last.size() > LINES) last.removeFirst();
            }
        }
    }

    /** A PNG of the last commands, newest at the bottom. */
    static byte[] picture(Deque<String> lines) throws Exception {
        BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x10, 0x30, 0x48));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 18));
        g.drawString("PC stand-in: last commands", 12, 24);
        int y = 56;
        for (String line : lines) {
            g.drawString(line, 12, y);
            y += 22;
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
