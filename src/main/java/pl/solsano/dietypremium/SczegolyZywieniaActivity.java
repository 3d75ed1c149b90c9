package pl.solsano.dietypremium;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * One piece of nutrition advice. POSITION comes from PoradyZywieniaFragment's list, whose header
 * row counts, so the first title arrives as 1.
 */
public class SczegolyZywieniaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		int index = getIntent().getIntExtra("POSITION", 1) - 1;
		((TextView) findViewById(R.id.textViewTitle))
				.setText(getResources().getStringArray(R.array.zasady_zywienia_tytuly)[index]);
		((TextView) findViewById(R.id.textViewInfo))
				.setText(getResources().getStringArray(R.array.zasady_zywienia_opisy)[index]);
	}
}
