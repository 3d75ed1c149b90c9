/*
 * Shows the diet's description in the shared info layout, taking its title and body from fixed
 * string resources; it reads no extras and keeps no state.
 */
package pl.solsano.dietypremium;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The diet's description, opened from the day plan's menu.
 */
public class InfoDietaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		((TextView) findViewById(R.id.textViewTitle)).setText(R.string.informacje);
		((TextView) findViewById(R.id.textViewInfo)).setText(R.string.infoDieta);
	}
}
