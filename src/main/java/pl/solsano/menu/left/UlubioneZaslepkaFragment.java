/*
 * Shows a button that opens a social page, plus a banner ad for non-premium users. A click opens
 * the page in the native app if its package is installed, and in a browser otherwise. It then sets
 * the isIfProtigerFacebookLike flag on MyApplication and asks MainPageActivity to select drawer
 * item 4, which NavigationDrawerListAdapter unlocks on that same flag.
 */
package pl.solsano.menu.left;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import pl.solsano.classes.MyApplication;
import pl.solsano.dietypremium.MainPageActivity;
import pl.solsano.dietypremium.R;

public class UlubioneZaslepkaFragment extends Fragment {
    private TextView buttonFacebookLike;
    private AdView mAdView;
    private MyApplication app;
    public static UlubioneZaslepkaFragment newInstance() {
        return new UlubioneZaslepkaFragment();
    }

    public UlubioneZaslepkaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ulubione_zaslepka, container, false);
        buttonFacebookLike = (TextView) rootView.findViewById(R.id.buttonFacebookLike);

        buttonFacebookLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getPackageInfo throws when the package is absent, which sends control to the
                // catch branch and the web address. A failure to start the first intent lands
                // there too.
                try {
                    //Check if the facebook app is installed
                    getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);

                    //We found the app, open the page in it
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://page/100000000000001")));
                } catch (Exception e) {
                    //if the facebook app is not installed than open the url in a browser
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/examplepage/")));
                }
                // The flag is set once either intent has been started, whatever the user then does
                // on the page. Item 4 is then reselected so the entry it unlocks opens.
                app.setIfProtigerFacebookLike(true);

                ((MainPageActivity)getActivity()).onNavigationDrawerItemSelected(4);

            }
        });
        // app is assigned here, before any click can happen, so the listener above can use it.
        app = (MyApplication) getActivity().getApplication();
        // For premium users the ad view is neither looked up nor hidden, so it keeps the
        // visibility its layout gives it.
        if(!app.isIfPremiumUser()) {
            mAdView = (AdView) rootView.findViewById(R.id.adView);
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

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
}
