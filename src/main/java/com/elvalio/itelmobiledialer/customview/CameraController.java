/*
 * Opens one shared camera and feeds its raw preview frames into a MediaCodec encoder. The camera
 * sits in a static field, so all instances and the static checks see the same device, while each
 * instance holds its own encoder. Callers must open, set the encoder and display, and only then
 * call startPreview.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraController
{
    static Camera camera;
    MediaCodec encoder;

    public CameraController(Context context)
    {
    }

    public static boolean isCameraOpen()
    {
        return camera != null;
    }

    public static boolean hasCamera(int id)
    {
        return id < Camera.getNumberOfCameras();
    }

    public boolean open(int id, int rotation)
    {
        if (camera != null)
            camera.release();
        try
        {
            camera = Camera.open(id);
            // Maps display rotation in degrees to preview orientation: 0 gives 450 % 360 = 90, 90
            // gives 0, and 270 gives 180.
            camera.setDisplayOrientation((450 - rotation) % 360);
            return true;
        }
        catch (Exception exception)
        {
            // Cleared so isCameraOpen reports false after a failed open.
            camera = null;
            return false;
        }
    }

    public boolean setPreviewSize(int width, int height)
    {
        try
        {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        }
        catch (Exception exception)
        {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder)
    {
        this.encoder = encoder;
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException
    {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview()
    {
        camera.setPreviewCallback((data, previewCamera) -> {
            // Timeout 0 never waits, and with no free input buffer the frame is simply dropped.
            int index = encoder.dequeueInputBuffer(0);
            if (index < 0)
                return;
            encoder.getInputBuffer(index).put(data);
            // The timestamp is in microseconds, hence nanoTime divided by 1000.
            encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
        });
        camera.startPreview();
    }

    public void stopPreview()
    {
        camera.stopPreview();
    }
}
