/*
 * Like Filter, but with a single OptionContext under the option key instead of a list; getId
 * returns the raw id, which can be null, and hasOption is true only when an option is set.
 */
package com.zalnotra.core.network.entity.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestionFilter implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("option")
    public OptionContext option;

    @SerializedName("unbubbleable")
    private boolean unbubbleable;

    public SuggestionFilter(@NonNull String id, @Nullable OptionContext option) {
        this.id = id;
        this.option = option;
    }

    public String getId() {
        return id;
    }

    public OptionContext getOption() {
        return option;
    }

    public boolean hasOption() {
        return option != null;
    }

    public boolean isUnbubbleable() {
        return unbubbleable;
    }
}
