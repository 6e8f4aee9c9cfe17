/*
 * Builds a title bar in two steps: it reads XML attributes into fields in the constructor, then
 * inflates one of two layouts into itself according to barType and configures the child views from
 * those fields. Inflation caches references to the title, the image buttons, the right-hand text,
 * the bottom line and, for the search layout, the search field and its clear button. The public
 * setters act only through those cached references and do nothing when a reference is null.
 * Runtime changes therefore work only when construction inflated a layout that contains the
 * matching view.
 */
package com.alsabex.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.alsabex.base.R;

import java.util.Objects;

import kotlin.text.StringsKt;

public final class CommonActionBar extends RelativeLayout {

    /**
     * The container that barBackground and the setBarBackground methods change; null when no view
     * with id ctl_layout was inflated.
     */
    private View barLayout;

    private TextView titleView;
    private TextView txtRightView;
    private ImageButton leftBtn;
    private ImageButton left2Btn;
    private ImageButton rightBtn;
    private ImageButton right2Btn;
    private View bottomLine;

    private EditText searchView;
    private ImageButton searchClearBtn;

    /**
     * 0 selects the default layout and 1 the search layout; any other value inflates nothing,
     * which leaves every view field null and turns every setter into a no-op.
     */
    private int barType;

    /**
     * Resource ids that default to -1 are applied only when greater than 0, so an unset attribute
     * leaves the layout's own background or image in place.
     */
    private int barBackground = -1;
    /**
     * Read with a default of 0 and applied to every button without a check;
     * setBackgroundResource(0) removes the button's background.
     */
    private int btnBackground = -1;

    private int leftDrawable = -1;
    private int left2Drawable = -1;
    private int rightDrawable = -1;
    private int right2Drawable = -1;

    private String title = "";
    private String txtRight = "";

    /**
     * Holds pixels, because getDimension returns pixels; it is applied with COMPLEX_UNIT_PX so it
     * is not scaled a second time.
     */
    private float titleSize;

    /**
     * A color resource id rather than a color value; it is resolved through
     * getResources().getColor during inflation.
     */
    private int titleColor = -1;
    private int titleGravity = Gravity.CENTER;

    private int txtRightColor = -1;
    private float txtRightSize;
    private boolean showBottomLine = true;

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CommonActionBar(Context context) {
        super(context);
        initAttrs(context, null);
    }

