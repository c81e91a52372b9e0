package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

/**
 * Short-named normal child page presenter: e() loads the page's search result (the widget's loadSearchResult comes
 * here, so subclasses can prepare the datasource first); z0() runs once before the first load; y0 shows a finished
 * search (renderResult comes here); h is the height of the advanced scene layer above the list.
 */
public class a_2 extends NormalChildPagePresenterImpl {
    protected int h;
    /**
     * prepared is set before z0 runs, so a z0 that loads again does not run z0 a second time.
     */
    private boolean prepared;

    @Override
    public final void loadSearchResult() {
        e();
    }

    /** Loads the search result. */
    public void e() {
        if (!prepared) {
            prepared = true;
            z0();
        }
        super.loadSearchResult();
    }

    /** Called once before the first load, when the page's widgets exist. */
    protected void z0() {
    }

    @Override
    public final void renderResult(boolean needResetScroll, boolean isRefresh) {
        y0(needResetScroll, isRefresh);
    }

    /** Shows the finished search. */
    public void y0(boolean needResetScroll, boolean isRefresh) {
        super.renderResult(needResetScroll, isRefresh);
    }
}
