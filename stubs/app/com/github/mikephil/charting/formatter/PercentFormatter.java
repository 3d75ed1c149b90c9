// Stand-in for MPAndroidChart (not served here), with only the members the app calls.
package com.github.mikephil.charting.formatter;

/** Only handed to PieData; the stand-in's chart writes no value labels. */
public class PercentFormatter {
}
