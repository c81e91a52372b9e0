/*
 * Supplies two factories that build ProductDinamicCell instances for the search list. They share
 * the same construction and differ only in the template name, "nt_product_list" or
 * "nt_product_grid".
 */
package com.zalnotra.android.search.srp.cell;

import androidx.annotation.NonNull;

import com.zalnotra.android.dinamic.ProductDinamicCell;
import com.taobao.android.searchbaseframe.list.CellFactory;

/**
 * LAS product card dynamic factory creator
 */
public final class ProductListCellFactory extends ProductDinamicCell {

    /**
     * paramsPack must be a CellFactory.CellWidgetParamsPack, or the cast throws; the cell uses the
     * "nt_product_list" template.
     */
    public static final CellFactory.b_2 LIST_FACTORY = new CellFactory.b_2() {
        @NonNull
        @Override
        public final Object create(@NonNull Object paramsPack) {
            CellFactory.CellWidgetParamsPack params = (CellFactory.CellWidgetParamsPack)paramsPack;
            return new ProductDinamicCell(params,
                    "nt_product_list");
        }
    };

    /**
     * Same as the list factory except the cell uses the "nt_product_grid" template.
     */
    public static final CellFactory.b_2 GRID_FACTORY = new CellFactory.b_2() {
        @NonNull
        @Override
        public final Object create(@NonNull Object paramsPack) {
            CellFactory.CellWidgetParamsPack params = (CellFactory.CellWidgetParamsPack)paramsPack;
            return new ProductDinamicCell(params,
                    "nt_product_grid");
        }
    };

    protected ProductListCellFactory() {
        // Protected constructor passing null to the parent; cells are built through the factories
        // above.
        super(null, null);
    }
}
