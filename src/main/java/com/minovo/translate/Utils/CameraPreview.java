/*
 * A SurfaceView that opens the camera when it is built and registers itself for its own surface
 * callbacks. The preview starts in surfaceCreated and ends in surfaceDestroyed, which calls stop.
 * onMeasure reads the camera's preview size, swaps width and height in portrait, and scales to the
 * largest size that fits the parent. Once stop has run, the camera field is null and measuring
 * falls back to the parent's full size.
 */
package com.minovo.translate.Utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/**
 * Opens one camera and shows its preview once the view's surface exists, sized to fit inside the
 * parent with the preview's aspect ratio.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public enum LayoutMode {
        FitToParent
    }

    public Camera mCamera;
    private final boolean mPortrait;

    /**
     * FitToParent is the only mode, so the mode needs no keeping.
     */
    public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
        super(activity);
        // Camera.open throws a RuntimeException when the camera cannot be opened, so building the
        // view fails in that case.
        mCamera = Camera.open(cameraId);
        // The camera gives its preview in landscape; a portrait screen shows it turned by 90 degrees.
        mPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        mCamera.setDisplayOrientation(mPortrait ? 90 : 0);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            // If the holder cannot be attached, the error is only logged: the preview stays off
            // and the camera stays open until stop.
            Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface releases the camera completely, and no code here opens it again, so a
        // later preview needs a new CameraPreview.
        stop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        Camera.Size size = mCamera == null ? null : mCamera.getParameters().getPreviewSize();
        if (size == null) {
            setMeasuredDimension(parentWidth, parentHeight);
            return;
        }
        float previewWidth = mPortrait ? size.height : size.width;
        float previewHeight = mPortrait ? size.width : size.height;
        // Example: a 640x480 preview in portrait becomes 480x640. In a 360x640 parent the scale is
        // min(360/480, 640/640) = 0.75, which measures 360x480.
        float scale = Math.min(parentWidth / previewWidth, parentHeight / previewHeight);
        setMeasuredDimension(Math.round(previewWidth * scale), Math.round(previewHeight * scale));
    }

    public void stop() {
        // A second call finds mCamera null and does nothing.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
