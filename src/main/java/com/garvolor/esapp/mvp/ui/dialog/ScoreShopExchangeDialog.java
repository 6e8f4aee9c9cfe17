/*
 * Dialog for exchanging points for one goods item. bindGoods fills the image, title and limit and
 * wires the minus, plus and confirm buttons. It also attaches an ExchangeTextWatcher that clamps
 * the count and updates the cost labels. The quantity lives only in the et_num text, which every
 * control reads and rewrites, and getNum returns that text raw. show focuses the field and raises
 * the keyboard, and dismiss hides the keyboard first.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ScoreGoods;
import com.garvolor.esapp.mvp.ui.widget.NiceImageView;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;
import kotlin.text.StringsKt;

public final class ScoreShopExchangeDialog extends BaseDialog {

    public ScoreShopExchangeDialog(Context context) {
        super(context, R.style.DialogInput);
        setContentView(R.layout.dialog_score_shop_exchange);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    /**
     * KeyboardUtils.hideSoftInput is given et_num before super.dismiss, while the view is still attached.
     */
    @Override
    public void dismiss() {
        KeyboardUtils.hideSoftInput(findViewById(R.id.et_num));
        super.dismiss();
    }

    /**
     * Focus and KeyboardUtils.showSoftInput come after super.show, since et_num can only take focus once the window
     * exists.
     */
    @Override
    public void show() {
        super.show();
        findViewById(R.id.et_num).requestFocus();
        KeyboardUtils.showSoftInput(findViewById(R.id.et_num));
    }

    public final String getNum() {
        EditText et_num = findViewById(R.id.et_num);
        // The text is returned unparsed and may be empty or non-numeric; the watcher treats such
        // text as 0.
        return et_num.getText().toString();
    }

    @SuppressLint("SetTextI18n")
    public final ScoreShopExchangeDialog bindGoods(int points, ScoreGoods goods, View.OnClickListener listener) {
        // Kotlin default-arguments call: mask 2 leaves the second parameter at its default
        ImageLoader.loadWithContext((NiceImageView) findViewById(R.id.iv_shop_img), getContext(), goods.getImage(),
                ImageOptions.Companion.ofSize$default(ImageOptions.Companion, SizeUtils.dp2px(90.0F), 0, 2, null));
        TextView tv_shop_title = findViewById(R.id.tv_shop_title);
        tv_shop_title.setText(goods.getName());
        TextView tv_max_exchange = findViewById(R.id.tv_max_exchange);
        tv_max_exchange.setText("限购" + goods.getMax_exchange() + "件");

        EditText et_num = findViewById(R.id.et_num);
        // The watcher is attached before the final setText("1"), so that write runs it once and
        // fills the cost and stock labels at bind time.
        et_num.addTextChangedListener(new ExchangeTextWatcher(goods, this, points));

        ImageButton ib_reduce = findViewById(R.id.ib_reduce);
        ib_reduce.setOnClickListener(v -> {
            EditText et = findViewById(R.id.et_num);
            int num = StringsKt.toIntOrNull(et.getText().toString()) != null ? StringsKt.toIntOrNull(et.getText().toString()) : 0;
            // Minus never goes below 1. With empty or invalid text, num is 0 and nothing changes.
            if (num > 1) {
                ((EditText) findViewById(R.id.et_num)).setText(String.valueOf(num - 1));
                ((EditText) findViewById(R.id.et_num)).setSelection(((EditText) findViewById(R.id.et_num)).getText().length());
            }
        });

        ImageButton ib_plus = findViewById(R.id.ib_plus);
        ib_plus.setOnClickListener(v -> {
            EditText et = findViewById(R.id.et_num);
            // Plus has no upper bound of its own; the watcher pulls the result back to the max,
            // stock or points limit.
            int num = StringsKt.toIntOrNull(et.getText().toString()) != null ? StringsKt.toIntOrNull(et.getText().toString()) : 0;
            ((EditText) findViewById(R.id.et_num)).setText(String.valueOf(num + 1));
            ((EditText) findViewById(R.id.et_num)).setSelection(((EditText) findViewById(R.id.et_num)).getText().length());
        });

        // tv_ok runs the caller's listener as given; the dialog neither dismisses nor checks the
        // count on confirm.
        findViewById(R.id.tv_ok).setOnClickListener(listener);
        ((EditText) findViewById(R.id.et_num)).setText("1");
        ((EditText) findViewById(R.id.et_num)).setSelection(((EditText) findViewById(R.id.et_num)).getText().length());
        return this;
    }
}
