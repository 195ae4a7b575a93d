// Stand-in for MPAndroidChart 3.1's Description (no registry serves the library).
package com.github.mikephil.charting.components;

/** The chart's description; the chart draws none (its only caller turns it off). */
public class Description extends ComponentBase {
}
