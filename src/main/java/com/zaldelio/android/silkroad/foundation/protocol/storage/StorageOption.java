/*
 * Carries the settings for opening a storage: a module name plus flags for region, language and
 * user isolation, encryption and synchronous commit. Field initializers run before each
 * constructor body, so every instance starts with module name "default" and all flags false, and a
 * constructor changes only what it assigns. The int-only constructor is a fixed preset.
 */
package com.zaldelio.android.silkroad.foundation.protocol.storage;

public class StorageOption
{
    public StorageOption(String moduleName) {
        this.moduleName = moduleName;
    }

    public StorageOption(String moduleName, int flags) {
        this.moduleName = moduleName;
        this.isLanguageIsolate = false;
    }

    // Preset for the search history storage; the argument is not read.
    public StorageOption(int flags) {
        this.encrypt = false;
        this.moduleName = "search_history_storage";
        this.isUserIsolation = true;
        this.isLanguageIsolate = true;
        this.isRegionIsolate = false;
        this.syncCommit = true;
    }

    public StorageOption() {
        this.moduleName = "default";
    }

    /**
     * The String constructors store their argument as given, including null, in place of this
     * default.
     */
    public String moduleName = "default";

    // Storage isolation strategy.
    public boolean isRegionIsolate = false;
    public boolean isLanguageIsolate = false;
    public boolean isUserIsolation = false;

    // Encryption flag.
    public boolean encrypt = false;

    // Store synchronization flag.
    public boolean syncCommit = false;
}
