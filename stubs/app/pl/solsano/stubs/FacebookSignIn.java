// Stand-in for Facebook sign-in, a sign-in service that is not rebuilt here. It hands back a
// profile only when a test's own call set one; otherwise sign-in is unavailable.
package pl.solsano.stubs;

import android.content.Context;
import android.widget.Toast;

import pl.solsano.dietypremium.R;

public class FacebookSignIn {

    public static class Profile {
        public final String email;
        public final String name;

        public Profile(String email, String name) {
            this.email = email;
            this.name = name;
        }
    }

    private static Profile profile;

    /** The signed-in profile, or null (with a toast) when sign-in is unavailable. */
    public static Profile signIn(Context context) {
        if (profile == null) {
            Toast.makeText(context, R.string.facebookUnavailable, Toast.LENGTH_LONG).show();
        }
        return profile;
    }

    public static void setProfileForTest(Profile signedIn) {
        profile = signedIn;
    }
}
