// Stand-in for MPAndroidChart 3.1's IndexAxisValueFormatter (no registry serves the library).
package com.github.mikephil.charting.formatter;

/** Labels each whole value with the string at that index (empty outside). */
public class IndexAxisValueFormatter extends ValueFormatter {
    private String[] mValues = new String[0];

    public IndexAxisValueFormatter() {
    }

    public IndexAxisValueFormatter(String[] values) {
        if (values != null) mValues = values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < mValues.length && index == (int) value ? mValues[index] : "";
    }
}
