/*
 * Feeds a ListView with dishes, one row per dish that has at least one database product, showing a
 * meal label, a description, a reminder time and favourite, eaten and photo icons. For each row,
 * getView looks up the dish's reminder through DatabaseHandler and attaches new listener objects
 * that capture the row position and that row's Dish. The favourite and eaten listeners change the
 * Dish, save it and call notifyDataSetChanged so the rows are rebuilt with the new icons. The row
 * and photo listeners place the Dish in MyApplication before opening SzczegolyDaniaActivity,
 * because the Intent carries only the position and an optional MAKEPICTURE flag. The zakladka
 * value given to the constructor decides whether the eaten toggle does anything.
 */
package pl.solsano.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pl.solsano.classes.DatabaseHandler;
import pl.solsano.classes.DietValuesObject;
import pl.solsano.classes.Dish;
import pl.solsano.classes.MyApplication;
import pl.solsano.classes.Reminders;
import pl.solsano.dietypremium.MainPageActivity;
import pl.solsano.dietypremium.R;
import pl.solsano.dietypremium.SzczegolyDaniaActivity;
import pl.solsano.statics.Utils;

public class DaniaListAdapter extends BaseAdapter implements OnClickListener {
	private Activity activity;

	private List<Dish> data;

	/**
	 * Holds the Dish of the row currently being built in getView; each listener gets its own
	 * reference, so later rows overwrite this field without affecting earlier listeners.
	 */
	private Dish tempValues = null;

	/**
	 * Static, so each new adapter replaces it with an inflater from its own Activity.
	 */
	private static LayoutInflater inflater = null;
	private DatabaseHandler db;

	/**
	 * Reassigned for every row in getView and only meaningful during that call.
	 */
	private Reminders reminder;
	private MyApplication app;

	/**
	 * Tab index; only the value 1 lets OnItemClickListenerZjedzone toggle the eaten state.
	 */
	private int zakladka = 0;

	/**
	 * Both d and each dish's product list must be non-null. Example: dishes with 3, 0 and 2
	 * products leave two entries in data, at positions 0 and 1.
	 */
	public DaniaListAdapter(Activity a, List<Dish> d, Resources resLocal,
			int zakladka) {

		this.activity = a;

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One DatabaseHandler per adapter, reused for every row's reminder lookup.
		db = new DatabaseHandler(this.activity);
		this.zakladka = zakladka;

		// only dishes that have at least one product are shown
		data = new ArrayList<Dish>();
		for (int i = 0; i < d.size(); i++) {
			if (d.get(i).getListaProduktowzBazy().size() > 0) {
				data.add(d.get(i));
			}
		}

		// The application object must be a MyApplication, or this cast throws ClassCastException.
		app = (MyApplication) this.activity.getApplication();
	}

