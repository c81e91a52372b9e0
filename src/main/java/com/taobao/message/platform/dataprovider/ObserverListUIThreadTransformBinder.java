/*
 * Mirrors an observable source list into a destination list of converted items, with the changes
 * applied on the main thread. Each list-change callback converts the affected source items
 * immediately and queues a ListChanges record under a ReentrantLock. flushChanges drains the queue
 * in one snapshot and sends it, together with a RefreshToAdapter, as message 100 to a handler on
 * the main looper. applyChanges replays a single record against distList, clamping indexes that no
 * longer fit.
 */
package com.taobao.message.platform.dataprovider;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.databinding.ObservableList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ObserverListUIThreadTransformBinder<SRC, DIST> extends ObservableList.OnListChangedCallback<ObservableList<SRC>>{
    private List<SRC> srcList;
    private List<DIST> distList;
    private Handler uiHandler;
    /**
     * When true, a removal from a distList that is not RangeRemovable throws instead of falling
     * back to removeAll.
     */
    private boolean strictMode = true;
    final androidx.core.util.Pools.SynchronizedPool<MsgData> pool = new androidx.core.util.Pools.SynchronizedPool<>(100);
    /**
     * Guards pendingChanges, which the callbacks append to and flushChanges drains.
     */
    private ReentrantLock lock = new ReentrantLock();
    private ArrayList pendingChanges = new ArrayList();

    public ObserverListUIThreadTransformBinder(ObservableArrayListEx srcList, ObservableArrayListEx distList) {
        this.srcList = srcList;
        this.distList = distList;
        this.uiHandler = new UiThreadDispatchHandler(this, Looper.getMainLooper());
    }

    /**
     * Called inside the change callbacks, at the time the change is reported, not when the change
     * is applied to distList.
     */
    protected abstract DIST convert(SRC src);

    /**
     * Whole-list change notifications queue nothing, so distList is not touched for them.
     */
    @Override
    public final void onChanged(ObservableList<SRC> sender) {

    }


    @Override
    public final void onItemRangeChanged(ObservableList<SRC> sender, int positionStart, int itemCount) {
        ArrayList distListItems = new ArrayList();
        // An out-of-range index throws only when e_2.v() returns true; otherwise it is skipped and
        // end shrinks. For example, start 3, count 2 and source size 4 converts only index 3 and
        // records end 4.
        for (int i = positionStart; i < positionStart + itemCount; i++) {
            if (i >= 0 && i < srcList.size()) {
                distListItems.add(convert(srcList.get(i)));
            } else if(com.alibaba.motu.tbrest.utils.e_2.v()){
                throw new IllegalArgumentException("onItemRangeChanged out of size. positionStart: " + positionStart + " itemCount: " + itemCount + " listSize: " + srcList.size());
            }
        }
        ListChanges changes = new ListChanges();
        changes.operation = 1;
        changes.items = distListItems;
        changes.start = positionStart;
        changes.end = positionStart + distListItems.size();
        lock.lock();
        try {
            pendingChanges.add(changes);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void onItemRangeInserted(ObservableList<SRC> sender, int positionStart, int itemCount) {

        ArrayList list = new ArrayList();
        for (int i = positionStart; i < positionStart + itemCount; i++) {
            // Only the upper bound is checked here. Indexes at or past the source size are skipped
            // unless e_2.v() makes them throw.
            if (i < srcList.size()) {
                list.add(convert(srcList.get(i)));
            } else if(com.alibaba.motu.tbrest.utils.e_2.v()){
                throw new IllegalArgumentException("onItemRangeInserted out of size. positionStart: " + positionStart + " itemCount: " + itemCount + " listSize: " + srcList.size());
            }
        }
        ListChanges changes = new ListChanges();
        changes.operation = 2;
        changes.items = list;
        changes.start = positionStart;
        changes.end = positionStart + list.size();
        lock.lock();
        try {
            pendingChanges.add(changes);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void onItemRangeMoved(ObservableList<SRC> sender, int fromPosition, int toPosition, int itemCount) {

    }

    @Override
    public final void onItemRangeRemoved(ObservableList<SRC> sender, int positionStart, int itemCount) {
        // No items are converted for a removal. end may exceed distList's size; it is clamped
        // later in applyChanges.
        int toIndex = positionStart + itemCount;
        if(positionStart>=0){
            ListChanges changes = new ListChanges();
            changes.operation = 3;
            changes.start = positionStart;
            changes.end = toIndex;
            lock.lock();
            try {
                pendingChanges.add(changes);
            } finally {
                lock.unlock();
            }
        }else if(com.alibaba.motu.tbrest.utils.e_2.v()){
            throw new IllegalArgumentException("onItemRangeInserted out of size. positionStart: " + positionStart + " itemCount: " + itemCount + " listSize: " + srcList.size());
        }
    }

    public final void flushChanges(RefreshToAdapter adapter) {
        //取出并清空待处理的变更，交给主线程处理
        ArrayList data = null;
        lock.lock();
        try {
            // Copying and clearing under a single lock hands each queued change to exactly one
            // flush. An empty queue still sends a message.
            data = new ArrayList(pendingChanges);
            pendingChanges.clear();
        } finally {
            lock.unlock();
        }
        // MsgData comes from msgDataPool, which keeps at most eight released instances for reuse.
        MsgData msgData = msgDataPool.obtain();
        msgData.adapter = adapter;
        msgData.listChanges = data;
        Handler handler = uiHandler;
        // The what-code 100 marks the message for the UiThreadDispatchHandler created in the
        // constructor on the main looper.
        Message msg = Message.obtain(handler, 100, msgData);
        handler.sendMessage(msg);
    }

    //operation: 1 更新, 2 插入, 3 删除
    static void applyChanges(ObserverListUIThreadTransformBinder binder, ObserverListUIThreadTransformBinder.ListChanges changes) {
        // Replays one record on distList, with items indexed relative to start.
        switch(changes.operation) {
            case 1:
                // An update writes items[i - start] into distList[i]. For example, start 3, end 5
                // and items [a, b] set index 3 to a and index 4 to b; any index outside distList
                // is skipped.
                for(int i = changes.start; i < changes.end; ++i) {
                    if(i >= 0 && i < binder.distList.size()) {
                        binder.distList.set(i, changes.items.get(i - changes.start));
                    }
                }
                break;
            case 2:
                // An insert whose start lies past distList's size makes addAll throw
                // IndexOutOfBoundsException. A negative start appends instead.
                if (changes.start >= 0){
                    binder.distList.addAll(changes.start, changes.items);
                } else {
                    binder.distList.addAll(changes.items);
                }
                break;
            case 3:
                // Clamping end first lets a stale removal shrink. For example, start 2 and end 6
                // on a list of size 4 removes indexes 2 and 3.
                if(changes.end > binder.distList.size()) {
                    changes.end = binder.distList.size();
                }

                if(changes.start >= 0 && changes.start < changes.end) {
                    List dist = binder.distList;
                    if (dist instanceof RangeRemovable) {
                        ((RangeRemovable) dist).removeRange(changes.start, changes.end);
                    } else {
                        if(binder.strictMode) {
                            throw new IllegalStateException("not support transitive. please check distList.");
                        } else {
                            // The fallback removes by equality, so items elsewhere in distList
                            // that equal any item in the span are also dropped.
                            ArrayList subList = new ArrayList();
                            subList.addAll(binder.distList.subList(changes.start, changes.end));
                            binder.distList.removeAll(subList);
                        }
                    }
                }
            default:
        }

    }

    /**
     * One queued change: an operation code, the converted items (null for removals), and the
     * half-open range from start to end.
     */
    class ListChanges {
        public int operation;
        public List<DIST> items;
        public int start;
        public int end;

        ListChanges() {}
    }

    /** Reuses the message data that the UI handler has applied. */
    final class MsgDataPool {
        private final java.util.ArrayDeque<MsgData> free = new java.util.ArrayDeque<>();

        /**
         * Takes the most recently released instance, or allocates a new one when none is free.
         */
        synchronized MsgData obtain() {
            MsgData data = free.poll();
            return data != null ? data : new MsgData();
        }

        synchronized void release(MsgData data) {
            // Drops the references before pooling, so a pooled MsgData holds no adapter or
            // changes. Once eight instances are free, further ones are left to the garbage
            // collector.
            if (data != null && free.size() < 8) {
                data.adapter = null;
                data.listChanges = null;
                free.push(data);
            }
        }
    }

    final MsgDataPool msgDataPool = new MsgDataPool();

    /**
     * Payload of message 100: the adapter to notify and the changes drained in one flush.
     */
    class MsgData {
        public RefreshToAdapter adapter;
        public List<ObserverListUIThreadTransformBinder<SRC, DIST>.ListChanges> listChanges;

        MsgData() {}
    }

}
