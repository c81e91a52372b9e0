/*
 * Hosts one template. Each template bind builds a new CMLContainerProcessor through newProcessor,
 * which copies the container's reuse flag and fixed size into it and, when reuse is on, carries
 * over the old root view and template item. bindData parks its data in pendingData, along with the
 * pendingRender flag, while no processor exists. renderPendingData hands that data on right after
 * a template bind, provided a root view exists. The many alias methods all lead to bindTemplate,
 * bindData or refresh. Render results reach listeners through ResultAdapter and the default-method
 * chain of RenderListener.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXRootView;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;

/**
 * The view that shows one Chameleon template: a template is bound to it (bindTemplate and its
 * other names: the template of the requester is looked up through the Chameleon's template
 * manager, downloaded when it is missing, and its view is created in this container), then data
 * is bound (bindData and its other names), which renders the template with the data. The work is
 * done by a CMLContainerProcessor; the container keeps the data bound before the template view
 * exists and renders it once the view is there. A listener hears when a template view was made
 * (or could not be).
 */
public class ChameleonContainer extends FrameLayout {

    /** The result of making a template view: success and the template used. */
    public static class RenderResult {
        /**
         * success and template are fixed at construction; only dxError can change later.
         */
        private final boolean success;
        private final CMLTemplate template;
        /**
         * Starts null and is left out of toString.
         */
        private DXError dxError;

        public RenderResult(boolean success, CMLTemplate template) {
            this.success = success;
            this.template = template;
        }

        public boolean isSuccess() {
            return success;
        }

        /** Same as isSuccess. */
        public boolean isValid() {
            return success;
        }

        /** True when the view could not be made (the opposite of isSuccess). */
        public boolean a() {
            return !success;
        }

        public CMLTemplate getTemplate() {
            return template;
        }

        public DXError getDxError() {
            return dxError;
        }

        public void setDxError(DXError dxError) {
            this.dxError = dxError;
        }

        @Override
        public String toString() {
            return "RenderResult{success=" + success + ", template=" + template + "}";
        }
    }

    /** A render result as the listeners of {@link b_2} take it; b() is isSuccess. */
    public static class a_2 extends RenderResult {
        public a_2(boolean success, CMLTemplate template) {
            super(success, template);
        }

        public boolean b() {
            return isSuccess();
        }
    }

    /**
     * Hears the result of making a template view. The callers name the callback differently;
     * the container calls onResult, which leads to each of the others in turn, so a listener
     * overrides the one it uses.
     */
    public interface RenderListener {
        /**
         * The chain runs onResult, onRenderFinished, onRender, onRenderResult, onRendered, then
         * onFinish. Overriding one method cuts off all that follow, so a listener that overrides
         * onRender never reaches onFinish unless it calls it.
         */
        default void onResult(RenderResult result) {
            onRenderFinished(result);
        }

        default void onRenderFinished(RenderResult result) {
            onRender(result);
        }

        default void onRender(RenderResult result) {
            onRenderResult(result);
        }

        default void onRenderResult(RenderResult result) {
            onRendered(result);
        }

        default void onRendered(RenderResult result) {
            onFinish(result);
        }

        /**
         * End of the chain does nothing, so a RenderListener with no overrides ignores every
         * result.
         */
        default void onFinish(RenderResult result) {
        }
    }

    /** A render listener written as a lambda. */
    public interface RenderCallback extends RenderListener {
        void onRenderComplete(RenderResult result);

        /**
         * Ending the chain at the single abstract method is what lets a lambda serve as a
         * listener. Overriding an earlier chain method would skip onRenderComplete.
         */
        @Override
        default void onFinish(RenderResult result) {
            onRenderComplete(result);
        }
    }

    /** A render listener that takes the result as an {@link a_2}. */
    public interface b_2 extends RenderListener {
        void a(a_2 result);

        @Override
        default void onFinish(RenderResult result) {
            // A plain RenderResult is rewrapped, and a null one becomes a failed a_2 with no
            // template, so a never receives null.
            a(result instanceof a_2 ? (a_2) result : new a_2(result != null && result.isSuccess(),
                    result != null ? result.getTemplate() : null));
        }
    }

