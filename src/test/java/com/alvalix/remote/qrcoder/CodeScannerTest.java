/*
 * Checks the whole scan path without a real camera. With permission granted and the surface
 * callback fired by hand, a synthetic preview frame holding a QR code of an address must finish
 * the activity with that text in "ip".
 */
package com.alvalix.remote.qrcoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hf.mouse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CodeScannerTest {

    @Test
    public void codeScannerFinishesWithTheAddressOfAQrCode() throws Exception {
        // Granted before the activity is built, so onCreate skips the request and startCamera
        // passes its permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CodeScanner scanner = Robolectric.buildActivity(CodeScanner.class).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.preview);
        // The fake surface holder does not call its callbacks by itself, so surfaceCreated is
        // fired on each one to open the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = scanner.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is half the preview height on each side so it fits inside the frame; for a
        // 640×480 preview that is 240×240.
        BitMatrix qr = new QRCodeWriter().encode("127.0.0.1:5444", BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        // An NV21 frame is width × height luminance bytes plus half that again for chroma. The
        // chroma stays zero, since only luminance is read.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Pixels outside the code are white (255) and dark modules are black (0).
                boolean dark = x < qr.getWidth() && y < qr.getHeight() && qr.get(x, y);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("127.0.0.1:5444", shadowOf(scanner).getResultIntent().getStringExtra("ip"));
    }
}
