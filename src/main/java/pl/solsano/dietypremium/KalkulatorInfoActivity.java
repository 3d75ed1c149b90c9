/*
 * Shows how the calorie calculator counts, in the same info layout as the other info screens, with
 * its title and body set from string resources and no extras read.
 */
package pl.solsano.dietypremium;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * How the calorie calculator counts, opened from the calculator's menu.
 */
public class KalkulatorInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		((TextView) findViewById(R.id.textViewTitle)).setText(R.string.kalkulatorZapotrzebowania);
		((TextView) findViewById(R.id.textViewInfo)).setText(R.string.kalkulatorInfo);
	}
}
