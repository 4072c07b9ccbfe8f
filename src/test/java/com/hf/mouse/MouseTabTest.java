/*
 * Drives the Mouse tab with hand-built touch events and checks what reaches an answering peer. The
 * buttons send CLICK or FLING messages, and the centre one also switches the pad into scroll mode.
 * On the pad, one finger sends DOWN, MOVE, UP and DOWN_DRAG, two fingers scroll, a pinch resizes,
 * and a third finger toggles minimize and maximize. Drawing is checked on real pixels, and the pad
 * is also tried after the activity is recreated.
 */
package com.hf.mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

/**
 * Native graphics make Canvas drawing write real pixels, which the drawing test reads with
 * getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MouseTabTest {

    /** A touch event with a finger at each x, y pair. */
    static MotionEvent event(int action, float... xy) {
        // xy holds one x, y pair per finger, so 3 pairs give 3 pointers with ids 0 to 2.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Precision 1 and the touchscreen source give a plain finger event; the meta, button,
        // device, edge and flag values are all 0.
        return MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** The touchpad, first in the Mouse tab's page. */
    static View pad(RemoteController controller) {
        // The left button shares the Mouse page with the pad. Walking up from it to the pager's
        // direct child finds that page, whose first child is the pad.
        View page = controller.findViewById(R.id.left_mouse_click);
        while (page.getParent() != controller.mViewPager) page = (View) page.getParent();
        return ((ViewGroup) page).getChildAt(0);
    }

    @Test
    public void buttonsSendClicksAndTheCentreFlipsScrollMode() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = peer.controller();
            View left = controller.findViewById(R.id.left_mouse_click);
            left.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
            left.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
            assertEquals("CLICK!!LEFT!!ACTION_DOWN", peer.next());
            assertEquals("CLICK!!LEFT!!ACTION_UP", peer.next());

            View centre = controller.findViewById(R.id.center_mouse_click);
            centre.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
            centre.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
            // The centre button sends FLING messages and switches the pad into scroll mode.
            assertEquals("FLING!!ACTION_DOWN", peer.next());
            assertEquals("FLING!!ACTION_UP", peer.next());
            // scroll mode on: lifting a finger from the pad sends no UP
            pad(controller).dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
            pad(controller).dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 200));
            assertEquals("DOWN!!100!!200!!", peer.next());
            assertEquals("", peer.next());
        }
    }

    @Test
    public void notConnectedButtonsSendNothingAndTheCentreVibrates() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = peer.controller();
            // The flag is cleared by hand, so only the not-connected branch runs.
            controller.connection.isConnected = false;
            View centre = controller.findViewById(R.id.center_mouse_click);
            centre.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
            centre.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
            Peer.idle();
            Vibrator vibrator = (Vibrator) controller.getSystemService(Context.VIBRATOR_SERVICE);
            // The centre button vibrates for 40 ms instead of sending.
            assertEquals(40, shadowOf(vibrator).getMilliseconds());
            assertNull(peer.received.poll(500, TimeUnit.MILLISECONDS));
        }
    }

    @Test
    public void oneFingerMovesClicksDragsAndIsDrawn() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = peer.controller();
            View pad = pad(controller);
            pad.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
            pad.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 110, 190));
            assertEquals("DOWN!!100!!200!!", peer.next());
            // Pad coordinates go out unchanged: the move to (110, 190) is sent as those numbers.
            assertEquals("MOVE!!110!!190", peer.next());

            Bitmap drawn = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
            pad.draw(new Canvas(drawn));
            // The pixel under the last touch point has the fragment's drawn colour, so onDraw
            // reaches the fragment through the pad.
            assertEquals(0xfff0a020, drawn.getPixel(110, 190));

            pad.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 110, 190));
            // Only the UP prefix is fixed; the rest of its payload is not checked.
            assertTrue(peer.next().startsWith("UP!!"));
            pad.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 115, 185));
            // The DOWN that follows a tap is sent as DOWN_DRAG.
            assertEquals("DOWN_DRAG!!115!!185!!", peer.next());
        }
    }

    @Test
    public void thePadStillWorksAfterTheScreenTurns() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            Intent next = shadowOf(Peer.launch()).getNextStartedActivity();
            // The controller is built from the intent MainActivity started, then recreated as on a
            // screen turn.
            RemoteController controller = Robolectric.buildActivity(RemoteController.class, next).setup().recreate().get();
            Peer.idle();
            // Clears the messages sent during setup so that the next one comes from the pad.
            peer.received.clear();
            pad(controller).dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
            assertEquals("DOWN!!100!!200!!", peer.next());
        }
    }

    @Test
    public void twoFingersScrollAndPinchResizes() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = peer.controller();
            View pad = pad(controller);
            pad.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
            // The second finger's index goes in the action's high byte: 5 | 1 << 8 = 0x105.
            pad.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 300, 200));
            pad.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 210, 300, 210));
            assertEquals("DOWN!!100!!200!!", peer.next());
            // A second finger turns the gesture into SCROLL, and the move sends the first finger's
            // new position.
            assertEquals("SCROLL!!DOWN", peer.next());
            assertEquals("SCROLL!!MOVE!!100!!210", peer.next());

            pad.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 60, 210, 340, 210));
            pad.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 210, 380, 210));
            // The finger spans go 200, 280, 360. ScaleGestureDetector begins scaling on the 280
            // move with a factor of 1.0. The next move gives 360 / 280 ≈ 1.2857, which is sent
            // with the 1.28 prefix.
            assertEquals("WINDOW!!RESIZE!!1.0", peer.next());
            String resize = peer.next();
            assertTrue(resize, resize.startsWith("WINDOW!!RESIZE!!1.28"));
        }
    }

    @Test
    public void aThirdFingerMinimizesThenMaximizes() throws Exception {
        try (Peer peer = new Peer(true).pointed()) {
            RemoteController controller = peer.controller();
            View pad = pad(controller);
            // Index 2 in the high byte, 5 | 2 << 8 = 0x205, marks the third finger going down.
            int thirdDown = MotionEvent.ACTION_POINTER_DOWN | 2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            pad.dispatchTouchEvent(event(thirdDown, 100, 200, 150, 200, 200, 200));
            assertEquals("WINDOW!!MINIMIZE", peer.next());
            pad.dispatchTouchEvent(event(thirdDown, 100, 200, 150, 200, 200, 200));
            // The same three-finger event a second time maximizes, so the gesture toggles.
            assertEquals("WINDOW!!MAXIMIZE", peer.next());
        }
    }
}
