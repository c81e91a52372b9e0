/*
 * Keeps the five most recently added PagePoints, overwriting the oldest once full, and iterates
 * over them oldest first. add advances head and bumps modCount; an iterator snapshots modCount and
 * count and throws ConcurrentModificationException from next if add has run since.
 */
package com.taobao.monitor.terminator.impl;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * 固定容量的环形缓冲区
 *
 * @param <T> 作用于 PagePoint 的队列
 */
public final class RingBuffer<T> implements Iterable<T> {
    /**
     * 容量：固定5
     */
    final private static int maxSize = 5;

    /**
     * 环形头指针，指向插入位置
     */
    private int head = 0;

    /**
     * 当前存储的元素数量
     */
    private int count = 0;

    /**
     * 修改计数，用于检测迭代期间的并发修改
     */
    private int modCount = 0;

    /**
     * 底层存储数组
     */
    private final Object[] buffers = new Object[maxSize];

    public final void add(PagePoint page) {
        modCount++;

        buffers[head] = page;
        // head wraps modulo 5: after writing slot 4 it returns to 0, so the sixth add replaces the
        // first entry.
        head = (head + 1) % maxSize;

        if (count < maxSize) {
            //直到存入5条内容
            count++;
        }
    }

    @Override
    public final Iterator<T> iterator() {
        return new RingBufferIterator();
    }

    public final class RingBufferIterator implements Iterator<T> {

        //迭代器创建时的快照
        private final int expectedModCount;
        private int remaining;

        RingBufferIterator() {
            this.expectedModCount = modCount;
            this.remaining = count;
        }

        @Override
        public final boolean hasNext() {
            return remaining > 0;
        }

        @Override
        public final T next() {
            //检测并发修改
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }

            //计算实际读取位置
            int index = (head - remaining + maxSize) % maxSize;
            T element = (T) buffers[index];
            remaining--;
            return element;
        }
    }
}
