/*
 * Catalog layouts, a grid or a vertical list, defaulting to grid.
 */
package com.zalnotra.catalog.entities;

public enum CatalogPresentationType {
    GRID,
    VERTICAL_LIST;

    public static CatalogPresentationType defaultValue() {
        return GRID;
    }
}
