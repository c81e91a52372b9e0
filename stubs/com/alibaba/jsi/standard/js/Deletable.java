// Stand-in for JSI's Deletable: a value whose engine-side handle can be freed.
package com.alibaba.jsi.standard.js;

public interface Deletable {
    void delete();
}
