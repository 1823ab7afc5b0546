/*
 * Row of the plans list with read-only getters; its fields are set only through the nested
 * Builder, which fills in one Plan instance.
 */
package com.ixsavio.netwa.ui.options.plans;

/**
 * A row of the plans list. The target of a link plan is a URL; that of any other plan is the
 * product id to buy.
 */
public class Plan {

    /**
     * Sort key of the row; 0 unless withOrder is called.
     */
    private int order;
    private boolean link;
    private String title;
    private String target;

    public int getOrder() {
        return order;
    }

    public boolean isLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getTarget() {
        return target;
    }

    public static class Builder {

        /**
         * One Plan per Builder: build returns the same object every time, so with calls made after
         * build change the Plan already handed out.
         */
        private final Plan plan = new Plan();

        public Builder withOrder(int order) {
            plan.order = order;
            return this;
        }

        public Builder withLink(boolean link) {
            plan.link = link;
            return this;
        }

        public Builder withTitle(String title) {
            plan.title = title;
            return this;
        }

        public Builder withTarget(String target) {
            plan.target = target;
            return this;
        }

        public Plan build() {
            return plan;
        }
    }
}
