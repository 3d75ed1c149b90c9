/*
 * Shows one list row per Reminders entry, with its number (id plus one), its time and an icon for
 * its on flag. Tapping the icon flips the flag, saves it through DatabaseHandler.updateContact and
 * cancels the reminder's alarms; turning a reminder on also reschedules them and checks the
 * caller's switch. Tapping the text area opens a 24-hour time picker; saving it stores the new
 * time, reschedules only when the reminder is on, and rewrites the row's time text. setAlarm and
 * cancelAlarm share request codes id and id+10, so a cancel always targets the PendingIntents that
 * a schedule created.
 */
package pl.solsano.adapters;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import pl.solsano.classes.DatabaseHandler;
import pl.solsano.classes.ReminderReceiver;
import pl.solsano.classes.Reminders;
import pl.solsano.dietypremium.R;

public class PrzypomnieniaListAdapter extends BaseAdapter implements OnClickListener {
	private Activity activity;
	private List<Reminders> data;
	private static LayoutInflater inflater = null;
	/**
	 * Holds the item most recently bound by getView; each row's listeners keep their own
	 * reference, so later binds leave them unchanged.
	 */
	Reminders tempValues = null;
	int i = 0;
	public Resources res;
	/**
	 * One dialog field is shared by every row, so showTimePicker can refuse to open a second
	 * picker while one is still showing.
	 */
	AlertDialog alertDialog;
	/**
	 * Switch owned by the caller; turning a reminder on from its icon checks it, while turning one
	 * off leaves it unchanged.
	 */
	private Switch switchOnOff;

