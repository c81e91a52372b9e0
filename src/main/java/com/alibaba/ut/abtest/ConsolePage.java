/*
 * Declares an empty interface with no methods, usable as a type marker.
 */
package com.alibaba.ut.abtest;

public interface ConsolePage {
}
