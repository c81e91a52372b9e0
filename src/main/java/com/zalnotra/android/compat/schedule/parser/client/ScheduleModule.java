/*
 * Describes a module by name and version, with a load callback.
 */
package com.zalnotra.android.compat.schedule.parser.client;

/**
 * module定义 name & version
 */
public interface ScheduleModule {
    String getModuleName();
    String getModuleVersion();

    void onLoad();
}
