/*
 * Shows one diet day's meals as a list inside a tab. onCreateView reads the tab number from the
 * arguments and adds it to the app's current diet day. It then builds a header with the
 * day-and-week label and the summed energy of that day's products, and fills the ListView through
 * a DaniaListAdapter. onResume later swaps in a fresh adapter for the same diet day, and
 * setUlubioneInAdapter flips the favourite flag on a dish in whichever adapter is current.
 */
package pl.solsano.menu.toptab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.solsano.adapters.DaniaListAdapter;
import pl.solsano.classes.Dish;
import pl.solsano.classes.MyApplication;
import pl.solsano.dietypremium.R;
import pl.solsano.statics.Utils;

public class PosilkiTabFragment extends Fragment {

	/**
	 * Bundle key for the tab number, which TabsPagerAdapter.getItem sets to 1-7.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";

    private ArrayList<Dish> dishListForAdapter;
    private DaniaListAdapter adapter;
	private ListView listView;
	int day; //numer zakladki 1-7
	int dzienDiety; //biezacy dzien diety z aplikacji
	
	private MyApplication app;
	private Context context;

    private View header;
    private LinearLayout headerLayout;
	private TextView nazwaDiety;
	private TextView dzienTydzien;
	private TextView wartoscEnergetyczna;
	private TextView dzienTreningowy;

	int dzienTygodnia;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        app = (MyApplication) getActivity().getApplication();

		View rootView = inflater.inflate(R.layout.fragment_tabbed_dummy, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView3);
		
		// The fragment has to be created with ARG_SECTION_NUMBER in its arguments, as
		// TabsPagerAdapter.getItem does.
		day = getArguments().getInt(ARG_SECTION_NUMBER);
		Utils.MyLog(getString(R.string.dzienNr) + ": "+ day);
		
		// Read once here and reused in onResume, so the tab keeps the diet day it started with.
		dzienDiety = app.getKtoryDzienDiety();
        // The diet day this tab shows is the app's current diet day shifted by the tab number. The
        // same sum selects the dishes below and in onResume.
        int nazwaDzienDiety = dzienDiety + day;
		
		//ladujemy header
		header = getActivity().getLayoutInflater().inflate(R.layout.view_listview_header, null);
		headerLayout = (LinearLayout) header.findViewById(R.id.header_layout);
		nazwaDiety = (TextView) header.findViewById(R.id.textViewNazwaDiety);
		dzienTydzien = (TextView) header.findViewById(R.id.textViewDzienTydzien);
		wartoscEnergetyczna = (TextView) header.findViewById(R.id.textViewWartoscEnerg);
		dzienTreningowy = (TextView) header.findViewById(R.id.textView35);
		headerLayout.setBackgroundColor(getResources().getColor(R.color.color2));
				
		//ustawiamy header
		//numer dnia winnien byc od 1 do 7
		dzienTygodnia = nazwaDzienDiety % 7;
		if(dzienTygodnia == 0) dzienTygodnia = 7; 
		// The week is ((n - 1) / 7) + 1 with integer division, so days 1-7 give week 1 and day 8
		// gives week 2.
		dzienTydzien.setText(app.getString(R.string.dzien)+ " " + (dzienTygodnia) + ", " + app.getString(R.string.tydzien) + " " + ( ((nazwaDzienDiety-1) / 7) + 1));
		
		dishListForAdapter = app.getListaDanByDay(dzienDiety + day);
		
		// obliczamy wartosc energetyczna, w tym celu wysumawujemy calorie wszystkich dan z konkretnego dnia
		double kcal = 0;
		// Adds up getEnergia of every product of every dish for the day, so an empty dish list
		// shows 0.0.
		for (int i= 0; i < dishListForAdapter.size(); i++){
			for (int j=0; j < dishListForAdapter.get(i).getListaProduktowzBazy().size(); j++)
			kcal = kcal + dishListForAdapter.get(i).getListaProduktowzBazy().get(j).getEnergia();
		}
		
		// wariant diety jest wbudowany w wersje aplikacji ("dla_lenia")
		dzienTreningowy.setVisibility(View.GONE);
		if("dla_lenia".equals("biegacza")) {
			if (kcal > 2100 ) {
				dzienTreningowy.setVisibility(View.VISIBLE);
				dzienTreningowy.setText(R.string.dzienTreningowy);
			}
			else {
				dzienTreningowy.setVisibility(View.GONE);
			}	
		}
		if("dla_lenia".equals("dla_rowerzysty")) {
			if (kcal > 2900 ) {
				dzienTreningowy.setVisibility(View.VISIBLE);
				dzienTreningowy.setText(R.string.dzienTreningowy);
			}
			else {
				dzienTreningowy.setVisibility(View.GONE);
			}		
		}
		if("dla_lenia".equals("dla_koksa")) {
			boolean dzienTreningowyKoksa = false;
			for(int i=0; i<dishListForAdapter.size(); i++) {
				if (dishListForAdapter.get(i).getKrotkiOpis().contains("Po treningu")) dzienTreningowyKoksa = true;
			}
			if(dzienTreningowyKoksa) {
				dzienTreningowy.setVisibility(View.VISIBLE);
				dzienTreningowy.setText(R.string.dzienTreningowy);
				
			} else dzienTreningowy.setVisibility(View.GONE);
		} 
			
		//formatujemy do jednego miejsca po przecinku
		String decimalResult = String.format("%.1f", kcal);
		wartoscEnergetyczna.setText(decimalResult + " kcal");		
		       
        // Passing false makes the header row non-selectable. It is added before setAdapter, so it
        // sits above the dishes as the ListView's first row.
        listView.addHeaderView(header, null, false);
        
		adapter = new DaniaListAdapter (getActivity(), dishListForAdapter, getResources(), day);
		listView.setAdapter(adapter);

		return rootView;
	}

	/**
	 * pos is passed straight to the current adapter's getItem, and notifyDataSetChanged redraws
	 * the list with the new flag.
	 */
	public void setUlubioneInAdapter (int pos, boolean ischecked){
		Dish d = (Dish) adapter.getItem(pos);
		d.setUlubione(ischecked);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		dishListForAdapter = app.getListaDanByDay(dzienDiety + day);
		adapter = new DaniaListAdapter (getActivity(), dishListForAdapter, getResources(), day);
		listView.setAdapter(adapter);
	}


}
