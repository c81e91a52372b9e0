/*
 * Reuses TextIndex objects: three are made up front, obtain takes the last one from the list and
 * overwrites its line and range, and a new one is allocated only once the list is empty.
 */
package com.zalnotra.android.chameleon.view.underline;

import java.util.ArrayList;

/**
 * 对象复用池，TextIndex复用
 */
final class TextIndexPool {

    private final ArrayList pool = new ArrayList();

    public TextIndexPool() {
        for (int i = 0; i < 3; i++) {
            pool.add(new TextIndex());
        }
    }

    /**
     * 获取TextIndex实例
     */
    public TextIndex obtain(int line, int start, int end) {
        if (pool.isEmpty()) {
            return new TextIndex(line, start, end);
        } else {
            TextIndex index = (TextIndex) pool.remove(pool.size() - 1);
            index.line = line;
            index.start = start;
            index.end = end;
            return index;
        }
    }

}
