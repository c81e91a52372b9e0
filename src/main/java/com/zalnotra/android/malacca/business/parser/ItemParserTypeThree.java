/*
 * Declares no members; ConfigManager2's builder registers it as the type 3 parser.
 */
package com.zalnotra.android.malacca.business.parser;

import com.zalnotra.android.malacca.core.parser.ParseListener;

public final class ItemParserTypeThree implements ParseListener {
}
