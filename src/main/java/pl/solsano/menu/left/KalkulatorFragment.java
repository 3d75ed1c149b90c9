/*
 * Calculator screen that estimates a resting energy value and a maintenance energy value from sex,
 * activity level, age, weight and height. onCreateView binds the views, loads an ad only for
 * non-premium users and restores the last two results from SharedPreferences under LAST_BMR and
 * ABYUTRZYMACWAGE. The button first runs sprawdzCzyUzupelnione and, only when it returns true,
 * przeliczZapotrzebowanie, which recomputes, shows and stores both values. The options menu adds
 * one item that opens KalkulatorInfoActivity.
 */
package pl.solsano.menu.left;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

import pl.solsano.classes.MyApplication;
import pl.solsano.dietypremium.KalkulatorInfoActivity;
import pl.solsano.dietypremium.R;
import pl.solsano.statics.Utils;

public class KalkulatorFragment extends Fragment{
	private MyApplication app;
	private Button buttonPrzelicz;
	private EditText editMasa;
	private EditText editWzrost;
	private EditText editWiek;
	private TextView textAbyUtrzymacWage;
	private TextView textAktualnyWynik;
	private LinearLayout wynikiLayout;
	private Spinner spinnerPlec;
	private Spinner spinnerAktywnosc;
	private ScrollView scroll;
	private AdView mAdView;
	/**
	 * Preferences file named after the app's package, private mode; the editor is reused for both
	 * stored results.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public static KalkulatorFragment newInstance(){
		return new KalkulatorFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.activity_kalkulator_fragment, container, false);
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu below to be called for this fragment.
		setHasOptionsMenu(true); 
		app = (MyApplication) getActivity().getApplication();
		prefs = getActivity().getSharedPreferences(getActivity().getApplicationInfo().packageName, Context.MODE_PRIVATE);
		editor = prefs.edit();
		wynikiLayout = (LinearLayout)rootView.findViewById(R.id.yourBmrLayout);
		scroll = (ScrollView)rootView.findViewById(R.id.scrollView1);
		spinnerPlec = (Spinner) rootView.findViewById(R.id.spinnerSex);
		spinnerAktywnosc = (Spinner) rootView.findViewById(R.id.spinnerAktywnosc);
		buttonPrzelicz = (Button) rootView.findViewById(R.id.buttonPrzelicz);
		editMasa = (EditText)rootView.findViewById(R.id.editTextMasa);
		editWzrost = (EditText)rootView.findViewById(R.id.editTextWzrost);
		editWiek = (EditText)rootView.findViewById(R.id.editTextWiek);
		textAbyUtrzymacWage = (TextView)rootView.findViewById(R.id.textViewAbyUtrzymacWage);
		textAktualnyWynik = (TextView)rootView.findViewById(R.id.textViewAktualnBmr);
		mAdView = (AdView)rootView.findViewById(R.id.adView);
		// Premium users get the ad view removed from the layout with GONE instead of an ad
		// request.
		if(!app.isIfPremiumUser()){
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("B8B0A7E6707FF625612924ECE9D0F2EA")
			.addTestDevice("EC7DB2AD75A3AE43D1444788C421C9B8")
			.addTestDevice("E57CED223C8A466C0CD9411AFA205C45")
			.addTestDevice("02D4DCD8399806C9C630260A1EE88180")
			.addTestDevice("0D1F21F7C732429607D44C9DDE8E3A03")
			.addTestDevice("9559B36742109E558762A6F4D309F560")
			.build();
			mAdView.loadAd(adRequest);
		}else{
			mAdView.setVisibility(View.GONE);
		}
		
		// Stored values are plain formatted numbers, so the " kcal" suffix is added again on
		// display.
		String abyUtrzymacStr = prefs.getString("ABYUTRZYMACWAGE", "");
		if(!abyUtrzymacStr.equals(""))
			textAbyUtrzymacWage.setText(abyUtrzymacStr+" kcal");
		String lastBMR = prefs.getString("LAST_BMR", "");
		// The results section stays hidden until a resting value has been stored at least once.
		if(lastBMR.equals("")){
			wynikiLayout.setVisibility(View.GONE);
		}else{
			wynikiLayout.setVisibility(View.VISIBLE);
			textAktualnyWynik.setText(lastBMR);
		}

		buttonPrzelicz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(sprawdzCzyUzupelnione())
					przeliczZapotrzebowanie();

			}
		});
		return rootView;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}
	/*
	 * Kobiety: [9.99 × waga (kg)] + [6.25 × wzrost (cm)] – [4.92 × wiek (lata)] – [161]<br/>
	 * Mężczyźni: [9.99 × waga (kg)] + [6.25 × wzrost (cm)] – [4.92 × wiek (lata)] + [5]<br/>
	 * <b>
	 * Przy aktywności:
	 * Niska aktywność	  1,4	Przy pracy siedzącej, bez wysiłku fizycznego (lub minimalnym),<br/> mała liczba kroków.
	 * Trochę aktywna	  1,5	Stojąca praca biurowa, stosunkowo niski poziom wysiłku <br/>fizycznego (lekkie ćwiczenia fizyczne 1 do 2 razy w tygodniu).
	 * Aktywna			  1,65	Ćwiczenia fizyczne 3 do 5 razy w tygodniu, praca wymagająca niekiedy wysiłków fizycznych.
	 * Bardzo aktywna	  1,85	Intensywne ćwiczenia sportowe 5 do 7 razy w tygodniu, <br/>sportowy tryb życia, intensywna praca fizyczna.
	 * Ekstremalna		  2		Wysiłki fizyczne przez cały dzień, wyjątkowo ciężka <br/>praca fizyczna, treningi sportowca i forsowne dni treningowe.
	 * </b>
	 */
	private boolean sprawdzCzyUzupelnione(){
		// Parses the three fields as whole numbers and accepts age 5 to 150, weight 10 to 500 and
		// height 50 to 280, all inclusive, showing a toast for the first failing check. A blank or
		// non-integer field such as "70.5" throws in parseInt and shows the setData message.
		// Returns true only when every check passes.
		boolean wynik = false;
		int plec;
		int aktywnosc;
		int wiek;
		int waga;
		int wzrost;
		try{
			plec = spinnerPlec.getSelectedItemPosition();
			aktywnosc = spinnerAktywnosc.getSelectedItemPosition();
			wiek = Integer.parseInt(editWiek.getText().toString());
			waga = Integer.parseInt(editMasa.getText().toString());
			wzrost = Integer.parseInt(editWzrost.getText().toString());
			if(wiek > 150 | wiek < 5){
				Toast.makeText(getActivity(), getString(R.string.podajPoprawnyWiek), Toast.LENGTH_SHORT).show();
			}else if(waga > 500 | waga < 10){
				Toast.makeText(getActivity(), getString(R.string.podajPoprawnaWage), Toast.LENGTH_SHORT).show();
			}else if(wzrost > 280 | wzrost < 50){
				Toast.makeText(getActivity(), getString(R.string.podajPoprawnyWzrost), Toast.LENGTH_SHORT).show();
			}else{
				wynik = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), R.string.setData, Toast.LENGTH_SHORT).show();
		}
		return wynik;
	}

	private void przeliczZapotrzebowanie(){
		double wynik;
		double aktualnyBMR;
		int plec;
		int aktywnosc;
		int wiek;
		int waga;
		int wzrost;
		try {
			plec = spinnerPlec.getSelectedItemPosition();
			aktywnosc = spinnerAktywnosc.getSelectedItemPosition();
			wiek = Integer.parseInt(editWiek.getText().toString());
			waga = Integer.parseInt(editMasa.getText().toString());
			wzrost = Integer.parseInt(editWzrost.getText().toString());
			// Example for position 1, 70 kg, 175 cm, 30 years: 699.3 + 1093.75 - 147.6 = 1645.45,
			// then +5 gives 1650.45; position 0 would instead subtract 161, giving 1484.45.
			wynik = 9.99 * waga;
			wynik += 6.25 * wzrost;
			wynik -= 4.92 * wiek;
			if(plec==0){
				wynik = wynik - 161;
			}else{
				wynik += 5;
			}
			// The resting value is kept before the activity multiplier is applied, so both numbers
			// can be shown and stored.
			aktualnyBMR = wynik;
			// Spinner positions 0 to 4 map to multipliers 1.4 to 2.0; position 2 turns 1650.45
			// into 2723.2425. Any other position leaves the value unscaled.
			switch(aktywnosc){
			case 0: wynik = wynik * 1.4; break;
			case 1: wynik = wynik * 1.5; break;
			case 2: wynik = wynik * 1.65; break;
			case 3: wynik = wynik * 1.85; break;
			case 4: wynik = wynik * 2.0; break;
			}
			Utils.MyLog(app.getString(R.string.score)+wynik);
			wynikiLayout.setVisibility(View.VISIBLE);
			// Formats with the default locale and at most two decimals, so 2723.2425 shows as
			// 2723.24 with the locale's separators.
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			// Storing the formatted text means a later onCreateView shows exactly what was
			// displayed here.
			editor.putString("LAST_BMR", df.format(aktualnyBMR));
			editor.commit();
			textAktualnyWynik.setText(df.format(aktualnyBMR));
			textAktualnyWynik.setBackgroundResource(R.drawable.rounded_button_blue);
			textAbyUtrzymacWage.setText(df.format(wynik)+" kcal");
			editor.putString("ABYUTRZYMACWAGE",df.format(wynik));
			editor.commit();
			scroll.setSmoothScrollingEnabled(true);
		 	// Scrolls the form back to its top after each calculation.
		 	scroll.smoothScrollTo(0, 0);
		} catch (Exception e) {
			// Validation has already run, so failures here are only printed, with no toast.
			e.printStackTrace();
		}

	}

	// Menu rozwijane
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){	
		// The item is added in code with the overflow icon and shown in the action bar when there
		// is room.
		MenuItem fav = menu.add(R.string.informations);
		fav.setIcon(getResources().getDrawable(R.drawable.ic_action_overflow));
		fav.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		Utils.MyLog("Tworzenie menu");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		//nawigacja do ekranu z informacjami
		startActivity(new Intent(getActivity(), KalkulatorInfoActivity.class));
		return super.onOptionsItemSelected(item);
	}
}
