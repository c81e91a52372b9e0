/*
 * Declares a class with no fields whose only member is an empty nested static State class.
 */
package com.zalnotra.core.network.entity.product;

public class Vote {
    public static class State {
    }
}
