/*
 * An empty class with no members, carrying no state or behavior.
 */
package com.zalnotra.android;

public class AgooForIMService {
}
