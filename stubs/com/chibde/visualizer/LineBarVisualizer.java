// Stand-in for audiovisualizer's LineBarVisualizer (com.chibde:audiovisualizer): bars drawn from a player's audio session waveform.
package com.chibde.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

public class LineBarVisualizer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density = 50;
    private Visualizer visualizer;
    private byte[] waveform;

    public LineBarVisualizer(Context context) {
        this(context, null);
    }

    public LineBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is fixed to gray here; the library's visualizers take it from setColor.
        paint.setColor(Color.GRAY);
    }

    public void setDensity(float density) {
        this.density = Math.max(1, density);
        invalidate();
    }

    /** Follows the waveform of the given audio session; without one (or without the audio effect) a flat bar is drawn. */
    public void setPlayer(int audioSessionId) {
        release();
        try {
            visualizer = new Visualizer(audioSessionId);
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                    waveform = bytes;
                    postInvalidate();
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            release();
        }
        invalidate();
    }

    private void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        waveform = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bars = (int) density;
        float slot = (float) getWidth() / bars;
        float mid = getHeight() / 2f;
        for (int i = 0; i < bars; i++) {
            float amplitude = 0;
            if (waveform != null && waveform.length > 0) {
                amplitude = Math.abs((waveform[i * waveform.length / bars] & 0xFF) - 128) / 128f;
            }
            float half = Math.max(1f, amplitude * mid);
            canvas.drawRect(i * slot + slot * 0.2f, mid - half, (i + 1) * slot - slot * 0.2f, mid + half, paint);
        }
    }
}
