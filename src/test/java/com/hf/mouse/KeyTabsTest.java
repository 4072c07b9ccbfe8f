package com.hf.mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KeyTabsTest {

    static RemoteController onTab(Peer peer, int tab) throws Exception {
        RemoteController controller = peer.controller();
        controller.setTab(tab);
        Peer.idle();
        return controller;
    }

    @Test
    public void keyboardSendsKeysModifiersAndTyping() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = onTab(peer, 1);
            controller.mViewPager.findViewById(R.id.f5).performClick();
            assertEquals("KEY_N!!15", peer.next());
            controller.mViewPager.findViewById(R.id.shift).performClick();
            controller.mViewPager.findViewById(R.id.shift).performClick();
            assertEquals("KEY_N!!24!!PRESS", peer.next());
            assertEquals("KEY_N!!24!!RELEASE", peer.next());

            EditText text = controller.mViewPager.findViewById(R.id.keyboard_text);
            text.append("a");
            assertEquals("KEY!!a", peer.next());
            // a key event is sent as S_KEY, and the text change that it makes is not sent again
            text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
            assertEquals("S_KEY!!" + KeyEvent.KEYCODE_B, peer.next());
            assertNull(peer.received.poll(500, TimeUnit.MILLISECONDS));
            // its key-up sends nothing and leaves the next typed character to be sent
            text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B));
            text.append("c");
            assertEquals("KEY!!c", peer.next());
            // a deletion inside the text sends no key
            text.getText().delete(0, 1);
            assertNull(peer.received.poll(500, TimeUnit.MILLISECONDS));
        }
    }

    @Test
    public void windowShortcutsSendAndShutDownWaitsForYes() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = onTab(peer, 2);
            controller.mViewPager.findViewById(R.id.copy).performClick();
            assertEquals("KEY_N!!39!!diff!!diff", peer.next());

            controller.mViewPager.findViewById(R.id.shut_down).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Peer.idle();
            assertNull(peer.received.poll(500, TimeUnit.MILLISECONDS));
            controller.mViewPager.findViewById(R.id.shut_down).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Peer.idle();
            assertEquals("KEY_N!!44", peer.next());
            // a shortcut handed to the controller goes through the Window tab's own fragment
            controller.clickOnShortCut(controller.mViewPager.findViewById(R.id.paste));
            assertEquals("KEY_N!!40!!diff!!diff", peer.next());
        }
    }

    @Test
    public void browserSendsButtonsTypingAndDeletes() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = onTab(peer, 3);
            controller.mViewPager.findViewById(R.id.back).performClick();
            assertEquals("KEY_N!!45", peer.next());

            EditText search = controller.mViewPager.findViewById(R.id.edit_search);
            // in the empty field each key goes once, Enter too, and Back is left to the app
            for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_BACK}) {
                search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            }
            assertEquals("S_KEY!!" + KeyEvent.KEYCODE_A, peer.next());
            assertEquals("S_KEY!!" + KeyEvent.KEYCODE_ENTER, peer.next());
            search.append("a");
            search.append("b");
            assertEquals("KEY!!a", peer.next());
            assertEquals("KEY!!b", peer.next());
            search.getText().delete(1, 2);
            assertEquals("S_KEY!!" + KeyEvent.KEYCODE_DEL, peer.next());
            assertNull(peer.received.poll(500, TimeUnit.MILLISECONDS));

            // an edit inside the text, or a longer word put in place of one, deletes the remote
            // text from the edit on and sends it again
            search.append("bc");
            assertEquals("KEY!!bc", peer.next());
            search.getText().delete(1, 2);
            search.getText().replace(0, 2, "abd");
            String del = "S_KEY!!" + KeyEvent.KEYCODE_DEL;
            for (String sent : new String[]{del, del, "KEY!!c", del, del, "KEY!!abd"}) {
                assertEquals(sent, peer.next());
            }
        }
    }
}
