/*
 * Shows the meal reminders: a header with a master switch over a list of Reminders read from
 * DatabaseHandler, plus a banner ad for non-premium users. On first open, when the database holds
 * no reminders, it seeds five to seven defaults, depending on the largest number of dishes on any
 * of seven days. The switch state lives in shared preferences under "remindersOn". Turning the
 * switch off cancels every active alarm through PrzypomnieniaListAdapter and writes each change
 * back to the database.
 */
package pl.solsano.menu.left;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import pl.solsano.adapters.PrzypomnieniaListAdapter;
import pl.solsano.classes.DatabaseHandler;
import pl.solsano.classes.Dish;
import pl.solsano.classes.MyApplication;
import pl.solsano.classes.Reminders;
import pl.solsano.dietypremium.R;
import pl.solsano.statics.Utils;

public class PrzypomnieniaFragment extends Fragment {

    DatabaseHandler db;
    ListView listView;
    ArrayList<Reminders> list;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    Switch switchOnOff;
    View header;
    private MyApplication app;

    private AdView mAdView;


    public PrzypomnieniaFragment() {
        // Required empty public constructor
    }

    public static PrzypomnieniaFragment newInstance() {
        return new PrzypomnieniaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_przypomnienia_fragment, container, false);
        // Same package-named preferences file that PlanDniaFragment uses.
        prefs = getActivity().getSharedPreferences(getActivity().getApplicationInfo().packageName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        app = (MyApplication) getActivity().getApplication();
        listView = (ListView) rootView.findViewById(R.id.listView2);
        header = getActivity().getLayoutInflater().inflate(R.layout.przypomnienia_list_header, null);
        // The header is added as a normal item, so the adapter's rows start at list position 1.
        listView.addHeaderView(header);
        switchOnOff = (Switch)header.findViewById(R.id.switch1);
        switchOnOff.setBackgroundColor(getResources().getColor(R.color.color1));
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



        // Defaults to true when the key has never been written, so a fresh install shows the
        // switch on.
        boolean switchOn = prefs.getBoolean("remindersOn", true);
        // The listener is attached only further down, so restoring the checked state here does not
        // cancel alarms or rewrite the preference.
        if( switchOn)
        {
            switchOnOff.setChecked(true);
        }
        else{
            switchOnOff.setChecked(false);
        }

        db = new DatabaseHandler(getActivity());

        ArrayList<Long> listId = new ArrayList<Long>();

        Utils.MyLog("Rozmiar bazy: " + db.getAllReminds().size());


        // Starts at -1 so the first day's size, even 0, replaces it. After the loop it holds the
        // largest dish count over days 1 to 7; for example, day sizes 5, 6, 5, 5, 5, 5, 5 give 6.
        int maxIloscPosilkow = -1;

        for(int i=1;i<=7;++i) {
            ArrayList<Dish> tmpList = app.getListaDanByDay(i);
            if(tmpList.size()>maxIloscPosilkow) {
                maxIloscPosilkow = tmpList.size();
            }
        }


        // Seeding happens only when the table is empty, so existing reminders are never
        // overwritten here. Five are always added, a sixth when some day has at least six dishes,
        // and a seventh when some day has seven or more; a maximum of 6 gives six reminders.
        if(db.getAllReminds().size()==0) {
            // Create default reminders, one per meal
            listId.add(db.addRemind(new Reminders(0, 8, 30,0), 0));
            listId.add(db.addRemind(new Reminders(1, 10, 30,0), 1));
            listId.add(db.addRemind(new Reminders(2, 14, 0,0), 2));
            listId.add(db.addRemind(new Reminders(3, 16, 30,0), 3));
            listId.add(db.addRemind(new Reminders(4, 18, 00,0), 4));
            if(maxIloscPosilkow>=6)
                listId.add(db.addRemind(new Reminders(5, 19, 30,0), 5));
            if(maxIloscPosilkow>=7)
                listId.add(db.addRemind(new Reminders(6, 21, 0,0), 6));
        }

        // Re-read after seeding so the list includes the rows just inserted.
        list = new ArrayList<Reminders>(db.getAllReminds());

        // The adapter gets the switch as well as the list. The listener below changes this same
        // list object, so notifyDataSetChanged shows those changes.
        PrzypomnieniaListAdapter adapter = new PrzypomnieniaListAdapter(getActivity(), list, getResources(), switchOnOff);
        listView.setAdapter(adapter);

        switchOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch on only records the preference. Reminders that were switched
                // off stay off here.
                if( isChecked){
                    editor.putBoolean("remindersOn", true);
                }else {
                    // Only reminders with on == 1 are touched. Each one's alarm is cancelled, its
                    // flag cleared and its row saved, so the stored state matches the scheduled
                    // alarms.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getOn() == 1) {
                            adapter.cancelAlarm(list.get(i));
                            list.get(i).setOn(0);
                            db.updateContact(list.get(i));
                            Utils.MyLog("Anulowanie alarmu z godziny: " + list.get(i).getHour() + ":" + list.get(i).getMinute());
                        }
                    }
                    editor.putBoolean("remindersOn", false);
                }
                adapter.notifyDataSetChanged();
                listView.invalidateViews() ;
                // commit writes synchronously. It runs after either branch, so whichever
                // putBoolean ran above is persisted.
                editor.commit();

            }

        });


        return rootView;
    }

    /**
     * Checking the switch from code fires the listener above, so this also stores remindersOn as
     * true. It needs onCreateView to have run first, because switchOnOff is assigned there.
     */
    public void turnOnSwitcher(){
        switchOnOff.setChecked(true);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
}
