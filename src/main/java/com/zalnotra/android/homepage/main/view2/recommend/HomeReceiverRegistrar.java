/*
 * Runnable that, when run, registers the content view's exitAppReceiver with LocalBroadcastManager
 * for the Message_Exit_App action, using the view's activity as context; the receiver only starts
 * receiving after run is called.
 */
package com.zalnotra.android.homepage.main.view2.recommend;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

final class HomeReceiverRegistrar implements Runnable {
   final RecommendContentViewV3 dataHost;

   HomeReceiverRegistrar(RecommendContentViewV3 contentView) {
      this.dataHost = contentView;
   }

   @Override
   public final void run() {
      RecommendContentViewV3 target = this.dataHost;
      IntentFilter filter = new IntentFilter("Message_Exit_App");
      LocalBroadcastManager.getInstance(target.activity).registerReceiver(target.exitAppReceiver, filter);
   }
}
