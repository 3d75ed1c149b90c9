/*
 * Lists dishes, keeping only those whose product list from the database is non-empty. Each row
 * shows its position number and either the short description or the product names joined by
 * commas. Tapping a row hands the dish to MyApplication and opens SzczegolyDaniaActivity with the
 * position. Tapping the heart flips the dish's favourite flag, calls save on it and asks the list
 * to redraw.
 */
package pl.solsano.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.solsano.classes.DatabaseHandler;
import pl.solsano.classes.Dish;
import pl.solsano.classes.MyApplication;
import pl.solsano.classes.Reminders;
import pl.solsano.dietypremium.R;
import pl.solsano.dietypremium.SzczegolyDaniaActivity;
import pl.solsano.statics.Utils;

/******* Adapter class extends with BaseAdapter and implements with OnClickListener ************/
public class UlubioneListAdapter extends BaseAdapter implements OnClickListener {

	private Activity activity;
	private List<Dish> data;

	private static LayoutInflater inflater = null;
	/**
	 * Item most recently bound by getView; the row listeners receive their own reference to it.
	 */
	private Dish tempValues = null;

	/**
	 * Reassigned on each getView call with the result of getRemind for the row's dish.
	 */
	private Reminders reminder;

	private DatabaseHandler db;
	private MyApplication app;


	public UlubioneListAdapter(Activity a, List<Dish> list, Resources resLocal) {
		/********** Take passed values **********/
		activity = a;

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		db = new DatabaseHandler(activity);

		// data is a new list, so the filtering below never changes the caller's list, although the
		// Dish objects themselves are shared.
		data = new ArrayList<Dish>();

		// Pomiń dania bez produktów

		for (int i = 0; i < list.size(); i++) {
			// Dishes with no products are left out, which guarantees that the description fallback
			// in getView always has at least one name to trim.
			if (list.get(i).getListaProduktowzBazy().size() > 0) {
				data.add(list.get(i));
			}
		}
		app = (MyApplication) activity.getApplication();

	}

	@Override
	public int getCount() {
		if (data.size() <= 0)
			return 0;

		return data.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Dish; rows read their dish from data directly.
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
			/****** Inflate ulubione_listview_element.xml file for each row *******/
			vi = inflater.inflate(R.layout.ulubione_listview_element, null);

			/****** View Holder Object to contain ulubione_listview_element.xml file elements ******/

			ViewHolder holder = new ViewHolder();
			holder.textNazwaPosilku = (TextView) vi.findViewById(R.id.textDishName);
			holder.textOpis = (TextView) vi.findViewById(R.id.textDishDescription);
			holder.imageLike = (ImageView) vi.findViewById(R.id.imageHeart);

			vi.setTag(holder);
		} else {
			
			ViewHolder holder = (ViewHolder) vi.getTag();
		}
		
		// jezeli posiadamy dane
		if (data.size() > 0) {
			/****** Inflate ulubione_listview_element.xml file for each row *******/
			vi = inflater.inflate(R.layout.ulubione_listview_element, null);

			/****** View Holder Object to contain ulubione_listview_element.xml file elements ******/
			ViewHolder holder = new ViewHolder();
			holder.textNazwaPosilku = (TextView) vi.findViewById(R.id.textDishName);
			holder.textOpis = (TextView) vi.findViewById(R.id.textDishDescription);
			holder.imageLike = (ImageView) vi.findViewById(R.id.imageHeart);
			
			vi.setTag(holder);
			
			tempValues = data.get(position);
			
			// getDanie() minus one is the index passed to getRemind; for example, getDanie() of 3
			// looks up 2.
			reminder = db.getRemind(tempValues.getDanie() - 1);
			
			if (tempValues != null) {
				vi.setOnClickListener(new OnItemClickListenerItem(position, tempValues));
				
				// MEAL NAME
				holder.textNazwaPosilku.setText("" + (position + 1));
				
				// MEAL DESCRIPTION
				if (!tempValues.getKrotkiOpis().equals("")) {
					holder.textOpis.setText(tempValues.getKrotkiOpis());
				} else {
					String opis = "";
					for (int ii = 0; ii < tempValues.getListaProduktowzBazy().size(); ii++) {
						// Commas inside names are removed, so only separators remain; for example,
						// Rice and "Milk, whole" become "Rice, Milk whole, " before trimming.
						opis += tempValues.getListaProduktowzBazy().get(ii).getNazwa().replace(",", "") + ", ";
					}
					
					// Drops the final comma and space, which is safe because the constructor keeps
					// only dishes with at least one product.
					opis = opis.substring(0, opis.length() - 2);
					holder.textOpis.setText(opis);
				}

				// LIKE IMAGE
				holder.imageLike.setOnClickListener(new OnItemClickListenerLike(position, tempValues));
				
			}
		}

		return vi;
	}

	@Override
	public void onClick(View v) {
		Utils.MyLog("Główny onClick");

	}

	public static class ViewHolder {
		public TextView textNazwaPosilku;
		public TextView textOpis;
		public ImageView imageLike;
	}

	private class OnItemClickListenerItem implements OnClickListener {
		private int mPosition;
		private Dish tDish;

		OnItemClickListenerItem(int position, Dish dish) {
			mPosition = position;
			tDish = dish;
		}

		@Override
		public void onClick(View arg0) {
			Utils.MyLog("OnItemClickListenerItem position: " + mPosition);
			// The dish itself travels through MyApplication, and only the position goes in the
			// intent as the POSITION extra.
			app.setTmpDishForDetails(tDish);

			Intent intent = new Intent(activity, SzczegolyDaniaActivity.class);
			intent.putExtra("POSITION", mPosition);
			activity.startActivity(intent);
		}
	}

	private class OnItemClickListenerLike implements OnClickListener {
		private int mPosition;
		private Dish tmpDish;

		OnItemClickListenerLike(int position, Dish dish) {
			mPosition = position;
			tmpDish = dish;
		}

		@Override
		public void onClick(View arg0) {
			Utils.MyLog("OnItemClickListenerLike position: " + mPosition);

			// Flips the favourite flag on the shared Dish object, so the same instance in data
			// sees the change.
			if (tmpDish.isUlubione()) {
				tmpDish.setUlubione(false);
			} else {
				tmpDish.setUlubione(true);
			}
			
			tmpDish.save();
			// The dish stays in data even after it is unmarked; notifyDataSetChanged only makes
			// the list bind its rows again.
			notifyDataSetChanged();

		}
	}
}
