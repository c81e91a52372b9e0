/*
 * Holds only the network client; the voucher closure hard-codes its API name and version.
 */
package com.zalnotra.relationship.mtop;

import com.zalnotra.android.compat.network.LazMtopClient;

public class VoucherService {
  public LazMtopClient client;
}
