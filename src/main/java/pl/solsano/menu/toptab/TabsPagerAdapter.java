/*
 * Feeds a ViewPager with seven PosilkiTabFragment tabs. Tab i gets section number i + 1 and is
 * titled with the weekday name i days from today.
 */
package pl.solsano.menu.toptab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Calendar;

import pl.solsano.dietypremium.R;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	/**
	 * Index 0 stays empty because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
	 */
	private String daysName[];

	public TabsPagerAdapter (FragmentManager fm, Context con){
		super(fm);
		context = con;
		// indeks 0 pusty, bo Calendar.DAY_OF_WEEK zaczyna sie od 1 (niedziela)
		daysName = new String[] { "", context.getString(R.string.niedziela), context.getString(R.string.poniedzialek), context.getString(R.string.wtorek), 
				context.getString(R.string.sroda), context.getString(R.string.czwartek), context.getString(R.string.piatek), context.getString(R.string.sobota) };

	}
	
	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment for the position is already held
		// by the FragmentManager.
		Fragment fragment = new PosilkiTabFragment();
		Bundle args = new Bundle();
		args.putInt (PosilkiTabFragment.ARG_SECTION_NUMBER, position +1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		// Must match the seven cases in getPageTitle and the 1-7 tab numbers that
		// PosilkiTabFragment expects.
		return 7;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		int day = 0; 
		String s = null;
		
		Calendar cal = Calendar.getInstance(); // creates calendar
		// Each case moves today forward by position days and looks up the resulting weekday. For
		// example, on a Friday (6), position 3 gives Monday (2). A position outside 0-6 returns
		// null.
		switch (position){
		case 0:
			day = cal.get(Calendar.DAY_OF_WEEK);
			s= daysName[day];
			break;
		case 1:
			cal.add(Calendar.DAY_OF_WEEK, 1);
			day = cal.get(Calendar.DAY_OF_WEEK);
			s= daysName[day];
			break;
		case 2:
			cal.add(Calendar.DAY_OF_WEEK, 2);
			day = cal.get(Calendar.DAY_OF_WEEK);
			s= daysName[day];
			break;
		case 3:
			cal.add(Calendar.DAY_OF_WEEK, 3);
			day = cal.get(Calendar.DAY_OF_WEEK);
			s= daysName[day];
			break;
		case 4:
			cal.add(Calendar.DAY_OF_WEEK, 4);
			day = cal.get(Calendar.DAY_OF_WEEK);
			s= daysName[day];
			break;
		case 5:
			cal.add(Calendar.DAY_OF_WEEK, 5);
			day = cal.get(Calendar.DAY_OF_WEEK);
			s= daysName[day];
			break;
		case 6:
			cal.add(Calendar.DAY_OF_WEEK, 6);
			day = cal.get(Calendar.DAY_OF_WEEK);
			s= daysName[day];
		}

		return s;
		}

}
