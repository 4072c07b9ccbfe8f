/*
 * Keeps the camera tied to two conditions that can arrive in either order: a live preview surface
 * and the granted camera permission. surfaceCreated and onRequestPermissionsResult both call
 * startCamera, whose guard opens the camera only once both hold, and surfaceDestroyed releases it
 * again. While the preview runs, each frame goes to onPreviewFrame, which decodes the frame's
 * luminance with ZXing and finishes on the first success. Frames without a readable code are
 * dropped.
 */
package com.alvalix.remote.qrcoder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hf.mouse.R;

import java.io.IOException;

/**
 * Reads the QR code that the PC program shows with the back camera, and finishes with its text,
 * "address:port", in the extra "ip".
 */
public class CodeScanner extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Null whenever no camera is held. startCamera tests it to avoid a second open, and
     * surfaceDestroyed resets it so a new surface can reopen the camera.
     */
    Camera camera;
    /**
     * Preview size read when the camera opens; onPreviewFrame needs it to know the frame's width
     * and height.
     */
    Camera.Size size;
    SurfaceHolder holder;
    /**
     * True only between surfaceCreated and surfaceDestroyed, since setPreviewDisplay needs a live
     * surface.
     */
    boolean surfaceReady;
    QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_scanner);
        holder = ((SurfaceView) findViewById(R.id.preview)).getHolder();
        holder.addCallback(this);
        if (!cameraAllowed()) {
            // The grant result is not read here. onRequestPermissionsResult just retries
            // startCamera, which checks the permission itself.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    boolean cameraAllowed() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The preview starts once both the surface and the permission are there.
     */
    void startCamera() {
        if (camera != null || !surfaceReady || !cameraAllowed()) return;
        try {
            camera = Camera.open();
            size = camera.getParameters().getPreviewSize();
            camera.setPreviewDisplay(holder);
            // The callback is set before startPreview so no early frame is missed.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A failure is only logged, and the activity stays on screen without scanning.
            Log.e("CodeScanner", "camera not opened", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
        if (camera != null) {
            // Clearing the callback before release keeps a late frame from reaching onPreviewFrame
            // with a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A frame queued after finish() would otherwise decode again and overwrite the result.
        if (isFinishing()) return;
        // With the default NV21 preview format, the first width × height bytes are the luminance
        // plane. This source reads that plane from offset 0,0 over the whole frame, unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            // decode throws a ReaderException subtype when the binarized frame holds no readable
            // QR code.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("ip", text));
            finish();
        } catch (ReaderException e) {
            // no QR code in this frame: wait for the next one
        }
    }
}
