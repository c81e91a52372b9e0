package com.zalnotra.relationship.entry;

import java.io.Serializable;

/** The answer of collecting a voucher from a feed post. Callers only check that the answer held one. */
public class GotVoucherResult implements Serializable {
}
