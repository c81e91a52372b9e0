/*
 * Groups a tab's icon wrapper, its title, and the builder holding the title's colours and text;
 * both wrappers take their data at construction and keep it.
 */
package com.zalnotra.android.category.verticalview.widget;

import android.graphics.Color;

/**
 * Holds the nested types that callers name as ITabView.X.
 */
public interface ITabView {

    public static final class TabIcon {
        /**
         * Has no members; a TabIcon only needs one that is not null.
         */
        public static final class TabIconData {}

        private TabIconData data;
        /**
         * Package-private, so only code in this package can make icons.
         */
        TabIcon(TabIconData data) {
            this.data = data;
        }

        /**
         * Each action only calls getClass on data, which throws if the icon was built with null data.
         */
        public final void select() {
            data.getClass();
        }

        public final void deselect() {
            data.getClass();
        }

        public final void reset() {
            data.getClass();
        }
    }

    public static final class TabTitle {
        private TabTitleBuilder data;

        public final static class TabTitleBuilder {
            /**
             * Defaults are opaque ARGB colors as signed ints; clearColors sets both to opaque black.
             */
            private int selectedColor = -49023;
            private int normalColor = -9079435;
            /**
             * Text starts empty; setText accepts null, and getText then returns null.
             */
            private String text = "";

            public final TabTitle build() {
                return new TabTitle(this);
            }

            public final void clearColors() {
                this.selectedColor = Color.BLACK;
                this.normalColor = Color.BLACK;
            }

            /** Puts the colours back to the defaults (selected -49023, normal -9079435). */
            public final void applyDefaults() {
                // The same values as the field initialisers, so this undoes clearColors.
                this.selectedColor = -49023;
                this.normalColor = -9079435;
            }

            public final void setText(String text) {
                this.text = text;
            }
        }

        /**
         * The title keeps the builder itself, so setters called after build still change what the
         * getters return.
         */
        TabTitle(TabTitleBuilder builder) {
            this.data = builder;
        }

        public final int getNormalColor() {
            // Each getter reads through the builder on every call, so no colour or text is cached.
            return this.data.normalColor;
        }

        public final int getSelectedColor() {
            return this.data.selectedColor;
        }

        public final String getText() {
            return this.data.text;
        }
    }
}
