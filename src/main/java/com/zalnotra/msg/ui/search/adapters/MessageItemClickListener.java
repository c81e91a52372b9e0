/*
 * Click handler for one message row. It forwards the item at its bound position to the adapter's
 * listener, and does nothing when no listener is set.
 */
package com.zalnotra.msg.ui.search.adapters;

import android.view.View;


final class MessageItemClickListener implements View.OnClickListener {

   final SearchMessageItemAdapter adapter;
   final int position;

   MessageItemClickListener(SearchMessageItemAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      if(this.adapter.itemClickListener != null) {
         this.adapter.itemClickListener.onItemClicked(this.adapter.items.get(this.position));
      }

   }
}
