/*
 * Fetches the user's liked entries and, when any of type "ITEM" exist, opens a bottom-sheet dialog
 * where they can be picked for adding to one board. showBatchAddDialog shows a loading dialog and
 * sends the like-query request. On success it turns the matching entries into LikeItem beans whose
 * source JSON carries a "selected" flag, then hands them to showBatchAddPanel. That method wires
 * the grid adapter, the confirm and close buttons and a tracking hit. The ResultCallback hears
 * true when there is nothing to show and false after the panel opens; on a request error only the
 * loading dialog is dismissed and no callback is made.
 */
package com.alvavia.android.wishlist.boardlist.batchadd;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.d_2;
import android.taobao.windvane.jsbridge.k_2;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boardlist.batchadd.adapter.BatchAddAdapter;
import com.alvavia.android.wishlist.boardlist.batchadd.adapter.SpacingItemDecoration;
import com.alvavia.android.wishlist.boardlist.batchadd.bean.LikeItem;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

public final class BatchAddUtil {
  public BatchAddUtil() {
  }

  /**
   * Does nothing at all, not even calling the callback, unless both chameleon and context are
   * non-null.
   */
  public final void showBatchAddDialog(final Chameleon chameleon, final Context context, final String boardId, final String boardName, final ResultCallback resultCallback) {
    if (chameleon != null && context != null) {
      final LoadingDialog loadingDialog = new LoadingDialog(context);
      loadingDialog.show();
      LazMtopRequest mtopRequest = new LazMtopRequest("mtop.arise.wishlist.like.query", "1.0");
      LazMtopClient mtopClient = new LazMtopClient(mtopRequest, new LazAbsRemoteListener() {
        @Override
        public void onResultSuccess(JSONObject result) {
          loadingDialog.dismiss();
          // A missing or empty "likes" array ends with onResult(true) and no panel.
          JSONArray data = result.getJSONArray("likes");
          if (data != null && data.size() > 0) {
            ArrayList<LikeItem> llItems = new ArrayList();

            for(int i = 0; i < data.size(); ++i) {
              JSONObject LikeItemJson = data.getJSONObject(i);
              // Only entries whose "type" equals "ITEM" are kept; for example, five likes of which
              // two have another type give three LikeItems.
              if ("ITEM".equals(LikeItemJson.get("type"))) {
                LikeItem item = JSON.parseObject(LikeItemJson.toJSONString(), LikeItem.class);
                // The flag is put on the JSON after the bean is parsed, so it lives only in the
                // original data; BatchAddAdapter and ItemClickListener read and flip this string.
                LikeItemJson.put("selected", "0");
                item.setOriginalData(LikeItemJson);
                llItems.add(item);
              }
            }

            // If every entry was filtered out, the result matches an empty response:
            // onResult(true).
            if (llItems.size() <= 0) {
              if (resultCallback != null) {
                resultCallback.onResult(true);
              }

            } else {
              showBatchAddPanel(chameleon, context, boardId, boardName, llItems, resultCallback);
            }
          } else {
            if (resultCallback != null) {
              resultCallback.onResult(true);
            }

          }
        }

        @Override
        public void onResultError(MtopResponse mtopResponse, String errMsg) {
          loadingDialog.dismiss();
        }
      });
      mtopClient.start();
    }
  }

  private void showBatchAddPanel(final Chameleon chameleon, final Context context, final String boardId, final String boardName, final ArrayList<LikeItem> allList, final ResultCallback resultCallback) {
    // The dialog is created first because ConfirmClickListener and DismissClickListener both hold
    // it.
    final Dialog dialog = new Dialog(context, R.style.common_dialog_bottom);

    View tongyiCmlPanel = LayoutInflater.from(context).inflate(R.layout.mrv_wl_board_batch_add_native, (ViewGroup) null);
    RecyclerView recyclerView = (RecyclerView) tongyiCmlPanel.findViewById(R.id.rv_board_list);
    TextView confirm = (TextView) tongyiCmlPanel.findViewById(R.id.tv_confirm);
    ImageView close = (ImageView) tongyiCmlPanel.findViewById(R.id.iv_close);
    final LazLoadingBar loadingBar = (LazLoadingBar) tongyiCmlPanel.findViewById(R.id.board_loading);
    // Three columns in a vertical staggered grid (1 is StaggeredGridLayoutManager.VERTICAL).
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
    recyclerView.addItemDecoration(new SpacingItemDecoration());
    BatchAddAdapter batchAddAdapter = new BatchAddAdapter(chameleon);
    batchAddAdapter.setOnConfirmEnableListener(new ConfirmButtonEnabler(confirm));
    recyclerView.setAdapter(batchAddAdapter);
    // The adapter fills its own list with these entries, but the LikeItem objects are shared, so
    // selection flags live in their JSON.
    batchAddAdapter.setData(allList);
    confirm.setOnClickListener(new ConfirmClickListener(this, chameleon, batchAddAdapter, context, boardId, boardName, dialog, loadingBar));
    // Confirm starts disabled; ConfirmButtonEnabler turns it on only when ItemClickListener
    // reports at least one selected item.
    confirm.setEnabled(false);
    close.setOnClickListener(new DismissClickListener(dialog));
    dialog.setContentView(tongyiCmlPanel);
    // The view was inflated without a parent and gets layout params only once setContentView adds
    // it, so this read must follow that call.
    android.view.ViewGroup.LayoutParams params = tongyiCmlPanel.getLayoutParams();
    // Stretches the sheet to the full screen width in pixels.
    params.width = context.getResources().getDisplayMetrics().widthPixels;
    tongyiCmlPanel.setLayoutParams(params);
    Window window = dialog.getWindow();
    // Anchors the sheet to the bottom edge.
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.common_dialog_bottom_anim);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
    // The Chameleon domain picks the tracking string; any other domain leaves it empty, and the
    // hit below is still sent.
    String type = chameleon.getDomainName();
    String savedListPageSpm = "";
    if ("wishlist_board_detail".equals(type)) {
      savedListPageSpm = "a2a4p.wishlist_board.add_popup.add_button";
    } else if ("wishlist".equals(type)) {
      savedListPageSpm = "a2a4p.wishlist.add_popup.add_button";
    }

    HashMap map = k_2.b("spm", savedListPageSpm);
    // Builds a custom tracking hit with event id 2201 and a name made from the chosen string plus
    // "_exp", then passes it on.
    com.ali.ha.fulltrace.a_2.b((new UTOriginalCustomHitBuilder("wishlist", 2201, d_2.c("/", savedListPageSpm, "_exp"), (String)null, (String)null, map)).build());

    // False is reported only after dialog.show(), so the caller learns that the panel is actually
    // on screen.
    if (resultCallback != null) {
      resultCallback.onResult(false);
    }
  }

  /** Receives true when there are no liked items to offer, false once the panel is shown. */
  public interface ResultCallback {
    void onResult(boolean result);
  }
}
