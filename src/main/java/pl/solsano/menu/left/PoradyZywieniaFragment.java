/*
 * Shows nutrition tip titles from a string-array resource in a list under a non-selectable header.
 * A banner ad is shown to users who are not premium. Tapping a title opens
 * SczegolyZywieniaActivity, passing the tapped list position as the "POSITION" extra.
 */
package pl.solsano.menu.left;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import pl.solsano.classes.MyApplication;
import pl.solsano.dietypremium.R;
import pl.solsano.dietypremium.SczegolyZywieniaActivity;

public class PoradyZywieniaFragment extends Fragment {

    private String[] tytuly;

    private String[] opisy;

    private ListView listView;

    private AdView mAdView;

    private MyApplication app;

    public static PoradyZywieniaFragment newInstance() {
        return new PoradyZywieniaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_porady_zywienia_fragment, container, false);

        listView = (ListView) rootView.findViewById(R.id.listView);

        tytuly = getResources().getStringArray(R.array.zasady_zywienia_tytuly);
        app = (MyApplication) getActivity().getApplication();
        mAdView = (AdView) rootView.findViewById(R.id.adView);

        // Premium users get no ad, and the banner is removed from the layout. Everyone else loads
        // one request that lists the registered test devices.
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



        // Copied into an ArrayList so the adapter holds a modifiable list, not the fixed-size view
        // that Arrays.asList returns.
        ArrayList<String> arrayStrings =  new ArrayList<String>(Arrays.asList(tytuly));

        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_zasady_zywienia, R.id.textView12, arrayStrings);
        View header = getActivity().getLayoutInflater().inflate(R.layout.zywienie_list_header, null);
        // The header is added before setAdapter and marked not selectable. It cannot be clicked,
        // but it still takes list position 0.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), SczegolyZywieniaActivity.class);
                // i counts the header, so the first title arrives as 1 and the nth title as n. The
                // receiving activity has to allow for this offset.
                intent.putExtra("POSITION", i);
                startActivity(intent);

            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
}
