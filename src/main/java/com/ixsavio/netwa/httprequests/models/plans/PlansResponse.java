/*
 * Gson model of the status answer: the plans to list, the warning dialogs keyed by name, and the
 * current subscription. Each Item carries two Actions, and whether link is present decides which
 * one applies.
 */
package com.ixsavio.netwa.httprequests.models.plans;

import com.ixsavio.netwa.httprequests.models.verify.VerifiedSubscription;

import java.util.List;
import java.util.Map;

public class PlansResponse {

    /**
     * Null when the JSON has no plans field, because Gson leaves missing fields unset.
     */
    private List<Item> plans;

    /**
     * Keyed "warningBeforePurchase" and "helper".
     */
    private Map<String, WarningInfo> warnings;

    private VerifiedSubscription subscription;

    public List<Item> getPlans() {
        return plans;
    }

    public Map<String, WarningInfo> getWarnings() {
        return warnings;
    }

    public VerifiedSubscription getSubscription() {
        return subscription;
    }

    /**
     * A plan is either a link, whose target is a URL, or a purchase, whose target is a product id.
     */
    public static class Item {

        /**
         * Integer sort key from the server; 0 when the field is missing.
         */
        private int order;
        private Action link;
        private Action purchase;

        public int getOrder() {
            return order;
        }

        /**
         * A plan that has both link and purchase counts as a link; purchase applies only when link
         * is absent.
         */
        public boolean isLink() {
            return link != null;
        }

        public Action getLink() {
            return link;
        }

        public Action getPurchase() {
            return purchase;
        }
    }

    /**
     * A title to show and a target, read as a URL or as a product id depending on which Item field
     * holds the Action.
     */
    public static class Action {

        private String title;
        private String target;

        public String getTitle() {
            return title;
        }

        public String getTarget() {
            return target;
        }
    }
}