    /**
     * Replaced on every template bind and null until the first one; while it is null, bindData
     * only parks its data.
     */
    private CMLContainerProcessor processor;
    /**
     * Set by newProcessor on every template bind, even one whose view is never made.
     */
    private Chameleon chameleon;
    private CMLTemplateRequester requester;
    /**
     * Data bound before any processor exists. It is cleared when handed on, or when new data goes
     * to a processor.
     */
    private JSONObject pendingData;
    /**
     * The flag that goes with pendingData; it only matters while pendingData is set.
     */
    private boolean pendingRender;
    /**
     * Also decides whether newProcessor releases the old view or passes it to the new processor.
     */
    private boolean reuseOldTemplateView;
    private boolean lazTemplate;
    private ChameleonContainer parentContainer;
    /**
     * Null means not fixed. The value is copied into each new processor, and into the current one
     * by setFixedSize.
     */
    private Integer fixedWidth;
    private Integer fixedHeight;
    /**
     * One object for the container's whole life. It is final, so binding another template does not
     * clear it.
     */
    private final JSONObject mutableDataOfView = new JSONObject();

    public ChameleonContainer(Context context) {
        super(context);
    }

    public ChameleonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- templates ----

    private CMLContainerProcessor newProcessor(Chameleon chameleon, CMLTemplateRequester requester, boolean autoCreate,
            RenderListener listener) {
        // Without reuse, the old processor's view is released before the new processor is made.
        if (processor != null && !reuseOldTemplateView) {
            processor.releaseView();
        }
        this.chameleon = chameleon;
        this.requester = requester;
        // The listener is wrapped so that b_2 listeners get a_2 results even when a plain
        // RenderResult is sent.
        CMLContainerProcessor p = new CMLContainerProcessor(chameleon, this, autoCreate,
                listener == null ? null : new ResultAdapter(listener));
        p.setReuseOldTemplateView(reuseOldTemplateView);
        p.fixedWidth = fixedWidth;
        p.fixedHeight = fixedHeight;
        // With reuse, the old root view and template item move across, so the new processor starts
        // with the view already made.
        if (processor != null && reuseOldTemplateView) {
            p.rootView = processor.rootView;
            p.templateItem = processor.templateItem;
        }
        // From here on, bindData, refresh and getDXRootView reach only the new processor.
        processor = p;
        return p;
    }

    /** Makes the template view of the requester now; true when it was made. */
    public boolean bindTemplate(Chameleon chameleon, CMLTemplateRequester requester) {
        // autoCreate is false and no listener is given, so the outcome is known only from the
        // return value.
        CMLContainerProcessor p = newProcessor(chameleon, requester, false, null);
        boolean ok = p.onCreateTemplateView(requester);
        // Parked data is handed on only if a root view now exists; otherwise it stays parked.
        renderPendingData();
        return ok;
    }

    /** Same as bindTemplate(chameleon, requester). */
    public boolean t(Chameleon chameleon, CMLTemplateRequester requester) {
        return bindTemplate(chameleon, requester);
    }

