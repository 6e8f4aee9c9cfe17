// Stand-in for Android-PickerView's OptionsPickerView (the library is not served): one, two or three linked wheels of options
// (the second shows the sub list of the first's pick, the third that of the second's); submit reports the picked indexes.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // This resets the second wheel to its first item whenever the first wheel changes.
                // Android-PickerView instead keeps the second wheel's index by default, clamped to
                // the size of the new list.
                fillWheel2(0);
            }
        });
        wheel2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // This resets the third wheel to its first item whenever the second wheel changes.
                // Android-PickerView instead keeps the third wheel's index by default, clamped to
                // the size of the new list.
                fillWheel3(0);
            }
        });
    }

    private WheelView addWheel() {
        WheelView wheel = new WheelView(context);
        wheel.setTextSize(mPickerOptions.textSizeContent);
        wheel.setTextColorCenter(mPickerOptions.textColorCenter);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheel1.setItems(options1Items);
        wheel1.setCurrentItem(0);
        wheel2.setVisibility(options2Items != null ? View.VISIBLE : View.GONE);
        wheel3.setVisibility(options3Items != null ? View.VISIBLE : View.GONE);
        fillWheel2(0);
    }

    private void fillWheel2(int current) {
        int i1 = wheel1.getCurrentItem();
        wheel2.setItems(options2Items != null && i1 < options2Items.size() ? options2Items.get(i1) : null);
        wheel2.setCurrentItem(current);
        fillWheel3(0);
    }

    private void fillWheel3(int current) {
        int i1 = wheel1.getCurrentItem();
        int i2 = wheel2.getCurrentItem();
        List<List<T>> lists = options3Items != null && i1 < options3Items.size() ? options3Items.get(i1) : null;
        wheel3.setItems(lists != null && i2 < lists.size() ? lists.get(i2) : null);
        wheel3.setCurrentItem(current);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setCurrentItem(option1);
        fillWheel2(option2);
        fillWheel3(option3);
    }

    @Override
    protected void onSubmit(View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(),
                    options2Items != null ? wheel2.getCurrentItem() : 0,
                    options3Items != null ? wheel3.getCurrentItem() : 0, v);
        }
    }
}
