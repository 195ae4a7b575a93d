// Stand-in for Android-PickerView 4.x's OptionsPickerView (no registry serves the library).
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/** Up to three independent wheels of options; an option shows its getPickerViewText() (or toString()). */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    /**
     * Only this single-list form and setNPicker exist here; the library also has setPicker
     * overloads whose second and third lists follow the first wheel's choice.
     */
    public void setPicker(List<T> optionsItems) {
        setNPicker(optionsItems, null, null);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        wheels.removeAllViews();
        List<?>[] lists = new List<?>[]{options1Items, options2Items, options3Items};
        for (int i = 0; i < 3; i++) {
            pickers[i] = null;
            if (lists[i] == null || lists[i].isEmpty()) continue;
            String[] texts = new String[lists[i].size()];
            for (int j = 0; j < texts.length; j++) {
                Object item = lists[i].get(j);
                texts[j] = (item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item)) + label(i);
            }
            String centerLabel = mPickerOptions.labels != null && i < mPickerOptions.labels.length ? mPickerOptions.labels[i] : "";
            NumberPicker picker = addWheel(centerLabel, mPickerOptions.optionsCyclic[i], null);
            picker.setMinValue(0);
            picker.setMaxValue(texts.length - 1);
            picker.setDisplayedValues(texts);
            picker.setValue(Math.max(0, Math.min(mPickerOptions.selectOptions[i], texts.length - 1)));
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                if (mPickerOptions.optionsSelectChangeListener != null) {
                    mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(selected(0), selected(1), selected(2));
                }
            });
            pickers[i] = picker;
        }
    }

    private int selected(int index) {
        return pickers[index] == null ? 0 : pickers[index].getValue();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected(0), selected(1), selected(2), clickView);
        }
    }
}
