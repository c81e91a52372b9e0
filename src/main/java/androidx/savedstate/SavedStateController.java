/*
 * Ties a SavedStateRegistry to its owner's lifecycle: create builds the registry, performRestore
 * must run while the owner is still INITIALIZED and restores the registry from the saved bundle,
 * and performSave writes its state into the outgoing bundle.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

public final class SavedStateController {
  private final SavedStateRegistryOwner owner;
  private final SavedStateRegistry registry;
  private SavedStateController(SavedStateRegistryOwner owner) {
    this.owner = owner;
    this.registry = new SavedStateRegistry();
  }

  @NonNull
  public static SavedStateController create(@NonNull SavedStateRegistryOwner owner) {
    return new SavedStateController(owner);
  }

  @NonNull
  public final SavedStateRegistry getRegistry() {
    return registry;
  }

  @MainThread
  public final void performRestore(@Nullable Bundle savedState) {
    final Lifecycle lifecycle = owner.getLifecycle();
    // Any later lifecycle state throws, so restoring can happen only before the lifecycle
    // advances.
    if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
      throw new IllegalStateException("Restarter must be created only "
          + "during owner's initialization stage");
    }
    // The Recreator observer is added before the registry restores, so it is in place for the
    // lifecycle events that follow.
    lifecycle.addObserver(new Recreator(owner));

    registry.performRestore(lifecycle, savedState);
  }

  @MainThread
  public final void performSave(@NonNull Bundle outBundle) {
    registry.performSave(outBundle);
  }
}
