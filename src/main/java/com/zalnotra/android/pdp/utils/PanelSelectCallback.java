package com.zalnotra.android.pdp.utils;

/**
 * The data parser PDPCMLExternalFoundationProvider registers for the product page's templates
 * under id -4656656359780882563. Nothing in the project shows which template function that id
 * names (no pdp template is shipped and no code evaluates it), so it keeps the base parser's
 * answer: the function yields no value and the template shows its default.
 */
public final class PanelSelectCallback extends com.taobao.android.dinamicx.expression.parser.a_2 {
}
