/*
 * Covers app start and the day plan. The first start loads the shipped diet and leads to
 * registration, a logged-in start goes to the main screen, and the plan's tabs list each day's
 * meals. startApp returns the intent the start screen leads to, and the tests read its component
 * or start it. Stored dishes and the stored diet start date are changed directly to check how day
 * numbers, favourites, eaten meals and a diet restart are worked out.
 */
package pl.solsano.dietypremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import pl.solsano.classes.DietValuesObject;
import pl.solsano.classes.Dish;
import pl.solsano.classes.Product;
import pl.solsano.classes.User;
import pl.solsano.statics.Utils;

public class StartAndPlanTest extends AppTestSupport {

    @Test
    public void firstStartLoadsTheShippedDietAndOpensRegistration() {
        assertEquals(RejestrationActivity.class.getName(), startApp().getComponent().getClassName());
        // The shipped diet stores 49 dishes.
        assertEquals(49, Dish.listAll(Dish.class).size());
        // day 1 has six meals with products; its seventh has none and is left out
        assertEquals(6, app.getListaDanByDay(1).size());
        // On first start the diet begins today.
        assertEquals(Utils.getTodayDate(), Utils.getDateString(app.getDataRozpoczeciaDiety()));
    }

    @Test
    public void loggedInStartGoesStraightToTheMainScreen() {
        // The first start seeds the data. The second start, with a user logged in, must not add
        // dishes again, so the count stays 49.
        startApp();
        app.setLoggedUser(new User("ala@example.pl", "Ala", false));
        assertEquals(MainPageActivity.class.getName(), startApp().getComponent().getClassName());
        assertEquals(49, Dish.listAll(Dish.class).size());
    }

    @Test
    public void todaysTabListsItsMealsWithTheirKcalSum() {
        ListView list = tabList(startMain(), 1);
        List<Dish> today = app.getListaDanByDay(1);
        double kcal = 0;
        for (Dish dish : today) {
            for (Product product : dish.getListaProduktowzBazy()) {
                kcal += product.getEnergia();
            }
        }
        // There is one row more than there are dishes, because row 0 is the day's kcal summary.
        assertEquals(today.size() + 1, list.getAdapter().getCount());
        // The summary is the energy of every product of every dish today, formatted with one
        // decimal and " kcal".
        assertEquals(String.format("%.1f", kcal) + " kcal",
                text(row(list, 0), R.id.textViewWartoscEnerg));
        assertEquals(today.get(0).getKrotkiOpis(), text(row(list, 1), R.id.textDishDescription));
        assertEquals(app.getString(R.string.posilek1), text(row(list, 1), R.id.textDishName));
    }

