package views;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RemoteViews;

/**
 * The view of one colorful (notification template) component. It records what the component sets
 * (layout, size, background, click intent) and builds the RemoteViews for it on demand.
 */
public abstract class ComponentView {
    protected final Context context;
    protected int layoutId;
    protected int width;
    protected int height;
    protected String background;
    protected PendingIntent clickIntent;
    protected boolean fallback;
    /**
     * Only a ContainerView sets this, through setParent. Null means the view is not attached.
     */
    private ContainerView parent;

    public ComponentView(Context context) {
        this.context = context;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The background, a color such as "#RRGGBB"; other values are kept but not drawn. */
    public void applyStyle(String background) {
        this.background = background;
    }

    public void setClickIntent(PendingIntent clickIntent) {
        this.clickIntent = clickIntent;
    }

    /** The content could not be loaded: the view shows its empty (fallback) state. */
    public void showFallback() {
        // The base class only records the flag. ImageView2 also clears its bitmap.
        fallback = true;
    }

    public boolean isFallback() {
        return fallback;
    }

    /** Whether this view has been added to a container. */
    public boolean isAttached() {
        return parent != null;
    }

    /**
     * This is package-private, so only containers in this package change attachment.
     */
    void setParent(ContainerView parent) {
        this.parent = parent;
    }

    /** The RemoteViews of this view, or null while it has no layout. */
    public RemoteViews getRemoteViews() {
        // 0 is never a valid resource id, so it marks "no layout yet".
        if (layoutId == 0) {
            return null;
        }
        // Each call builds a new RemoteViews. State set later shows only in the next call.
        RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
        // Subclasses write their state here; the base implementation writes nothing.
        onApply(rv);
        return rv;
    }

    /** Writes this view's state into the RemoteViews built from its layout. */
    protected void onApply(RemoteViews rv) {
    }

    /** Applies background and click intent to the view {@code viewId} of {@code rv}. */
    protected final void applyCommon(RemoteViews rv, int viewId) {
        // Only strings that Color.parseColor accepts (such as "#RRGGBB" or "#AARRGGBB") are
        // applied. Any other value throws IllegalArgumentException and is skipped, which leaves
        // the layout's own background.
        if (!TextUtils.isEmpty(background)) {
            try {
                rv.setInt(viewId, "setBackgroundColor", Color.parseColor(background));
            } catch (IllegalArgumentException ignored) {
            }
        }
        // No click handler is set while there is no intent.
        if (clickIntent != null) {
            rv.setOnClickPendingIntent(viewId, clickIntent);
        }
    }
}
