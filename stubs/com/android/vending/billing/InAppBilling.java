// Stand-in for Google Play in-app billing, written for this project: there is no store to pay
// through, so a purchase is never paid. Only a test in this package can install another instance.
package com.android.vending.billing;

import android.app.Activity;

public class InAppBilling {

    private static InAppBilling instance = new InAppBilling();

    InAppBilling() {
    }

    public static InAppBilling getInstance() {
        return instance;
    }

    static void setInstance(InAppBilling billing) {
        instance = billing;
    }

    /** Answers whether the product was paid. */
    public boolean purchase(Activity activity, String productId) {
        return false;
    }
}
