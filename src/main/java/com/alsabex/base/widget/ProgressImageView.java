/*
 * Draws status overlays on top of the image according to currentState: a rising translucent mask
 * with the title and a percent while uploading, a full mask with two centred text lines on
 * failure, an optional cover label once uploaded, and a delete bitmap in the top-right corner. The
 * draw methods share one RectF and the mask and text paints, so each sets the colour and bounds it
 * needs before drawing. Drawing the delete bitmap sets delDrawn. onTouchEvent reports a delete
 * only when that flag is set and the tap lands in the bitmap's corner; any other tap is reported
 * as a click to the same listener.
 */
package com.alsabex.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alsabex.base.R;

public class ProgressImageView extends ImageView{

	private Paint bitmapPaint;
	private Paint textPaint;
	private Paint maskPaint;
	private Bitmap delBitmap;
	private float progress = 0;
	private int textSize = 12;
	private int maskColor = 0x7f000000;
	private int buttonColor = 0x99000000;
	private int textColor = Color.WHITE;

	/**
	 * Shared by every draw method for mask or label bounds, so onDraw allocates no rectangle.
	 */
	private RectF rect = new RectF(0, 0, 0, 0);
	private float textHeight;
	private int padding = 5;
	private boolean showDelete = true;
	// 0 uploading, 1 failed, 2 uploaded, 3 nothing drawn, 4 delete button only
	private int currentState = 3;
	private int delMargin = 5;
	private int delDrawableRes;
	private boolean widthAuto = true;
	private Handler handler = new Handler();
	private Runnable progressRunnable = new Runnable() {
		public void run() {
			// Adds 1 % per run and reposts every 500 ms, so going from 0 to 1 takes 100 runs,
			// about 50 s. On reaching 1 the progress is clamped and scheduleStateChanges takes
			// over.
			progress += .01;
			if (progress >= 1) {
				progress = 1;
				handler.removeCallbacks(progressRunnable);
				scheduleStateChanges();
			} else {
				handler.postDelayed(this, 500);
			}
			invalidate();
		}
	};
	private String coverName = "主图";
	private String title = "正在上传图片";
	private boolean fm;
	private OnDeleteListener onDeleteListener;
	/**
	 * Set when the delete bitmap is drawn and cleared in state 3. It gates the delete hit test in
	 * onTouchEvent.
	 */
	private boolean delDrawn;

	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs);
		initPaints();
	}

	public ProgressImageView(Context context) {
		super(context);
		// Without attributes the default delete icon is loaded here, which loadAttributes does in
		// the other constructor.
		setDeleteDrawable(R.mipmap.ic_photo_del);
		initPaints();
	}

	/**
	 * Shrinks textPaint by 1 dp per step until the title fits the view width. The first comparison
	 * lets the title overhang by 6 dp, and later ones use its full measured width. The reduced
	 * size stays on textPaint, so later draws and the other labels use it too.
	 */
	private void adjustTextSize() {
		float textWidth = textPaint.measureText(title);
		textWidth = textWidth - getResources().getDisplayMetrics().density * 6;
		float ts = textPaint.getTextSize();
		while (textWidth > getWidth()) {
			ts -= getResources().getDisplayMetrics().density * 1;
			textPaint.setTextSize(ts);
			textWidth = textPaint.measureText(title);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs on every draw, so a title set with setTitle is fitted before it is drawn.
		adjustTextSize();
		switch (currentState) {
		case 0:
			drawUploadProgress(canvas);
			drawDeleteButton(canvas);
			break;
		case 1:
			drawUploadFailed(canvas);
			drawDeleteButton(canvas);
			break;
		case 2:
			if (fm) {
				drawCoverLabel(canvas);
			}
			drawDeleteButton(canvas);
			break;
		case 3:
			// Nothing is drawn here, so clearing the flag sends corner taps to onClick instead of
			// onDelete.
			delDrawn = false;
			break;
		case 4:
			drawDeleteButton(canvas);
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Makes the view square, with both sides taken from the width spec's size; the height spec
		// is ignored.
		if (widthAuto) {
			int measuredHeight = MeasureSpec.getSize(widthMeasureSpec);
			super.setMeasuredDimension(measuredHeight, measuredHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With the delete button disabled, ImageView's default touch handling applies and the
		// listener is never called.
		if (!showDelete) return super.onTouchEvent(event);
		int action = event.getAction();
		switch (action) {
		// Consuming DOWN and MOVE keeps the gesture on this view, so the UP arrives here.
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			final float delWidth = delBitmap.getWidth();
			float delHeight = delBitmap.getHeight();
			// The hit area is the bitmap's box in the top-right corner, widened by delMargin to
			// its left and below it. For example, with width 300, a 48 px icon and margin 10, x
			// must exceed 242 and y stay under 58.
			if (event.getX() > getWidth() - delWidth - delMargin && event.getY() < delHeight + delMargin && delDrawn) {
				if (onDeleteListener != null)
					onDeleteListener.onDelete(this);
			} else if (getOnDeleteListener() != null) {
				getOnDeleteListener().onClick(ProgressImageView.this);
			}
			return false;
		default:
			return super.onTouchEvent(event);
		}
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
		invalidate();
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setDeleteDrawable(int res) {
		delDrawableRes = res;
		// Decodes the resource into a new bitmap. drawDeleteButton calls this again after
		// onDetachedFromWindow has recycled the old one.
		delBitmap = drawableToBitmap(getResources().getDrawable(delDrawableRes));
	}

	public void setFm(boolean fm) {
		this.fm = fm;
		invalidate();
	}

	public OnDeleteListener getOnDeleteListener() {
		return onDeleteListener;
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		onDeleteListener = listener;
	}

	private void drawUploadFailed(Canvas canvas) {
		maskPaint.setColor(maskColor);
		int h = getHeight();
		int w = getWidth();
		rect.set(0, 0, w, h);
		canvas.drawRect(rect, maskPaint);
		String tx = "上传失败";
		String retryTx = "点击上传";
		float textWidth = textPaint.measureText(tx);
		float retryTxW = textPaint.measureText(retryTx);
		// rect.top is 0 here, so this is the vertical middle of the view.
		float textY = rect.top + (h - rect.top) * .5f;
		canvas.drawText(tx, w * .5f - textWidth * .5f, textY - .1f * this.textHeight, textPaint);
		canvas.drawText(retryTx, w * .5f - retryTxW * .5f, textY + 1.5f * this.textHeight - .1f * this.textHeight, textPaint);
	}

	private void drawCoverLabel(Canvas canvas) {
		maskPaint.setColor(buttonColor);
		int h = getHeight();
		float textWidth = textPaint.measureText(coverName);
		// The label box starts padding from the left edge and is textHeight plus 2 × padding tall,
		// with padding below it. The text starts 2 × padding inside the box, and the box ends 2 ×
		// padding past the text.
		rect.set(padding, h - padding * 3 - this.textHeight, padding * 5 + textWidth, h - padding);
		canvas.drawRoundRect(rect, 8, 8, maskPaint);
		canvas.drawText(coverName, padding * 3, h - padding * 2 - textPaint.getFontMetrics().bottom, textPaint);
	}

	private void drawUploadProgress(Canvas canvas) {
		maskPaint.setColor(maskColor);
		int h = getHeight();
		int w = getWidth();
		// The percent is truncated, so 0.999 shows 99%.
		String text = (int) (progress * 100) + "%";
		// The mask top moves from delY at progress 0 up to 0 at progress 1, so even at 0 it covers
		// two text lines plus padding. Example: h 200, textHeight 34, padding 10 gives delY 112,
		// and progress 0.5 puts the top at 56.
		float delY = (h - this.textHeight * 2 - padding * 2);
		rect.set(0, delY - progress * delY, w, h);
		canvas.drawRect(rect, maskPaint);
		float textWidth = textPaint.measureText(title);
		float textWidthPercent = textPaint.measureText(text);
		// Centres the text pair in the masked area, with the title just above the middle and the
		// percent one line below.
		float textY = rect.top + (h - rect.top) * .5f;
		canvas.drawText(title, w * .5f - textWidth * .5f, textY - .1f * this.textHeight, textPaint);
		canvas.drawText(text, w * .5f - textWidthPercent * .5f, textY + this.textHeight - .1f * this.textHeight, textPaint);
	}

	private void drawDeleteButton(Canvas canvas) {
		if (!showDelete) return;
		delDrawn = true;
		int w = getWidth();
		// Rebuilds the bitmap if onDetachedFromWindow recycled it, so a reattached view can still
		// draw the button.
		if (delBitmap == null || delBitmap.isRecycled()) {
			setDeleteDrawable(delDrawableRes);
		}
		float remainWidth = w - delBitmap.getWidth();
		canvas.drawBitmap(delBitmap, remainWidth, 0, bitmapPaint);
	}

	private void initPaints() {
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		maskPaint = new Paint();
		maskPaint.setColor(maskColor);
		maskPaint.setAntiAlias(true);
		// Converts the dp values to pixels in place. Each constructor calls this once; a second
		// call would scale them again.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics());
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Line height from ascent to descent, rounded up. It is taken at the initial text size and
		// used for all text spacing.
		textHeight = (float) Math.ceil(fm.descent - fm.ascent);
		// delMargin is an int, so the compound assignment truncates; for example 5 at density 2.75
		// gives 13.
		delMargin *= getResources().getDisplayMetrics().density;
	}

	private void loadAttributes(AttributeSet attrs) {
		TypedArray a = getResources().obtainAttributes(attrs, R.styleable.ProgressImageView);
		widthAuto = a.getBoolean(R.styleable.ProgressImageView_piv_WidthAuto, true);
		showDelete = a.getBoolean(R.styleable.ProgressImageView_piv_showDel, true);
		coverName = a.getString(R.styleable.ProgressImageView_piv_coverName);
		// Falls back to the default label when the attribute is missing or empty.
		if (TextUtils.isEmpty(coverName)) {
			coverName = "主图";
		}
		delDrawableRes = a.getResourceId(R.styleable.ProgressImageView_piv_del_src, R.mipmap.ic_photo_del);
		delBitmap = drawableToBitmap(getResources().getDrawable(delDrawableRes));
		a.recycle();
	}

	/**
	 * Renders the drawable at its intrinsic size, so a drawable without one (size -1) makes
	 * createBitmap throw. Opaque drawables get RGB_565, and all others get ARGB_8888 to keep
	 * alpha.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		System.out.println("Drawable转Bitmap");
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Switches to failed after 5 s and to uploaded after 10 s, both counted from this call.
	 */
	private void scheduleStateChanges() {
		handler.postDelayed(new Runnable() {
			public void run() {
				currentState = 1;
				invalidate();
			}
		}, 5000);
		handler.postDelayed(new Runnable() {
			public void run() {
				currentState = 2;
				invalidate();
			}
		}, 10000);
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Frees the pixel memory. drawDeleteButton reloads the bitmap if the view is drawn again.
		if (delBitmap != null && delBitmap.isRecycled() == false) {
			delBitmap.recycle();
		}
		super.onDetachedFromWindow();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		// There is no invalidate, so the new title shows on the next draw.
		this.title = title;
	}

	public interface OnDeleteListener {
		 void onDelete(View view);
		 void onClick(View view);
	}
}
