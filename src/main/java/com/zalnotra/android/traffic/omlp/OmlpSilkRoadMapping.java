/*
 * Empty final subclass of ViewHolderProvider that adds no members.
 */
package com.zalnotra.android.traffic.omlp;

import com.zaldelio.android.silkroad.core.mapping.ViewHolderProvider;

public final class OmlpSilkRoadMapping extends ViewHolderProvider {
}
