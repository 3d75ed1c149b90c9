/*
 * Shows a daily summary of planned meals for one date. setData loads the DietValuesObject rows
 * whose date equals the text in the date field and sums energy and four nutrient values from each
 * meal's Product rows. It then hands the totals to setWartosciodzywcze, which rebuilds the rows
 * under wartosciLayout, chooses between the data and empty layouts, and feeds the pie chart.
 * objectsList is shared state: setData replaces it, and the row builder and the icon click
 * listeners read it. Tapping a meal's icon flips its eaten flag, saves it and calls setData again.
 */
package pl.solsano.menu.left;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Calendar;

import pl.solsano.classes.DateDialog;
import pl.solsano.classes.DietValuesObject;
import pl.solsano.classes.Dish;
import pl.solsano.classes.MyApplication;
import pl.solsano.classes.Product;
import pl.solsano.dietypremium.R;
import pl.solsano.statics.Utils;

public class InformatorFragment extends Fragment {
	private Calendar calendar;
	private int year, month, day;
	private MyApplication app;
	private EditText editTextDate;
	private PieChart mChart;
	private TextView allEnergy;
	private TextView eatEnergy;
	private LinearLayout wartosciLayout;
	private LinearLayout informatorEmptyDataLayout;
	private LinearLayout informatorDataLayout;
	/**
	 * Slice labels, in the same order as entry indices 0 to 3 in setChartData; built in onCreate
	 * because getString needs an attached activity.
	 */
	private String[] xData;
	/**
	 * Meals for the shown date; replaced on every setData call and read by setWartosciodzywcze
	 * and, through each row's tag, by the icon listeners.
	 */
	ArrayList<DietValuesObject> objectsList;