    @Test
    public void planDaysWrapOntoTheStoredDietAndCountEveryCalendarDay() {
        startApp();
        // a four-day diet: day 8 is its fourth day again; with no diet stored a day lists nothing
        Dish.deleteAll(Dish.class, "dzien > ?", "4");
        // With four days stored, day 8 maps back onto day 4, just as day 5 maps onto day 1.
        assertEquals(ids(app.getListaDanByDay(4)), ids(app.getListaDanByDay(8)));
        Dish.deleteAll(Dish.class);
        assertTrue(app.getListaDanByDay(8).isEmpty());

        // a start the day before the latest switch to summer time
        ZoneId zone = ZoneId.of("Europe/Warsaw");
        // The test needs a zone whose latest transition was a spring-forward gap. Warsaw is used
        // when that holds, otherwise Sydney.
        if (!zone.getRules().previousTransition(Instant.now()).isGap()) {
            zone = ZoneId.of("Australia/Sydney");
        }
        // The start is one day before the gap, so the span to today includes a 23-hour day.
        // Counting whole 24-hour periods would then come out a day short: 10 calendar days minus
        // an hour is 9.95 periods, read as 9.
        LocalDate start = zone.getRules().previousTransition(Instant.now())
                .getDateTimeBefore().toLocalDate().minusDays(1);
        TimeZone saved = TimeZone.getDefault();
        // The default zone is swapped for the check and restored in finally, so later tests run in
        // the original zone.
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        try {
            // The start date is written with unpadded day and month fields, in the order
            // day.month.year.
            app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString(
                    "DATAROZPOCZECIADIETY", start.getDayOfMonth() + "." + start.getMonthValue() + "."
                            + start.getYear()).commit();
            assertEquals(ChronoUnit.DAYS.between(start, LocalDate.now(zone)), app.getKtoryDzienDiety());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void tabsShowDishChangesMadeElsewhereOnResume() {
        app.setLoggedUser(new User("ala@example.pl", "Ala", false));
        // The activity is built directly from the start intent so the controller can later pause
        // and resume this same activity.
        ActivityController<MainPageActivity> main =
                Robolectric.buildActivity(MainPageActivity.class, startApp()).setup();
        idle();
        Dish dish = app.getListaDanByDay(1).get(0);
        // The change is made in the database only, not through the list.
        dish.setUlubione(true);
        dish.save();
        // A pause and resume must reload the tab so the heart shows as enabled.
        main.pause().resume();
        ImageView heart = (ImageView) row(tabList(main.get(), 1), 1).findViewById(R.id.imageHeart);
        assertEquals(R.drawable.ic_heart_enable, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eatenIsSavedOnTodaysTabWhileOtherTabsOnlyToast() {
        MainPageActivity main = startMain();
        Dish tomorrow = app.getListaDanByDay(2).get(0);
        // On tomorrow's tab, the ok icon only shows the onlyTodayDish toast and leaves the dish
        // not eaten.
        row(tabList(main, 2), 1).findViewById(R.id.imageViewOk).performClick();
        assertEquals(app.getString(R.string.onlyTodayDish), ShadowToast.getTextOfLatestToast());
        assertFalse(Dish.findById(Dish.class, tomorrow.getId()).isZjedzone());

        Dish dish = app.getListaDanByDay(1).get(0);
        row(tabList(main, 1), 1).findViewById(R.id.imageViewOk).performClick();
        // On today's tab, exactly one DietValuesObject row is stored for today's date and the dish
        // id, marked eaten, and the dish itself is marked eaten too.
        List<DietValuesObject> rows = DietValuesObject.find(DietValuesObject.class,
                "date = ? and dish_id = ?", Utils.getTodayDate(), dish.getId().toString());
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).isZjedzone());
        assertTrue(Dish.findById(Dish.class, dish.getId()).isZjedzone());
    }

    @Test
    public void likeAndUnlikePersist() {
        ListView list = tabList(startMain(), 1);
        Dish dish = app.getListaDanByDay(1).get(1);
        // Each heart tap toggles the favourite flag and saves it.
        row(list, 2).findViewById(R.id.imageHeart).performClick();
        assertTrue(Dish.findById(Dish.class, dish.getId()).isUlubione());
        row(list, 2).findViewById(R.id.imageHeart).performClick();
        assertFalse(Dish.findById(Dish.class, dish.getId()).isUlubione());
    }

    @Test
    public void planMenuOpensDietInfoAndRestartsTheDietFromToday() {
        MainPageActivity main = startMain();
        // The informacje menu item opens the diet info screen.
        clickMenu(main, R.string.informacje);
        InfoDietaActivity info = start(InfoDietaActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(info.getString(R.string.infoDieta), text(info.getWindow().getDecorView(), R.id.textViewInfo));

        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -3);
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("DATAROZPOCZECIADIETY", Utils.getDateString(earlier)).commit();
        // Day numbers count from 0, so a start three days back gives day 3.
        assertEquals(3, app.getKtoryDzienDiety());
        clickMenu(main, R.string.startDiety);
        // Confirming the restart dialog moves the start to today, giving day 0. The main screen
        // then finishes and starts a new main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, app.getKtoryDzienDiety());
        assertTrue(main.isFinishing());
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds an options menu item by its displayed title and selects it as the options panel would.
     * It throws AssertionError if no title matches.
     */
    private static void clickMenu(MainPageActivity main, int title) {
        Menu menu = shadowOf(main).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(main.getString(title))) {
                main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                return;
            }
        }
        throw new AssertionError("no menu item " + main.getString(title));
    }

    /**
     * Maps dishes to their ids in list order, so two day lists are compared by which stored rows
     * they hold.
     */
    private static List<Long> ids(List<Dish> dishes) {
        return dishes.stream().map(Dish::getId).collect(Collectors.toList());
    }

    private static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
