/*
 * Reports whether a purchase would be the first, read from private preferences and defaulting to
 * true when unset.
 */
package com.ixsavio.netwa.billing;

import android.content.Context;

public class PurchaseHistory {
    public static boolean isFirstPurchase(Context context) {
        return context.getSharedPreferences("purchase_history", Context.MODE_PRIVATE).getBoolean("is_first_purchase", true);
    }
}
