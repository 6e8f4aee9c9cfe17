// Stand-in for contrarywind WheelView's IPickerViewData (the library is not served): the text a picker shows for an item.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
