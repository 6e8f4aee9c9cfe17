/*
 * Clips the image to a circle or a rounded rectangle while drawing, then strokes an optional
 * border inside that outline. Shape and corner radius come from layout attributes or setCircle;
 * border width and colour come only from their setters. Each setter invalidates, and onDraw
 * rebuilds the clip path from the current size on every pass, so changes and resizes show on the
 * next frame.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.garvolor.esapp.R;

/**
 * ImageView drawn as a circle or with rounded corners, with an optional border inside its edge.
 */
public class NiceImageView extends AppCompatImageView {

    private boolean isCircle;

    private float cornerRadius;

    private int innerBorderWidth;

    private int innerBorderColor;

    private final Path clipPath = new Path();

    private final RectF bounds = new RectF();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiceImageView);
            isCircle = a.getBoolean(R.styleable.NiceImageView_is_circle, false);
            cornerRadius = a.getDimension(R.styleable.NiceImageView_corner_radius, 0F);
            a.recycle();
        }
        // Stroke style, so the border paints only an outline over the image.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCircle(boolean isCircle) {
        this.isCircle = isCircle;
        invalidate();
    }

    /**
     * Width in dp.
     */
    public void setInnerBorderWidth(int innerBorderWidth) {
        // Converts dp to px rounded to the nearest pixel: 2dp at density 2.75 gives 5.5 + 0.5, cut
        // to 6px.
        this.innerBorderWidth = (int) (innerBorderWidth * getResources().getDisplayMetrics().density + 0.5F);
        invalidate();
    }

    public void setInnerBorderColor(int innerBorderColor) {
        this.innerBorderColor = innerBorderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (isCircle) {
            // The radius is half the shorter side, so a view that is not square shows a centred
            // circle with empty space on its long sides.
            clipPath.addCircle(getWidth() / 2F, getHeight() / 2F, Math.min(getWidth(), getHeight()) / 2F, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // The clip is saved and restored around the image alone, so the border drawn after it is
        // not cut by the path.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (innerBorderWidth > 0) {
            borderPaint.setStrokeWidth(innerBorderWidth);
            borderPaint.setColor(innerBorderColor);
            // A stroke straddles its line, so pulling the outline in by half the width keeps the
            // whole border inside the view.
            float half = innerBorderWidth / 2F;
            if (isCircle) {
                canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, Math.min(getWidth(), getHeight()) / 2F - half, borderPaint);
            } else {
                // Insetting changes bounds in place; the next onDraw sets it back to the full size
                // before use.
                bounds.inset(half, half);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }
}
