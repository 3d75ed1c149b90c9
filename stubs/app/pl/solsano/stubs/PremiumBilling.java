// Stand-in for the store's billing service, which is not rebuilt here. It always answers that
// premium is not bought and that a purchase did not go through; only a test's own call to
// setPurchasedForTest can make it answer paid.
package pl.solsano.stubs;

import android.app.Activity;
import android.content.Context;

public class PremiumBilling {

    private static boolean purchased = false;

    public PremiumBilling(Context context, String base64EncodedPublicKey) {
    }

    public boolean isPremiumPurchased() {
        return purchased;
    }

    /** Asks the store to buy premium; true only when the purchase went through. */
    public boolean purchasePremium(Activity activity) {
        return purchased;
    }

    public static void setPurchasedForTest(boolean paid) {
        purchased = paid;
    }
}
