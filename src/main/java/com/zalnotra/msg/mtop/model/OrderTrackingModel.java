/*
 * Serializable model with no fields, so it carries no values of its own.
 */
package com.zalnotra.msg.mtop.model;

import java.io.Serializable;

public class OrderTrackingModel implements Serializable {
}
