// Stand-in for JSI's JSCallback: the Java side of a native function given to JS. With no engine
// here, JS never calls it.
package com.alibaba.jsi.standard.js;

public abstract class JSCallback {
}
