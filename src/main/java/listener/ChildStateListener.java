package listener;

import component.ViewComponent;

/** Told by a child component when it has finished binding (its view is ready or failed). */
public interface ChildStateListener {
    /**
     * readyChild may have failed rather than bound, and it still reports.
     */
    void onChildReady(ViewComponent readyChild);
}
