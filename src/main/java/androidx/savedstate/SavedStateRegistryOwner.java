/*
 * Contract for a lifecycle owner that also exposes its saved state registry.
 */
package androidx.savedstate;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

public interface SavedStateRegistryOwner extends LifecycleOwner {

  @NonNull
  SavedStateRegistry getSavedStateRegistry();
}
