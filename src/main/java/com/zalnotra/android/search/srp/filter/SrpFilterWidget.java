/*
 * Hosts the filter panel of a search results page and owns every child filter widget shown in it.
 * Each kind of child goes to one of six slots, each matched to a container on the FilterView and
 * to a ViewSetter that attaches and detaches its view there. Create methods add a new widget to
 * the filter slot on every call. Find-or-create methods reuse a widget of the requested type, or
 * clear their slot first, keeping at most one widget there. Destroy methods call A on each child
 * of a slot and then empty the list.
 */
package com.zalnotra.android.search.srp.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.brands.LasSrpFilterBrandsWidget;
import com.zalnotra.android.search.srp.filter.brands.LasSrpFilterBrandsWidgetContract;
import com.zalnotra.android.search.srp.filter.brands.searchbrand.SearchBrandWidget;
import com.zalnotra.android.search.srp.filter.category.CategoryFilterWidget;
import com.zalnotra.android.search.srp.filter.chartsize.ChartSizeWidget;
import com.zalnotra.android.search.srp.filter.color.ColorFilterWidget;
import com.zalnotra.android.search.srp.filter.dropdown.DropDownFilterWidget;
import com.zalnotra.android.search.srp.filter.location.LocationFilterWidget;
import com.zalnotra.android.search.srp.filter.multi.MultiFilterWidget;
import com.zalnotra.android.search.srp.filter.normal.NormalFilterWidget;
import com.zalnotra.android.search.srp.filter.price.PriceFilterWidget;
import com.zalnotra.android.search.srp.filter.quick.QuickFilterWidget;
import com.zalnotra.android.search.srp.filter.rating.RatingWidget;
import com.zalnotra.android.search.srp.filter.selecteditems.SelectedItemsWidget;
import com.zalnotra.android.search.srp.filter.single.SingleFilterWidget;
import com.zalnotra.android.search.srp.filter.size.LasSrpFilterSizeWidget;
import com.zalnotra.android.search.srp.filter.sizecategory.SizeCategoryWidget;
import com.zalnotra.android.search.srp.filter.sort.SortWidget;
import com.zalnotra.android.search.srp.filter.tree.TreeWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.widget.e_2;

import java.util.ArrayList;

public final class SrpFilterWidget extends BaseSrpWidget {

    /**
     * Filter slot: every create method adds to it and only destroyFilterWidgets empties it, so two
     * calls to the same getter leave two widgets here.
     */
    private final ArrayList<e_2> filterWidgets = new ArrayList<>();
    /**
     * Brand slot, shared by the category and brands widgets; it holds at most one widget, because
     * only find-or-create methods add to it, each after clearing it.
     */
    private final ArrayList<e_2> brandWidgets = new ArrayList<>();
    /**
     * Search-brand slot, holding at most one SearchBrandWidget.
     */
    private final ArrayList<e_2> searchBrandWidgets = new ArrayList<>();
    /**
     * Sort slot, shared by the sort, normal, size-category, category and color widgets of the
     * quick getters; it holds at most one of them at a time.
     */
    private final ArrayList<e_2> sortWidgets = new ArrayList<>();
    private final ArrayList<e_2> selectedItemsWidgets = new ArrayList<>();
    private final ArrayList<e_2> dropdownWidgets = new ArrayList<>();

    /**
     * Builds the widget from a BaseSrpParamPack; the cast of modelAdapter means a pack carrying
     * another adapter type throws ClassCastException here.
     */
    public static final Creator<BaseSrpParamPack, SrpFilterWidget> creator = new Creator<BaseSrpParamPack, SrpFilterWidget>() {
        @NonNull
        @Override
        public SrpFilterWidget create(BaseSrpParamPack baseSrpParamPack) {
            return new SrpFilterWidget(baseSrpParamPack.activity, baseSrpParamPack.parent, (LasModelAdapter) baseSrpParamPack.modelAdapter, baseSrpParamPack.container);
        }
    };

