/*
 * Keeps a destination list in step with a source observable list by reacting to its change
 * callbacks and converting items through the subclass's convert method. Changed and inserted items
 * are read from the stored srcList, not from the sender argument, while removals touch only the
 * destination list. Out-of-range positions throw IllegalArgumentException only when e_2.v() is
 * true; otherwise they are skipped.
 */
package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableList;

import java.util.ArrayList;
import java.util.List;

public abstract class TransformingListMirror<SRC, DIST> extends ObservableList.OnListChangedCallback<ObservableList<SRC>> {

   private List<DIST> distList;
   /**
    * This is always true, since nothing here changes it, so a destination list that is not
    * RangeRemovable makes every in-range removal throw.
    */
   private boolean strictMode = true;
   private List<SRC> srcList;

   @Override
   public final void onItemRangeChanged(ObservableList<SRC> sender, int positionStart, int itemCount) {
      for(int i = 0; i < itemCount; ++i) {
         int position = positionStart + i;
         // A position must lie inside both lists. For example, positionStart 3 and itemCount 2
         // with a source of 5 and a destination of 4 updates index 3, then fails the check for
         // index 4.
         if(position >= 0 && position < this.srcList.size() && position < this.distList.size()) {
            this.distList.set(position, this.convert(this.srcList.get(position)));
         } else {
            if(com.alibaba.motu.tbrest.utils.e_2.v()) {
               StringBuilder message = new StringBuilder();
               message.append("onItemRangeChanged out of size. positionStart: ");
               message.append(positionStart);
               message.append(" itemCount: ");
               message.append(itemCount);
               message.append(" listSize: ");
               message.append(this.srcList.size());
               throw new IllegalArgumentException(message.toString());
            }
         }
      }

   }

   @Override
   public final void onItemRangeInserted(ObservableList<SRC> sender, int positionStart, int itemCount) {
      ArrayList converted = new ArrayList();

      for(int i = 0; i < itemCount; ++i) {
         int position = positionStart + i;
         if(position < this.srcList.size()) {
            SRC item = this.srcList.get(position);
            converted.add(this.convert(item));
         } else {
            if(com.alibaba.motu.tbrest.utils.e_2.v()) {
               StringBuilder message = new StringBuilder();
               message.append("onItemRangeInserted out of size. positionStart: ");
               message.append(positionStart);
               message.append(" itemCount: ");
               message.append(itemCount);
               message.append(" listSize: ");
               message.append(this.srcList.size());
               throw new IllegalArgumentException(message.toString());
            }
         }
      }

      // The converted items go in as one block at positionStart. Inserting 2 items at 1 into a
      // destination of 3 shifts the old index 1 to 3; a negative start appends them at the end.
      if(positionStart >= 0) {
         this.distList.addAll(positionStart, converted);
      } else {
         this.distList.addAll(converted);
      }

   }

   @Override
   public final void onItemRangeMoved(ObservableList<SRC> sender, int fromPosition, int toPosition, int itemCount) {}

   @Override
   public final void onItemRangeRemoved(ObservableList<SRC> sender, int positionStart, int itemCount) {
      int positionEnd = positionStart + itemCount;
      // positionEnd is exclusive: positionStart 2 with itemCount 3 needs a destination of at least
      // 5 and removes indexes 2 to 4.
      if(positionStart >= 0 && positionEnd <= this.distList.size()) {
         // RangeRemovable lets the whole block be removed in one call.
         if(this.distList instanceof RangeRemovable) {
            ((RangeRemovable)this.distList).removeRange(positionStart, positionEnd);
         } else {
            if(this.strictMode) {
               throw new IllegalStateException("not support transitive. please check distList.");
            }

            ArrayList removed = new ArrayList(itemCount);
            removed.addAll(this.distList.subList(positionStart, positionEnd));
            this.distList.removeAll(removed);
         }
      } else if(com.alibaba.motu.tbrest.utils.e_2.v()) {
         StringBuilder message = new StringBuilder();
         message.append("onItemRangeInserted out of size. positionStart: ");
         message.append(positionStart);
         message.append(" itemCount: ");
         message.append(itemCount);
         message.append(" listSize: ");
         message.append(this.srcList.size());
         throw new IllegalArgumentException(message.toString());
      }

   }

   @Override
   public final void onChanged(ObservableList<SRC> sender) {}

   /**
    * The constructor only stores the lists; the mirror reacts once it is added as a callback to
    * the source list.
    */
   public TransformingListMirror(ObservableList<SRC> srcList, ObservableList<DIST> distList) {
      this.srcList = srcList;
      this.distList = distList;
   }

   /**
    * Called once per changed or inserted item; its result is what the destination list stores at
    * the matching index.
    */
   protected abstract DIST convert(SRC item);
}
