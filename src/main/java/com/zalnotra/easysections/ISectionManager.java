/*
 * Reports a view type per model and builds a holder per type; SectionAdapter turns any negative
 * type into -666 before asking for a holder.
 */
package com.zalnotra.easysections;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ISectionManager {
  @Nullable
  SectionViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType);

  int getItemViewType(@NonNull Object model, int position);
}
