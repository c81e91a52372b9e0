/*
 * Feeds a RecyclerView with boards the user can pick. setData replaces the shared item list and
 * redraws it. Each bound row gets a BoardItemClickListener that writes the chosen id back into
 * currentId and calls the registered OnItemClickListener. Each new row view also sends one
 * analytics hit, tagged by board type and the current item count.
 */
package com.zalnotra.android.provider.wishlist.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoardListAdapter extends RecyclerView.Adapter {
    /**
     * Inflates the small board row and sends an exposure hit before returning the holder.
     * RecyclerView creates views only when it needs new ones, so the hit fires per created view,
     * not per bound row.
     */
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.arise_dialog_board_item_small, parent, false);

        // Holds the full item count at creation time; for example, 7 boards give "7".
        String total = new StringBuilder()
                .append(items.size())
                .toString();
        String boardType = this.boardType;
        String spm = "";
        // Any type other than the three listed, including the empty default, leaves spm empty.
        if ("ITEM".equals(boardType)) {
            spm = "a2a4p.wishlist.all_item_tab.add_to_board_click";
        } else if ("CONTENT".equals(boardType)) {
            spm = "a2a4p.wishlist.all_explore_tab.add_to_board_click";
        } else if ("SHOP".equals(boardType)) {
            spm = "a2a4p.wishlist.all_store_tab.add_to_board_click";
        }
        Map<String, String> bizLoginMaps = new HashMap<>();
        bizLoginMaps.put("spm", spm);
        bizLoginMaps.put("total", total);
        String type;
        // Unlike spm, type has no empty case: anything other than ITEM or CONTENT counts as
        // "store". An empty boardType therefore sends spm "" with type "store".
        if ("ITEM".equals(boardType)) {
            type = "item";
        } else if ("CONTENT".equals(boardType)) {
            type = "content";
        } else {
            type = "store";
        }
        bizLoginMaps.put("type", type);
        bizLoginMaps.put("source", "internal wishlist");
        // The event name is spm plus "_exp", so SHOP gives
        // "/a2a4p.wishlist.all_store_tab.add_to_board_click_exp" and an unknown type gives just
        // "/_exp".
        UTAnalytics.getInstance().getDefaultTracker().send(
                new UTOriginalCustomHitBuilder(
                        "wishlist",
                        2201,
                        "/" + spm + "_exp",
                        null,
                        null,
                        bizLoginMaps
                ).build());
        return new BoardViewHolder(view);
    }

    /**
     * Raw list that BoardItemClickListener reads directly. Both binding and clicking cast its
     * elements to SimpleBoardItemData, so only that type may be added.
     */
    ArrayList items = new ArrayList<>();
    /**
     * Id of the last tapped board, empty until a row is clicked; setData does not reset it.
     */
    String currentId = "";
    OnItemClickListener itemClickListener;

    //ITEM;CONTENT;SHOP
    private String boardType;

    public BoardListAdapter(){
        boardType = "";
    }
    public BoardListAdapter(String boardType){
        this.boardType = boardType;
    }


    public String getCurrentId(){
        return currentId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BoardViewHolder mHolder = (BoardViewHolder) holder;
        mHolder.bind((SimpleBoardItemData) items.get(position));
        mHolder.itemView.setOnClickListener(new BoardItemClickListener(this, position));
    }

    /**
     * Clears the rows before adding, so a null dataList makes addAll throw after the old rows are
     * already gone.
     */
    public void setData(List<SimpleBoardItemData> dataList) {
        items.clear();
        this.items.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mListener){
        this.itemClickListener = mListener;
    }

    public final class BoardViewHolder extends RecyclerView.ViewHolder {
        private TUrlImageView image1, image2, image3;
        private ImageView coverView;
        private TextView boardNameView;

        public BoardViewHolder(@NonNull View itemView) {
            super(itemView);
            image1 = (TUrlImageView) itemView.findViewById(R.id.iv_1);
            image2 = (TUrlImageView) itemView.findViewById(R.id.iv_2);
            image3 = (TUrlImageView) itemView.findViewById(R.id.iv_3);

            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            boardNameView = itemView.findViewById(R.id.tv_board_name);
        }
        /**
         * Picks the cover drawable by image count and loads at most the first three URLs. With 0
         * images it shows only the plain cover, 2 fill iv_1 and iv_2, and 5 use cover_3 with the
         * first three.
         */
        public final void bind(SimpleBoardItemData simpleBoardItemData) {
            boardNameView.setText(simpleBoardItemData.boardName);
            if (simpleBoardItemData.imgs.size() == 0) {
                coverView.setImageResource(R.drawable.arise_board_dialog_cover);
            } else if (simpleBoardItemData.imgs.size() == 1) {
                coverView.setImageResource(R.drawable.arise_board_dialog_cover_1);
                image1.setImageUrl(simpleBoardItemData.imgs.get(0));
            } else if (simpleBoardItemData.imgs.size() == 2) {
                coverView.setImageResource(R.drawable.arise_board_dialog_cover_2);
                image1.setImageUrl(simpleBoardItemData.imgs.get(0));
                image2.setImageUrl(simpleBoardItemData.imgs.get(1));
            } else {
                coverView.setImageResource(R.drawable.arise_board_dialog_cover_3);
                image1.setImageUrl(simpleBoardItemData.imgs.get(0));
                image2.setImageUrl(simpleBoardItemData.imgs.get(1));
                image3.setImageUrl(simpleBoardItemData.imgs.get(2));
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(String boardId,String boardName);
    }
}
