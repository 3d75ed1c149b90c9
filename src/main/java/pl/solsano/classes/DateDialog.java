package pl.solsano.classes;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import pl.solsano.dietypremium.R;
import pl.solsano.menu.left.InformatorFragment;
import pl.solsano.statics.Utils;

/**
 * Date picker for the informator. It opens on the field's date, allows no day before the diet
 * start, and hands the picked date to the informator shown in the activity's container.
 */
public class DateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private Calendar start;
	private String current;
	private Activity activity;

	public DateDialog() {
	}

	/**
	 * v is the tapped date field; the picked date goes to it through the informator.
	 */
	public DateDialog(View v, Calendar start, String current, Activity activity) {
		this.start = start;
		this.current = current;
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// current is day.month.year, as Utils.getDateString writes it
		String[] data = current.split("\\.");
		DatePickerDialog dialog = new DatePickerDialog(activity, this, Integer.parseInt(data[2]),
				Integer.parseInt(data[1]) - 1, Integer.parseInt(data[0]));
		Calendar min = (Calendar) start.clone();
		min.set(Calendar.HOUR_OF_DAY, 0);
		min.set(Calendar.MINUTE, 0);
		min.set(Calendar.SECOND, 0);
		min.set(Calendar.MILLISECOND, 0);
		dialog.getDatePicker().setMinDate(min.getTimeInMillis());
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar picked = Calendar.getInstance();
		picked.set(year, monthOfYear, dayOfMonth);
		String date = Utils.getDateString(picked);
		Utils.MyLog("Wybrana data: " + date);
		InformatorFragment informator = (InformatorFragment) ((FragmentActivity) activity)
				.getSupportFragmentManager().findFragmentById(R.id.container);
		informator.setEditTextDate(date);
		informator.setData(date);
	}
}