    /**
     * Makes the template view of the requester, downloading the template first when it is not
     * there yet; the listener hears the result. With cacheIfDowngrade the listener also hears of
     * a template that was there at once. True when the view exists on return.
     */
    public boolean bindTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderListener listener,
            boolean cacheIfDowngrade) {
        CMLContainerProcessor p = newProcessor(chameleon, requester, true, listener);
        p.onAutoCreateTemplateView(requester, cacheIfDowngrade);
        renderPendingData();
        // Reports whether a root view exists at this moment, which can differ from what the
        // listener later hears.
        return p.getDXRootView() != null;
    }

    public boolean bindTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderCallback callback,
            boolean cacheIfDowngrade) {
        // The cast selects the RenderListener overload. Without it, the call would resolve to this
        // same method and recurse.
        return bindTemplate(chameleon, requester, (RenderListener) callback, cacheIfDowngrade);
    }

    /** Same as {@link #bindTemplate(Chameleon, CMLTemplateRequester)}. */
    public boolean initTemplate(Chameleon chameleon, CMLTemplateRequester requester) {
        return bindTemplate(chameleon, requester);
    }

    public boolean initTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderListener listener,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, listener, cacheIfDowngrade);
    }

    public boolean initTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderCallback callback,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, callback, cacheIfDowngrade);
    }

    /** Binds the template, then the data. */
    public boolean initTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderListener listener,
            boolean cacheIfDowngrade, JSONObject data) {
        // The template is bound first, so a processor always exists and the data goes straight to
        // it rather than being parked.
        boolean ok = bindTemplate(chameleon, requester, listener, cacheIfDowngrade);
        // A null data argument leaves the bound data as it is.
        if (data != null) {
            bindData(data, false);
        }
        return ok;
    }

    public boolean initTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderCallback callback,
            boolean cacheIfDowngrade, JSONObject data) {
        // Same cast reason as the four-argument RenderCallback overload: it avoids calling itself.
        return initTemplate(chameleon, requester, (RenderListener) callback, cacheIfDowngrade, data);
    }

    public boolean renderTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderListener listener,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, listener, cacheIfDowngrade);
    }

    public boolean renderTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderCallback callback,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, callback, cacheIfDowngrade);
    }

    public boolean loadTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderListener listener,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, listener, cacheIfDowngrade);
    }

    public boolean loadTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderCallback callback,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, callback, cacheIfDowngrade);
    }

    public boolean setupTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderListener listener,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, listener, cacheIfDowngrade);
    }

    public boolean setupTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderCallback callback,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, callback, cacheIfDowngrade);
    }

    public boolean setTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderListener listener,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, listener, cacheIfDowngrade);
    }

    public boolean setTemplate(Chameleon chameleon, CMLTemplateRequester requester, RenderCallback callback,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, callback, cacheIfDowngrade);
    }

    public boolean buildContainer(Chameleon chameleon, CMLTemplateRequester requester, RenderListener listener,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, listener, cacheIfDowngrade);
    }

    public boolean buildContainer(Chameleon chameleon, CMLTemplateRequester requester, RenderCallback callback,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, callback, cacheIfDowngrade);
    }

    public boolean render(Chameleon chameleon, CMLTemplateRequester requester, RenderListener listener,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, listener, cacheIfDowngrade);
    }

    public boolean render(Chameleon chameleon, CMLTemplateRequester requester, RenderCallback callback,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, callback, cacheIfDowngrade);
    }

    public boolean setup(Chameleon chameleon, CMLTemplateRequester requester, RenderListener listener) {
        // setup always passes false for cacheIfDowngrade.
        return bindTemplate(chameleon, requester, listener, false);
    }

    public boolean setup(Chameleon chameleon, CMLTemplateRequester requester, RenderCallback callback) {
        return bindTemplate(chameleon, requester, callback, false);
    }

    public boolean q(Chameleon chameleon, CMLTemplateRequester requester, RenderListener listener,
            boolean cacheIfDowngrade) {
        return bindTemplate(chameleon, requester, listener, cacheIfDowngrade);
    }

    public boolean q(Chameleon chameleon, CMLTemplateRequester requester, b_2 listener, boolean cacheIfDowngrade) {
        // b_2 is a RenderListener but not a RenderCallback, so this goes to the listener overload,
        // and the a_2 conversion happens in b_2.onFinish.
        return bindTemplate(chameleon, requester, listener, cacheIfDowngrade);
    }

    // ---- data ----

    private void renderPendingData() {
        // All three are needed: a processor, parked data and a root view. Otherwise the data stays
        // parked.
        if (processor != null && pendingData != null && processor.getDXRootView() != null) {
            JSONObject data = pendingData;
            // Cleared before the render so the parked data is used only once.
            pendingData = null;
            processor.bindBizData(data, pendingRender);
        }
    }

    /**
     * Renders the template with the data; with pendingRender the render waits until the
     * container's parent has been laid out (the template is sized to its width). Data bound
     * before a template is kept and rendered once the template view exists. True when rendered.
     */
    public boolean bindData(JSONObject data, boolean pendingRender) {
        // Before any template bind the data is only stored and false is returned. A later call
        // replaces it, so only the last data and flag are kept.
        if (processor == null) {
            pendingData = data;
            this.pendingRender = pendingRender;
            return false;
        }
        // Drops any parked data, so a later template bind cannot render stale data over this newer
        // data.
        pendingData = null;
        return processor.bindBizData(data, pendingRender);
    }

    public boolean bindData(JSONObject data) {
        // Renders at once instead of waiting for the parent's layout.
        return bindData(data, false);
    }

    public boolean updateBizData(JSONObject data, boolean pendingRender) {
        return bindData(data, pendingRender);
    }

    public boolean updateData(JSONObject data, boolean pendingRender) {
        return bindData(data, pendingRender);
    }

    public boolean renderData(JSONObject data, boolean pendingRender) {
        return bindData(data, pendingRender);
    }

    public boolean render(JSONObject data, boolean pendingRender) {
        return bindData(data, pendingRender);
    }

    public boolean setData(JSONObject data, boolean pendingRender) {
        return bindData(data, pendingRender);
    }

    public boolean setBizData(JSONObject data, boolean pendingRender) {
        return bindData(data, pendingRender);
    }

    public boolean refreshBizData(JSONObject data, boolean pendingRender) {
        return bindData(data, pendingRender);
    }

    public boolean refreshWithBizData(JSONObject data, boolean pendingRender) {
        return bindData(data, pendingRender);
    }

    public boolean refreshData(JSONObject data, boolean pendingRender) {
        return bindData(data, pendingRender);
    }

    public boolean s(JSONObject data, boolean pendingRender) {
        return bindData(data, pendingRender);
    }

    /** The data bound last (null before any). */
    public JSONObject getBizData() {
        // The processor's data wins; parked data is returned only when the processor holds none,
        // e.g. before the first template bind.
        if (processor != null && processor.bizData != null) {
            return processor.bizData;
        }
        return pendingData;
    }

    /** Renders the bound data again. */
    public boolean refresh() {
        // False when there is no processor; otherwise the processor's own result.
        return processor != null && processor.renderTemplate();
    }

    public boolean rebind() {
        return refresh();
    }

    public boolean refreshView() {
        return refresh();
    }

    public boolean refreshContent() {
        return refresh();
    }

    public boolean u() {
        return refresh();
    }

    // ---- state ----

    public DXRootView getDXRootView() {
        // Null before any template bind, and after a bind whose processor has no view.
        return processor == null ? null : processor.rootView;
    }

    public Chameleon getChameleon() {
        return chameleon;
    }

    public CMLTemplateRequester getRequester() {
        return requester;
    }

    /** Data that the template's events change while it is shown (kept with the view). */
    public JSONObject getMutableDataOfView() {
        return mutableDataOfView;
    }

    /** Keeps the template view made before when the same template is bound again. */
    public void setReuseOldTemplateView(boolean reuse) {
        reuseOldTemplateView = reuse;
        // Also pushed to the current processor so the change applies before the next bind.
        if (processor != null) {
            processor.setReuseOldTemplateView(reuse);
        }
    }

    public void setAutoAppear(boolean autoAppear) {
        // Dropped when no processor exists yet. Unlike reuse and size, this setting is not stored
        // on the container, so it must be called after a template bind.
        if (processor != null) {
            processor.setAutoAppear(autoAppear);
        }
    }

    /** Marks a container whose template is one of the app's own template widgets. */
    public void setLazTemplate(boolean lazTemplate) {
        this.lazTemplate = lazTemplate;
    }

    public boolean isLazTemplate() {
        return lazTemplate;
    }

    /** The container whose template holds this one (for nested templates). */
    public void setParentContainer(ChameleonContainer parent) {
        parentContainer = parent;
    }

    public ChameleonContainer getParentContainer() {
        return parentContainer;
    }

    /** Fixes the size the template is rendered at (both or neither). */
    public void setFixedSize(Integer width, Integer height) {
        // Stored on the container so later processors get the same size, and set on the current
        // processor right away.
        fixedWidth = width;
        fixedHeight = height;
        if (processor != null) {
            processor.fixedWidth = width;
            processor.fixedHeight = height;
        }
    }

    /** Releases the template view. */
    public void close() {
        // The view is released even when reuse is on, and then every child view is removed. The
        // processor itself is kept, so refresh and bindData still reach it afterwards.
        if (processor != null) {
            processor.releaseView();
        }
        removeAllViews();
    }

    /** Passes a render result to a listener, as the listener's own result type when needed. */
    private static final class ResultAdapter implements RenderListener {
        private final RenderListener target;

        ResultAdapter(RenderListener target) {
            this.target = target;
        }

        @Override
        public void onResult(RenderResult result) {
            // Only a b_2 target needs conversion. Other listeners get the result unchanged, and
            // the target's default chain then runs from onResult.
            if (target instanceof b_2 && !(result instanceof a_2)) {
                target.onResult(new a_2(result != null && result.isSuccess(), result != null ? result.getTemplate() : null));
            } else {
                target.onResult(result);
            }
        }
    }
}
