package com.taobao.android.searchbaseframe.business.srp.childpage.event;

import com.taobao.android.searchbaseframe.widget.ModWidget;

import java.util.List;

/**
 * Scope event with the current header widget groups. The lists are passed by reference, so
 * receivers see later changes to them.
 */
public class ChildPageEvent$HeaderWidgetChanged {
    public List<ModWidget> foldWidgets;
    public List<ModWidget> halfStickyWidgets;
    public List<ModWidget> stickyWidgets;
    public List<ModWidget> sceneLayerWidgets;

    /**
     * Any list may be empty. The normal child page sends an empty sticky list when its scene layer
     * is on.
     */
    public static ChildPageEvent$HeaderWidgetChanged create(List<ModWidget> foldWidgets,
                                                            List<ModWidget> halfStickyWidgets,
                                                            List<ModWidget> stickyWidgets,
                                                            List<ModWidget> sceneLayerWidgets) {
        return new ChildPageEvent$HeaderWidgetChanged(foldWidgets, halfStickyWidgets, stickyWidgets, sceneLayerWidgets);
    }

    private ChildPageEvent$HeaderWidgetChanged(List<ModWidget> foldWidgets,
                                               List<ModWidget> halfStickyWidgets,
                                               List<ModWidget> stickyWidgets,
                                               List<ModWidget> sceneLayerWidgets) {
        this.foldWidgets = foldWidgets;
        this.halfStickyWidgets = halfStickyWidgets;
        this.stickyWidgets = stickyWidgets;
        this.sceneLayerWidgets = sceneLayerWidgets;
    }
}
