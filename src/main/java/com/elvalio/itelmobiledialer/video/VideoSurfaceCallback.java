/*
 * Drives the camera preview and video encoder from the lifecycle of the preview surface in
 * VideoCallFrameActivity, reading and writing that activity's cameraController and encoder fields
 * and its static cameraId and displayRotation. When the surface is created it opens the camera if
 * needed, builds an encoder, attaches it and starts the preview. When the surface is destroyed it
 * stops the preview and then the encoder. Any failure in either step ends the activity.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.green_net_1538275445334_23393.R;

final class VideoSurfaceCallback implements SurfaceHolder.Callback
{
    final VideoCallFrameActivity activity;

    VideoSurfaceCallback(VideoCallFrameActivity videocallframeactivity)
    {
        activity = videocallframeactivity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // Runs on every size or format change, keeping the preview view drawn above other
        // surfaces.
        VideoCallFrameActivity.previewSurfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceholder)
    {
        Log.i("encodingCallback", "surfaceCreated");
        // Camera setup is skipped when a controller exists and its camera is already open, so a
        // recreated surface reuses that camera and only the encoder is rebuilt.
        if (activity.cameraController == null || !CameraController.isCameraOpen())
        {
            activity.cameraController = new CameraController(activity.getApplicationContext());
            // Use camera 1 when present, otherwise fall back to camera 0 and hide the switch button
            if (CameraController.hasCamera(1))
            {
                VideoCallFrameActivity.cameraId = 1;
            }
            else
            {
                VideoCallFrameActivity.cameraId = 0;
                activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            // If the camera fails to open or rejects the preview size, the activity is finished
            // and no encoder is created.
            if (!activity.cameraController.open(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.displayRotation))
            {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            }
            if (!activity.cameraController.setPreviewSize(activity.previewWidth, activity.previewHeight))
            {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }
        // Each surface creation replaces the activity's encoder with a new one; a null result
        // finishes the activity with a toast.
        activity.encoder = activity.createEncoder();
        if (activity.encoder == null)
        {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try
        {
            // The encoder is attached before the display and preview start; success returns early,
            // while any exception falls through to finish().
            activity.cameraController.setEncoder(activity.encoder);
            activity.cameraController.setPreviewDisplay(surfaceholder);
            activity.cameraController.startPreview();
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        activity.finish();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try
        {
            if (activity.cameraController != null)
                activity.cameraController.stopPreview();
            // The encoder field is null when creation failed, so it is checked before stop and
            // release.
            if (activity.encoder != null)
            {
                activity.encoder.stop();
                activity.encoder.release();
            }
            return;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // Reached only when teardown throws; normal teardown returns without finishing.
        VideoCallFrameActivity.finishWithMessage(activity, "");
    }
}
