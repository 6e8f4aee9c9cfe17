package com.garvolor.esapp.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.garvolor.esapp.R;

/**
 * TextView whose text marks its highlighted parts between separators: "%公司名称：%abc" shows
 * "公司名称：abc" with "公司名称：" in the span colour and size. The text is split at each separator and
 * every second part (the 1st, 3rd, ... after a separator) is a span; "%%" gives an empty span. The
 * separator is "%" unless set (setSeparator or app:spanSeparator), e.g. "#" where the text itself holds a "%".
 */
public class SpanTextView extends AppCompatTextView {

    private String separator = "%";

    /**
     * Colour of the spans; 0 keeps the text colour.
     */
    private int spanColor;

    /**
     * Size of the spans in sp; 0 or less keeps the text size.
     */
    private float spanSize;

    private String spanText;

    public SpanTextView(Context context) {
        this(context, null);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpanTextView);
            spanColor = a.getColor(R.styleable.SpanTextView_spanColor, 0);
            spanSize = a.getDimension(R.styleable.SpanTextView_spanSize, 0F)
                    / context.getResources().getDisplayMetrics().scaledDensity;
            if (a.hasValue(R.styleable.SpanTextView_spanSeparator)) {
                separator = a.getString(R.styleable.SpanTextView_spanSeparator);
            }
            a.recycle();
        }
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
        if (spanText != null) {
            setSpanText(spanText);
        }
    }

    /**
     * A colour such as "#3b7bfe" or "#ff262626"; the shown text is drawn again with it.
     */
    public void setSpanColor(String color) {
        this.spanColor = Color.parseColor(color);
        if (spanText != null) {
            setSpanText(spanText);
        }
    }

    public void setSpanSize(float spanSize) {
        this.spanSize = spanSize;
        if (spanText != null) {
            setSpanText(spanText);
        }
    }

    public void setSpanText(String text) {
        this.spanText = text;
        if (text == null) {
            setText(null);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int from = 0;
        boolean inSpan = false;
        while (true) {
            int at = TextUtils.isEmpty(separator) ? -1 : text.indexOf(separator, from);
            String part = at < 0 ? text.substring(from) : text.substring(from, at);
            int start = builder.length();
            builder.append(part);
            if (inSpan && part.length() > 0) {
                if (spanColor != 0) {
                    builder.setSpan(new ForegroundColorSpan(spanColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (spanSize > 0) {
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spanSize, getResources().getDisplayMetrics());
                    builder.setSpan(new AbsoluteSizeSpan(px), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (at < 0) {
                break;
            }
            from = at + separator.length();
            inSpan = !inSpan;
        }
        setText(builder);
    }
}
