/*
 * Declares no methods; FansPresenterImpl implements it alongside the message listener.
 */
package com.zalnotra.live.fans.presenter;

public interface FansPresenter {
}
