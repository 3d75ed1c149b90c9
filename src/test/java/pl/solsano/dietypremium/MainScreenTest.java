/*
 * Checks the side drawer and the screens behind it. It covers which entries open for a free user
 * and which stay locked, what premium unlocks, and how favourites unlock through the page button.
 * It also covers the shopping list, password change against a running account server, and logging
 * out. Premium is switched on through PremiumBilling.setPurchasedForTest before the main screen
 * starts, and every drawer entry is opened by position through openDrawerEntry.
 */
package pl.solsano.dietypremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import pl.solsano.classes.Dish;
import pl.solsano.classes.Product;
import pl.solsano.menu.left.InformatorFragment;
import pl.solsano.menu.left.KalkulatorFragment;
import pl.solsano.menu.left.ListaZakupowFragment;
import pl.solsano.menu.left.PlanDniaFragment;
import pl.solsano.menu.left.PoradyZywieniaFragment;
import pl.solsano.menu.left.PrzypomnieniaFragment;
import pl.solsano.menu.left.UlubioneFragment;
import pl.solsano.menu.left.UlubioneZaslepkaFragment;
import pl.solsano.menu.left.UstawieniaFragment;
import pl.solsano.stubs.PremiumBilling;

public class MainScreenTest extends AppTestSupport {

