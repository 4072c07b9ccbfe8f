/*
 * Checks the game pad and live-screen tabs against an answering peer. A game pad key either sends
 * once per click, repeats while an arrow is held, or sends PRESS and RELEASE for a modifier. The
 * live screen asks the peer for a capture and shows the picture the peer replies with.
 */
package com.hf.mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GamePadLiveScreenTest {

    /**
     * Builds a single-pointer event at (5, 5) with equal down and event times and dispatches it
     * straight to the view.
     */
    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void gamePadSendsItsKeys() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = peer.controller();
            controller.findViewById(R.id.game_pad_lb).performClick();
            Peer.idle();
            assertTrue(controller.findViewById(R.id.gk_w).isShown());
            controller.findViewById(R.id.gk_w).performClick();
            assertEquals("KEY!!w", peer.next());

            View right = controller.findViewById(R.id.gk_right);
            touch(right, MotionEvent.ACTION_DOWN);
            // Holding the arrow for 200 ms of main-looper time yields repeated sends, and two
            // KEY_N!!6 messages are expected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            touch(right, MotionEvent.ACTION_UP);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals("KEY_N!!6", peer.next());
            assertEquals("KEY_N!!6", peer.next());
            // a touch that the system cancels stops the repeat as well
            touch(right, MotionEvent.ACTION_DOWN);
            touch(right, MotionEvent.ACTION_CANCEL);
            // The pause lets any send already in flight arrive so that the clear removes it. The
            // looper is then advanced 300 ms, and no new message may come.
            Thread.sleep(300);
            peer.received.clear();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertNull(peer.received.poll(300, TimeUnit.MILLISECONDS));

            View ctrl = controller.findViewById(R.id.gk_cntrl);
            touch(ctrl, MotionEvent.ACTION_DOWN);
            // A modifier sends PRESS on touch down and RELEASE on touch up.
            assertEquals("KEY_N!!26!!PRESS", peer.next());
            touch(ctrl, MotionEvent.ACTION_UP);
            assertEquals("KEY_N!!26!!RELEASE", peer.next());
            touch(ctrl, MotionEvent.ACTION_DOWN);
            // A cancelled touch releases the modifier as an up does.
            touch(ctrl, MotionEvent.ACTION_CANCEL);
            assertEquals("KEY_N!!26!!PRESS", peer.next());
            assertEquals("KEY_N!!26!!RELEASE", peer.next());
        }
    }

    @Test
    public void liveScreenShowsTheCapturedPicture() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A blank 40×30 PNG becomes the peer's reply to the capture request.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
            peer.captureReply = png.toByteArray();
            RemoteController controller = peer.controller();
            controller.findViewById(R.id.live_screen_lb).performClick();
            Peer.idle();
            assertEquals("capture!!screen", peer.next());
            ImageView screen = controller.findViewById(R.id.live_screen_view);
            // The picture appears asynchronously, so this waits up to 30 × 100 ms = 3 s. It idles
            // the looper each round so posted UI work runs.
            for (int i = 0; i < 30 && screen.getDrawable() == null; i++) {
                Thread.sleep(100);
                Peer.idle();
            }
            assertNotNull(screen.getDrawable());
            // The shown bitmap keeps the captured size.
            assertEquals(40, ((BitmapDrawable) screen.getDrawable()).getBitmap().getWidth());
            assertEquals(30, ((BitmapDrawable) screen.getDrawable()).getBitmap().getHeight());
        }
    }
}