    /**
     * Every attribute is stored in a field before inflateByType runs, because the inflate methods
     * configure the views from those fields.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonActionBar);

        barType = typedArray.getInt(R.styleable.CommonActionBar_barType, 0);
        barBackground = typedArray.getResourceId(R.styleable.CommonActionBar_barBackground, -1);
        btnBackground = typedArray.getResourceId(R.styleable.CommonActionBar_barBtnBackground, 0);
        // Objects.toString turns a missing string attribute, which is null, into "", so title and
        // txtRight are never null.
        title = Objects.toString(
                typedArray.getString(R.styleable.CommonActionBar_barTitle),
                "");

        titleColor = typedArray.getResourceId(R.styleable.CommonActionBar_barTitleColor, -1);
        titleGravity = typedArray.getInt(R.styleable.CommonActionBar_barTitleGravity, Gravity.CENTER);
        // sp2px(20) turns 20sp into pixels for the default, matching the pixel value getDimension
        // returns when the attribute is set.
        titleSize = typedArray.getDimension(R.styleable.CommonActionBar_barTitleSize, SizeUtils.sp2px(20));

        // The left button is the only one with a real default image, so it shows without a
        // barLeftDrawable attribute; the others default to -1 and start hidden.
        leftDrawable = typedArray.getResourceId(R.styleable.CommonActionBar_barLeftDrawable, R.mipmap.ic_common_back_black);
        left2Drawable = typedArray.getResourceId(R.styleable.CommonActionBar_barLeft2Drawable, -1);
        rightDrawable = typedArray.getResourceId(R.styleable.CommonActionBar_barRightDrawable, -1);
        right2Drawable = typedArray.getResourceId(R.styleable.CommonActionBar_barRight2Drawable, -1);

        showBottomLine = typedArray.getBoolean(R.styleable.CommonActionBar_barShowBottomLine, true);

        txtRight = Objects.toString(
                typedArray.getString(R.styleable.CommonActionBar_barTxtRight),
                "");
        txtRightColor = typedArray.getResourceId(R.styleable.CommonActionBar_barTxtRightColor, -1);
        txtRightSize = typedArray.getDimension(R.styleable.CommonActionBar_barTxtRightSize, SizeUtils.sp2px(14));

        // Releases the TypedArray, so no attribute can be read after this call.
        typedArray.recycle();

        inflateByType();
    }

    private void inflateByType() {
        // Any barType other than 0 or 1 falls to the default branch and inflates no layout.
        switch (barType) {
            case 0:
                inflateDefaultLayout();
                break;
            case 1:
                inflateSearchLayout();
                break;
            default:
                break;
        }
    }

    @SuppressLint("ResourceType")
    private void inflateDefaultLayout() {
        // Passing this as root attaches the inflated views directly to this RelativeLayout, and
        // the lookups below search that tree.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_actionbar, this);
        if (null == rootView) {
            return;
        }

        barLayout = rootView.findViewById(R.id.ctl_layout);
        titleView = rootView.findViewById(R.id.tv_title);
        leftBtn = rootView.findViewById(R.id.ib_left);
        left2Btn = rootView.findViewById(R.id.ib_left2);
        rightBtn = rootView.findViewById(R.id.ib_right);
        right2Btn = rootView.findViewById(R.id.ib_right2);
        txtRightView = rootView.findViewById(R.id.tx_right);

        // barBackground keeps its -1 default when the attribute is absent, which the > 0 test
        // skips.
        if (barBackground > 0 && barLayout != null) {
            barLayout.setBackgroundResource(barBackground);
        }

        if (titleView != null) {
            titleView.setGravity(titleGravity);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            titleView.setText(title);
            if (titleColor > 0) {
                titleView.setTextColor(getResources().getColor(titleColor));
            }
        }

        if (leftBtn != null) {
            leftBtn.setBackgroundResource(btnBackground);
            // A missing icon makes the button INVISIBLE rather than GONE, so it keeps its space in
            // the layout.
            if (leftDrawable > 0) {
                leftBtn.setVisibility(VISIBLE);
                leftBtn.setImageResource(leftDrawable);
            } else {
                leftBtn.setVisibility(INVISIBLE);
            }
        }

        if (left2Btn != null) {
            left2Btn.setBackgroundResource(btnBackground);
            if (left2Drawable > 0) {
                left2Btn.setVisibility(VISIBLE);
                left2Btn.setImageResource(left2Drawable);
            } else {
                left2Btn.setVisibility(INVISIBLE);
            }
        }

        if (rightBtn != null) {
            rightBtn.setBackgroundResource(btnBackground);
            if (rightDrawable > 0) {
                rightBtn.setVisibility(VISIBLE);
                rightBtn.setImageResource(rightDrawable);
            } else {
                rightBtn.setVisibility(INVISIBLE);
            }
        }

        if (null != txtRightView) {
            txtRightView.setBackgroundResource(btnBackground);
            txtRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtRightSize);
            // isBlank treats text of only whitespace as empty, so a value such as "  " hides the
            // text button.
            if (!StringsKt.isBlank(txtRight)) {
                txtRightView.setVisibility(VISIBLE);
                txtRightView.setText(txtRight);
            } else {
                txtRightView.setVisibility(INVISIBLE);
            }

            // Same rule as titleColor: only a positive resource id is resolved to a color.
            if (txtRightColor > 0) {
                txtRightView.setTextColor(txtRightView.getResources().getColor(txtRightColor));
            }
        }

        if (right2Btn != null) {
            right2Btn.setBackgroundResource(btnBackground);
            if (right2Drawable > 0) {
                right2Btn.setVisibility(VISIBLE);
                right2Btn.setImageResource(right2Drawable);
            } else {
                right2Btn.setVisibility(INVISIBLE);
            }
        }

        // Neither secondary button is shown: release their space
        if (right2Btn != null && right2Btn.getVisibility() == INVISIBLE
                && left2Btn != null && left2Btn.getVisibility() == INVISIBLE) {
            // Example: with barLeft2Drawable and barRight2Drawable both unset, both become GONE.
            // If only one is set, the other stays INVISIBLE and keeps its width.
            left2Btn.setVisibility(GONE);
            right2Btn.setVisibility(GONE);
        }

        // showBottomLine defaults to true, so the line shows unless the attribute turns it off.
        bottomLine = rootView.findViewById(R.id.v_bottom_line);
        if (bottomLine != null) {
            bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
        }
    }

    @SuppressLint("ResourceType")
    private void inflateSearchLayout() {
        // Same setup as the default layout, except that no right-hand text view is looked up;
        // txtRight and its color and size go unused, and the setTxtRight methods do nothing for
        // this bar type.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_actionbar_search, this);
        if (null == rootView) {
            return;
        }

        barLayout = rootView.findViewById(R.id.ctl_layout);
        titleView = rootView.findViewById(R.id.tv_title);
        leftBtn = rootView.findViewById(R.id.ib_left);
        left2Btn = rootView.findViewById(R.id.ib_left2);
        rightBtn = rootView.findViewById(R.id.ib_right);
        right2Btn = rootView.findViewById(R.id.ib_right2);

        // searchView and searchClearBtn are assigned only here, so with barType 0 they stay null.
        searchView = rootView.findViewById(R.id.et_search);
        searchClearBtn = rootView.findViewById(R.id.ib_search_clear);

        if (barBackground > 0 && barLayout != null) {
            barLayout.setBackgroundResource(barBackground);
        }

        if (titleView != null) {
            titleView.setGravity(titleGravity);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            titleView.setText(title);
            if (titleColor > 0) {
                titleView.setTextColor(getResources().getColor(titleColor));
            }
        }

        if (leftBtn != null) {
            leftBtn.setBackgroundResource(btnBackground);
            if (leftDrawable > 0) {
                leftBtn.setVisibility(VISIBLE);
                leftBtn.setImageResource(leftDrawable);
            } else {
                leftBtn.setVisibility(INVISIBLE);
            }
        }

        if (left2Btn != null) {
            left2Btn.setBackgroundResource(btnBackground);
            if (left2Drawable > 0) {
                left2Btn.setVisibility(VISIBLE);
                left2Btn.setImageResource(left2Drawable);
            } else {
                left2Btn.setVisibility(INVISIBLE);
            }
        }

        if (rightBtn != null) {
            rightBtn.setBackgroundResource(btnBackground);
            if (rightDrawable > 0) {
                rightBtn.setVisibility(VISIBLE);
                rightBtn.setImageResource(rightDrawable);
            } else {
                rightBtn.setVisibility(INVISIBLE);
            }
        }

        if (right2Btn != null) {
            right2Btn.setBackgroundResource(btnBackground);
            if (right2Drawable > 0) {
                right2Btn.setVisibility(VISIBLE);
                right2Btn.setImageResource(right2Drawable);
            } else {
                right2Btn.setVisibility(INVISIBLE);
            }
        }

        // Neither secondary button is shown: release their space
        if (right2Btn != null && right2Btn.getVisibility() == INVISIBLE
                && left2Btn != null && left2Btn.getVisibility() == INVISIBLE) {
            left2Btn.setVisibility(GONE);
            right2Btn.setVisibility(GONE);
        }

        bottomLine = rootView.findViewById(R.id.v_bottom_line);
        if (bottomLine != null) {
            bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
        }

        if (searchClearBtn != null) {
            // The default clear action empties the search field; setSearchClearClick replaces this
            // listener rather than adding to it.
            searchClearBtn.setOnClickListener(view -> {
                if (null != searchView) {
                    searchView.setText("");
                }
            });
        }
    }

    /**
     * Takes a color value, while setBarBackgroundResource takes a resource id.
     */
    public final void setBarBackgroundColor(int color) {
        if (barLayout != null) {
            barLayout.setBackgroundColor(color);
        }
    }

