/*
 * Gson model of one entry of PlansResponse's warnings map: the enabled, styled and
 * firstPurchaseOnly flags, plus the dialog's title, message and two button texts. Booleans missing
 * from the JSON read false, and strings read null.
 */
package com.ixsavio.netwa.httprequests.models.plans;

public class WarningInfo {

    private boolean enabled;
    private boolean styled;
    private boolean firstPurchaseOnly;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isStyled() {
        return styled;
    }

    public boolean isFirstPurchaseOnly() {
        return firstPurchaseOnly;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }
}
