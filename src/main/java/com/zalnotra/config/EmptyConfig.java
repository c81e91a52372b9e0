/*
 * An empty final class with no fields, methods or behavior.
 */
package com.zalnotra.config;

public final class EmptyConfig {
}
