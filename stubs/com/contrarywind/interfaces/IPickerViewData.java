// Stand-in for Android-PickerView 4.x's IPickerViewData (no registry serves the library).
package com.contrarywind.interfaces;

/** An option that shows its own text in an options picker. */
public interface IPickerViewData {
    String getPickerViewText();
}
