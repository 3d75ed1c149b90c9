// Stand-in for MPAndroidChart (not served here), with only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<Entry> mYVals;
    private List<Integer> mColors = new ArrayList<Integer>();

    public PieDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
    }

    // slice spacing and selection are not drawn by the stand-in
    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }
}
