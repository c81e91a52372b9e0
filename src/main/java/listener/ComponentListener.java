package listener;

import component.IComponent;

/** Told when a colorful state component has finished binding its views. */
public interface ComponentListener {
    /**
     * component is the one whose loadAsync got this listener.
     */
    void onComponentReady(IComponent component);
}
