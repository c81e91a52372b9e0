/*
 * Declares no members; ConfigManager2's builder registers it as the type 2 creator.
 */
package com.zalnotra.android.malacca.business.creator;

import com.zalnotra.android.malacca.TypedHolder;

public final class ItemCreatorTypeTwo implements TypedHolder {

}
