/*
 * Walks a Cursor row by row and turns each row into a value with the given mapper; hasNext moves
 * the cursor and next only reads it.
 */
package com.zalnotra.android.videoproduction.tixel.android.content;

import android.database.Cursor;

import com.taobao.tixel.api.function.Function2;

import java.util.Iterator;

public class CursorIterator<T> implements Iterator<T> {
    private final Cursor cursor;
    private final Function2<Cursor, T> mapper;
    /**
     * Records that hasNext has already moved to a row, so repeated hasNext calls skip nothing;
     * calling next without hasNext maps the current row again.
     */
    private boolean hasNext;

    public CursorIterator(Cursor cursor, Function2<Cursor, T> mapper) {
        this.cursor = cursor;
        this.mapper = mapper;
    }

    @Override
    public boolean hasNext() {
        if (!hasNext) {
            hasNext = cursor.moveToNext();
        }
        return hasNext;
    }

    @Override
    public T next() {
        hasNext = false;
        return mapper.apply(cursor);
    }
}
