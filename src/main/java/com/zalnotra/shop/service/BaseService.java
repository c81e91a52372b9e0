/*
 * Gives the shop services a public slot for the mtop client their query methods create.
 */
package com.zalnotra.shop.service;

import com.zalnotra.android.compat.network.LazMtopClient;

public abstract class BaseService {

    /**
     * mtop client
     */
    public LazMtopClient client;
}
