/*
 * EditText that shows a clear icon in the right compound drawable slot while it has focus and
 * contains text. It registers itself as its own focus listener and text watcher. Both callbacks
 * toggle the icon, and focus changes are ignored while focusChangeEnabled is false. On a touch-up
 * inside the icon's horizontal band it clears the text and notifies the ClearListener. setEnabled
 * runs reset, which shows or hides the icon and clears the tracked focus.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.garvolor.esapp.R;

public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {

    /**
     * Taken from the XML right drawable or the default image. Its bounds are set once, and showing
     * or hiding it only swaps it in or out of slot 2.
     */
    private Drawable clearIcon;
    private ClearListener delListener;
    /**
     * Last focus state recorded while focus tracking was enabled; text changes move the icon only
     * while this is true.
     */
    private boolean focused;
    private boolean focusChangeEnabled = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    /**
     * Enabling shows the icon right away even when the text is empty. Disabling hides it and stops
     * focus tracking. Clearing focused stops typing from toggling the icon until the next tracked
     * focus change.
     */
    public void reset(boolean enabled) {
        setEnableFocusChange(enabled);
        setClearIconVisible(enabled);
        focused = false;
        requestLayout();
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public ClearListener getDelListener() {
        return delListener;
    }

    private void init() {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.ic_search_clear);
        }
        // setCompoundDrawables draws a drawable at its own bounds, so the icon needs explicit
        // bounds or it will not show.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if (focusChangeEnabled) {
            focused = isFocus;
            // Example: gaining focus with "abc" shows the icon, gaining focus while empty or
            // losing focus hides it.
            setClearIconVisible(isFocus && getText().length() > 0);
        }
    }

    // 当输入框里面内容发生变化的时候回调的方法
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 用抬起的位置来模拟点击事件：当位置在 EditText的宽度 -
     * 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit test runs only while an icon is shown in the right slot.
            if (getCompoundDrawables()[2] != null) {

                // getTotalPaddingRight includes the icon width and the drawable padding. Example:
                // width 400, total right padding 60 and padding 12 accept x between 340 and 388.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable && isEnabled()) { // 点击清除按钮
                    // Clearing fires onTextChanged, which hides the icon when focused is true.
                    this.setText("");
                    if (delListener != null) {
                        delListener.onClear();
                    }
                }
            }
        }
        // The event still reaches the base class, so normal cursor and selection handling keep
        // working.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        // The left, top and bottom drawables are passed back unchanged; only the right slot is
        // swapped.
        Drawable end = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], end, getCompoundDrawables()[3]);
    }

    public void setDelListener(ClearListener delListener) {
        this.delListener = delListener;
    }

    public void setEnableFocusChange(boolean enable) {
        focusChangeEnabled = enable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // reset runs before the base setEnabled, so the icon and focus tracking change first.
        reset(enabled);
        super.setEnabled(enabled);
    }

    public interface ClearListener {
        void onClear();
    }
}
