// Stand-in for MPAndroidChart 3.1's ValueFormatter (no registry serves the library).
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Turns an axis or data value into its label. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return new DecimalFormat("###,###,##0.##").format(value);
    }
}
