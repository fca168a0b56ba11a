// Stand-in for lib_zxing (uuzuche, com.uuzuche.lib_zxing), which no registry serves: the camera
// scan. The layout set by CodeUtils.setFragmentArgs is shown, its SurfaceView (one is added when it
// has none) shows the camera, and preview frames are decoded with zxing core until a code is read;
// the analyze callback then gets it and the scan stops.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureFragment";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private SurfaceView surfaceView;
    private boolean hasSurface;
    private Camera camera;

    public CaptureFragment() {
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() != null ? getArguments().getInt(CodeUtils.LAYOUT_ID, -1) : -1;
        // With no layout id, this stub shows a bare FrameLayout that holds only the camera
        // preview, whereas the library inflates its own default scan layout with a viewfinder.
        View view = layoutId != -1 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
        surfaceView = findSurfaceView(view);
        if (surfaceView == null && view instanceof ViewGroup) {
            surfaceView = new SurfaceView(inflater.getContext());
            ((ViewGroup) view).addView(surfaceView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private static SurfaceView findSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurfaceView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (surfaceView == null) {
            return;
        }
        if (hasSurface) {
            openCamera(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
        if (!hasSurface && surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        decodeExecutor.shutdownNow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "camera not available", e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The whole preview frame is decoded here, whereas the library decodes only the
                // part under its viewfinder's framing rectangle.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
                        size.height, 0, 0, size.width, size.height, false);
                final Result result = CodeUtils.decode(source);
                final Bitmap bitmap = result == null ? null : Bitmap.createBitmap(source.renderThumbnail(),
                        source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFrameDecoded(result, bitmap);
                    }
                });
            }
        });
    }

    /** A code ends the scan; otherwise the next frame is decoded. */
    private void onFrameDecoded(Result result, Bitmap bitmap) {
        if (camera == null) {
            return;
        }
        if (result != null) {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeSuccess(bitmap, result.getText());
            }
        } else {
            camera.setOneShotPreviewCallback(this);
        }
    }
}
