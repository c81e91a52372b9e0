package com.zalnotra.easysections;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Builds holders and view types for models of type T.
 */
public interface SectionFactory<T> {
  @NonNull
  SectionViewHolder<T> makeViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

  /**
   * The returned type is what selects the holder in makeViewHolder.
   */
  int provideItemViewType(T model);
}
