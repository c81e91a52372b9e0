/*
 * Empty interface; implementing it only adds this type to a class.
 */
package com.zaldelio.android.silkroad.foundation.protocol.network;

public interface NetworkRequestTag
{
}
