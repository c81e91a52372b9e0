/*
 * Carries one search filter decoded by Gson: an id, a list of OptionContext choices and an
 * unbubbleable flag, with getId mapping a null id to an empty string.
 */
package com.zalnotra.core.network.entity.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Filter implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("options")
    public List<OptionContext> options = new ArrayList<>();

    @SerializedName("unbubbleable")
    private boolean unbubbleable;

    /**
     * A null option is still added, so hasOption reports true and getOption then returns null.
     */
    public Filter(@NonNull String id, @Nullable OptionContext option) {
        this.id = id;
        options.clear();
        this.options.add(option);
    }

    @NonNull
    public String getId() {
        return id == null ? "" : id;
    }

    public OptionContext getOption() {
        // Throws IndexOutOfBoundsException when the list is empty, so check hasOption first.
        return options.get(0);
    }

    public List<OptionContext> getOptions() {
        return options;
    }

    public boolean hasOption() {
        return options != null && options.size() > 0;
    }

    public boolean isUnbubbleable() {
        return unbubbleable;
    }

}
