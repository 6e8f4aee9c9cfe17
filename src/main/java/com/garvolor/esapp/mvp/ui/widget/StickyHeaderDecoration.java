/*
 * Draws group headers over a RecyclerView whose items are grouped by consecutive equal sticker
 * text, keeping the header of the group at the top pinned there. getItemOffsets reserves a 26dp
 * gap above the first item of each group and a 1dp gap above the others, and onDrawOver fills
 * those gaps with a header band and text or a thin divider. The items list is indexed by adapter
 * position, so it must match the adapter's data in size and order. Nothing is reserved or drawn
 * while the list is empty.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * RecyclerView的悬停Item
 */
public final class StickyHeaderDecoration<T extends StickerItem> extends RecyclerView.ItemDecoration {

    private final List<T> items;

    private final TextPaint textPaint;

    private final Paint backgroundPaint;

    private final int unitPx;

    // 用于计算文字垂直居中的偏移
    private float textBaseline;


    public StickyHeaderDecoration(List<T> list) {
        super();
        this.items = list;
        this.textPaint = new TextPaint();
        this.backgroundPaint = new Paint();
        // unitPx is 1dp in pixels as an int, and every size below is a multiple of it; at unitPx 3
        // the header band is 78px tall and the text 42px.
        this.unitPx = SizeUtils.dp2px(1.0F);
        this.textPaint.setAntiAlias(true);
        EasyApplication.Companion app = EasyApplication.Companion;
        this.textPaint.setColor(ContextCompat.getColor(app.getInstance(), R.color.color_ff0f0909));
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.textPaint.setTextSize((float) 14 * unitPx);

        // ascent is negative, so this is the height above the baseline less the descent; with
        // ascent -39 and descent 10 it is 29, and the draw calls subtract (26dp - 29) / 2 from a
        // band's bottom to get a baseline that roughly centres the text.
        this.textBaseline = (float) Math.abs(this.textPaint.getFontMetrics().ascent + this.textPaint.getFontMetrics().descent);
        this.backgroundPaint.setColor(ContextCompat.getColor(app.getInstance(), R.color.color_fff7f7f7));
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, and an empty list, get no extra offset.
        if (!this.items.isEmpty() && position != RecyclerView.NO_POSITION) {
            int top;
            // Leaving the block by break means the item shares text with the one before, so only
            // the 1dp divider gap is set; position 0 and any change of text fall through to the
            // 26dp header gap and return early.
            label48:
            {
                if (position != 0) {
                    String currentTag = this.items.get(position).getStickerText();
                    if (Intrinsics.areEqual(currentTag, this.items.get(position - 1).getStickerText())) {
                        break label48;
                    }
                }

                top = 26 * this.unitPx;

                outRect.top = top;
                return;

            }

            top = this.unitPx;

            outRect.top = top;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (!this.items.isEmpty()) {
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View view = ViewGroupKt.get(parent, i);
                int position = parent.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }
                // A child whose top lies below the 26dp band draws its own header or divider in
                // place, in the gap above it.
                if ((float) view.getTop() > 26.0F * (float) this.unitPx) {
                    if (position == 0 || !Intrinsics.areEqual(this.items.get(position).getStickerText(), this.items.get(position - 1).getStickerText())) {
                        canvas.drawRect(
                                (float) view.getLeft(),
                                (float) view.getTop() - 26.0F * (float) this.unitPx,
                                (float) view.getRight(),
                                (float) view.getTop(),
                                this.backgroundPaint
                        );
                        // Text starts 16dp from the child's left edge.
                        canvas.drawText(
                                this.items.get(position).getStickerText(),
                                (float) view.getLeft() + 16 * unitPx,
                                (float) view.getTop() - ((26.0F * unitPx) - textBaseline) / 2.0F,
                                this.textPaint
                        );

                    } else {
                        canvas.drawRect(
                                (float) view.getLeft(),
                                (float) view.getTop() - this.unitPx,
                                (float) view.getRight(),
                                (float) view.getTop(), this.backgroundPaint);
                    }
                } else {
                    // This child reaches into the pinned band at the top. If the next item starts
                    // a new group, the band's bottom is min(view bottom, 26dp), so the header
                    // slides up as this last item of its group scrolls out; at unitPx 3 with view
                    // bottom 50 the band spans -28 to 50.
                    int nextPosition = position + 1;

                    if (nextPosition < this.items.size() && !Intrinsics.areEqual(this.items.get(position).getStickerText(), this.items.get(nextPosition).getStickerText())) {
                        float bottom = Math.min((float) view.getBottom(), 26.0F * (float) this.unitPx);
                        canvas.drawRect(
                                (float) view.getLeft(),
                                bottom - 26.0F * (float) this.unitPx,
                                (float) view.getRight(), bottom, this.backgroundPaint);
                        canvas.drawText(
                                this.items.get(position).getStickerText(),
                                (float) view.getLeft() + 16 * unitPx,
                                bottom - ((26.0F * unitPx) - textBaseline) / 2.0F,
                                this.textPaint
                        );

                    } else {
                        // Otherwise, including for the last item in the list, the current group's
                        // header stays fixed from 0 to 26dp at the top.
                        canvas.drawRect(
                                (float) view.getLeft(),
                                0.0F,
                                (float) view.getRight(),
                                26.0F * (float) this.unitPx, this.backgroundPaint);
                        canvas.drawText(
                                this.items.get(position).getStickerText(),
                                (float) view.getLeft() + 16 * unitPx,
                                26.0F * unitPx - ((26.0F * unitPx) - textBaseline) / 2.0F,
                                this.textPaint
                        );
                    }
                }
            }

        }
    }
}
