// Stand-in for MPAndroidChart 3.1's Legend (no registry serves the library).
package com.github.mikephil.charting.components;

/** The chart's legend; the chart draws none (its only callers turn it off). */
public class Legend extends ComponentBase {
}
