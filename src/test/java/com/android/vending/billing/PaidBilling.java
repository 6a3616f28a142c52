package com.android.vending.billing;

import android.app.Activity;

/**
 * Test helper: a billing whose purchases are paid. install() puts it in place; restore() puts back
 * the unpaid default.
 */
public class PaidBilling extends InAppBilling {

    public static void install() {
        setInstance(new PaidBilling());
    }

    public static void restore() {
        setInstance(new InAppBilling());
    }

    @Override
    public boolean purchase(Activity activity, String productId) {
        return true;
    }
}
