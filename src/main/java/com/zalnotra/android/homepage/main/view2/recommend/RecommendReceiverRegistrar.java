/*
 * Posted by the RecommendController constructor with a one-second delay; when run, it registers
 * the controller's exitReceiver for the Message_Exit_App local broadcast, which onDestroy later
 * unregisters.
 */
package com.zalnotra.android.homepage.main.view2.recommend;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

final class RecommendReceiverRegistrar implements Runnable {
    final RecommendController controller;

   RecommendReceiverRegistrar(RecommendController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      RecommendController target = this.controller;
      IntentFilter filter = new IntentFilter("Message_Exit_App");
      LocalBroadcastManager.getInstance(target.activity).registerReceiver(target.exitReceiver, filter);
   }
}
