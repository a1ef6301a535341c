/*
 * Hosts the video-call preview screen by laying out the preview surface, recording the display
 * rotation in degrees and handing surface events to a VideoSurfaceCallback built with this
 * activity. The surface view, camera id and rotation are static so that the callback and tests can
 * read them. createEncoder builds an H.264 encoder sized to the preview, and finishWithMessage
 * closes the screen with a toast.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.green_net_1538275445334_23393.R;

public class VideoCallFrameActivity extends Activity
{
    static SurfaceView previewSurfaceView;
    static int cameraId;
    static int displayRotation;
    CameraController cameraController;
    MediaCodec encoder;
    int previewWidth = 640;
    int previewHeight = 480;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.video_call_frame);
        previewSurfaceView = findViewById(R.id.previewSurfaceView);
        // getRotation counts quarter turns from 0 to 3, so a value of 3 becomes 270 degrees.
        displayRotation = getWindowManager().getDefaultDisplay().getRotation() * 90;
        previewSurfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    MediaCodec createEncoder()
    {
        try
        {
            // Encoder dimensions come from the same 640x480 fields used for the preview size.
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 1000000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // One key frame every second, which is about every 30 frames at the frame rate set
            // above.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            // No output surface is passed, so encoded data comes back through output buffers.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        }
        catch (Exception exception)
        {
            // Any setup failure yields null, so callers must check the result.
            return null;
        }
    }

    static void finishWithMessage(Activity activity, String message)
    {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
