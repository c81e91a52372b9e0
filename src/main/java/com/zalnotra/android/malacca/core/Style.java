/*
 * Empty Serializable type that Node keeps in its style field.
 */
package com.zalnotra.android.malacca.core;

import java.io.Serializable;

public class Style implements Serializable {
}
