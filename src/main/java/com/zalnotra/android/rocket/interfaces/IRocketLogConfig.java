/*
 * Logging contract with four level methods, a flush call and a loggable check.
 */
package com.zalnotra.android.rocket.interfaces;

public interface IRocketLogConfig {

    void i(String tag, String message);

    void d(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message);

    void flush();

    boolean isLoggable();

}