	@Override
	public int getCount() {

		if (data.size() <= 0)
			return 0;
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;

		if (convertView == null) {

			vi = inflater.inflate(R.layout.view_listview_element, null);

			holder = new ViewHolder();
			holder.textGodzina = (TextView) vi.findViewById(R.id.textDishTime);
			holder.textNazwaPosilku = (TextView) vi
					.findViewById(R.id.textDishName);
			holder.textOpis = (TextView) vi
					.findViewById(R.id.textDishDescription);

			holder.imageReminder = (ImageView) vi
					.findViewById(R.id.imageViewDone);
			holder.imageLike = (ImageView) vi.findViewById(R.id.imageHeart);
			holder.imageViewOk = (ImageView) vi.findViewById(R.id.imageViewOk);
			holder.imageViewPhoto = (ImageView) vi
					.findViewById(R.id.imageViewPhoto);

			vi.setTag(holder);

		} else
			holder = (ViewHolder) vi.getTag();

		if (data.size() <= 0) {

		} else {

			// Whenever the list has rows, a fresh row is inflated and a new holder built here,
			// replacing whatever the recycled-view branch above produced; this is the view
			// returned.
			vi = inflater.inflate(R.layout.view_listview_element, null);

			holder = new ViewHolder();
			holder.textGodzina = (TextView) vi.findViewById(R.id.textDishTime);
			holder.textNazwaPosilku = (TextView) vi
					.findViewById(R.id.textDishName);
			holder.textOpis = (TextView) vi
					.findViewById(R.id.textDishDescription);

			holder.imageReminder = (ImageView) vi
					.findViewById(R.id.imageViewDone);
			holder.imageLike = (ImageView) vi.findViewById(R.id.imageHeart);
			holder.imageViewOk = (ImageView) vi.findViewById(R.id.imageViewOk);
			holder.imageViewPhoto = (ImageView) vi
					.findViewById(R.id.imageViewPhoto);

			vi.setTag(holder);

			tempValues = data.get(position);

			// The switch below treats getDanie() as a meal number starting at 1, and the reminder
			// index is that minus one, so meal 3 reads reminder 2. A null result leaves the bell
			// disabled and the time hidden.
			reminder = db.getRemind(tempValues.getDanie() - 1);

			if (tempValues.isUlubione()) {
				holder.imageLike.setImageResource(R.drawable.ic_heart_enable);
			} else {
				holder.imageLike.setImageResource(R.drawable.ic_heart_disable);
			}

			if (tempValues.isZjedzone()) {
				holder.imageViewOk.setImageResource(R.drawable.ok_enable);
			} else
				holder.imageViewOk.setImageResource(R.drawable.ok_disable);

			// The time is shown only when a reminder exists and getOn() returns 1; any other
			// value, or no reminder, hides it and shows the disabled bell.
			if (reminder != null) {
				if (reminder.getOn() == 1) {
					holder.textGodzina.setVisibility(View.VISIBLE);
					holder.imageReminder
							.setImageResource(R.drawable.ic_notification);
					String godzina = reminder.getHourString() + ":"
							+ reminder.getMinuteString();
					holder.textGodzina.setText(godzina);
				} else {
					holder.textGodzina.setVisibility(View.GONE);
					holder.imageReminder
							.setImageResource(R.drawable.ic_notification_disable);
				}
			} else {
				holder.textGodzina.setVisibility(View.GONE);
				holder.imageReminder
						.setImageResource(R.drawable.ic_notification_disable);
			}

			// An empty image string selects the disabled camera icon; any other value selects the
			// enabled one.
			if (tempValues.getDishImage().equals("")) {
				holder.imageViewPhoto.setImageResource(R.drawable.camera_disabled);
			} else
				holder.imageViewPhoto.setImageResource(R.drawable.camera_enabled);

			if (tempValues != null) {

				String posilek = "";

				// The meal label comes from getDanie(), so a dish left out of the list does not
				// shift the labels below it; numbers past seven get an empty label.
				switch (tempValues.getDanie()) {
				case 1:
					posilek = activity.getString(R.string.posilek1);
					break;
				case 2:
					posilek = activity.getString(R.string.posilek2);
					break;
				case 3:
					posilek = activity.getString(R.string.posilek3);
					break;
				case 4:
					posilek = activity.getString(R.string.posilek4);
					break;
				case 5:
					posilek = activity.getString(R.string.posilek5);
					break;
				case 6:
					posilek = activity.getString(R.string.posilek6);
					break;
				case 7:
					posilek = activity.getString(R.string.posilek7);
					break;
				default:
					break;
				}

				// Listeners are created anew for every row, binding this position and this row's
				// Dish.
				vi.setOnClickListener(new OnItemClickListenerItem(position,
						tempValues));

				holder.textNazwaPosilku.setText(posilek);

				if (!tempValues.getKrotkiOpis().equals("")) {
					holder.textOpis.setText(tempValues.getKrotkiOpis());
				} else {
					// no short description: list the product names instead
					String opis = "";
					for (int ii = 0; ii < tempValues.getListaProduktowzBazy()
							.size(); ii++) {
						// Commas inside product names are removed so the ", " separator stays
						// unambiguous. Example: products "Jogurt" and "Płatki, owsiane" build
						// "Jogurt, Płatki owsiane, " before the trim below.
						opis += tempValues.getListaProduktowzBazy().get(ii)
								.getNazwa().replace(",", "")
								+ ", ";
					}
					// Drops the trailing ", ". This needs at least one product, which the
					// constructor's filter guarantees; an empty opis would give a negative end
					// index and throw.
					opis = opis.substring(0, opis.length() - 2);

					holder.textOpis.setText(opis);
				}

				holder.imageReminder.setOnClickListener(new OnItemClickListenerReminder(
						position, tempValues));

				holder.imageLike.setOnClickListener(new OnItemClickListenerLike(
						position, tempValues));

				holder.imageViewOk
						.setOnClickListener(new OnItemClickListenerZjedzone(
								position, tempValues));

				holder.imageViewPhoto
						.setOnClickListener(new OnItemClickListenerPhoto(
								position, tempValues));
			}
		}
		return vi;
	}

	@Override
	public void onClick(View v) {
		// Only logs; the rows and their icons use the listener objects set in getView.
		Utils.MyLog("Główny onClick");
	}

	/**
	 * Caches the row's views found by id, stored as the row's tag.
	 */
	public static class ViewHolder {

		public TextView textNazwaPosilku, textOpis, textGodzina;
		public ImageView imageReminder, imageLike, imageViewOk, imageViewPhoto;

	}

	private class OnItemClickListenerItem implements OnClickListener {
		private int mPosition;
		private Dish tDish;

		OnItemClickListenerItem(int position, Dish tmpDish) {
			mPosition = position;
			tDish = tmpDish;
		}

