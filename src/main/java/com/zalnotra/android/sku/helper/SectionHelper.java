package com.zalnotra.android.sku.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.util.List;

/**
 * Helpers for extracting common logic out of the sections.
 */
public final class SectionHelper {

  /**
   * Find the section of the given type from the section list.
   *
   * @param sections All available sections in the PDP.
   * @return The instance of the section if found, otherwise {@code null} is returned.
   */
  public static SectionModel findSection(String sectionName, @NonNull List sections) {
    // Returns null when the list is empty or the name is empty, so an empty name never matches a
    // section whose type is empty; the first section in list order wins on duplicate types.
    if (!CollectionUtils2.isEmpty(sections)
        && !TextUtils.isEmpty(sectionName)) {
      for (SectionModel section : (List<SectionModel>) sections) {
        if (TextUtils.equals(sectionName, section.getType())) {
          return section;
        }
      }
    }
    return null;
  }

  /**
   * Same rules as findSection, but reports only whether a match exists.
   */
  public static boolean containsSection(String sectionName, @NonNull List sections) {
    if (!CollectionUtils2.isEmpty(sections)
      && !TextUtils.isEmpty(sectionName)) {
      for (SectionModel section : (List<SectionModel>) sections) {
        if (TextUtils.equals(sectionName, section.getType())) {
          return true;
        }
      }
    }
    return false;
  }
}
