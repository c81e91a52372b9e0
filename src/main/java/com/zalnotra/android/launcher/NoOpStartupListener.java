/*
 * StartupListener implementation that adds no members of its own.
 */
package com.zalnotra.android.launcher;

final class NoOpStartupListener
    implements com.zalnotra.android.compat.startup.StartupListenerRegistry.StartupListener
{

}