    /**
     * Every create method follows one pattern: it builds a new widget on the filter container with
     * DefaultViewSetter, appends it to filterWidgets and returns it. getModel() must be a
     * LasModelAdapter, or the cast throws.
     */
    protected final RatingWidget createRatingWidget() {
        RatingWidget widget = new RatingWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    protected final SingleFilterWidget createSingleWidget() {
        SingleFilterWidget widget = new SingleFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    protected final SizeCategoryWidget createSizeCategoryWidget() {
        SizeCategoryWidget widget = new SizeCategoryWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    protected final LasSrpFilterSizeWidget createSizeWidget() {
        LasSrpFilterSizeWidget widget = new LasSrpFilterSizeWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    /**
     * Returns the first SortWidget in the sort slot. If there is none, every widget there is
     * destroyed before a new SortWidget is built on the sort container. For example, if the slot
     * holds a ColorFilterWidget, this call destroys it and the slot ends up with only the new
     * SortWidget.
     */
    protected final SortWidget findOrCreateSortWidget() {
        for (e_2 widget : sortWidgets) {
            if (widget instanceof SortWidget) {
                return (SortWidget) widget;
            }
        }
        // Clearing before adding is what keeps the sort slot at one widget; the other sort
        // find-or-create methods take the same step.
        destroySortWidgets();
        SortWidget widget = new SortWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getSortContainer(), new SortViewSetter());
        sortWidgets.add(widget);
        return widget;
    }

    /**
     * Always calls A on the current selected-items widget and builds a new one, so each call
     * returns a fresh widget, and any reference kept from an earlier call points at a widget A has
     * already run on.
     */
    protected final SelectedItemsWidget createSelectedItemsWidget() {
        destroySelectedItemsWidgets();
        SelectedItemsWidget widget = new SelectedItemsWidget(getActivity(), this, (LasModelAdapter) getModel(),
                ((FilterView) getIView()).getSelectedItemsContainer(), new SelectedItemsViewSetter());
        selectedItemsWidgets.add(widget);
        return widget;
    }

    /**
     * The quick group widget goes into the filter container, not into the sort slot used by the
     * getQuick getters.
     */
    protected final QuickFilterWidget createQuickWidget() {
        QuickFilterWidget widget = new QuickFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    /**
     * Unlike findOrCreateSortWidget, this SortWidget goes into the filter container with
     * DefaultViewSetter and accumulates in filterWidgets.
     */
    protected final SortWidget createSortWidget() {
        SortWidget widget = new SortWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    protected final NormalFilterWidget findOrCreateSortNormalWidget() {
        for (e_2 widget : sortWidgets) {
            if (widget instanceof NormalFilterWidget) {
                return (NormalFilterWidget) widget;
            }
        }
        destroySortWidgets();
        NormalFilterWidget widget = new NormalFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getSortContainer(), new SortViewSetter());
        sortWidgets.add(widget);
        return widget;
    }

    /**
     * Looks only in the brand slot. When the slot holds no CategoryFilterWidget, whatever it does
     * hold, such as the brands widget, is destroyed before the category widget is built on the
     * brand container.
     */
    protected final CategoryFilterWidget findOrCreateCategoryWidget() {
        for (e_2 widget : brandWidgets) {
            if (widget instanceof CategoryFilterWidget) {
                return (CategoryFilterWidget) widget;
            }
        }
        destroyBrandWidgets();
        CategoryFilterWidget widget = new CategoryFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getBrandContainer(), new BrandViewSetter());
        brandWidgets.add(widget);
        return widget;
    }


    /**
     * Matches on the LasSrpFilterBrandsWidgetContract interface, so any widget in the brand slot
     * that implements it is reused; a newly built one is always a LasSrpFilterBrandsWidget.
     */
    protected final LasSrpFilterBrandsWidgetContract findOrCreateBrandsWidget() {
        for (e_2 widget : brandWidgets) {
            if (widget instanceof LasSrpFilterBrandsWidgetContract) {
                return (LasSrpFilterBrandsWidgetContract) widget;
            }
        }
        destroyBrandWidgets();
        LasSrpFilterBrandsWidget widget = new LasSrpFilterBrandsWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getBrandContainer(), new BrandViewSetter());
        brandWidgets.add(widget);
        return widget;
    }

    protected final SizeCategoryWidget findOrCreateSortSizeCategoryWidget() {
        for (e_2 widget : sortWidgets) {
            if (widget instanceof SizeCategoryWidget) {
                return (SizeCategoryWidget) widget;
            }
        }
        destroySortWidgets();
        SizeCategoryWidget widget = new SizeCategoryWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getSortContainer(), new SortViewSetter());
        sortWidgets.add(widget);
        return widget;
    }

    /**
     * The same widget type as findOrCreateCategoryWidget, but placed in the sort slot and
     * container, so the two can exist side by side.
     */
    protected final CategoryFilterWidget findOrCreateSortCategoryWidget() {
        for (e_2 widget : sortWidgets) {
            if (widget instanceof CategoryFilterWidget) {
                return (CategoryFilterWidget) widget;
            }
        }
        destroySortWidgets();
        CategoryFilterWidget widget = new CategoryFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getSortContainer(), new SortViewSetter());
        sortWidgets.add(widget);
        return widget;
    }

