/*
 * Full-screen scanner that builds its views in code, shows the back camera's preview on a
 * SurfaceView and decodes preview frames with ZXing. Frames come through one-shot callbacks, and
 * each is decoded on an AsyncTask. The next frame is requested only after a failed decode, so at
 * most one decode runs at a time. The camera opens once the surface exists and closes on pause or
 * when the surface goes away. A decoded text finishes the activity with that text as the result.
 */
package com.common.lib.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫：相机预览，逐帧识别二维码/条码，识别成功后以 RESULT_OK 返回，extra result 为码的内容。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String RESULT_KEY = "result";

    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * One reader is reused for every frame, and it is reset after each decode.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * True while a frame is being decoded. It is read and written only on the main thread, where
     * the camera was opened and its callbacks arrive.
     */
    private boolean mDecoding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes below are given in dp and multiplied by density, so at density 3 the 16 dp padding
        // becomes 48 px.
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The finder overlay is added after the preview, so it draws on top of it at full size.
        root.addView(new FinderView(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (16 * density);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added after the overlay, so the back label draws above it and receives taps.
        root.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

        TextView tips = new TextView(this);
        tips.setText("将二维码放入框内，即可自动扫描");
        tips.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipsParams.bottomMargin = (int) (80 * density);
        root.addView(tips, tipsParams);

        setContentView(root);
        mHolder = surfaceView.getHolder();
        // Opening the camera waits for surfaceCreated, because setPreviewDisplay needs a ready
        // surface.
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the surface is not ready yet, and surfaceCreated opens the camera.
        // This branch reopens the camera when the surface survived a pause.
        if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause, before the superclass call.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera() {
        // Guards against a second open, since both onResume and surfaceCreated can call this
        // method.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open returns null when the device has no back camera, so that case also takes
            // the failure path.
            if (mCamera == null) {
                throw new RuntimeException("no camera");
            }
            // This rotates only the on-screen preview to portrait. The bytes passed to
            // onPreviewFrame keep the sensor's own orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            // Requests a single frame. onPostExecute requests the next one after each failed
            // decode.
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Releases whatever was opened and shows a toast. The activity stays open without a
            // preview.
            closeCamera();
            Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The pending frame request is cleared first, so no frame is delivered for a released
            // camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 一帧预览数据，在后台识别；识别不到时取下一帧
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Skips the frame while an earlier decode is still running, or when no camera is given.
        if (mDecoding || camera == null) {
            return;
        }
        mDecoding = true;
        // The preview size is read here on the main thread, because the camera may already be
        // released by the time the background task runs.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                // The luminance source covers the full preview size from corner 0,0, without a
                // horizontal flip.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false);
                try {
                    // reset in the finally block clears the reader's state whether or not a code
                    // was found.
                    return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException e) {
                    return null;
                } finally {
                    mReader.reset();
                }
            }

            @Override
            protected void onPostExecute(Result result) {
                // Runs on the main thread and clears the flag before taking either branch.
                mDecoding = false;
                if (result != null) {
                    handleDecode(result);
                } else if (mCamera != null) {
                    mCamera.setOneShotPreviewCallback(CaptureActivity.this);
                }
            }
        }.execute();
    }

    /**
     * 识别成功，返回结果
     */
    public void handleDecode(Result result) {
        Intent data = new Intent();
        data.putExtra(RESULT_KEY, result.getText());
        // Returns RESULT_OK with the decoded text under RESULT_KEY. Leaving through the back label
        // sets no result.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 取景框：中间正方形透明，四周半透明遮罩
     */
    private static class FinderView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FinderView(Activity context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            // The square's side is two thirds of the shorter edge, centred. For example, a 1080 ×
            // 1920 view gives size 720, left 180 and top 600.
            int size = Math.min(width, height) * 2 / 3;
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x60000000);
            // Four translucent bands above, below, left of and right of the square dim the border
            // and leave the square itself clear.
            canvas.drawRect(0, 0, width, top, mPaint);
            canvas.drawRect(0, top + size, width, height, mPaint);
            canvas.drawRect(0, top, left, top + size, mPaint);
            canvas.drawRect(left + size, top, width, top + size, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            // An opaque outline, 2 dp thick, is drawn around the square on top of the bands.
            mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            mPaint.setColor(0xff2ecc71);
            canvas.drawRect(left, top, left + size, top + size, mPaint);
        }
    }
}
