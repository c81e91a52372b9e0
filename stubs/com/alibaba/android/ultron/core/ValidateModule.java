// Stand-in for Ultron's ValidateModule: the engine's validation part; components validate
// themselves, so it holds nothing.
package com.alibaba.android.ultron.core;

public class ValidateModule {
    public ValidateModule() {
    }
}
