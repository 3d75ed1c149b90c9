// Stand-in for MPAndroidChart (not served here), with only the members the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /**
     * These palettes hold other shades than MPAndroidChart's own tables, so chart colors differ
     * from the library's.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 230, 160), Color.rgb(250, 240, 150), Color.rgb(250, 200, 150),
            Color.rgb(160, 220, 240), Color.rgb(250, 150, 150)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 80, 130), Color.rgb(250, 150, 100), Color.rgb(250, 210, 130),
            Color.rgb(100, 170, 150), Color.rgb(50, 160, 190)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 50, 60), Color.rgb(240, 170, 20), Color.rgb(230, 230, 40),
            Color.rgb(100, 180, 80), Color.rgb(40, 110, 170)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(210, 240, 240), Color.rgb(150, 220, 220), Color.rgb(120, 190, 200),
            Color.rgb(70, 140, 150), Color.rgb(40, 90, 110)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(70, 130, 170), Color.rgb(180, 140, 200), Color.rgb(220, 190, 130),
            Color.rgb(140, 200, 170), Color.rgb(200, 120, 120)
    };

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