		@Override
		public void onClick(View arg0) {

			Utils.MyLog("OnItemClickListenerItem position: " + mPosition);
			// MyApplication carries the Dish to the details screen, and each row tap increases
			// showedDishCounter by one.
			app.setTmpDishForDetails(tDish);
			app.showedDishCounter += 1;

			Intent ii = new Intent(activity, SzczegolyDaniaActivity.class);
			ii.putExtra("POSITION", mPosition);
			activity.startActivity(ii);
		}

	}

	/**
	 * A tap on the bell opens drawer item 1 of MainPageActivity; the adapter's Activity must be a
	 * MainPageActivity or the cast fails.
	 */
	private class OnItemClickListenerReminder implements OnClickListener {
		private int mPosition;
		private Dish tmp;

		OnItemClickListenerReminder(int position, Dish tmpDish) {
			mPosition = position;
			tmp = tmpDish;
		}

		@Override
		public void onClick(View arg0) {

			Utils.MyLog("OnItemClickListenerOk position: " + mPosition);

			((MainPageActivity) activity).onNavigationDrawerItemSelected(1);

		}

	}

	private class OnItemClickListenerLike implements OnClickListener {
		private int mPosition;
		private Dish tmpDish;

		OnItemClickListenerLike(int position, Dish tDish) {
			mPosition = position;
			tmpDish = tDish;
		}

		@Override
		public void onClick(View arg0) {

			Utils.MyLog("OnItemClickListenerLike position: " + mPosition);

			// Toggles the favourite flag, showing a toast only when adding. save() persists the
			// change and notifyDataSetChanged redraws the rows so the heart icon follows.
			if (tmpDish.isUlubione()) {
				tmpDish.setUlubione(false);
			} else {
				tmpDish.setUlubione(true);
				Toast.makeText(activity, R.string.dodanoPosilekDoUlubionych,
						Toast.LENGTH_SHORT).show();
			}
			tmpDish.save();
			notifyDataSetChanged();

		}

	}

	private class OnItemClickListenerZjedzone implements OnClickListener {
		private int mPosition;
		private Dish tmpDish;

		OnItemClickListenerZjedzone(int position, Dish tmp) {
			mPosition = position;
			tmpDish = tmp;
		}

		@Override
		public void onClick(View arg0) {

			// dishes can only be marked as eaten on the today tab
			if (zakladka == 1) {
				Utils.MyLog("OnItemClickListenerLike position: " + mPosition);

				// Looks for today's DietValuesObject for this dish by date and dish id, reusing
				// the first match or creating a record that starts as not eaten. Example: an
				// uneaten dish with no record gets a new record, which is then set to eaten and
				// saved together with the dish.
				Class<DietValuesObject> c = DietValuesObject.class;
				String todayDate = Utils.getTodayDate();
				String[] parameters = new String[] { todayDate,
						tmpDish.getId().toString() };

				DietValuesObject ob;
				ArrayList<DietValuesObject> objectsList = new ArrayList<DietValuesObject>(
						DietValuesObject.find(c, "date = ? and dish_id = ?",
								parameters));
				if (objectsList.size() > 0) {
					ob = objectsList.get(0);
				} else {
					ob = new DietValuesObject(todayDate, tmpDish.getId(),
							tmpDish.getKrotkiOpis(), false);
				}

				if (tmpDish.isZjedzone()) {
					tmpDish.setZjedzone(false);
					// If the record cannot be saved here, the error is only logged and the dish is
					// still saved as not eaten below.
					try {
						ob.setZjedzone(false);
						ob.save();
					} catch (Exception e) {
						Log.e("Krko diety",
								"Nie udało się usunąc elemetu bo pewnie taki nie istnieje w bazie");
					}
				} else {

					tmpDish.setZjedzone(true);
					Toast.makeText(activity, R.string.setDishAsEated,
							Toast.LENGTH_SHORT).show();

					ob.setZjedzone(true);
					ob.save();
				}
				// The Dish is saved in both branches, after its record.
				tmpDish.save();

				notifyDataSetChanged();
			} else {
				Toast.makeText(activity, R.string.onlyTodayDish,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class OnItemClickListenerPhoto implements OnClickListener {

		private Dish tDish;
		private int mPosition;

		private OnItemClickListenerPhoto(int position, Dish tDish) {
			this.tDish = tDish;
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
			Utils.MyLog("OnItemClickListenerItem position: " + mPosition);
			// Same hand-off through MyApplication as a row tap.
			app.setTmpDishForDetails(tDish);

			Intent ii = new Intent(activity, SzczegolyDaniaActivity.class);
			ii.putExtra("POSITION", mPosition);
			// MAKEPICTURE tells the details screen to start with the camera. Unlike a plain row
			// tap, this path does not increase showedDishCounter.
			ii.putExtra("MAKEPICTURE", 1);
			activity.startActivity(ii);

		}
	}
}
