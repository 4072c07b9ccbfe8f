/*
 * Robolectric tests check three screens: the connect screen shows two pages, the controller shows
 * four titled tabs that each hold their page's control, and the help screen opens. Each test that
 * starts the app holds a loopback Peer, named in the setting preferences and closed by
 * try-with-resources.
 */
package com.hf.mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void mainActivityShowsBothConnectPages() throws Exception {
        // A peer built with false leaves the Connect probes unanswered.
        try (Peer peer = new Peer(false).pointed()) {
            MainActivity main = ConnectTest.startUnanswered(peer);
            assertEquals(2, main.viewPager.getAdapter().getCount());
            assertTrue(main.findViewById(R.id.manual).isShown());
            // Passing false switches the page at once, and idle runs the main looper so that the
            // second page is laid out before isShown is checked.
            main.viewPager.setCurrentItem(1, false);
            Peer.idle();
            assertTrue(main.findViewById(R.id.edit_port_no).isShown());
        }
    }

    @Test
    public void remoteControllerShowsOptionPanelOverFourTabs() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = peer.controller();
            assertTrue(controller.findViewById(R.id.mouse_lb).isShown());
            TabLayout tabs = controller.findViewById(R.id.tabs);
            String[] titles = {"Mouse", "Keyboard", "Window", "Browser"};
            // The ids pair with the titles by index, so Mouse must hold left_mouse_click and
            // Browser must hold edit_search.
            int[] views = {R.id.left_mouse_click, R.id.f5, R.id.copy, R.id.edit_search};
            assertEquals(4, tabs.getTabCount());
            for (int i = 0; i < 4; i++) {
                assertEquals(titles[i], tabs.getTabAt(i).getText());
                controller.setTab(i);
                Peer.idle();
                View page = controller.mViewPager.findViewById(views[i]);
                // The tab title is the failure message, so it names the tab whose view was not
                // found.
                assertNotNull(titles[i], page);
            }
        }
    }

    @Test
    public void helpOpens() {
        // Help is built with no intent and no peer.
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        assertTrue(help.findViewById(android.R.id.content).isShown());
    }
}
