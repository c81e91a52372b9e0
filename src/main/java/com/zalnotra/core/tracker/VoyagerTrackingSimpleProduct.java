/*
 * Declares a class with no fields or methods, so instances carry no state.
 */
package com.zalnotra.core.tracker;

public class VoyagerTrackingSimpleProduct {
}
