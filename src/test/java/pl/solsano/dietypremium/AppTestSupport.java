package pl.solsano.dietypremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.sun.net.httpserver.HttpServer;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pl.solsano.classes.MyApplication;
import pl.solsano.classes.User;
import pl.solsano.stubs.AccountServer;
import pl.solsano.stubs.FacebookSignIn;
import pl.solsano.stubs.MediaScannerStandIn;
import pl.solsano.stubs.PremiumBilling;

/** Shared setup: starts the app the way its launcher does and drives its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected MyApplication app;
    /**
     * Set only by startAccountServer; it stays null in tests that never start it.
     */
    private HttpServer server;

    @Before
    public void setUpApp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Queries on MediaStore's authority reach MediaScannerStandIn instead of a system
        // provider.
        Robolectric.setupContentProvider(MediaScannerStandIn.class, MediaStore.AUTHORITY);
    }

    @After
    public void resetStandIns() {
        // The stubs keep static state that outlives a test in the same JVM, so it is cleared every
        // time.
        PremiumBilling.setPurchasedForTest(false);
        FacebookSignIn.setProfileForTest(null);
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    protected void startAccountServer() throws Exception {
        server = AccountServer.start(AccountServer.PORT);
    }

    protected static void idle() {
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs first, so that posted callbacks happen before each check.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The 20 ms pause lets background threads make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Intent waitForNextActivity(Activity activity) {
        // A one-element array, because a lambda can only capture effectively final locals but may
        // write into an array.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept from the
        // call that found it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Fails early if the intent names a different screen than the one about to be built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The launcher's path: the splash screen loads the shipped diet, then names the next screen. */
    protected Intent startApp() {
        // The splash screen either loads the diet or finds it already stored, and this waits until
        // it starts the next screen.
        return waitForNextActivity(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    protected MainPageActivity startMain() {
        // Set before the splash screen runs, so its logged-user check picks the main screen, which
        // start then asserts.
        app.setLoggedUser(new User("ala@example.pl", "Ala", false));
        MainPageActivity main = start(MainPageActivity.class, startApp());
        // Lets the first drawer fragment's transaction run.
        idle();
        return main;
    }

    protected static Fragment openDrawerEntry(MainPageActivity main, int position) {
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
        // Runs the replace transaction, so the container holds the new fragment.
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The list of day tab 1 (today) or 2 (tomorrow) of the plan shown on the main screen. */
    protected static ListView tabList(MainPageActivity main, int tab) {
        Fragment plan = main.getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment page = plan.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + (tab - 1));
        return (ListView) page.getView().findViewById(R.id.listView3);
    }

    protected static View row(ListView list, int position) {
        // Builds a fresh row with no view to recycle.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Sets the text directly, with no key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers an account on the stand-in through the registration screen; returns it. */
    protected RejestrationActivity register(String name, String email, String password) {
        RejestrationActivity screen = Robolectric.buildActivity(RejestrationActivity.class).setup().get();
        type(screen, R.id.editTextName, name);
        type(screen, R.id.editTextEmail, email);
        type(screen, R.id.editTextPassword, password);
        // Only sends the request; callers wait for its toast or next screen.
        screen.findViewById(R.id.buttonRegister).performClick();
        return screen;
    }
}