    public final void setBarBackgroundResource(int background) {
        if (barLayout != null) {
            barLayout.setBackgroundResource(background);
        }
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE, as the other set...Visibility methods do.
     */
    public final void setBottomLineVisibility(int visibility) {
        if (bottomLine != null) {
            bottomLine.setVisibility(visibility);
        }
    }

    public final void setLeft2Btn(OnClickListener listener) {
        // Passing -1 fails the imgRid > 0 test, so the current icon is kept and only the listener
        // and visibility change.
        setLeft2BtnIcon(-1, listener);
    }

    public final void setLeft2BtnIcon(int imgRid, OnClickListener listener) {
        if (left2Btn != null) {
            // Makes the button VISIBLE, including when inflation had set it GONE because both
            // secondary buttons were hidden.
            left2Btn.setVisibility(VISIBLE);
            if (imgRid > 0) {
                left2Btn.setImageResource(imgRid);
            }
            left2Btn.setOnClickListener(listener);
        }
    }

    public final void setLeft2Visibility(int visibility) {
        if (left2Btn != null) {
            left2Btn.setVisibility(visibility);
        }
    }

    public final void setLeftBtn(OnClickListener listener) {
        setLeftBtnIcon(-1, listener);
    }

    public final void setLeftBtnIcon(int imgRid, OnClickListener listener) {
        if (leftBtn != null) {
            leftBtn.setVisibility(VISIBLE);
            if (imgRid > 0) {
                leftBtn.setImageResource(imgRid);
            }
            leftBtn.setOnClickListener(listener);
        }
    }

    public final void setLeftVisibility(int visibility) {
        if (leftBtn != null) {
            leftBtn.setVisibility(visibility);
        }
    }

    /**
     * Null unless barType was 1 and the search layout contains et_search.
     */
    public final EditText getSearchView() {
        return searchView;
    }

    public final void setRight2Btn(OnClickListener listener) {
        setRight2BtnIcon(-1, listener);
    }

    /**
     * Changes only the enabled state; the button's visibility and listener stay as they are.
     */
    public final void setRight2BtnEnable(boolean enable) {
        if (null != right2Btn) {
            right2Btn.setEnabled(enable);
        }
    }

    public final void setRight2BtnIcon(int imgRid, OnClickListener listener) {
        if (right2Btn != null) {
            right2Btn.setVisibility(VISIBLE);
            if (imgRid > 0) {
                right2Btn.setImageResource(imgRid);
            }
            right2Btn.setOnClickListener(listener);
        }
    }

    public final void setRight2Visibility(int visibility) {
        if (right2Btn != null) {
            right2Btn.setVisibility(visibility);
        }
    }

    public final void setRightBtn(OnClickListener listener) {
        setRightBtnIcon(-1, listener);
    }

    public final void setRightBtnEnable(boolean enable) {
        if (null != rightBtn) {
            rightBtn.setEnabled(enable);
        }
    }

    public final void setRightBtnIcon(int imgRid, OnClickListener listener) {
        if (rightBtn != null) {
            rightBtn.setVisibility(VISIBLE);
            if (imgRid > 0) {
                rightBtn.setImageResource(imgRid);
            }
            rightBtn.setOnClickListener(listener);
        }
    }

    public final void setRightVisibility(int visibility) {
        if (rightBtn != null) {
            rightBtn.setVisibility(visibility);
        }
    }

    public final void setSearchClearClick(OnClickListener listener) {
        if (null != searchClearBtn) {
            searchClearBtn.setOnClickListener(listener);
        }
    }

    /**
     * rid is a string resource id, passed to TextView.setText(int).
     */
    public final void setTitle(int rid) {
        if (titleView != null) {
            titleView.setText(rid);
        }
    }

    public final void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Unlike the barTitleColor attribute, this takes a resolved color value, not a resource id.
     */
    public final void setTitleColor(int color) {
        if (null != titleView) {
            titleView.setTextColor(color);
        }
    }

    public final void setTitleGravity(int gravity) {
        if (titleView != null) {
            titleView.setGravity(gravity);
        }
    }

    /**
     * Shows the text view and sets its listener while keeping the current text; setTxtRightBtnText
     * also replaces the text.
     */
    public final void setTxtRightBtn(OnClickListener listener) {
        if (null != txtRightView) {
            txtRightView.setVisibility(VISIBLE);
            txtRightView.setOnClickListener(listener);
        }
    }

    public final void setTxtRightBtnText(String txt, OnClickListener listener) {
        if (null != txtRightView) {
            txtRightView.setVisibility(VISIBLE);
            txtRightView.setText(txt);
            txtRightView.setOnClickListener(listener);
        }
    }

    /**
     * Takes a color value, unlike the barTxtRightColor attribute, which is a resource id.
     */
    public final void setTxtRightColor(int color) {
        if (null != txtRightView) {
            txtRightView.setTextColor(color);
        }
    }

    public final void setTxtRightVisibility(int visibility) {
        if (null != txtRightView) {
            txtRightView.setVisibility(visibility);
        }
    }
}