    protected final ChartSizeWidget createChartSizeWidget() {
        ChartSizeWidget widget = new ChartSizeWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    protected final TreeWidget createTreeWidget() {
        TreeWidget widget = new TreeWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    /**
     * Does no lookup: each call destroys the dropdown slot and builds a new widget on the filter
     * root group with DropdownViewSetter, so the slot never holds more than one widget.
     */
    protected final DropDownFilterWidget findOrCreateDropdownWidget() {
        destroyDropdownWidgets();
        DropDownFilterWidget widget = new DropDownFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterRootGroup(), new DropdownViewSetter());
        dropdownWidgets.add(widget);
        return widget;
    }

    /**
     * The color filter exists in two places: this method reuses or replaces the sort-slot widget,
     * while createColorWidget below adds one to the filter slot on each call.
     */
    protected final ColorFilterWidget findOrCreateSortColorWidget() {
        for (e_2 widget : sortWidgets) {
            if (widget instanceof ColorFilterWidget) {
                return (ColorFilterWidget) widget;
            }
        }
        destroySortWidgets();
        ColorFilterWidget widget = new ColorFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getSortContainer(), new SortViewSetter());
        sortWidgets.add(widget);
        return widget;
    }

    protected final ColorFilterWidget createColorWidget() {
        ColorFilterWidget widget = new ColorFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    /**
     * The plain dropdown variant is placed in the filter container with DefaultViewSetter and kept
     * in filterWidgets alongside any earlier ones.
     */
    protected final DropDownFilterWidget createDropdownWidget() {
        DropDownFilterWidget widget = new DropDownFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    protected final NormalFilterWidget createNormalWidget() {
        NormalFilterWidget widget = new NormalFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    protected final LocationFilterWidget createLocationWidget() {
        LocationFilterWidget widget = new LocationFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    protected final MultiFilterWidget createMultiWidget() {
        MultiFilterWidget widget = new MultiFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    protected final PriceFilterWidget createPriceWidget() {
        PriceFilterWidget widget = new PriceFilterWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getFilterContainer(), new DefaultViewSetter());
        filterWidgets.add(widget);
        return widget;
    }

    /**
     * The base receives a FilterViewSetter built from the same model, parent and activity, and
     * that setter decides where the panel's own view is attached.
     */
    public SrpFilterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @Nullable LasModelAdapter model, @Nullable ViewGroup container) {
        super(activity, parent, model, container, new FilterViewSetter(model, parent, activity));
    }

    /**
     * Also clears the selected-items and dropdown slots, but leaves the sort, brand and
     * search-brand widgets alone; those are cleared only by their own destroy methods or when a
     * find-or-create call replaces them.
     */
    protected final void destroyFilterWidgets() {
        for (e_2 widget : filterWidgets) {
            widget.A();
        }
        // Emptying the list after A has run on each entry means the slot never keeps a widget that
        // A was already called on.
        filterWidgets.clear();
        destroySelectedItemsWidgets();
        destroyDropdownWidgets();
    }

    protected final void destroyBrandWidgets() {
        for (e_2 widget : brandWidgets) {
            widget.A();
        }
        brandWidgets.clear();
    }

    protected final void destroySortWidgets() {
        for (e_2 widget : sortWidgets) {
            widget.A();
        }
        sortWidgets.clear();
    }

    protected final void destroySearchBrandWidgets() {
        for (e_2 widget : searchBrandWidgets) {
            widget.A();
        }
        searchBrandWidgets.clear();
    }

    protected final void destroySelectedItemsWidgets() {
        for (e_2 widget : selectedItemsWidgets) {
            widget.A();
        }
        selectedItemsWidgets.clear();
    }

    protected final void destroyDropdownWidgets() {
        for (e_2 widget : dropdownWidgets) {
            widget.A();
        }
        dropdownWidgets.clear();
    }

    /**
     * Applies the same find-or-create rule to the search-brand slot; its ViewSetter is an inline
     * class that routes to the view's search-brand attach and detach methods.
     */
    protected final SearchBrandWidget findOrCreateSearchBrandWidget() {
        for (e_2 widget : searchBrandWidgets) {
            if (widget instanceof SearchBrandWidget) {
                return (SearchBrandWidget) widget;
            }
        }
        destroySearchBrandWidgets();
        SearchBrandWidget widget = new SearchBrandWidget(getActivity(), this, (LasModelAdapter) getModel(), ((FilterView) getIView()).getSearchBrandContainer(), new ViewSetter() {
            @Override
            public void a(@NonNull View view) {
                ((FilterView) getIView()).detachSearchBrandView(view);
            }

            @Override
            public void b(@NonNull View view) {
                ((FilterView) getIView()).attachSearchBrandView(view);
            }
        });
        searchBrandWidgets.add(widget);
        return widget;
    }

    // The names FilterPresenter2 asks by: quick filters sit in the sort slot, the category/brands in the brand slot,
    // the footer dropdown in the filter root group, the rest in the filter container.
    public final CategoryFilterWidget getQuickCategoryWidget() {
        return findOrCreateSortCategoryWidget();
    }

    public final SizeCategoryWidget getQuickSizeCategoryWidget() {
        return findOrCreateSortSizeCategoryWidget();
    }

    public final ColorFilterWidget getQuickColorWidget() {
        return findOrCreateSortColorWidget();
    }

    public final SortWidget getQuickSortWidget() {
        return findOrCreateSortWidget();
    }

    public final NormalFilterWidget getQuickNormalWidget() {
        return findOrCreateSortNormalWidget();
    }

    public final CategoryFilterWidget getCategoryWidget() {
        return findOrCreateCategoryWidget();
    }

    /**
     * The cast succeeds whenever the returned widget was built by findOrCreateBrandsWidget, which
     * only ever creates LasSrpFilterBrandsWidget.
     */
    public final LasSrpFilterBrandsWidget getBrandsWidget() {
        return (LasSrpFilterBrandsWidget) findOrCreateBrandsWidget();
    }

    public final SearchBrandWidget getSearchBrandWidget() {
        return findOrCreateSearchBrandWidget();
    }

    /**
     * Getters backed by a create method add a new widget to filterWidgets on every call; for
     * example, calling getPriceWidget twice leaves two price widgets until destroyFilterWidgets
     * runs.
     */
    public final ChartSizeWidget getChartSizeWidget() {
        return createChartSizeWidget();
    }

    public final SingleFilterWidget getSingleFilterWidget() {
        return createSingleWidget();
    }

    public final LasSrpFilterSizeWidget getSizeWidget() {
        return createSizeWidget();
    }

    public final MultiFilterWidget getMultiFilterWidget() {
        return createMultiWidget();
    }

    public final RatingWidget getRatingWidget() {
        return createRatingWidget();
    }

    public final DropDownFilterWidget getDropDownWidget() {
        return createDropdownWidget();
    }

    /**
     * The footer dropdown lives in the dropdown slot and is rebuilt on each call, unlike
     * getDropDownWidget, whose widgets pile up in the filter slot.
     */
    public final DropDownFilterWidget getFooterDropDownWidget() {
        return findOrCreateDropdownWidget();
    }

    public final PriceFilterWidget getPriceWidget() {
        return createPriceWidget();
    }

    public final SortWidget getSortWidget() {
        return createSortWidget();
    }

    public final ColorFilterWidget getColorWidget() {
        return createColorWidget();
    }

    public final NormalFilterWidget getNormalWidget() {
        return createNormalWidget();
    }

    public final SizeCategoryWidget getSizeCategoryWidget() {
        return createSizeCategoryWidget();
    }

    public final QuickFilterWidget getQuickGroupWidget() {
        return createQuickWidget();
    }

    /**
     * Replaces the previous selected-items widget instead of adding one beside it.
     */
    public final SelectedItemsWidget getSelectedItemsWidget() {
        return createSelectedItemsWidget();
    }

    public final LocationFilterWidget getLocationWidget() {
        return createLocationWidget();
    }

    public final TreeWidget getTreeWidget() {
        return createTreeWidget();
    }

    /** Whether this widget's tab is the one on screen. */
    public final boolean isActive() {
        // A null model gives false instead of throwing.
        return getModel() != null && getModel().isActive();
    }

    @Override
    protected final String C() {
        return "LasSrpFilterWidget";
    }

    /**
     * Casts the presenter to FilterPresenter and calls its destroy; a presenter that does not
     * implement FilterPresenter throws ClassCastException here.
     */
    @Override
    protected final void S() {
        ((FilterPresenter) getPresenter()).destroy();
    }

    /**
     * Supplies FilterPresenter2 as the presenter and, below, LasSrpFilterView as the view; every
     * cast of getIView() to FilterView in this class requires the view returned there to implement
     * it.
     */
    @Override
    protected final IPresenter h0() {
        return new FilterPresenter2();
    }

    @Override
    protected final IView i0() {
        return new LasSrpFilterView();
    }

    /**
     * Each inner setter routes a to its slot's detach method and b to its attach method on the
     * FilterView; getIView() is read at call time, so no view reference is held by the setter.
     */
    private final class SortViewSetter implements ViewSetter {

        @Override
        public void a(@NonNull View view) {
            ((FilterView) getIView()).detachSortView(view);
        }

        @Override
        public void b(@NonNull View view) {
            ((FilterView) getIView()).attachSortView(view);
        }
    }

    private final class SelectedItemsViewSetter implements ViewSetter {

        @Override
        public void a(@NonNull View view) {
            ((FilterView) getIView()).detachSelectedItemsView(view);
        }

        @Override
        public void b(@NonNull View view) {
            ((FilterView) getIView()).attachSelectedItemsView(view);
        }
    }

    /**
     * Targets attachDropdownView and detachDropdownView, matching the root-group container used by
     * findOrCreateDropdownWidget.
     */
    private final class DropdownViewSetter implements ViewSetter {

        @Override
        public void a(@NonNull View view) {
            ((FilterView) getIView()).detachDropdownView(view);
        }

        @Override
        public void b(@NonNull View view) {
            ((FilterView) getIView()).attachDropdownView(view);
        }
    }

    /**
     * Its a goes through detachBrandView, whose FilterView default body forwards to
     * detachBrandViewFromContainer.
     */
    private final class BrandViewSetter implements ViewSetter {

        @Override
        public void a(@NonNull View view) {
            ((FilterView) getIView()).detachBrandView(view);
        }

        @Override
        public void b(@NonNull View view) {
            ((FilterView) getIView()).attachBrandView(view);
        }
    }

    /**
     * Used by every create method for widgets placed in the filter container.
     */
    private final class DefaultViewSetter implements ViewSetter {

        @Override
        public void a(@NonNull View view) {
            ((FilterView) getIView()).detachFilterView(view);
        }

        @Override
        public void b(@NonNull View view) {
            ((FilterView) getIView()).attachFilterView(view);
        }
    }
}
