/*
 * Covers meal reminders and the informator screen. Reminder rows come from DatabaseHandler, and
 * switching them schedules or cancels alarms in AlarmManager. The time picker writes the chosen
 * time back to the database. Reminder broadcasts are delivered to the receiver class the manifest
 * declares, so the posted notifications can be read back by reminder id. The informator test picks
 * a day in its date picker, marks a meal eaten there, and checks the sums, icons and pie chart
 * against values added up from the same stored products.
 */
package pl.solsano.dietypremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import pl.solsano.classes.DatabaseHandler;
import pl.solsano.classes.Dish;
import pl.solsano.classes.Product;
import pl.solsano.classes.ReminderReceiver;
import pl.solsano.classes.Reminders;
import pl.solsano.stubs.PremiumBilling;
import pl.solsano.statics.Utils;

public class RemindersAndInformatorTest extends AppTestSupport {

    @Test
    public void remindersSeedDefaultsAndScheduleOrCancelTheirAlarms() {
        // Drawer position 1 opens the reminders.
        ListView list = (ListView) openDrawerEntry(startMain(), 1).getView().findViewById(R.id.listView2);
        DatabaseHandler db = new DatabaseHandler(app);
        // the longest day of the shipped diet has six meals
        assertEquals(6, db.getAllReminds().size());
        // Reminder ids run from 0 to 5, so there is no reminder 6.
        assertNull(db.getRemind(6));

        // List rows run one ahead of reminder ids, so the icon in row 1 switches reminder 0 on.
        row(list, 1).findViewById(R.id.imageView6).performClick();
        assertEquals(1, db.getRemind(0).getOn());
        // Collects the request code of every scheduled alarm. Turning on reminder 0 leaves two
        // alarms, with codes 0 and 10.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<Integer> codes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            codes.add(shadowOf(alarm.operation).getRequestCode());
        }
        // Sorted because the order of scheduled alarms is not part of the check.
        codes.sort(null);
        assertEquals(List.of(0, 10), codes);

