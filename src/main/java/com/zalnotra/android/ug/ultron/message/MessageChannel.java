/*
 * Empty final class; ViewEngine keeps instances of it in a map keyed by name.
 */
package com.zalnotra.android.ug.ultron.message;

public final class MessageChannel {

}
