/*
 * Lists the dishes marked as favourites, found by Dish.find where the ULUBIONE column equals "1"
 * and sorted by Dish's natural order. The list has a header row, a banner ad for non-premium
 * users, and a footer attached only when nothing matches. The list is built once per view
 * creation, so changes to favourites appear the next time onCreateView runs.
 */
package pl.solsano.menu.left;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

import pl.solsano.adapters.UlubioneListAdapter;
import pl.solsano.classes.Dish;
import pl.solsano.classes.MyApplication;
import pl.solsano.dietypremium.R;

public class UlubioneFragment extends Fragment {

    private UlubioneListAdapter adapter;
    private ArrayList<Dish> likedDishList;
    private ListView listView;
    private AdView mAdView;
    private MyApplication app;

    public static UlubioneFragment newInstance() {
        return new UlubioneFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_ulubione_fragment, container, false);

        listView = (ListView) rootView.findViewById(R.id.listView4);
        app = (MyApplication) getActivity().getApplication();
        mAdView = (AdView) rootView.findViewById(R.id.adView);

        if(!app.isIfPremiumUser()) {

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B8B0A7E6707FF625612924ECE9D0F2EA")
                    .addTestDevice("EC7DB2AD75A3AE43D1444788C421C9B8")
                    .addTestDevice("E57CED223C8A466C0CD9411AFA205C45")
                    .addTestDevice("02D4DCD8399806C9C630260A1EE88180")
                    .addTestDevice("0D1F21F7C732429607D44C9DDE8E3A03")
                    .addTestDevice("9559B36742109E558762A6F4D309F560")
                    .build();
            mAdView.loadAd(adRequest);
        }
        else
            mAdView.setVisibility(View.GONE);


        likedDishList = new ArrayList<Dish>(Dish.find(Dish.class, "ULUBIONE = ?", "1"));

        // Sorting uses Dish's compareTo, so Dish must be Comparable, and the display order follows
        // that method.
        Collections.sort(likedDishList);

        View headerView = getActivity().getLayoutInflater().inflate(R.layout.ulubione_listview_header, null);
        // The header takes position 0, so the adapter's items start at list position 1.
        listView.addHeaderView(headerView);


        View footerView = getActivity().getLayoutInflater().inflate(R.layout.ulubione_listview_footer, null);

        // The footer is attached only when the query returns no dishes.
        if(likedDishList.size()==0)
        listView.addFooterView(footerView);

        adapter = new UlubioneListAdapter(getActivity(), likedDishList, getResources());
        listView.setAdapter(adapter);

        return rootView;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    private int getScale(){
        Display display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        // Screen width as a percentage of 740 pixels, truncated. A 1080-pixel display gives 1080 /
        // 740 ≈ 1.459, times 100 = 145.9, which becomes 145.
        Double val = new Double(width)/new Double(740);
        val = val*100d;
        return val.intValue();
    }

}