        ((Switch) row(list, 0).findViewById(R.id.switch1)).setChecked(false);
        // Turning off the switch in row 0 cancels every alarm and sets reminder 0 off again.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, db.getRemind(0).getOn());
    }

    @Test
    public void timePickerStoresTheNewTime() {
        ListView list = (ListView) openDrawerEntry(startMain(), 1).getView().findViewById(R.id.listView2);
        // Row 2 belongs to reminder 1, and tapping its text layout opens the time picker dialog.
        View row = row(list, 2);
        row.findViewById(R.id.textLayout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.time_picker);
        picker.setHour(7);
        picker.setMinute(5);
        // The set button stores the picked time in the database and updates the row label, which
        // shows the time zero-padded as 07:05.
        dialog.findViewById(R.id.date_time_set).performClick();

        Reminders stored = new DatabaseHandler(app).getRemind(1);
        assertEquals(7, stored.getHour());
        assertEquals(5, stored.getMinute());
        assertTrue(((TextView) row.findViewById(R.id.textViewGodzina)).getText().toString().endsWith("07:05"));
    }

    @Test
    public void reminderBroadcastsPostTheirNotificationsButNoQuestionForAnEatenMeal() throws Exception {
        MainPageActivity main = startMain();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Type 1 posts the meal reminder and type 2 the question whether the meal was eaten. Each
        // notification is read back under its reminder id.
        deliver(0, 1);
        deliver(1, 2);
        assertEquals(app.getString(R.string.rememberDish1), title(notifications.getNotification(0)));
        assertEquals(app.getString(R.string.czyPosilekZjedzony), title(notifications.getNotification(1)));

        // After dish index 2 (row 3) is marked eaten, the type 2 broadcast for reminder 2 posts no
        // notification.
        row(tabList(main, 1), 3).findViewById(R.id.imageViewOk).performClick();
        deliver(2, 2);
        assertNull(notifications.getNotification(2));
    }

    @Test
    public void informatorShowsAPickedDaysKcalEatenNutrientsAndChart() {
        PremiumBilling.setPurchasedForTest(true);
        MainPageActivity main = startMain();
        // Position 3 opens the informator, which is available only with premium.
        View view = openDrawerEntry(main, 3).getView();
        // nothing eaten today: the empty view
        assertEquals(View.VISIBLE, view.findViewById(R.id.informatorEmptyDataLayout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.informatorDataLayout).getVisibility());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        view.findViewById(R.id.editTextDate).performClick();
        idle();
        // idle() lets the date picker dialog fragment be added, so it can be found by its
        // "DatePicker" tag.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) main.getFragmentManager()
                .findFragmentByTag("DatePicker")).getDialog();
        // no day before the diet's start (today)
        Calendar start = Calendar.getInstance();
        // Midnight today is the diet start and the earliest date the picker allows.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        assertEquals(start.getTimeInMillis(), picker.getDatePicker().getMinDate());
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Confirming the picker puts tomorrow's date into the date field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TextView date = (TextView) view.findViewById(R.id.editTextDate);
        assertEquals(Utils.getDateString(tomorrow), date.getText().toString());

        // rows: four nutrients, the dishes' title, then one per meal with its eaten toggle
        ViewGroup rows = (ViewGroup) view.findViewById(R.id.wartosciLayout);
        // Child 5 is the first meal of the picked day, and tapping its toggle marks that meal
        // eaten.
        rows.getChildAt(5).findViewById(R.id.imageView32).performClick();
        // Tomorrow is diet day 2, so expected values come from that day's stored dishes. The total
        // uses every product, and the eaten values use only the first dish's products.
        List<Dish> day = app.getListaDanByDay(2);
        double all = 0;
        for (Dish dish : day) {
            for (Product product : dish.getListaProduktowzBazy()) {
                all += product.getEnergia();
            }
        }
        double kcal = 0;
        // Eaten amounts are kept in the order protein, carbohydrate, fibre, fat. Rows 0 to 3 and
        // the pie slices use the same order.
        float[] eaten = new float[4];
        for (Product product : day.get(0).getListaProduktowzBazy()) {
            kcal += product.getEnergia();
            eaten[0] += product.getBialko();
            eaten[1] += product.getWeglowodany();
            eaten[2] += product.getBlonnik();
            eaten[3] += product.getTluszcze();
        }
        // The picked date stays in the field after the toggle.
        assertEquals(Utils.getDateString(tomorrow), date.getText().toString());
        assertEquals(String.format("%.1f kcal", all), text(view, R.id.textViewWartoscEnergAll));
        assertEquals(String.format("%.1f kcal", kcal), text(view, R.id.textViewWartoscEnergSpoz));
        assertEquals(String.format("%.1f g", eaten[0]), text(rows.getChildAt(0), R.id.textVieIlosc));
        assertEquals(String.format("%.1f g", eaten[2]), text(rows.getChildAt(2), R.id.textVieIlosc));
        ImageView fibre = (ImageView) rows.getChildAt(2).findViewById(R.id.imageView32);
        // Once something is eaten, the fibre row shows the roughage_d1 icon.
        assertEquals(R.drawable.roughage_d1, shadowOf(fibre.getDrawable()).getCreatedFromResId());
        List<Entry> slices = ((PieChart) view.findViewById(R.id.chart1)).getData().getDataSet().getYVals();
        for (int i = 0; i < 4; i++) {
            // Each pie slice must match the eaten amount within 0.01.
            assertEquals(eaten[i], slices.get(i).getVal(), 0.01);
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.informatorDataLayout).getVisibility());
    }

    @Test
    public void trackerUsesTheConfiguredTrackingId() {
        // The Analytics tracker's tid field must carry the configured tracking id.
        assertEquals("UA-00000000-1", app.getTracker().get("&tid"));
    }

    /** As the system delivers the alarm: to the receiver the manifest names for it. */
    private void deliver(long id, int type) throws Exception {
        // Builds an intent aimed at ReminderReceiver with the id and type extras.
        Intent intent = new Intent(app, ReminderReceiver.class).putExtra("id", id).putExtra("type", type);
        // getReceiverInfo throws NameNotFoundException when the manifest declares no such
        // receiver. Otherwise the named class is built with its no-argument constructor and handed
        // the intent.
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(intent.getComponent(), 0);
        ((BroadcastReceiver) Class.forName(receiver.name).getConstructor().newInstance()).onReceive(app, intent);
    }

    /**
     * Returns the title of a posted notification, read from its EXTRA_TITLE extra.
     */
    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
