package com.zalnotra.android.sku.model;

import androidx.annotation.NonNull;

import com.zalnotra.android.pdp.common.model.SectionModel;

import java.io.Serializable;
import java.util.List;

/**
 * Holder of sections data, including the bottom bar sections.
 */
public class SkuComponentsModel implements Serializable {
    /**
     * Sections for the bottom bar, kept apart from the main section list.
     */
    @NonNull
    public List<SectionModel> bottomBar;
    @NonNull
    public List<SectionModel> sections;
}
