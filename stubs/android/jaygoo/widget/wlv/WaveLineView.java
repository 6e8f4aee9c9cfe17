// Stand-in for Jay-Goo's WaveLineView (the library is not served): a few sine lines that move while the animation runs, their
// height following the volume given with setVolume.
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WaveLineView extends View {

    private static final int MAX_VOLUME = 100;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private boolean paused;
    private int volume = 50;
    /** Grows toward volume and drops back to nothing, a little each frame. */
    private float amplitude;
    private float phase;

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        linePaint.setColor(0xFF2196F3);
    }

    /** 0 to 100. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
    }

    public void startAnim() {
        running = true;
        invalidate();
    }

    public void stopAnim() {
        running = false;
        invalidate();
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    /** Stops the animation and flattens the lines. */
    public void release() {
        running = false;
        amplitude = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float target = running ? volume / (float) MAX_VOLUME : 0f;
        if (!paused) {
            amplitude += (target - amplitude) * 0.1f;
            phase += 0.15f;
        }
        int width = getWidth();
        float centerY = getHeight() / 2f;
        float maxHeight = getHeight() / 2f * 0.9f;
        for (int line = 0; line < 3; line++) {
            float lineScale = 1f - line * 0.3f;
            linePaint.setAlpha(255 - line * 70);
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                float t = x / (float) Math.max(1, width);
                // The ends stay still and the middle moves most.
                float envelope = (float) Math.sin(Math.PI * t);
                float y = centerY + (float) Math.sin(t * 4 * Math.PI + phase + line) * maxHeight * amplitude * lineScale * envelope;
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
        }
        if (!paused && (running || amplitude > 0.01f)) {
            postInvalidateOnAnimation();
        }
    }
}
