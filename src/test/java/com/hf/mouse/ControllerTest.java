/*
 * Checks RemoteController against an answering peer. The option panel's tiles switch pager tabs,
 * and its toggles act as one exclusive group. Voice search sends the match picked from the result
 * dialog, and back from the panel clears the connection flag and finishes.
 */
package com.hf.mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

    @Test
    public void optionPanelTilesShowTheirTabsAndAToggleChecksAlone() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = peer.controller();
            int[] tiles = {R.id.mouse_lb, R.id.keyboard_lb, R.id.shortcut_lb, R.id.browser_lb};
            // Clicks the tiles from the Browser tab down to Mouse, so the pager ends on tab 0.
            // performClick runs each listener even once the panel is hidden.
            for (int tab = 3; tab >= 0; tab--) {
                controller.findViewById(tiles[tab]).performClick();
                Peer.idle();
                assertEquals(tab, controller.mViewPager.getCurrentItem());
            }
            // After a tile picks a tab, the panel is no longer shown.
            assertFalse(controller.findViewById(R.id.mouse_lb).isShown());

            ToggleView mouse = controller.findViewById(R.id.mouse_controller);
            ToggleView window = controller.findViewById(R.id.shortcut_controller);
            ToggleView browser = controller.findViewById(R.id.keyboard_controller);
            // The Mouse toggle starts checked; clicking another toggle checks it and unchecks the
            // rest.
            assertTrue(mouse.isChecked());
            window.performClick();
            assertTrue(window.isChecked());
            assertFalse(mouse.isChecked());
            assertFalse(browser.isChecked());
        }
    }

    @Test
    public void voiceSearchSendsThePickedMatch() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = peer.controller();
            controller.setTab(3);
            Peer.idle();
            ArrayList<View> voice = new ArrayList<>();
            // The voice button is found by its text inside the Browser tab's page.
            controller.mViewPager.findViewsWithText(voice, "Voice", View.FIND_VIEWS_WITH_TEXT);
            voice.get(0).performClick();
            Intent speech = shadowOf(controller).getNextStartedActivityForResult().intent;
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());

            ArrayList<String> matches = new ArrayList<>(Arrays.asList("weather", "whether"));
            // Two recognizer matches come back, and instead of sending one, the controller lists
            // both in text_dialog.
            shadowOf(controller).receiveResult(speech, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, matches));
            assertTrue(controller.text_dialog.isShowing());
            ListView list = controller.text_dialog.findViewById(R.id.list);
            assertEquals(2, list.getAdapter().getCount());
            // Position 1 picks "whether", which goes out with the SEARCH prefix.
            list.performItemClick(null, 1, 1);
            assertEquals("SEARCH!!whether", peer.next());
        }
    }

    @Test
    public void backFromTheOptionPanelMarksTheLinkDown() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = peer.controller();
            assertTrue(controller.connection.isConnected);
            controller.findViewById(R.id.back).performClick();
            // The back button clears isConnected before finishing.
            assertFalse(controller.connection.isConnected);
            assertTrue(controller.isFinishing());
        }
    }
}
