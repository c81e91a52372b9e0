/*
 * Binds a list of ConversationDO rows into a RecyclerView for the conversation list. The list
 * passed to the constructor is kept by reference and read again on every count and bind, so edits
 * to it appear once the adapter is notified. getItemViewType picks a layout, onCreateViewHolder
 * inflates it into a MyViewHolder that caches its child views, and onBindViewHolder fills those
 * views from the entry at that position. Each bind sets the visibility of every optional view both
 * ways, so a recycled holder keeps no badge, dot, divider or icon from the row it showed before.
 */
package com.zalnotra.msg.ui.component.conversationlist;

import android.content.Context;
import android.taobao.windvane.util.DisplayUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

import java.util.List;

public final class ConversationListAdapter extends RecyclerView.Adapter {
   /**
    * Must be non-null, since getItemCount calls size() on it directly.
    */
   private List<ConversationDO> conversations = null;
   private Context context = null;

   public ConversationListAdapter(FragmentActivity context, List conversations) {
      this.context = context;
      this.conversations = conversations;
   }

   public final int getItemCount() {
      return this.conversations.size();
   }

   /**
    * The row position doubles as its id, so a row's id changes when rows are inserted or removed
    * above it.
    */
   public final long getItemId(int position) {
      return (long)position;
   }

   /**
    * Every non-null entry yields type 0; only a null entry yields type 1, which gets the
    * message-list layout and is then skipped by onBindViewHolder.
    */
   public final int getItemViewType(int position) {
      return this.conversations.get(position) instanceof ConversationDO ? 0 : 1;
   }

   /**
    * Both layouts are wrapped in MyViewHolder, whose lookups come back null for any id a layout
    * lacks.
    */
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return (RecyclerView.ViewHolder)(viewType == 0 ? new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_conversation_list, parent, false)) : new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_conversation_message_list, parent, false)));
   }

   /**
    * Only type-0 holders are filled; holders of any other type keep whatever their layout shows.
    */
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      MyViewHolder viewHolder = (MyViewHolder)holder;
      DisplayUtils.log(1, "ConversationListAdapter", "position=" + position);
      if (viewHolder.getItemViewType() == 0) {
         ConversationDO conversationDO = this.conversations.get(position);
         if (conversationDO != null) {
            viewHolder.titleView.setText(conversationDO.title);

            // The seller app shows the buyer's default avatar, otherwise the seller's
            boolean isSeller = ConfigManager.getInstance().isSellerApp();
            // The chosen drawable serves as placeholder while loading and as the error image if
            // the URL fails, so a row never shows an empty avatar slot.
            int avatarId = isSeller ? 1 : 2;
            int defaultAvatar = 0;
            if (avatarId == 1) {
               defaultAvatar = R.drawable.default_avatar_buyer;
            } else {
               defaultAvatar = R.drawable.default_avatar_seller;
            }
            viewHolder.iconView.setTag(this.conversations.get(position).iconUrl);
            viewHolder.iconView.setPlaceHoldImageResId(defaultAvatar);
            viewHolder.iconView.setErrorImageResId(defaultAvatar);
            viewHolder.iconView.setImageUrl(this.conversations.get(position).iconUrl);


            viewHolder.dataView.setText(this.conversations.get(position).latestMessageTimeFormat);
            // remindType 0 shows the unread count, anything else only a dot
            if (this.conversations.get(position).remindType == 0) {
               viewHolder.unReadDotView.setVisibility(View.GONE);
                if(this.conversations.get(position).nonReadNumber > 0){
                    viewHolder.unReadNumView.setVisibility(View.VISIBLE);
                    String number = "";
                    // Counts above 99 collapse to a fixed label: 150 shows as "99+", while 42
                    // shows as "42".
                    if (this.conversations.get(position).nonReadNumber > 99) {
                       number = "99+";
                    } else {
                       number = String.valueOf(this.conversations.get(position).nonReadNumber);
                    }
                    viewHolder.unReadNumView.setText(number);
               }else{
                    viewHolder.unReadNumView.setVisibility(View.GONE);
               }
            } else {
                viewHolder.unReadNumView.setVisibility(View.GONE);
            // Any positive count, however large, shows only the dot and never a number.
            if(this.conversations.get(position).nonReadNumber > 0) {
               viewHolder.unReadDotView.setVisibility(View.VISIBLE);
            } else {
               viewHolder.unReadDotView.setVisibility(View.GONE);
            }
         }
         viewHolder.contentView.setText(this.conversations.get(position).latestMessageContent);
            // No divider below the last item
         if(position != this.conversations.size() - 1) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
         } else {
            viewHolder.dividerView.setVisibility(View.GONE);
         }
            boolean isOfficialAccount = this.conversations.get(position).officialAccount;
            if (isOfficialAccount) {
               viewHolder.officialIconV.setVisibility(View.VISIBLE);
            }else{
               viewHolder.officialIconV.setVisibility(View.GONE);
            }

         if (this.conversations.get(position).hasTags){
            viewHolder.starIcon.setVisibility(View.VISIBLE);
            // A tagged row uses the tag's own icon id when it is positive, else the yellow star;
            // with no ColorTagInfo the star is made visible but keeps whatever background the view
            // already had.
            ColorTagInfo colorTagInfo = (ColorTagInfo)this.conversations.get(position).colorTagInfo;
            if (colorTagInfo != null) {
               if (colorTagInfo.getTagIconId() > 0) {
                  viewHolder.starIcon.setBackgroundResource(colorTagInfo.getTagIconId());
               } else {
                  viewHolder.starIcon.setBackgroundResource(R.drawable.icon_star_yellow);
               }
            }
         } else {
            viewHolder.starIcon.setVisibility(View.GONE);
         }

         // The stickyAccount flag alone decides whether the pinned-to-top icon shows.
         boolean isTobBottom = this.conversations.get(position).stickyAccount;
         ImageView iconview = viewHolder.stickyIcon;
         if(isTobBottom){
            iconview.setVisibility(View.VISIBLE);
         }else{
            iconview.setVisibility(View.GONE);
         }

         }
      }
   }

   /**
    * Looks up each child view once when the holder is created, so binding a recycled row never
    * searches the view tree again.
    */
   public class MyViewHolder extends RecyclerView.ViewHolder {
      public MessageUrlImageView iconView;
      public TextView titleView;
      public TextView contentView;
      public TextView dataView;
      public TextView unReadNumView;
      public ImageView unReadDotView;
      public View dividerView;
      public ImageView officialIconV;
      public ImageView starIcon;
      public ImageView stickyIcon;

      public MyViewHolder(View itemView) {
         super(itemView);
         this.iconView = (MessageUrlImageView)itemView.findViewById(R.id.item_conversation_icon);
         this.titleView = (TextView)itemView.findViewById(R.id.item_conversation_title);
         this.contentView = (TextView)itemView.findViewById(R.id.item_conversation_content);
         this.dataView = (TextView)itemView.findViewById(R.id.item_conversation_title_data);
         this.unReadNumView = (TextView)itemView.findViewById(R.id.item_conversation_new_count);
         this.unReadDotView = (ImageView)itemView.findViewById(R.id.item_conversation_new_icon);
         this.dividerView = itemView.findViewById(R.id.item_conversation_divider);
         this.officialIconV = (ImageView)itemView.findViewById(R.id.item_conversation_official_v);

         this.starIcon = (ImageView)itemView.findViewById(R.id.item_conversation_tag);

         this.stickyIcon = (ImageView)itemView.findViewById(R.id.item_conversation_sticky_top);


      }
   }
}
