package pl.solsano.dietypremium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import pl.solsano.stubs.FacebookSignIn;

public class AccountsTest extends AppTestSupport {

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server; AppTestSupport stops it after the test.
        startAccountServer();
    }

    @Test
    public void registeringLogsInAndTheAccountLogsInAgainLater() {
        // Reaching the main screen means the registration was followed by a successful log-in.
        assertEquals(MainPageActivity.class.getName(),
                waitForNextActivity(register("Ala", "ala@example.pl", "tajne1")).getComponent().getClassName());
        assertTrue(app.isIfUserLogged());
        assertEquals("Ala", app.getLoggedUser().getImie());

        // Clears the user, so the next log-in starts from nobody logged in.
        app.logoutUser();
        assertEquals(MainPageActivity.class.getName(),
                waitForNextActivity(logIn("ala@example.pl", "tajne1")).getComponent().getClassName());
        assertEquals("Ala", app.getLoggedUser().getImie());
        assertEquals("ala@example.pl", app.getLoggedUser().getEmail());
    }

    @Test
    public void refusedRegistrationUnknownEmailAndWrongPasswordShowTheirToastsAndStoreNoUser() {
        // the server refuses a registration without an email: only that is said, nobody logs in
        register("Ala", "", "tajne1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A half-second quiet window after the first toast, so that a second toast, such as one
        // from a follow-up log-in, would be counted.
        long quiet = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > quiet);
        // Exactly one toast shows that the refusal started no log-in.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.rejestractionFaild), ShadowToast.getTextOfLatestToast());

        // A real account is needed so that the wrong-password case below has an email to match.
        waitForNextActivity(register("Ala", "ala@example.pl", "tajne1"));
        app.logoutUser();
        // Reset so that each wait below sees only the toast its own request produces.
        ShadowToast.reset();

        logIn("nikt@example.pl", "tajne1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.noUserWithThisEmail), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        logIn("ala@example.pl", "zle");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.incorrectLoginOrPassword), ShadowToast.getTextOfLatestToast());
        // Neither failed log-in may leave a user stored.
        assertFalse(app.isIfUserLogged());
    }

    @Test
    public void facebookSignUpStoresANewUserAndSendsATakenEmailToLogIn() {
        FacebookSignIn.setProfileForTest(new FacebookSignIn.Profile("ola@example.pl", "Ola"));
        assertEquals(MainPageActivity.class.getName(),
                waitForNextActivity(facebook()).getComponent().getClassName());
        assertTrue(app.getLoggedUser().isFacebookLogged());
        assertEquals("Ola", app.getLoggedUser().getImie());

        app.logoutUser();
        // Registers an email account, so that the next Facebook profile with the same email is
        // taken.
        waitForNextActivity(register("Ala", "ala@example.pl", "tajne1"));
        app.logoutUser();
        FacebookSignIn.setProfileForTest(new FacebookSignIn.Profile("ala@example.pl", "Ala"));
        // From the registration screen, a taken email leads through mailExist to the log-in
        // screen.
        assertEquals(LogToExistingAccoutnActivity.class.getName(),
                waitForNextActivity(facebook()).getComponent().getClassName());

        // on the log-in screen a taken email only says so
        LogToExistingAccoutnActivity logIn =
                Robolectric.buildActivity(LogToExistingAccoutnActivity.class).setup().get();
        ShadowToast.reset();
        // The same profile is still set, so the log-in screen meets the taken email too.
        logIn.findViewById(R.id.buttonFacebook).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.emailExist), ShadowToast.getTextOfLatestToast());
        // A taken email leaves the log-in screen open, with no next screen started.
        assertFalse(logIn.isFinishing());
        assertFalse(app.isIfUserLogged());
    }

    /**
     * Returns the screen so the caller can wait on the activities it starts.
     */
    private LogToExistingAccoutnActivity logIn(String email, String password) {
        LogToExistingAccoutnActivity screen =
                Robolectric.buildActivity(LogToExistingAccoutnActivity.class).setup().get();
        type(screen, R.id.editTextEmail, email);
        type(screen, R.id.editTextPassword, password);
        screen.findViewById(R.id.buttonLogIn).performClick();
        return screen;
    }

    private RejestrationActivity facebook() {
        RejestrationActivity screen = Robolectric.buildActivity(RejestrationActivity.class).setup().get();
        screen.findViewById(R.id.buttonFacebook).performClick();
        return screen;
    }
}