    @Test
    public void drawerEntriesShowTheirScreensAndPremiumOnesStayLocked() {
        MainPageActivity main = startMain();
        // Expected fragment for each drawer position 0 to 7. Null marks an entry a free user
        // cannot open, and position 4 shows UlubioneZaslepkaFragment in place of the favourites
        // list.
        Class<?>[] screens = { PlanDniaFragment.class, PrzypomnieniaFragment.class,
                KalkulatorFragment.class, null, UlubioneZaslepkaFragment.class, null,
                PoradyZywieniaFragment.class, UstawieniaFragment.class };
        for (int position = 0; position < screens.length; position++) {
            // The fragment in the container before the tap is kept so a locked entry can be shown
            // to leave it unchanged.
            Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.container);
            // Cleared before each tap, so the toast read below can only come from this tap.
            ShadowToast.reset();
            Fragment shown = openDrawerEntry(main, position);
            if (screens[position] == null) {
                assertSame(before, shown);
                assertEquals(app.getString(R.string.needPremium), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(screens[position], shown.getClass());
            }
            // Only the calculator's ad view is checked, and for a free user it must be visible.
            if (shown instanceof KalkulatorFragment) {
                assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.adView).getVisibility());
            }
        }
        // Tapping the locked entries must not have granted premium.
        assertFalse(app.isIfPremiumUser());
    }

    @Test
    public void premiumUnlocksInformatorShoppingListAndFavouritesAndDropsAds() {
        // Set before startMain so the main screen comes up already premium.
        PremiumBilling.setPurchasedForTest(true);
        MainPageActivity main = startMain();
        assertTrue(openDrawerEntry(main, 3) instanceof InformatorFragment);
        assertTrue(openDrawerEntry(main, 4) instanceof UlubioneFragment);
        assertTrue(openDrawerEntry(main, 5) instanceof ListaZakupowFragment);
        // With premium, the calculator hides its ad view.
        assertEquals(View.GONE, openDrawerEntry(main, 2).getView().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void favouritesUnlockAfterThePageButtonAndListTheLikedDishes() {
        MainPageActivity main = startMain();
        Dish liked = app.getListaDanByDay(1).get(2);
        // Row 3 is dish index 2, since row 0 is the day summary.
        row(tabList(main, 1), 3).findViewById(R.id.imageHeart).performClick();

        Fragment locked = openDrawerEntry(main, 4);
        assertTrue(locked instanceof UlubioneZaslepkaFragment);
        // The page button on the placeholder unlocks favourites. idle() lets the queued fragment
        // change finish before the container is read again.
        locked.getView().findViewById(R.id.buttonFacebookLike).performClick();
        idle();
        Fragment favourites = main.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = (ListView) favourites.getView().findViewById(R.id.listView4);
        // The list has two rows, and the only dish liked in this test appears at row 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(liked.getKrotkiOpis(),
                ((TextView) row(list, 1).findViewById(R.id.textDishDescription)).getText().toString());
        // The unlock is also recorded on the app object.
        assertTrue(app.isIfProtigerFacebookLike());
    }

    @Test
    public void shoppingListGroupsProductsUnderTheirDishAndATapMarksOneBought() {
        PremiumBilling.setPurchasedForTest(true);
        MainPageActivity main = startMain();
        Dish first = app.getListaDanByDay(1).get(0);
        Product bought = first.getListaProduktowzBazy().get(0);
        // The product is marked bought on diet day 5 and saved, so on today's diet day it must
        // still count as not bought.
        bought.setBuyed(1);
        bought.setLastBuyingDietaDay(5);
        bought.save();
        // Row 0 carries both the first dish's header and its first product, and each later dish
        // starts a new header. The product count is therefore the position of the second dish's
        // header. Example: with 4 products, rows 0 to 3 belong to the first dish and row 4 shows
        // the next header.
        int products = first.getListaProduktowzBazy().size();

        ListView list = (ListView) openDrawerEntry(main, 5).getView().findViewById(R.id.listViewZakupy);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.header_layout).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.header_layout).getVisibility());
        assertEquals(View.VISIBLE, row(list, products).findViewById(R.id.header_layout).getVisibility());
        assertEquals(first.getKrotkiOpis(),
                ((TextView) row(list, 0).findViewById(R.id.textDishDescription)).getText().toString());
        // bought on another diet day: not bought today
        assertEquals(R.drawable.ok_disable_small, okIcon(list, 0));

        // Tapping row 0 buys its product for today. buyed stays 1, lastBuyingDietaDay becomes 0
        // (the number of the diet's first day), and the icon turns to the enabled drawable.
        list.performItemClick(null, 0, 0);
        Product stored = Product.findById(Product.class, bought.getId());
        assertEquals(1, stored.getBuyed());
        assertEquals(0, stored.getLastBuyingDietaDay());
        assertEquals(R.drawable.ok_enable_small, okIcon(list, 0));
    }

    @Test
    public void changePasswordChecksTheOldOneOnTheAccountServer() throws Exception {
        // The account server runs before the app starts, and the main screen is started from the
        // intent that the registration leads to.
        startAccountServer();
        startApp();
        MainPageActivity main = start(MainPageActivity.class,
                waitForNextActivity(register("Ala", "ala@example.pl", "stare1")));
        View settings = openDrawerEntry(main, 7).getView();
        // Settings show the email the account was registered with.
        assertEquals("ala@example.pl", ((TextView) settings.findViewById(R.id.textViewEmail)).getText().toString());

        assertEquals(app.getString(R.string.WrongPassword), changePassword(settings, "zle", "nowe1"));
        assertEquals(app.getString(R.string.PasswordChangedOk), changePassword(settings, "stare1", "nowe1"));
        // Once the password is changed, the old one is refused, which shows that the change
        // reached the server.
        assertEquals(app.getString(R.string.WrongPassword), changePassword(settings, "stare1", "nowe2"));
    }

    @Test
    public void logOutClearsTheUserAndTheStoredDiet() {
        MainPageActivity main = startMain();
        // Position 7 opens settings.
        openDrawerEntry(main, 7).getView().findViewById(R.id.buttonLogout).performClick();
        assertFalse(app.isIfUserLogged());
        // Logging out also deletes every stored dish, finishes the main screen and starts the
        // splash screen.
        assertTrue(Dish.listAll(Dish.class).isEmpty());
        assertTrue(main.isFinishing());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Types both passwords into settings, taps the change button and returns the toast text. The
     * answer is not there right after the click, so it polls with waitFor until a toast appears.
     * The earlier toast is cleared first so a previous result cannot be read by mistake.
     */
    private static String changePassword(View settings, String oldPassword, String newPassword) {
        ((TextView) settings.findViewById(R.id.editTextOldPassword)).setText(oldPassword);
        ((TextView) settings.findViewById(R.id.editTextNewPassword)).setText(newPassword);
        ShadowToast.reset();
        settings.findViewById(R.id.buttonChangePassword).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the resource id of the drawable the row's ok icon was created from, so the tests can
     * tell the enabled and disabled bought icons apart.
     */
    private static int okIcon(ListView list, int position) {
        ImageView ok = (ImageView) row(list, position).findViewById(R.id.imageViewOk);
        return shadowOf(ok.getDrawable()).getCreatedFromResId();
    }
}
