/*
 * Empty marker type; every IContract.Presenter is one.
 */
package com.zalnotra.android.malacca.event;

public interface IEventReceiver {

}
