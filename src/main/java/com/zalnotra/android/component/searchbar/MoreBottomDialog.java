/*
 * A dialog fragment anchored to the bottom of the screen that shows a horizontal row of "more"
 * shortcuts. Each item's tag selects both an optional listener for that tag and a deep link or web
 * address to open. Items and listeners are added through newInstance, addItemList or addItem and
 * stored in dataArray, which the adapter reads directly, so every change calls
 * notifyDataSetChanged. onCreateDialog builds the window, finds the list and the cancel button,
 * and attaches the adapter; a tap on any item runs its listener, navigates, then dismisses.
 * showDialog without items uses the seven default tags from getDefaultItems and no listener.
 */
package com.zalnotra.android.component.searchbar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MoreBottomDialog extends AppCompatDialogFragment {


   public static final String TAG = "MoreBottomDialog";
   /**
    * Keyed by tag, so items that share a tag share one listener, and the last one registered wins.
    */
   private Map<String, MoreItemListener> listenerMap = new HashMap<>();
   private List<MoreItem> dataArray = new ArrayList<>();
   private RecyclerView moreItemListView;
   /**
    * The adapter holds the same list instance as dataArray, so changes to dataArray appear after
    * notifyDataSetChanged.
    */
   private RecyclerView.Adapter itemAdapter = new MoreItemAdapter((ArrayList<MoreItem>) dataArray, new MoreItemListener() {
      @Override
      public void onMoreItemSelected(@NonNull MoreItem data) {
         // The listener runs first, but it cannot stop the navigation or the dismiss that follow.
         MoreItemListener listener = listenerMap.get(data.getTag());
         if (listener != null) {
            listener.onMoreItemSelected(data);
         }

         String jumpUrl = getJumpUrl(data);
         if (!TextUtils.isEmpty(jumpUrl)) {
            // Only FEEDBACK adds a feedbackEntry extra before it starts.
            if ("FEEDBACK".equals(data.getTag())) {
               Dragon dragon = Dragon.fromUrl(getActivity(), jumpUrl);
               dragon.putString("feedbackEntry", "more entry");
               dragon.start();
            } else {
               Dragon.fromUrl(getActivity(), jumpUrl).start();
            }
         }
         // Every tap dismisses the dialog, including taps on tags with no address.
         MoreBottomDialog.this.dismiss();
      }
   });
   private Button btnCancel;

   /**
    * Builds an empty dialog and adds the given items and listener before it is shown.
    */
   @NonNull
   public static MoreBottomDialog newInstance(@NonNull List<MoreItem> items, @Nullable MoreItemListener listener) {
      MoreBottomDialog bottomDialog = new MoreBottomDialog();
      bottomDialog.addItemList(items, listener);
      return bottomDialog;
   }

   /**
    * A null context falls back to the application context. The order of the list is the order
    * shown. SEARCH and BAG have addresses in getJumpUrl but are not among these defaults.
    */
   @NonNull
   public static List<MoreItem> getDefaultItems(@Nullable Context context) {
      ArrayList<MoreItem> items = new ArrayList();
      if (context == null) {
         context = LazGlobal.application.getApplicationContext();
      }

      items.add(new MoreItem("HOME", R.drawable.arise_more_home, context.getString(R.string.arise_more_item_home)));
      items.add(new MoreItem("WISHLIST", R.drawable.arise_more_wishlist, context.getString(R.string.arise_more_item_wishlist)));
      items.add(new MoreItem("ACCOUNT", R.drawable.arise_more_account, context.getString(R.string.arise_more_item_account)));
      items.add(new MoreItem("CATEGORY", R.drawable.arise_more_category, context.getString(R.string.arise_more_item_category)));
      items.add(new MoreItem("MESSAGE", R.drawable.arise_more_message, context.getString(R.string.arise_more_item_message)));
      items.add(new MoreItem("HELP", R.drawable.arise_more_help, context.getString(R.string.arise_more_item_help)));
      items.add(new MoreItem("FEEDBACK", R.drawable.arise_more_feedback, context.getString(R.string.arise_more_item_feedback)));
      return items;
   }

   public static void showDialog(AppCompatActivity activity) {
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      MoreBottomDialog dialog = newInstance(getDefaultItems(activity), null);
      dialog.show(fragmentManager, TAG);
   }

   public static void showDialog(AppCompatActivity activity, @NonNull List<MoreItem> items, @Nullable MoreItemListener listener) {
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      MoreBottomDialog dialog = newInstance(items, listener);
      dialog.show(fragmentManager, TAG);
   }


   /**
    * Returns null for unknown tags, so tapping such an item only runs its listener and dismisses.
    * Switching on a null tag throws NullPointerException, so tags must be non-null.
    */
   public static String getJumpUrl(@NonNull MoreItem data){
      String jumpUrl = null;
      switch(data.getTag()){
         case "HOME":
            jumpUrl = "zaldelio://native.m.zaldelio.com/maintab?tab=HOME";
            break;
         case  "SEARCH":
            jumpUrl = "zaldelio://native.m.zaldelio.com/maintab?tab=SEARCH";
            break;
         case "WISHLIST":
            jumpUrl = "zaldelio://native.m.zaldelio.com/maintab?tab=WISHLIST";
            break;
         case "BAG":
            jumpUrl = "zaldelio://native.m.zaldelio.com/maintab?tab=CART";
            break;
         case "ACCOUNT":
            jumpUrl =  "zaldelio://native.m.zaldelio.com/maintab?tab=ACCOUNT";
            break;
         case "CATEGORY":
            jumpUrl = "zaldelio://native.m.zaldelio.com/categorypage";
            break;
         case "MESSAGE":
            jumpUrl = "zaldelio://native.m.zaldelio.com/msg";
            break;
         case "HELP":
            // HELP opens the pre-release web address when the mtop environment mode is PREPARE,
            // otherwise the production address.
            EnvModeEnum envMode = LazUserMtopUtils.getEnvMode();
            jumpUrl = EnvModeEnum.PREPARE == envMode ? "https://pre-www.zaldelio.es/help/chat/" : "https://www.zaldelio.es/help/chat/";
            break;
         case "FEEDBACK":
            jumpUrl = "zaldelio://native.m.zaldelio.com/feedback";
            break;
         default:
            break;

      }

      return jumpUrl;
   }


   private void initDate() {
      moreItemListView.setAdapter(itemAdapter);
      // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the items are laid out in one
      // horizontal row.
      moreItemListView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
      itemAdapter.notifyDataSetChanged();
   }

   /**
    * Items can be added before the dialog is created, because the adapter exists from construction
    * and is attached only here.
    */
   @NonNull
   @Override
   public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
      Dialog dialog = new Dialog(this.getActivity(), R.style.BottomDialog);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.laz_more_dialog);
      dialog.setCanceledOnTouchOutside(true);
      Window window = dialog.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      // Bottom gravity with full width, together with the up-down animation, makes the dialog a
      // bottom sheet that can be dismissed by a tap outside.
      lp.gravity = Gravity.BOTTOM;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.windowAnimations = R.style.LazDialogUpDownAnimation;
      window.setAttributes(lp);
      this.moreItemListView = dialog.findViewById(R.id.item_list);
      this.btnCancel = dialog.findViewById(R.id.btn_cancel);
      this.btnCancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            MoreBottomDialog.this.dismiss();
         }
      });
      // Must follow the findViewById for item_list, since initDate uses moreItemListView.
      initDate();
      return dialog;
   }

   /**
    * A null listener still adds the items but registers nothing, so any earlier listener for those
    * tags stays in place.
    */
   public synchronized void addItemList(@NonNull List<MoreItem> items, @Nullable MoreItemListener listener) {
      this.dataArray.addAll(items);
      this.itemAdapter.notifyDataSetChanged();
      if (listener == null) {
         return;
      }
      for (MoreItem item : items) {
         this.listenerMap.put(item.getTag(), listener);
      }
   }

   public synchronized void addItem(@NonNull MoreItem item, @Nullable MoreItemListener listener) {
      this.dataArray.add(item);
      this.itemAdapter.notifyDataSetChanged();
      if (listener == null) {
         return;
      }
      this.listenerMap.put(item.getTag(), listener);
   }

   /**
    * Removes only the first item with a matching tag, but drops that tag's listener even if other
    * items still use it. The tag must be non-null.
    */
   public synchronized void removeItem(@NonNull MoreItem item) {
      String tag = item.getTag();
      Iterator<MoreItem> iterator = this.dataArray.iterator();

      while(iterator.hasNext()) {
         if (tag.equals(iterator.next().getTag())) {
            iterator.remove();
            break;
         }
      }
      this.itemAdapter.notifyDataSetChanged();
      this.listenerMap.remove(item.getTag());
   }

   /**
    * Same rule as the MoreItem overload, matching by the given tag, which must be non-null.
    */
   public synchronized void removeItem(String tag) {
      Iterator<MoreItem> iterator = this.dataArray.iterator();
      while(iterator.hasNext()) {
         if (tag.equals(iterator.next().getTag())) {
            iterator.remove();
            break;
         }
      }

      this.itemAdapter.notifyDataSetChanged();
      this.listenerMap.remove(tag);
   }

   public synchronized void clearItem() {
      this.dataArray.clear();
      this.itemAdapter.notifyDataSetChanged();
      this.listenerMap.clear();
   }
}
