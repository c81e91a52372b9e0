/*
 * Loads rows from a query cursor into an in-memory list and reports each addition through an
 * observable list, so bound views can grow as rows arrive. setQuery supplies a function that
 * returns the cursor and fills a one-slot mapper array. start runs that function, iterates the
 * cursor on a thread pool and appends each mapped row on the main thread. Calling setQuery on a
 * started instance stops, clears and restarts it, and stop closes the cursor and cancels the
 * delivery.
 */
package com.zalnotra.android.videoproduction.tixel.android.content;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import com.zalnotra.android.videoproduction.tixel.android.databinding.DelegateObservableList;
import com.taobao.tixel.api.function.BiFunction;
import com.taobao.tixel.api.function.Function2;
import com.taobao.tixel.reactivex.ReactiveHelpers;

import com.zalnotra.android.videoproduction.tixel.reactive.android.SchedulerProvider;
import io.reactivex.functions.Action;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.Observable;

public class LiveQuery<T> {

    private final Context context;

    /**
     * Rows are appended on the main thread as they arrive; getList returns this same instance.
     */
    private final ArrayList<T> list;

    private final DelegateObservableList<T> observable;

    private Cursor cursor;

    /**
     * Set while rows are still being delivered, and cleared on completion or by stop.
     */
    private Disposable job;

    private BiFunction<Context, Function2<Cursor, T>[], Cursor> libraryQuery;

    private final ContentObserver contentObserver = new ContentObserver(null) {

        @Override
        public void onChange(boolean selfChange) {
            doChanged();
        }
    };

    public LiveQuery(Context context) {
        this.observable = new DelegateObservableList<>();
        this.list = new ArrayList<>();
        this.context = context;
    }

    private void doChanged() {

    }

    private void onComplete() {
        job = null;
    }

    private void onError(Throwable t) {

    }

    @SuppressWarnings("unchecked")
    public void start() {
        // One-slot array that the query function fills with its row mapper before it returns, so
        // the slot is set by the time iterator() reads it.
        Function2<Cursor, T>[] mapper = new Function2[1];
        this.cursor = libraryQuery.apply(this.context, mapper);
        this.cursor.registerContentObserver(contentObserver);

        // rows are read off the main thread and delivered back for the list updates
        Observable source = Observable.fromIterable(new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return new CursorIterator<>(cursor, mapper[0]);
            }
        }).subscribeOn(ReactiveHelpers.threadPoolScheduler)
            .observeOn(SchedulerProvider.mainThread());
        LambdaObserver<T> observer = new LambdaObserver<>(
                new Consumer<T>() {
                    @Override
                    public void accept(T obj) {
                        onNext(obj);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        onError(t);
                    }
                },
                new Action() {
                    @Override
                    public void run() {
                        onComplete();
                    }
                }, Functions.emptyConsumer()
            );
        source.subscribe(observer);
        job = observer;
    }

    private void onNext(T t) {
        // The new row's index is the old size; for example, the fifth row goes in at 4 and
        // triggers notifyAdd(4, 1).
        final int pos = list.size();
        list.add(t);
        observable.notifyAdd(pos, 1);
    }

    public List<T> getList() {
        return this.list;
    }

    public DelegateObservableList<T> getObservable() {
        return this.observable;
    }

    /**
     * Before start, this only stores the query, and start must come later because it applies
     * libraryQuery.
     */
    public void setQuery(BiFunction<Context, Function2<Cursor, T>[],
        Cursor> libraryQuery) {
        this.libraryQuery = libraryQuery;

        if (null == this.cursor) {
            return;
        }
        // Restart order: stop drops the old cursor and job, then the list is cleared and reported
        // as changed, then start queries again.
        stop();
        list.clear();
        observable.notifyChanged();
        start();
    }

    /**
     * Requires a started instance, because the cursor is dereferenced without a null check.
     */
    public void stop() {
        cursor.unregisterContentObserver(contentObserver);
        cursor.close();
        cursor = null;

        if (null != job) {
            job.dispose();
            job = null;
        }
    }

}
