/*
 * Empty interface; implementing it only adds this type to a class.
 */
package com.zaldelio.android.silkroad.foundation.protocol.storage;

public interface StorageMarker
{
}
