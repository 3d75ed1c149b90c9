// Stand-in for MPAndroidChart (not served here), with only the members the app calls.
package com.github.mikephil.charting.data;

public class Entry {

    private final float mVal;

    /** xIndex pairs the value with a label; the stand-in's chart draws no labels. */
    public Entry(float value, int xIndex) {
        mVal = value;
    }

    public float getVal() {
        return mVal;
    }
}
