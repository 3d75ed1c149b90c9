/*
 * Main screen. Each drawer position picks the fragment placed in the container, and position 0
 * opens on first creation. At creation it asks PremiumBilling whether premium was bought, records
 * that in MyApplication, and saves the dishes of the next seven diet days for the plan's tabs.
 * Positions 3 and 5 are gated: without premium a purchase is tried, and the entry opens only if it
 * succeeds. The title is read from the adapter item at the same position, so the switch must
 * follow the adapter's order.
 */
package pl.solsano.dietypremium;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import pl.solsano.classes.MyApplication;
import pl.solsano.menu.left.InformatorFragment;
import pl.solsano.menu.left.KalkulatorFragment;
import pl.solsano.menu.left.ListaZakupowFragment;
import pl.solsano.menu.left.NavigationDrawerListAdapter;
import pl.solsano.menu.left.PlanDniaFragment;
import pl.solsano.menu.left.PoradyZywieniaFragment;
import pl.solsano.menu.left.PrzypomnieniaFragment;
import pl.solsano.menu.left.UlubioneFragment;
import pl.solsano.menu.left.UlubioneZaslepkaFragment;
import pl.solsano.menu.left.UstawieniaFragment;
import pl.solsano.stubs.PremiumBilling;

/**
 * Main screen: the left drawer's eight entries, in NavigationDrawerListAdapter's order, each
 * shown in the container. Informator and shopping list need premium.
 */
public class MainPageActivity extends FragmentActivity {

	private MyApplication app;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private PremiumBilling billing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page);
		app = (MyApplication) getApplication();

		billing = new PremiumBilling(this, MyApplication.getBase64EncodedPublicKey(this));
		// Set from billing on every creation, before the drawer adapter below is built with it.
		app.setIfPremiumUser(billing.isPremiumPurchased());

		// Rows for the seven tabs: tab "day" shows diet day getKtoryDzienDiety() + day, day - 1
		// days from today, so eaten marks and the informator find them by date.
		int dzienDiety = app.getKtoryDzienDiety();
		for (int day = 1; day <= 7; day++) {
			// Example: if getKtoryDzienDiety() returns 4, tab 1 gets diet day 5 with offset 0,
			// which is today, and the seventh pass gets day 11 with offset 6.
			app.saveDishesForDates(app.getListaDanByDay(dzienDiety + day), day - 1);
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setAdapter(new NavigationDrawerListAdapter(this, app, app.isIfPremiumUser()));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onNavigationDrawerItemSelected(position);
			}
		});
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// After recreation the fragment manager restores the shown fragment, and selecting 0 again
		// would replace it.
		if (savedInstanceState == null) {
			onNavigationDrawerItemSelected(0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item is the action bar's up icon enabled in onCreate; here it toggles the
		// drawer instead of navigating.
		if (item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawer(drawerList);
			} else {
				drawerLayout.openDrawer(drawerList);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onNavigationDrawerItemSelected(int position) {
		drawerLayout.closeDrawer(drawerList);
		// Position 3 is the informator and 5 is the shopping list. Every other entry opens without
		// premium.
		if ((position == 3 || position == 5) && !app.isIfPremiumUser()) {
			if (!billing.purchasePremium(this)) {
				Toast.makeText(this, R.string.needPremium, Toast.LENGTH_LONG).show();
				return;
			}
			// Recorded so that later taps on gated entries skip the purchase.
			app.setIfPremiumUser(true);
		}
		Fragment fragment;
		switch (position) {
		case 0:
			fragment = PlanDniaFragment.newInstance();
			break;
		case 1:
			fragment = PrzypomnieniaFragment.newInstance();
			break;
		case 2:
			fragment = KalkulatorFragment.newInstance();
			break;
		case 3:
			fragment = InformatorFragment.newInstance();
			break;
		case 4:
			// Favourites opens fully with a Facebook like or premium; otherwise a placeholder
			// fragment stands in its place.
			if (app.isIfProtigerFacebookLike() || app.isIfPremiumUser()) {
				fragment = UlubioneFragment.newInstance();
			} else {
				fragment = UlubioneZaslepkaFragment.newInstance();
			}
			break;
		case 5:
			fragment = new ListaZakupowFragment();
			break;
		case 6:
			fragment = PoradyZywieniaFragment.newInstance();
			break;
		// Position 7, and any higher position, opens settings.
		default:
			fragment = new UstawieniaFragment();
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
		// Assumes every adapter item is a NavigationDrawerListAdapter.ItemObject.
		setTitle(((NavigationDrawerListAdapter.ItemObject) drawerList.getAdapter().getItem(position)).getName());
	}
}
