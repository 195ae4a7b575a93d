// Stand-in for Android-PickerView 4.x's OnOptionsSelectChangeListener (no registry serves the library).
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
