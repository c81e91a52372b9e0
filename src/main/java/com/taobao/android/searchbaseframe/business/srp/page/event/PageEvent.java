/*
 * Payload types for the search result page's events, each nested in a holder that is never
 * instantiated. Handlers read every value through public, mutable fields. Some types are built
 * with a public constructor, some only through a static create factory over a private constructor,
 * and the rest have only the implicit no-argument constructor, so their fields are assigned after
 * new.
 */
package com.taobao.android.searchbaseframe.business.srp.page.event;

import android.view.MotionEvent;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import java.util.Map;

/**
 * Holds the nested types that callers name as PageEvent.X.
 */
public final class PageEvent {
    /**
     * The private constructor keeps code outside this class from creating instances; only the
     * nested types carry data.
     */
    private PageEvent() {
    }

    /**
     * Carries the distance the app bar moved, exactly as passed to the constructor.
     */
    public static class AppBarMove {
        public int movedOffset;

        public AppBarMove(int offset) {
            movedOffset = offset;
        }
    }

    /**
     * Carries the scrolling view to pair with the header; PartnerRecyclerView is one such
     * SearchAppBarLayout.AppBarPartner.
     */
    public static class BindPartner {
        public SearchAppBarLayout.AppBarPartner partner;

        public BindPartner(SearchAppBarLayout.AppBarPartner partner) {
            this.partner = partner;
        }
    }

    /**
     * No constructor is declared, so visibility is 0 until the sender assigns it after new.
     */
    public static class ChangeBlankHeaderVisibility {
        public int visibility;

    }

    /**
     * The pull offset is a float, unlike the int offsets of AppBarMove and ScrollListBy.
     */
    public static class ListPulled {
        public float offset;

        private ListPulled(float offset) {
            this.offset = offset;
        }

        public static ListPulled create(float offset) {
            return new ListPulled(offset);
        }
    }

    public static class PageOffsetChange {
        public float offset;
    }

    /**
     * SceneLayerExpand, SceneLayerFold and SceneLayerHidden each record only what triggered the
     * change; handlers tell them apart by their type.
     */
    public static class SceneLayerExpand {
        public String triggerSource;
        public boolean immediate;

        private SceneLayerExpand(String triggerSource) {
            this.triggerSource = triggerSource;
            // create always yields false here, so an immediate expand needs the field set after
            // create.
            this.immediate = false;
        }

        public static SceneLayerExpand create(String triggerSource) {
            return new SceneLayerExpand(triggerSource);
        }
    }

    public static class SceneLayerFold {
        public String triggerSource;

        private SceneLayerFold(String triggerSource) {
            this.triggerSource = triggerSource;
        }

        public static SceneLayerFold create(String triggerSource) {
            return new SceneLayerFold(triggerSource);
        }
    }

    public static class SceneLayerHidden {
        public String triggerSource;

        private SceneLayerHidden(String triggerSource) {
            this.triggerSource = triggerSource;
        }

        public static SceneLayerHidden create(String triggerSource) {
            return new SceneLayerHidden(triggerSource);
        }
    }

    public static class ScrollListBy {
        public int dy;

        private ScrollListBy(int dy) {
            this.dy = dy;
        }

        public static ScrollListBy create(int dy) {
            return new ScrollListBy(dy);
        }
    }

    /**
     * Both this type and SlideTouched are filled in after new; their fields stay false and null
     * until the sender assigns them.
     */
    public static class SetupSceneLayerMask {
        public boolean stopHeaderScroll;
    }

    public static class SlideTouched {
        public MotionEvent e;
    }

    /**
     * SyncAppbarHeight and SyncHeaderHeight have the same shape; only the type says which height
     * is meant.
     */
    public static class SyncAppbarHeight {
        public int height;

        private SyncAppbarHeight(int height) {
            this.height = height;
        }

        public static SyncAppbarHeight create(int height) {
            return new SyncAppbarHeight(height);
        }
    }

    public static class SyncHeaderHeight {
        public int height;

        private SyncHeaderHeight(int height) {
            this.height = height;
        }

        public static SyncHeaderHeight create(int height) {
            return new SyncHeaderHeight(height);
        }
    }

    /**
     * Both maps stay null and skipBack stays false until the sender fills them, so handlers must
     * allow for null maps.
     */
    public static class UTPageUpdate {
        public boolean skipBack;
        public String pageName;
        public Map<String, String> pageProperties;
        public Map<String, String> nextPageProperties;
    }
}
