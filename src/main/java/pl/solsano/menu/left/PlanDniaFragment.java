/*
 * Hosts the daily plan screen: a ViewPager of tabs served by TabsPagerAdapter, plus two action bar
 * items for diet info and for restarting the diet. onCreate turns on the options menu and caches
 * the application object and the package-named shared preferences; onCreateView then builds the
 * pager. Choosing the start item shows a confirmation dialog. Its positive button resets the diet
 * through MyApplication and recreates the hosting activity.
 */
package pl.solsano.menu.left;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pl.solsano.classes.Dish;
import pl.solsano.classes.MyApplication;
import pl.solsano.dietypremium.InfoDietaActivity;
import pl.solsano.dietypremium.R;
import pl.solsano.menu.toptab.TabsPagerAdapter;

public class PlanDniaFragment extends Fragment {

    public static final String TAG = PlanDniaFragment.class.getSimpleName();
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private ArrayList<Dish> listaDan;

    private TabsPagerAdapter mSectionsPagerAdapter;
    private MyApplication app;

    private ViewPager mViewPager;

    public static PlanDniaFragment newInstance() {
        return new PlanDniaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and the two
        // action items do not appear.
        setHasOptionsMenu(true);

        app = (MyApplication)getActivity().getApplication();
        // The preferences file is named after the package, the same file PrzypomnieniaFragment
        // opens.
        prefs = getActivity().getSharedPreferences(getActivity().getApplicationInfo().packageName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_plan_dnia_fragment, container, false);
        // The child fragment manager is used because the tab pages are fragments nested inside
        // this fragment.
        mSectionsPagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), getActivity());
        mViewPager = (ViewPager) v.findViewById(R.id.pager);

        mViewPager.setAdapter(mSectionsPagerAdapter);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem fav;
        // Items are added without ids, so onOptionsItemSelected tells them apart only by title.
        // The two strings must therefore stay distinct.
        fav = menu.add(R.string.startDiety);
        fav.setIcon(getResources().getDrawable(R.drawable.ic_action_play_over_video));
        fav.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        fav = menu.add(R.string.informacje);
        fav.setIcon(getResources().getDrawable(R.drawable.ic_action_about));
        fav.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Matching on the localized title works only while these strings equal the ones used when
        // the menu was built.
        if(item.getTitle().toString().equals(getString(R.string.informacje))){
            Intent i=new Intent(getActivity(),InfoDietaActivity.class);
            startActivity(i);
        }
        else if(item.getTitle().toString().equals(getString(R.string.startDiety))){
            showPopUpStartDiety();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showPopUpStartDiety() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.zresetujDiete);
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        alertDialogBuilder
                .setMessage(R.string.czyChceszRozpoczacDiete)
                .setCancelable(false)
                .setPositiveButton(R.string.resetuj,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        // Resets the diet to start today inside MyApplication before the pager is
                        // told its data changed.
                        app.startNewDietFromToday(true);
                        mSectionsPagerAdapter.notifyDataSetChanged();

                        // Restart the activity so the new diet plan is shown
                        Intent intent = getActivity().getIntent();
                        // finish runs before startActivity. The captured intent carries the same
                        // extras, so the new instance opens the same screen.
                        getActivity().finish();
                        startActivity(intent);

                    }
                })
                .setNegativeButton(R.string.anuluj,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Cancel only dismisses the dialog; no diet state changes.
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
