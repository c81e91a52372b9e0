// Stand-in for JSI's JSValue: a value of the JS engine (there is no engine here; values are plain
// Java holders).
package com.alibaba.jsi.standard.js;

public abstract class JSValue implements Deletable {
    private boolean deleted;

    @Override
    public void delete() {
        deleted = true;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
