/*
 * Drives MainActivity's connect screens against local Peer servers and checks what reaches them
 * and which activity opens. Each connect attempt shows up at a peer as a "Connectivity" message,
 * and the launch itself makes one to the pointed peer. Tests that need the connect pages start on
 * a peer that stays silent and cut its attempt short with endProbe. That way a second peer can be
 * the only one that answers.
 */
package com.hf.mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.alvalix.remote.qrcoder.CodeScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /** Starts the app on a peer that never answers, and ends its reconnect probe at once. */
    static MainActivity startUnanswered(Peer peer) throws Exception {
        MainActivity main = Peer.launch();
        assertEquals("Connectivity", peer.next());
        endProbe(main);
        return main;
    }

    /** Ends the app's waiting probe now, as seven seconds without an answer would. */
    static void endProbe(MainActivity main) throws Exception {
        ((ClientConnection) main.getApplication()).socket.close();
        // The pause lets the closed socket take effect before Peer.idle runs the main-thread work
        // left pending.
        Thread.sleep(200);
        Peer.idle();
    }

    static View manualView(MainActivity main, int id) {
        return main.customFragmentPagerAdapter.manualFragment.getView().findViewById(id);
    }

    static void typeAndConnect(MainActivity main, String address, String port) {
        // Page 1 holds the manual form; false skips the scroll animation.
        main.viewPager.setCurrentItem(1, false);
        // Dismissed first, so a later isShowing check reflects only this connect attempt.
        main.customFragmentPagerAdapter.manualFragment.alertDialog.dismiss();
        main.customFragmentPagerAdapter.manualFragment.textIpAddres.setText(address);
        main.customFragmentPagerAdapter.manualFragment.textportNumber.setText(port);
        manualView(main, R.id.connect).performClick();
        // Runs the main-thread work the click posted before the caller checks results.
        Peer.idle();
    }

    static void assertOpensController(MainActivity main) {
        // getNextStartedActivity consumes the next started intent, so each call checks a new
        // start.
        assertEquals(RemoteController.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startReconnectsToTheSavedAddressAndOpensTheController() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            MainActivity main = Peer.launch();
            assertEquals("Connectivity", peer.next());
            assertOpensController(main);
            // A successful reconnect leaves the alert closed.
            assertFalse(main.customFragmentPagerAdapter.manualFragment.alertDialog.isShowing());
        }
    }

    @Test
    public void connectSavesTheTypedAddressAndOpensTheController() throws Exception {
        // The silent peer absorbs the launch-time reconnect, so only the typed port can open the
        // controller.
        try (Peer silent = new Peer(false).pointed(); Peer pc = new Peer(true)) {
            MainActivity main = startUnanswered(silent);
            typeAndConnect(main, "127.0.0.1", "" + pc.port());
            assertEquals("Connectivity", pc.next());
            SharedPreferences setting = main.getSharedPreferences("setting", Context.MODE_PRIVATE);
            // The typed address and port are stored in the "setting" preferences under
            // MainActivity's keys.
            assertEquals(pc.port(), setting.getInt(MainActivity.PORT_NUMBER, 0));
            assertEquals("127.0.0.1", setting.getString(MainActivity.IP_ADDRESS, null));
            assertOpensController(main);
            assertFalse(main.customFragmentPagerAdapter.manualFragment.alertDialog.isShowing());
        }
    }

    @Test
    public void portWithALetterOrASpaceShowsTheToastAndSendsNothing() throws Exception {
        try (Peer peer = new Peer(false).pointed()) {
            MainActivity main = startUnanswered(peer);
            // "54a 4" holds both a letter and a space, so it fails the digits-only check.
            typeAndConnect(main, "127.0.0.1", "54a 4");
            assertEquals("Port no. should contain digits only. ( No spaces allowed )", ShadowToast.getTextOfLatestToast());
            // poll returns null when nothing arrives within the 500 ms.
            assertNull(peer.received.poll(500, TimeUnit.MILLISECONDS));
        }
    }

    @Test
    public void peerThatNeverAnswersLeavesTheAlertShowing() throws Exception {
        try (Peer peer = new Peer(false).pointed()) {
            MainActivity main = startUnanswered(peer);
            typeAndConnect(main, "127.0.0.1", "" + peer.port());
            assertEquals("Connectivity", peer.next());
            // Without an answer, the alert stays up and no activity is started.
            assertTrue(main.customFragmentPagerAdapter.manualFragment.alertDialog.isShowing());
            assertNull(shadowOf(main).getNextStartedActivity());
            // Ends the still-waiting attempt before the peer is closed.
            endProbe(main);
        }
    }

    @Test
    public void connectAfterTheScreenTurnsShowsTheAlert() throws Exception {
        try (Peer peer = new Peer(false).pointed()) {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, Peer.launchIntent()).setup();
            assertEquals("Connectivity", peer.next());
            endProbe(screen.get());
            // recreate acts as a screen turn. The new activity probes again, hence the second
            // Connectivity message.
            MainActivity main = screen.recreate().get();
            assertEquals("Connectivity", peer.next());
            endProbe(main);
            typeAndConnect(main, "127.0.0.1", "" + peer.port());
            assertEquals("Connectivity", peer.next());
            // The recreated activity's fragment still shows the alert for a silent peer.
            assertTrue(main.customFragmentPagerAdapter.manualFragment.alertDialog.isShowing());
            endProbe(main);
        }
    }

    @Test
    public void qrResultConnects() throws Exception {
        try (Peer silent = new Peer(false).pointed(); Peer pc = new Peer(true)) {
            MainActivity main = startUnanswered(silent);
            main.customFragmentPagerAdapter.chooseConnectFragment.getView().findViewById(R.id.qr).performClick();
            // The QR button starts CodeScanner for a result. The test then feeds back what
            // CodeScanner finishes with: "address:port" under "ip".
            ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(CodeScanner.class.getName(), scan.intent.getComponent().getClassName());
            shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("ip", "127.0.0.1:" + pc.port()));
            assertEquals("Connectivity", pc.next());
            assertOpensController(main);
        }
    }

    @Test
    public void cancelReturnsToTheFirstPageAndBasetextOpensHelp() throws Exception {
        try (Peer peer = new Peer(false).pointed()) {
            MainActivity main = startUnanswered(peer);
            // basetext opens Help on the first page, and the manual page's own basetext does the
            // same.
            main.customFragmentPagerAdapter.chooseConnectFragment.getView().findViewById(R.id.basetext).performClick();
            assertEquals(Help.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // The manual button moves the pager to page 1; cancel there returns it to page 0.
            main.customFragmentPagerAdapter.chooseConnectFragment.getView().findViewById(R.id.manual).performClick();
            assertEquals(1, main.viewPager.getCurrentItem());
            manualView(main, R.id.basetext).performClick();
            assertEquals(Help.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            manualView(main, R.id.cancel).performClick();
            assertEquals(0, main.viewPager.getCurrentItem());
        }
    }
}
