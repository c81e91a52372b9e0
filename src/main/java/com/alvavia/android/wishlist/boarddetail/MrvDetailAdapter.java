/*
 * Feeds a RecyclerView with a board-name header row followed by one Chameleon-rendered card per
 * board item. Each card's state (its index and its editing and selected flags) is kept inside the
 * item's own JSONObject. setItemData replaces the list, and the edit-mode and select methods
 * rewrite flags on every item and then rebind the whole list. Tapping a card toggles its selected
 * flag and reports the selected count, and whether all items are selected, to the registered
 * listener. getSelectId gathers the boardRelationId of each selected item.
 */
package com.alvavia.android.wishlist.boarddetail;

import android.support.v4.media.d_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.boarddetail.engine.AriseBoardDetailEngine;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class MrvDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Adapter position p maps to items.get(p - 1) because position 0 is the header.
   */
  private ArrayList<JSONObject> items = new ArrayList<>();
  private String boardName;

  private static final int TYPE_BANNER = 0;
  private static final int TYPE_ITEM = 1;

  private AriseBoardDetailEngine engine;

  public MrvDetailAdapter(AriseBoardDetailEngine engine) {
    super();
    this.engine = engine;
  }

  public void setBoardName(String boardName) {
    this.boardName = boardName;
  }

  // one extra row for the board name header
  @Override
  public int getItemCount() {
    // An empty list yields zero rows, so the header is hidden too; three items give four rows.
    return (items.size() > 0 ? items.size() + 1 : 0);
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == TYPE_ITEM) {
      View itemView = d_2.b(parent, R.layout.mrv_board_detail_item, parent, false);
      return new ChameleonViewHolder(itemView);
    } else {
      if (viewType == TYPE_BANNER) {
        View itemView = d_2.b(parent, R.layout.mrv_wl_board_detail_item_board_name, parent, false);
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
          StaggeredGridLayoutManager.LayoutParams layoutParams =
                  (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
          if (layoutParams != null) {
            // The header spans every column of the staggered grid instead of taking a single cell.
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);
          }
        }
        return new TitleViewHolder(itemView);
      } else {
        View itemView = d_2.b(parent, R.layout.mrv_board_detail_item, parent, false);
        return new ChameleonViewHolder(itemView);
      }
    }
  }

  @Override
  public final int getItemViewType(int position) {
    // Compares the position with TYPE_BANNER's value, so only position 0 is the header and every
    // later position is a card.
    if (position == TYPE_BANNER) {
      return TYPE_BANNER;
    } else {
      return TYPE_ITEM;
    }
  }

  private OnItemClickListener itemClickListener;

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ChameleonViewHolder) {
      ChameleonViewHolder chameleonViewHolder = ((ChameleonViewHolder) holder);
      chameleonViewHolder.bindItem(position - 1, items.get(position - 1));
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reads the live position at click time because the bound position can be stale after
          // the list changes; NO_POSITION means the holder is not currently laid out.
          int index = holder.getAdapterPosition();
          if (index == RecyclerView.NO_POSITION) {
            return;
          }
          JSONObject jsonObject = items.get(index - 1);
          String selected = jsonObject.getString("selected");
          // Any value other than "1", including a missing one, becomes "1", and "1" becomes "0".
          boolean willSelected = !"1".equals(selected);
          jsonObject.put("selected", willSelected ? "1" : "0");
          notifyItemChanged(index);
          if (itemClickListener != null) {
            // Recounted over all items; with 5 items and all 5 selected, isAllSelected is true.
            int count = getSelectId().size();
            itemClickListener.onItemClick(count,  items.size() == count);
          }
        }
      });


    } else if (holder instanceof TitleViewHolder) {
      ((TitleViewHolder) holder).bindTitle(boardName);

    }
  }

  public List<JSONObject> getData() {
    return items;
  }

  /**
   * Items keep the same JSONObject references as the cards, so later flag writes also change the
   * caller's card data.
   */
  public void setItemData(List<WishListItemSimpleData> cards) {
    items.clear();
    ArrayList<JSONObject> array = new ArrayList<>();
    for (int i = 0; i < cards.size(); i++) {
      array.add(cards.get(i).item);
    }
    items.addAll(array);
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public final class ChameleonViewHolder extends RecyclerView.ViewHolder {
    private ChameleonContainer container;

    public ChameleonViewHolder(@NonNull View itemView) {
      super(itemView);
      container = (ChameleonContainer) itemView.findViewById(R.id.chameleon_container);
    }

    public final void bindItem(int index, JSONObject cardData) {
      ChameleonContainer chameleonContainer = container;
      // Writes the zero-based data index into the item before binding, so the bound data carries
      // it.
      cardData.put("curr_index", index);

      String templateName;
      // The item type picks the template; an unrecognized or missing type leaves the template name
      // empty.
      if ("ITEM".equals(cardData.getString("type"))) {
        templateName = "board_likeItem";
      } else if ("CONTENT".equals(cardData.getString("type"))) {
        templateName = "board_exploreItem";
      } else if ("SHOP".equals(cardData.getString("type"))) {
        templateName = "board_shopItem";
      } else {
        templateName = "";
      }

      CMLTemplateLocator locator = new CMLTemplateLocator(engine.getChameleon().getDomainName(), templateName);
      CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
      container.setReuseOldTemplateView(false);
      // The callback binds the data again after the template renders, while the bind below pushes
      // the data straight away.
      chameleonContainer.bindTemplate(engine.getChameleon(), requester,
              new ChameleonRefreshCallback(chameleonContainer, cardData), false);

      chameleonContainer.bindData(new JSONObject(cardData), false);
    }

  }

  public final class TitleViewHolder extends RecyclerView.ViewHolder {

    private TextView titleText;

    public TitleViewHolder(@NonNull View itemView) {
      super(itemView);
      titleText = itemView.findViewById(R.id.title_text);
    }

    public final void bindTitle(String titleValue) {
      titleText.setText(titleValue);
    }

  }

  /**
   * The flags live on the item JSON, and notifyDataSetChanged rebinds every card so the new values
   * reach the templates.
   */
  public final void enterEditMode() {
    for (JSONObject jsonObject : items) {
      jsonObject.put("editing", "1");
    }
    notifyDataSetChanged();
  }

  /**
   * Leaving edit mode also clears every selection.
   */
  public final void exitEditMode() {
    for (JSONObject jsonObject : items) {
      jsonObject.put("editing", "0");
      jsonObject.put("selected", "0");
    }
    notifyDataSetChanged();
  }

  public final void selectAll() {
    for (JSONObject jsonObject : items) {
      jsonObject.put("selected", "1");
    }
    notifyDataSetChanged();
  }

  public final void deselectAll() {
    for (JSONObject jsonObject : items) {
      jsonObject.put("selected", "0");
    }
    notifyDataSetChanged();
  }

  /**
   * The position indexes items directly, not adapter rows; an index at or past the end is ignored,
   * but the list is still refreshed.
   */
  public final void removeItem(int position) {
    if (items.size() > position)
      items.remove(position);
    notifyDataSetChanged();
  }

  /**
   * Collects boardRelationId in list order for each item whose selected flag is exactly "1".
   */
  public List<String> getSelectId() {
    List<String> idList = new ArrayList<>();
    for (JSONObject jsonObject : items) {
      if ("1".equals(jsonObject.getString("selected"))) {
        idList.add(jsonObject.getString("boardRelationId"));
      }
    }
    return idList;
  }

  public interface OnItemClickListener {
    void onItemClick(int selectedCount, boolean isAllSelected);
  }
}
