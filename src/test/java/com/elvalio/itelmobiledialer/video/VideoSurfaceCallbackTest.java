/*
 * Drives the activity's surface callback by hand under Robolectric. It checks that surface
 * creation picks camera 1, starts preview and routes a preview frame into the encoder. It also
 * checks that a surface change puts the view on top, and that destruction stops preview without
 * finishing the activity.
 */
package com.elvalio.itelmobiledialer.video;

import static com.elvalio.itelmobiledialer.video.VideoCallFrameActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoSurfaceCallbackTest
{
    @Test
    public void surfaceEventsRunPreviewIntoEncoder()
    {
        // Registers two cameras so that id 1 exists for hasCamera.
        for (int id = 0; id < 2; id++)
            ShadowCamera.addCameraInfo(id, new Camera.CameraInfo());
        VideoCallFrameActivity activity = Robolectric.buildActivity(VideoCallFrameActivity.class).setup().get();
        SurfaceHolder holder = previewSurfaceView.getHolder();
        SurfaceHolder.Callback callback = shadowOf(previewSurfaceView).getFakeSurfaceHolder().getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        assertEquals(1, cameraId);
        // The field is package-private in another package, so it is read by reflection.
        ShadowCamera camera = shadowOf((Camera)ReflectionHelpers.getField(activity.cameraController, "camera"));
        assertTrue(camera.isPreviewing());
        camera.invokePreviewCallback(new byte[100]);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        activity.encoder.dequeueOutputBuffer(info, 0);
        // Only the second dequeue's result is left in info, and its size must equal the 100 bytes
        // fed in.
        activity.encoder.dequeueOutputBuffer(info, 0);
        assertEquals(100, info.size);
        callback.surfaceChanged(holder, 0, 640, 480);
        assertTrue(previewSurfaceView.isZOrderedOnTop());
        callback.surfaceDestroyed(holder);
        assertFalse(camera.isPreviewing());
        assertFalse(activity.isFinishing());
    }
}
