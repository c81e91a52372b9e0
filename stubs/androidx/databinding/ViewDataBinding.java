// Stand-in for the data-binding runtime's androidx.databinding.ViewDataBinding: a binding that holds
// its root view. No binding classes are generated in this build.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding extends BaseObservable {

    private final View root;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // Keeps root only; library also keeps component.
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
