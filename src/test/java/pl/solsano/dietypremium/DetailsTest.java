/*
 * Drives the dish details, photo capture, calorie calculator and nutrition advice screens through
 * Robolectric. Each test starts from the main screen that AppTestSupport sets up, then launches
 * the next screen from the intent the previous one started. Expected text comes from the app's own
 * resources or stored dishes, so the assertions follow the shipped data rather than fixed strings.
 */
package pl.solsano.dietypremium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import pl.solsano.classes.Dish;
import pl.solsano.menu.left.KalkulatorFragment;

public class DetailsTest extends AppTestSupport {

    @Test
    public void rowTapOpensThatDishsDetails() {
        MainPageActivity main = startMain();
        Dish dish = app.getListaDanByDay(1).get(1);
        // Row 2 holds dish index 1 because row 0 of a day's list is the day's calorie summary,
        // which is why the details show the posilek2 label.
        row(tabList(main, 1), 2).performClick();
        View details = start(SzczegolyDaniaActivity.class, shadowOf(main).getNextStartedActivity())
                .getWindow().getDecorView();
        assertEquals(app.getString(R.string.posilek2), text(details, R.id.textViewPosilek));
        assertEquals(dish.getKrotkiOpis(), text(details, R.id.textViewOpis));
        assertEquals(dish.getPrzygotowanie(), text(details, R.id.textViewPrzygotowanie));
        // The products text starts with the first product's name followed by " - ", so only the
        // part before the first separator is compared.
        assertEquals(dish.getListaProduktowzBazy().get(0).getNazwa(),
                text(details, R.id.textViewProdukty).split(" - ")[0]);
    }

    @Test
    public void photoIconTakesAPictureWhosePathIsKept() {
        MainPageActivity main = startMain();
        ListView list = tabList(main, 1);
        Dish dish = app.getListaDanByDay(1).get(0);
        // When the details screen is opened from the photo icon, it requests an image capture on
        // its own, without any further tap.
        row(list, 1).findViewById(R.id.imageViewPhoto).performClick();
        SzczegolyDaniaActivity details =
                start(SzczegolyDaniaActivity.class, shadowOf(main).getNextStartedActivity());

        Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Null result data is enough, because the photo path comes from the EXTRA_OUTPUT URI that
        // the screen put in its own capture request. That path must end up stored on the dish in
        // the database.
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        assertEquals(photo, Dish.findById(Dish.class, dish.getId()).getDishImage());
        assertEquals(View.VISIBLE, details.findViewById(R.id.imageViewDish).getVisibility());
        // The row is looked up again after the capture, and its icon must now be the enabled
        // camera drawable.
        ImageView icon = (ImageView) row(list, 1).findViewById(R.id.imageViewPhoto);
        assertEquals(R.drawable.camera_enabled, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void calculatorGivesBmrAndKcalAndRejectsAnOutOfRangeAge() {
        MainPageActivity main = startMain();
        // Drawer position 2 opens the calculator.
        KalkulatorFragment calculator = (KalkulatorFragment) openDrawerEntry(main, 2);
        View view = calculator.getView();
        ((Spinner) view.findViewById(R.id.spinnerSex)).setSelection(0);
        ((Spinner) view.findViewById(R.id.spinnerAktywnosc)).setSelection(1);
        ((EditText) view.findViewById(R.id.editTextMasa)).setText("60");
        ((EditText) view.findViewById(R.id.editTextWzrost)).setText("165");
        ((EditText) view.findViewById(R.id.editTextWiek)).setText("200");
        // An age of 200 is refused with the podajPoprawnyWiek toast, and the results layout stays
        // hidden.
        view.findViewById(R.id.buttonPrzelicz).performClick();
        assertEquals(app.getString(R.string.podajPoprawnyWiek), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view.findViewById(R.id.yourBmrLayout).getVisibility());

        ((EditText) view.findViewById(R.id.editTextWiek)).setText("30");
        // With age 30, 60 kg and 165 cm the BMR shows as 1,322.05. With activity entry 1 the
        // maintenance value is 1,322.05 × 1.5 = 1,983.075, shown as 1,983.08 kcal. Both values use
        // digit grouping and two decimals.
        view.findViewById(R.id.buttonPrzelicz).performClick();
        assertEquals("1,322.05", text(view, R.id.textViewAktualnBmr));
        assertEquals("1,983.08 kcal", text(view, R.id.textViewAbyUtrzymacWage));

        // An empty RoboMenuItem is enough to make the calculator start its info screen, which
        // start() must then launch.
        calculator.onOptionsItemSelected(new RoboMenuItem());
        start(KalkulatorInfoActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void adviceScreenShowsTheTappedTitle() {
        MainPageActivity main = startMain();
        ListView list = (ListView) openDrawerEntry(main, 6).getView().findViewById(R.id.listView);
        // Tapping list position 1 shows entry 0 of both the titles and descriptions arrays, so
        // list positions run one ahead of the array indices.
        list.performItemClick(null, 1, 1);
        View advice = start(SczegolyZywieniaActivity.class, shadowOf(main).getNextStartedActivity())
                .getWindow().getDecorView();
        assertEquals(app.getResources().getStringArray(R.array.zasady_zywienia_tytuly)[0],
                text(advice, R.id.textViewTitle));
        assertEquals(app.getResources().getStringArray(R.array.zasady_zywienia_opisy)[0],
                text(advice, R.id.textViewInfo));
    }

    /**
     * Reads the text of the view with this id under parent; it throws if the view is absent or not
     * a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