	public static InformatorFragment newInstance() {
		return new InformatorFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application object supplies the diet start date for the date dialog and strings for
		// the chart and rows.
		app = (MyApplication) getActivity().getApplication();
		xData = new String[] { getString(R.string.bialka),
				getString(R.string.weglowodany), getString(R.string.blonnik),
				getString(R.string.tluszcze) };

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.activity_informator_fragment, container, false);
		editTextDate = (EditText) rootView.findViewById(R.id.editTextDate);
		mChart = (PieChart) rootView.findViewById(R.id.chart1);
		allEnergy = (TextView) rootView
				.findViewById(R.id.textViewWartoscEnergAll);
		eatEnergy = (TextView) rootView
				.findViewById(R.id.textViewWartoscEnergSpoz);
		wartosciLayout = (LinearLayout) rootView
				.findViewById(R.id.wartosciLayout);
		informatorEmptyDataLayout = (LinearLayout) rootView
				.findViewById(R.id.informatorEmptyDataLayout);
		informatorDataLayout = (LinearLayout) rootView
				.findViewById(R.id.informatorDataLayout);
		// Runs only after every view is looked up, because it writes the date field, configures
		// mChart and fills the layouts.
		initialize();
		return rootView;
	}

	private void initialize() {
		// The field starts at today and the first load below uses the same value, so the shown
		// text and the data agree.
		editTextDate.setText(Utils.getTodayDate());
		editTextDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog receives the clicked view, the diet start date and the field's
				// current text, and is shown through the activity's framework fragment manager
				// under the tag "DatePicker".
				DateDialog newFragment = new DateDialog(v, app
						.getDataRozpoczeciaDiety(), editTextDate.getText()
						.toString(), getActivity());
				newFragment.show(getActivity().getFragmentManager(),
						"DatePicker");
				Log.d("", "");
			}
		});
		// Get current date by calender
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		initializeChart();
		setData(Utils.getTodayDate());
	}

	/**
	 * Only changes the text; it does not reload, so a caller wanting new totals must also call
	 * setData.
	 */
	public void setEditTextDate(String date) {
		editTextDate.setText(date);
	}

	public void setData(String date) {
		// The date column is compared with "=" as a string, so the argument must use exactly the
		// stored text format to match any row.
		objectsList = new ArrayList<DietValuesObject>(
				DietValuesObject.find(DietValuesObject.class, "date = ?", date));
		Log.d("Krko informator", "Zjedzonych posilkow: " + objectsList.size());
		double kcalAll = 0;
		double kcalEat = 0;
		double bialka = 0;
		double weglowodany = 0;
		double blonnik = 0;
		double tluszcze = 0;
		double suma = 0;
		if (objectsList.size() > 0) {
			informatorDataLayout.setVisibility(View.VISIBLE);
			informatorEmptyDataLayout.setVisibility(View.GONE);
			for (int i = 0; i < objectsList.size(); i++) {
				// Products belong to a meal through its dish id, passed to the query as a string.
				ArrayList<Product> prodList = new ArrayList<Product>(
						Product.find(Product.class, "dish_id = ?",
								objectsList.get(i).getDishId() + ""));
				Log.d("Krko informator", "Ilos\u0107 produkt\u00f3w dania : "
						+ objectsList.get(i).getId() + " - " + prodList.size());
				if (prodList == null) {
					Toast.makeText(getActivity(),
							getString(R.string.noProducts), Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					for (int j = 0; j < prodList.size(); j++) {
						Product prod = prodList.get(j);
						// Every product of every meal counts toward kcalAll, but only meals marked
						// eaten add to kcalEat and the nutrient sums. For example, two meals of
						// 400 and 600 kcal with only the first eaten give 1000.0 kcal all and
						// 400.0 kcal eaten.
						kcalAll += prod.getEnergia();
						if (objectsList.get(i).isZjedzone()) {
							kcalEat += prod.getEnergia();
							Log.d("Krko informator", "Zjedzono");
							bialka += prod.getBialko();
							weglowodany += prod.getWeglowodany();
							blonnik += prod.getBlonnik();
							tluszcze += prod.getTluszcze();
							suma += bialka + weglowodany + blonnik + tluszcze;
						}
					}
				}
			}
			// "%.1f" formats with the default locale, so the decimal separator may be a comma.
			String kcalA = String.format("%.1f", kcalAll);
			allEnergy.setText(kcalA + " kcal");
			String kcalE = String.format("%.1f", kcalEat);
			eatEnergy.setText(kcalE + " kcal");
		} else {
			informatorDataLayout.setVisibility(View.GONE);
			informatorEmptyDataLayout.setVisibility(View.VISIBLE);
		}
		// Called even for an empty list so old rows are cleared and the heading row is still
		// shown.
		setWartosciodzywcze(bialka, weglowodany, blonnik, tluszcze);
	}

	private void setWartosciodzywcze(double bialka, double weglowodany,
			double blonnik, double tluszcze) {
		// Rebuilds the whole list on every reload; it relies on objectsList already holding the
		// meals for the shown date.
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Clearing first is required because setData runs again after each toggle; without it rows
		// would pile up.
		wartosciLayout.removeAllViews();
		// The four nutrient rows appear only when the date has meals; each is inflated from the
		// same item layout without a parent and then added in order.
		if (objectsList.size() > 0) {
			Log.d("Krko informator", "Jestem w dodawaniu wartosci odzywczych");
			RelativeLayout layout = (RelativeLayout) inflater.inflate(
					R.layout.item_skladnikizywieniowe, null, false);
			TextView nazwa = (TextView) layout.findViewById(R.id.textViewNazwa);
			TextView ilosc = (TextView) layout.findViewById(R.id.textVieIlosc);
			ImageView ikonka = (ImageView) layout
					.findViewById(R.id.imageView32);
			nazwa.setText(getString(R.string.bialko) + " ");
			String bialka2 = String.format("%.1f", bialka);
			ilosc.setText(bialka2 + " g");
			ikonka.setImageResource(R.drawable.protein_d1);
			wartosciLayout.addView(layout);
			RelativeLayout layout1 = (RelativeLayout) inflater.inflate(
					R.layout.item_skladnikizywieniowe, null, false);
			TextView nazwa1 = (TextView) layout1
					.findViewById(R.id.textViewNazwa);
			TextView ilosc1 = (TextView) layout1
					.findViewById(R.id.textVieIlosc);
			ImageView ikonka1 = (ImageView) layout1
					.findViewById(R.id.imageView32);
			nazwa1.setText(getString(R.string.weglowodany) + ": ");
			String weglowodany2 = String.format("%.1f",
					weglowodany);
			ilosc1.setText(weglowodany2 + " g");
			ikonka1.setImageResource(R.drawable.carbon_d1);
			wartosciLayout.addView(layout1);
			RelativeLayout layout2 = (RelativeLayout) inflater.inflate(
					R.layout.item_skladnikizywieniowe, null, false);
			TextView nazwa2 = (TextView) layout2
					.findViewById(R.id.textViewNazwa);
			TextView ilosc2 = (TextView) layout2
					.findViewById(R.id.textVieIlosc);
			ImageView ikonka2 = (ImageView) layout2
					.findViewById(R.id.imageView32);
			nazwa2.setText(getString(R.string.blonnik) + ": ");
			String blonnik2 = String.format("%.1f", blonnik);
			ilosc2.setText(blonnik2 + " g");
			ikonka2.setImageResource(R.drawable.roughage_d1);
			wartosciLayout.addView(layout2);
			RelativeLayout layout3 = (RelativeLayout) inflater.inflate(
					R.layout.item_skladnikizywieniowe, null, false);
			TextView nazwa3 = (TextView) layout3
					.findViewById(R.id.textViewNazwa);
			TextView ilosc3 = (TextView) layout3
					.findViewById(R.id.textVieIlosc);
			ImageView ikonka3 = (ImageView) layout3
					.findViewById(R.id.imageView32);
			nazwa3.setText(getString(R.string.tluszcze) + ": ");
			String tluszcze2 = String.format("%.1f", tluszcze);
			ilosc3.setText(tluszcze2 + " g");
			ikonka3.setImageResource(R.drawable.fat_d1);
			wartosciLayout.addView(layout3);
		}
		// napis dania
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.item_skladnikizywieniowe, null, false);
		TextView nazwa = (TextView) layout.findViewById(R.id.textViewNazwa);
		TextView ilosc = (TextView) layout.findViewById(R.id.textVieIlosc);
		ImageView ikonka = (ImageView) layout.findViewById(R.id.imageView32);
		// Heading row: the amount text and icon are INVISIBLE rather than GONE, so they still take
		// layout space, and the two-line text keeps the row tall.
		nazwa.setText("\n\n" + app.getString(R.string.dishesFromThisDay));
		ilosc.setVisibility(View.INVISIBLE);
		ilosc.setText("s \n s");
		ikonka.setVisibility(View.INVISIBLE);
		wartosciLayout.addView(layout);

		// posilki
		for (int i = 0; i < objectsList.size(); i++) {
			RelativeLayout layout1 = (RelativeLayout) inflater.inflate(
					R.layout.item_skladnikizywieniowe, null, false);
			TextView nazwa1 = (TextView) layout1
					.findViewById(R.id.textViewNazwa);
			TextView ilosc1 = (TextView) layout1
					.findViewById(R.id.textVieIlosc);
			ImageView ikonka1 = (ImageView) layout1
					.findViewById(R.id.imageView32);
			nazwa1.setText(app.getString(R.string.posilek) + " " + (i + 1));
			ilosc1.setText(objectsList.get(i).getShortDesc());
			if (objectsList.get(i).isZjedzone()) {
				ikonka1.setImageResource(R.drawable.ok_enable_small);
			} else {
				ikonka1.setImageResource(R.drawable.ok_disable_small);
			}
			// The tag carries this row's meal object, so the listener acts on the right meal
			// without capturing the loop index.
			ikonka1.setTag(objectsList.get(i));
			ikonka1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pobieranie referencji
					DietValuesObject obj = (DietValuesObject) v.getTag();
					Long id = obj.getDishId();
					// Assumes a Dish with the meal's dish id exists; an empty result makes get(0)
					// throw.
					ArrayList<Dish> dishList = new ArrayList<Dish>(Dish.find(
							Dish.class, "id = ? limit 1", id + ""));
					Log.d("krko informator", "Kliknieto danie: "
							+ dishList.get(0).getKrotkiOpis());
					// The flag is flipped on both the Dish and the meal object so the two stored
					// records agree, and both are saved before the reload below so its query sees
					// the change.
					if (obj.isZjedzone()) {
						dishList.get(0).setZjedzone(false);
						((ImageView) v)
								.setImageResource(R.drawable.ok_disable_small);
						obj.setZjedzone(false);

					} else {
						dishList.get(0).setZjedzone(true);
						((ImageView) v)
								.setImageResource(R.drawable.ok_enable_small);
						obj.setZjedzone(true);
					}
					dishList.get(0).save();
					obj.save();
					Log.d("krko informator",
							"Zmieniono ikonkę i zapisano ze zjedzono");
					// Re-running setData for the field's date rebuilds all rows and totals, so the
					// sums follow the new eaten flag.
					setData(editTextDate.getText().toString());
				}
			});
			wartosciLayout.addView(layout1);
		}
		// When all four sums are zero (no meals, none eaten, or products without these values),
		// the empty layout wins even if setData showed the data layout. The chart is only updated
		// otherwise, so it keeps its previous data while hidden.
		if ((bialka == 0) & (tluszcze == 0) & (weglowodany == 0)
				& (blonnik == 0)) {
			informatorDataLayout.setVisibility(View.GONE);
			informatorEmptyDataLayout.setVisibility(View.VISIBLE);
		} else {
			informatorDataLayout.setVisibility(View.VISIBLE);
			informatorEmptyDataLayout.setVisibility(View.GONE);
			setChartData(bialka, weglowodany, blonnik, tluszcze);
		}
	}

	private void initializeChart() {
		// Percent values make each slice show its share of the four-value total rather than grams.
		mChart.setUsePercentValues(true);
		mChart.setDescription("");

		mChart.setExtraOffsets(5, 10, 5, 5);

		mChart.setCenterText(app.getString(R.string.wartosciOdzywcze));
		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(true);
		mChart.setTransparentCircleColor(Color.WHITE);
		mChart.setTransparentCircleAlpha(110);
		// Hole and translucent ring radii are percentages of the chart radius: 40 for the hole, 70
		// for the ring.
		mChart.setHoleRadius(40f);
		mChart.setTransparentCircleRadius(70f);

		mChart.setDrawCenterText(true);
		mChart.setRotationAngle(0);
		mChart.setRotationEnabled(true);
		// Plays the entry animation over 1400 ms; setChartData replays it whenever new data is
		// set.
		mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
	}

	private void setChartData(double bialka, double weglowodany,
			double blonnik, double tluszcze) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		// Entry indices 0 to 3 pair each value with the xData label in the same position.
		yVals1.add(new Entry((float) bialka, 0));
		yVals1.add(new Entry((float) weglowodany, 1));
		yVals1.add(new Entry((float) blonnik, 2));
		yVals1.add(new Entry((float) tluszcze, 3));

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < xData.length; i++)
			xVals.add(xData[i]);
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(6f);
		// Several library palettes are concatenated; the slices take colours from this list in
		// order.
		ArrayList<Integer> colors = new ArrayList<Integer>();
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);
		colors.add(ColorTemplate.getHoloBlue());
		dataSet.setColors(colors);
		PieData data = new PieData(xVals, dataSet);
		// With percent values on, the formatter prints shares, e.g. sums 20, 50, 10 and 20 g give
		// slices of 20%, 50%, 10% and 20%.
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(15f);
		data.setValueTextColor(Color.GRAY);
		mChart.setData(data);
		// invalidate forces a redraw with the new data before the animation restarts.
		mChart.invalidate();
		mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
}
