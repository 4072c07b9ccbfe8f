/*
 * Application-wide UDP client that talks to a PC server over one DatagramSocket. connectClientOn
 * starts a background ClientSide thread that opens the socket with a 7-second receive timeout and
 * runs a handshake, storing the outcome in isConnected for callers to poll. sendMessageToClient
 * then sends each string as one datagram on an AsyncTask and sets networkAvail by whether the send
 * went through. For the screen-capture command it also waits for an image reply, decodes it into
 * the shared static bitmap and posts it to liveScreenView. Error toasts go through the context
 * field, which MainActivity sets to itself.
 */
package com.hf.mouse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvalix.remote.fragments.MouseKeyControllerFragment;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class ClientConnection extends MultiDexApplication {
    String localAddress, ipAddress;
    MouseKeyControllerFragment mouseKeyControllerFragment;
    /**
     * isConnected is written by the ClientSide thread and polled from the UI thread; networkAvail
     * starts true and records whether the most recent send completed.
     */
    public boolean isConnected = false, networkAvail = true;
    /**
     * Must hold a MainActivity before any error path runs, because failures cast it to call
     * runOnUiThread.
     */
    Context context;
    int portNumber;
    ClientSide clientSide;
    /**
     * Created in ClientSide.run; a send attempted before then throws inside its try block and is
     * reported as a network failure.
     */
    DatagramSocket socket;
    DatagramPacket in;
    /**
     * Static so the decoded capture outlives the AsyncTask that produced it and is still there
     * when the posted Runnable reads it.
     */
    static Bitmap bp;
    /**
     * Where the live screen shows each decoded capture.
     */
    public ImageView liveScreenView;
    AlertDialog.Builder builder;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("static ", "connected " + isConnected);
        builder = new AlertDialog.Builder(getApplicationContext()).setTitle("Not Connected").setMessage("First start your server on PC or check your wifi connection").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext, before any class from a secondary dex
        // file is loaded.
        MultiDex.install(this);
    }

    public void connectClientOn(String address, int port) {
        portNumber = port;
        localAddress = address;
        // While connected, a new call only updates the stored address and port: no new thread or
        // socket is made, and the existing ClientSide keeps its original target.
        if (!isConnected) {
            clientSide = new ClientSide(address, port);
            Thread clientThread = new Thread(clientSide);
            clientThread.start();
        }
    }

    public void sendMessageToClient(String message) {
        // connectClientOn must have run first, otherwise clientSide is null.
        clientSide.sendMessageToClientThread(message);
    }

    class ClientSide implements Runnable {
        InetAddress serverAddress;
        byte[] buffer;
        DatagramPacket packet;
        int serverPortNumber;

        public ClientSide(String address, int port) {
            try {
                // If resolution fails the exception is only printed and serverAddress stays null,
                // so later sends fail inside their try blocks.
                serverAddress = InetAddress.getByName(address);
                serverPortNumber = port;
                Log.d("ClientSideport", "address and port is  " + serverAddress + "  " + serverPortNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void sendMessageToClientThread(String message) {

            try {
                // Each message gets its own AsyncTask, so both the send and any wait for a reply
                // happen off the UI thread.
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected final Void doInBackground(String... params) {
                        try {
                            Log.d("testing", "message sent " + params[0]);
                            buffer = params[0].getBytes();
                            DatagramPacket out = new DatagramPacket(buffer, buffer.length, serverAddress, serverPortNumber);
                            Log.d("ClientSideport", "address and port is .....  " + serverPortNumber);
                            socket.send(out);
                            Log.d("is", "came in 5");
                            // Only a completed send sets networkAvail back to true; MainActivity
                            // reads it to choose which dialog to show.
                            networkAvail = true;
                        } catch (Exception e) {
                            networkAvail = false;
                            e.printStackTrace();
                            ((MainActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Exception:", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        // A screen capture request is answered with an image in a single datagram
                        if (params[0].equals("capture!!screen")) {
                            try {
                                Log.d("Testing", "Receiving client to capture");
                                // Sized for one capture datagram; DatagramSocket.receive truncates
                                // a larger reply, and the 7-second socket timeout ends the wait
                                // when no reply comes.
                                byte[] buff = new byte[171353];
                                DatagramPacket in = new DatagramPacket(buff, buff.length);
                                socket.receive(in);
                                Log.d("is", "came in 4");
                                ByteArrayInputStream b = new ByteArrayInputStream(in.getData());
                                // decodeStream returns null for data it cannot decode, and that
                                // null is still posted to the view.
                                bp = BitmapFactory.decodeStream(b);
                                // post runs setImageBitmap on the view's UI thread, since the view
                                // cannot be touched from the background task.
                                if (liveScreenView != null) liveScreenView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        liveScreenView.setImageBitmap(bp);
                                    }
                                });
                                Log.d("Testing", "Received msg is " + bp);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("testing", "error in receiving to capture");

                            }
                        }
                        return null;
                    }
                }.execute(message);
            } catch (Exception e) {

            }


        }

        /**
         * Handshake: sends "Connectivity" on first contact or "Connected" when already connected,
         * then waits up to the socket timeout for any reply. The reply's content is not checked,
         * so any datagram counts as success. A failed send returns false silently, while a failed
         * or timed-out receive shows a toast and returns false.
         */
        private boolean testConnection() {
            try {
                if (!isConnected) {
                    buffer = "Connectivity".getBytes();
                    Log.d("Testing", "Sending client Connectivity");
                } else {
                    buffer = "Connected".getBytes();
                    Log.d("Testing", "Sending client Connected");
                }
                DatagramPacket out = new DatagramPacket(buffer, buffer.length, serverAddress, serverPortNumber);
                socket.send(out);
                Log.d("is", "came in 3.... out " + System.currentTimeMillis());
                Log.d("Testing", "Sent");
            } catch (Exception e) {
                Log.d("is", "came in 3.... returned false " + System.currentTimeMillis());
                return false;
            }
            // This local shadows the outer isConnected field; the field changes only when run
            // stores the returned value.
            boolean isConnected = true;
            try {
                Log.d("Testing", "Receiving client---");
                byte[] buff = new byte[1000];
                in = new DatagramPacket(buff, buff.length);

                Log.d("Testing", "status of incoming pac " + in + "socket live " + socket.getReceiveBufferSize());
                Log.d("Testing", "Received client21 check");
                Log.d("is", "came in 3....  in " + System.currentTimeMillis());
                socket.receive(in);
                Log.d("Testing", "Received client");
            } catch (Exception e) {
                e.printStackTrace();
                String res = new String(in.getData());
                Log.i("testing", "error in receiving " + e + "    " + res + "  " + e.getMessage());
                ((MainActivity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, "Error in connecting.Make sure your PC and mobile are conected to same wifi network.", Toast.LENGTH_LONG).show();
                    }
                });
                isConnected = false;
            }
            return isConnected;
        }

        @Override
        public void run() {
            try {
                try {

                    socket = new DatagramSocket();
                    // 7000 ms bounds every receive on this socket, both the handshake reply and
                    // capture replies, so a silent server ends in SocketTimeoutException rather
                    // than an endless wait.
                    socket.setSoTimeout(7000);
                    Log.i("Testing", "on run port is. " + portNumber + "  " + localAddress);
                    Log.i("Testing", "on run port is... " + portNumber);
                    // MainActivity.connectClicked polls the stored result; if socket creation
                    // throws, isConnected keeps its previous value.
                    isConnected = testConnection();
                    Log.d("is", "came in 1  " + isConnected);
                } catch (SocketException e) {
                    Log.i("Testing", "Bind exception " + e);
                    e.printStackTrace();
                }
                if (!isConnected) {
                }
                Log.d("Testing", "isconnected " + isConnected);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
