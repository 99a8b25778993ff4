// Replacement for the city picker library (not served by any registry): only the members this app calls.
package com.lljjcoder.citywheel;

/** Look of the city picker, made with CityConfig.Builder. */
public class CityConfig {
    public final String title;
    public final String titleBackgroundColor;
    public final String confirmTextColor;
    public final String cancelTextColor;
    public final boolean provinceCyclic;
    public final boolean cityCyclic;
    public final boolean districtCyclic;

    private CityConfig(Builder b) {
        title = b.title;
        titleBackgroundColor = b.titleBackgroundColor;
        confirmTextColor = b.confirmTextColor;
        cancelTextColor = b.cancelTextColor;
        provinceCyclic = b.provinceCyclic;
        cityCyclic = b.cityCyclic;
        districtCyclic = b.districtCyclic;
    }

    public static class Builder {
        private String title = "选择城市";
        private String titleBackgroundColor = "#E9E9E9";
        private String confirmTextColor = "#585858";
        private String cancelTextColor = "#585858";
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        /**
         * The count is dropped here, while the library's picker uses it for how many wheel rows
         * show.
         */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
