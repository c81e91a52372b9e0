package component;

import listener.ComponentListener;
import panel.PanelSelectCallback;

/**
 * A colorful (notification) state component as ColorfulEngine renders it: it is started, tells
 * its listener when its views are bound (or is ready at once), and hands out its view, whose
 * RemoteViews go into the notification.
 */
public interface IComponent {

    /** Builds and binds the component. */
    void start();

    /** True when the component is already bound, so no load callback will come. */
    boolean isReadyImmediately();

    /** Calls the listener once the component and all its children are bound. */
    void loadAsync(ComponentListener listener);

    /** The id of the state this component renders ("collapse" or "expand"). */
    String getStateId();

    /** The bound view, or null when there is none. */
    PanelSelectCallback getPanelSelectCallback();

    /** The component's views could not be used: it shows its fallback state. */
    void markFailed();
}