	public PrzypomnieniaListAdapter(Activity a, List<Reminders> list, Resources resLocal, Switch swOnOff) {
		this.activity = a;
		this.data = list;
		this.res = resLocal;
		this.switchOnOff = swOnOff;
		// The inflater is static, so each new adapter replaces the one that every instance uses.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (data.size() <= 0)
			return 0;

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Reminders object, so code that needs the reminder
		// must read it from data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.item_przypomnienia, null);
			ViewHolder holder = new ViewHolder();
			holder.textView_name = (TextView) vi.findViewById(R.id.textViewTytul);
			holder.textView_time = (TextView) vi.findViewById(R.id.textViewGodzina);
			holder.image = (ImageView) vi.findViewById(R.id.imageView6);
			vi.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) vi.getTag();
		}

		// If something is saved in a base
		if (data.size() > 0) {
			// A fresh row is inflated and bound on every call, whether or not convertView was
			// recycled, so each returned view has its own holder and listeners.
			vi = inflater.inflate(R.layout.item_przypomnienia, null);
			ViewHolder holder = new ViewHolder();
			holder.linearLayout = (LinearLayout) vi.findViewById(R.id.textLayout);
			holder.textView_name = (TextView) vi.findViewById(R.id.textViewTytul);
			holder.textView_time = (TextView) vi.findViewById(R.id.textViewGodzina);
			holder.image = (ImageView) vi.findViewById(R.id.imageView6);

			vi.setTag(holder);

			tempValues = data.get(position);

			if (tempValues != null) {
				int type = tempValues.getId();
				// type+1 is added before the string concatenation, so id 0 shows as 1 followed by
				// the label, and id 6 as 7.
				holder.textView_name.setText(type+1 + " " + activity.getString(R.string.posilekSmall));
				holder.textView_time.setText(activity.getString(R.string.ustawioneNa) + " " + tempValues.getHourString()
						+ ":" + tempValues.getMinuteString());
				// Only an on value of 1 shows the enabled icon; any other value shows the disabled
				// one.
				if (tempValues.getOn() == 1)
					holder.image.setImageResource(R.drawable.ic_notification);
				else
					holder.image.setImageResource(R.drawable.ic_notification_disable);

				// Both listeners capture this position and this same Reminders object, so changes
				// they make are visible to the list entry.
				holder.linearLayout.setOnClickListener(new OnItemClickListener(position, tempValues));
				holder.image.setOnClickListener(new OnItemClickListenerIcon(position, tempValues));
			}
		}

		return vi;
	}

	@Override
	public void onClick(View v) {
	}

	public static class ViewHolder {
		public LinearLayout linearLayout;
		public TextView textView_name;
		public TextView textView_time;
		public ImageView image;
	}

	private class OnItemClickListenerIcon implements OnClickListener {
		private int mPosition;
		private Reminders tempRem;
		private DatabaseHandler db;

		OnItemClickListenerIcon(int position, Reminders rem) {
			mPosition = position;
			tempRem = rem;
			db = new DatabaseHandler(activity);
		}

		@Override
		public void onClick(View v) {
			// The current state is read from the list entry, while tempRem, which is the object
			// bound in getView, is the one written through updateContact and passed to the alarm
			// methods.
			if (data.get(mPosition).getOn() == 1) {
				((ImageView) v).setImageResource(R.drawable.ic_notification_disable);
				tempRem.setOn(0);
				data.get(mPosition).setOn(0);
				db.updateContact(tempRem);
				cancelAlarm(tempRem);
			} else {
				((ImageView) v).setImageResource(R.drawable.ic_notification);
				tempRem.setOn(1);

				data.get(mPosition).setOn(1);
				db.updateContact(tempRem);
				// Cancelling before setAlarm clears anything already scheduled under this
				// reminder's request codes, so enabling never leaves an old time running.
				cancelAlarm(tempRem);
				setAlarm(tempRem);
				switchOnOff.setChecked(true);
			}
		}
	}

	private class OnItemClickListener implements OnClickListener {
		private int mPosition;
		private Reminders tempRem;

		OnItemClickListener(int position, Reminders rem) {
			mPosition = position;
			tempRem = rem;
		}

		@Override
		public void onClick(View arg0) {
			// The clicked view is the row's textLayout, and its child at index 1 must be the time
			// TextView that setReminderText rewrites.
			showTimePicker(activity, (TextView) ((LinearLayout) arg0).getChildAt(1));
		}

		/**
		 * Metoda wyświetlająca wybór godziny przypomnienia
		 */
		public void showTimePicker(Context con, final TextView timeForm) {
			// Opens a picker only when none exists or the last one was dismissed.
			if (alertDialog == null || !alertDialog.isShowing()) {

				View dialogView = View.inflate(con, R.layout.date_time_picker, null);
				alertDialog = new AlertDialog.Builder(con).create();

				final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(tempRem.getHour());
				timePicker.setCurrentMinute(tempRem.getMinute());

				dialogView.findViewById(R.id.date_time_set).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// The picker values overwrite the reminder in memory before it is stored,
						// so the list entry shows the new time on its next bind.
						tempRem.setHour(timePicker.getCurrentHour());
						tempRem.setMinute(timePicker.getCurrentMinute());

						DatabaseHandler db = new DatabaseHandler(activity);
						db.updateContact(tempRem);



						// A disabled reminder only has its new time stored; its alarms are rebuilt
						// only when on is 1.
						if(tempRem.getOn()==1) {
							cancelAlarm(tempRem);
							setAlarm(tempRem);
						}
						setReminderText(tempRem, timeForm);

						// Dismissing lets the isShowing check in showTimePicker open a picker
						// again on the next tap.
						alertDialog.dismiss();
					}
				});

				alertDialog.setView(dialogView);
				alertDialog.show();
			}
		}

		/**
		 * In every case, including the default branch, the second setText is the text that stays
		 * on screen: the set-at label followed by HH:MM.
		 */
		private void setReminderText(Reminders tmpRem, TextView text) {

			int type = tmpRem.getId();

			switch (type) {
			case 0:
				text.setText("1 " + activity.getString(R.string.posilekSmall));
				text.setText(activity.getString(R.string.ustawioneNa) + " " + tmpRem.getHourString() + ":"
						+ tmpRem.getMinuteString());
				break;
			case 1:
				text.setText("2 " + activity.getString(R.string.posilekSmall));
				text.setText(activity.getString(R.string.ustawioneNa) + " " + tmpRem.getHourString() + ":"
						+ tmpRem.getMinuteString());
				break;
			case 2:
				text.setText("3 " + activity.getString(R.string.posilekSmall));
				text.setText(activity.getString(R.string.ustawioneNa) + " " + tmpRem.getHourString() + ":"
						+ tmpRem.getMinuteString());
				break;
			case 3:
				text.setText("4 " + activity.getString(R.string.posilekSmall));
				text.setText(activity.getString(R.string.ustawioneNa) + " " + tmpRem.getHourString() + ":"
						+ tmpRem.getMinuteString());
				break;
			case 4:
				text.setText("5 " + activity.getString(R.string.posilekSmall));
				text.setText(activity.getString(R.string.ustawioneNa) + " " + tmpRem.getHourString() + ":"
						+ tmpRem.getMinuteString());
				break;
			case 5:
				text.setText("6 " + activity.getString(R.string.posilekSmall));
				text.setText(activity.getString(R.string.ustawioneNa) + " " + tmpRem.getHourString() + ":"
						+ tmpRem.getMinuteString());
				break;
			case 6:
				text.setText("7 " + activity.getString(R.string.posilekSmall));
				text.setText(activity.getString(R.string.ustawioneNa) + " " + tmpRem.getHourString() + ":"
						+ tmpRem.getMinuteString());
				break;
			default:
				text.setText(activity.getString(R.string.posilek));
				text.setText(activity.getString(R.string.ustawioneNa) + " " + tmpRem.getHourString() + ":"
						+ tmpRem.getMinuteString());
				break;
			}
		}
	}

	/**
	 * Schedules two daily repeating RTC_WAKEUP broadcasts to ReminderReceiver for one reminder.
	 * Type 1 fires at the chosen time with request code id, and type 2 fires half an hour later
	 * with request code id+10; for example, id 2 uses codes 2 and 12. FLAG_UPDATE_CURRENT replaces
	 * the extras of a matching PendingIntent that already exists.
	 */
	public void setAlarm(Reminders rem) {
		Calendar calendar = Calendar.getInstance();
		Calendar calendarNow = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Only hour and minute change, so the date stays today and seconds and milliseconds keep
		// their current values.
		calendar.set(Calendar.HOUR_OF_DAY, rem.getHour());
		calendar.set(Calendar.MINUTE, rem.getMinute());

		AlarmManager alarmMgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		Intent intentPosilek = new Intent(activity, ReminderReceiver.class);
		intentPosilek.putExtra("id", (long) rem.getId());
		intentPosilek.putExtra("type", 1);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(activity, rem.getId(), //requestCode - dzięki niemu każdy alarm ma unikalne id'
				intentPosilek, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent intentPytanie = new Intent(activity, ReminderReceiver.class);
		intentPytanie.putExtra("id", (long) rem.getId());
		intentPytanie.putExtra("type", 2);
		PendingIntent pytanieIntent = PendingIntent.getBroadcast(activity, rem.getId()+10, intentPytanie, PendingIntent.FLAG_UPDATE_CURRENT);

		// Nazwy posiłków do komunikatu

		String[] posilkiDoPrzypomnien = new String[7];
		// The array has seven entries, so the toast below needs an id from 0 to 6; any other id
		// throws ArrayIndexOutOfBoundsException.
		posilkiDoPrzypomnien[0] = activity.getString(R.string.posilku1);
		posilkiDoPrzypomnien[1] = activity.getString(R.string.posilku2);
		posilkiDoPrzypomnien[2] = activity.getString(R.string.posilku3);
		posilkiDoPrzypomnien[3] = activity.getString(R.string.posilku4);
		posilkiDoPrzypomnien[4] = activity.getString(R.string.posilku5);
		posilkiDoPrzypomnien[5] = activity.getString(R.string.posilku6);
		posilkiDoPrzypomnien[6] = activity.getString(R.string.posilku7);

		Toast.makeText(
				activity,
				activity.getString(R.string.ustawionoPrzypomnienie) + " " + posilkiDoPrzypomnien[rem.getId()] + " "
						+ activity.getString(R.string.naGodzine) + rem.getHourString() + ":"
						+ rem.getMinuteString(), Toast.LENGTH_SHORT).show();

		// Jeśli godzina już minęła, pierwszy alarm jest jutro; powtarzanie co dzień
		if (calendar.getTimeInMillis() > calendarNow.getTimeInMillis()) {
			// A time still ahead today starts today. For example, at 14:30 a reminder set for
			// 18:00 fires at 18:00 and 18:30, then every day after.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					alarmIntent);

			// Thirty minutes after the main alarm.
			long time = calendar.getTimeInMillis()+AlarmManager.INTERVAL_HALF_HOUR;
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY,
					pytanieIntent);
		} else {
			// A time at or before now starts tomorrow. For example, 09:15 set at 14:30 first fires
			// tomorrow at 09:15, with the second broadcast at 09:45.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY,
					AlarmManager.INTERVAL_DAY, alarmIntent);
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+AlarmManager.INTERVAL_HALF_HOUR+AlarmManager.INTERVAL_DAY,
					AlarmManager.INTERVAL_DAY, pytanieIntent);
		}
	}

	/**
	 * Rebuilds PendingIntents with the ReminderReceiver component and the request codes id and
	 * id+10 that setAlarm used. Extras play no part in PendingIntent matching, so these match the
	 * scheduled ones and cancel both daily broadcasts for the reminder.
	 */
	public void cancelAlarm(Reminders rem) {
		AlarmManager alarmMgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(activity, ReminderReceiver.class);
		intent.putExtra("id", rem.getId());
		PendingIntent alarmIntent = PendingIntent.getBroadcast(activity, rem.getId(), intent, 0);

		Intent intent2 = new Intent(activity, ReminderReceiver.class);
		intent.putExtra("id", rem.getId());
		PendingIntent alarmIntent2 = PendingIntent.getBroadcast(activity, rem.getId()+10, intent2, 0);

		alarmMgr.cancel(alarmIntent);
		alarmMgr.cancel(alarmIntent2);
	}
}
