package views;

import android.content.Context;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

/**
 * A component view that holds child views in order; its RemoteViews gets the children's
 * RemoteViews added to the container view {@link #CONTAINER_ID} (the layout's root by default).
 */
public abstract class ContainerView extends ComponentView {
    /** The id under which children are added: the layout root if the layout gives no other. */
    public static final int CONTAINER_ID = android.R.id.content;
    protected final List<ComponentView> children = new ArrayList<>();
    /**
     * Integer.MAX_VALUE means no limit. A limit of 0 or below shows no children.
     */
    protected int childLimit = Integer.MAX_VALUE;

    public ContainerView(Context context) {
        super(context);
    }

    public void addChildView(ComponentView child) {
        // contains uses equals, so a child already held is not added a second time.
        if (child != null && !children.contains(child)) {
            children.add(child);
            child.setParent(this);
        }
    }

    public void removeChildView(ComponentView child) {
        // The parent is cleared only when the child was actually held.
        if (child != null && children.remove(child)) {
            child.setParent(null);
        }
    }

    public List<ComponentView> getChildren() {
        // This is the live list, not a copy. Changes made through it do not update a child's
        // parent.
        return children;
    }

    /** At most this many children are shown. */
    public void setChildLimit(int childLimit) {
        this.childLimit = childLimit;
    }

    public int getChildLimit() {
        return childLimit;
    }

    /** Columns the children are laid out in; 1 for a plain list. */
    public int getColumnCount() {
        return 1;
    }

    @Override
    protected void onApply(RemoteViews rv) {
        // The container's own background and click intent go on CONTAINER_ID.
        applyCommon(rv, CONTAINER_ID);
        int shown = 0;
        for (ComponentView child : children) {
            // The limit counts only children that produced RemoteViews; children without a layout
            // are skipped without using it up. With a limit of 2 and children [no layout, A, B,
            // C], A and B are shown.
            if (shown >= childLimit) {
                break;
            }
            RemoteViews childViews = child.getRemoteViews();
            if (childViews != null) {
                rv.addView(CONTAINER_ID, childViews);
                shown++;
            }
        }
    }
}
