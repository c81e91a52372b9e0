/*
 * Declares success and error notifications; neither one carries any data.
 */
package com.zaldelio.android.silkroad.foundation.protocol.network;

public interface NetworkCallback
{
    public void onSuccess();
    public void onError();
}
