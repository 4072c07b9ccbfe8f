package com.hf.mouse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The loopback UDP peer that a test holds in place of the PC program: it keeps every datagram
 * that it receives, answers the connection probes when asked to, and answers "capture!!screen"
 * with captureReply when one is set.
 */
class Peer implements AutoCloseable {
    final DatagramSocket socket;
    final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    final boolean answers;
    volatile byte[] captureReply;

    Peer(boolean answers) throws Exception {
        this.answers = answers;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                    socket.receive(in);
                    String text = new String(in.getData(), 0, in.getLength());
                    received.add(text);
                    byte[] reply = text.startsWith("Connect") && answers ? "OK".getBytes()
                            : text.equals("capture!!screen") ? captureReply : null;
                    if (reply != null) socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
                } catch (Exception e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    /** The next datagram, or null when none comes within three seconds. */
    String next() throws InterruptedException {
        return received.poll(3, TimeUnit.SECONDS);
    }

    /** Points the setting preferences at this peer, as the app's start must find them. */
    Peer pointed() {
        point("127.0.0.1", port());
        return this;
    }

    /** Writes an address and port into the setting preferences, where the app's start reads them. */
    static void point(String address, int port) {
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString(MainActivity.IP_ADDRESS, address).putInt(MainActivity.PORT_NUMBER, port).commit();
    }

    /** The intent that the launcher starts the app with. */
    static Intent launchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the app as the launcher does. */
    static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
        idle();
        return main;
    }

    /** Starts the app on an answering peer and opens the RemoteController that it starts itself. */
    RemoteController controller() throws Exception {
        MainActivity main = launch();
        Intent next = shadowOf(main).getNextStartedActivity();
        RemoteController controller = Robolectric.buildActivity(RemoteController.class, next).setup().get();
        idle();
        received.clear();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void close() {
        socket.close();
    }
}
