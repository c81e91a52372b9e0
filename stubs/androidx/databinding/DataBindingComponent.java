// Stand-in for the data-binding runtime's androidx.databinding.DataBindingComponent: the marker type
// that generated binders receive; no binding adapters are generated here.
package androidx.databinding;

public interface DataBindingComponent {
}
