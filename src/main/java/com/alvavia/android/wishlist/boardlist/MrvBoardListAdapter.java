/*
 * Lists the current user's boards in a RecyclerView, with a profile header at adapter position 0
 * and one row per board after it. Board at list index i is shown at adapter position i + 1. The
 * update, add and remove methods change the adapter's own board list or user in place, then rebind
 * every row with notifyDataSetChanged. Clicks on rows, the header's share and add-board areas, and
 * each row's shareButton go to the listener. The edit and unsee icons open the profile edit dialog
 * directly. Binding rows and the header also sends exposure tracking events.
 */
package com.alvavia.android.wishlist.boardlist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.b_2;
import com.alvavia.android.wishlist.boardlist.data.User;
import com.zalnotra.android.provider.wishlist.data.SimpleBoardItemData;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class MrvBoardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Receives board and header clicks. It stays null until setOnItemClickListener is called.
   */
  private OnItemClickListener listener;
  /**
   * Header data. When null, bindUser hides the user info layout and hasUser returns false.
   */
  private User user;
  /**
   * Adapter-owned list. setData copies the caller's elements into it, so later changes to the
   * caller's list do not reach the adapter.
   */
  private ArrayList<SimpleBoardItemData> boards = new ArrayList<>();

  /**
   * Callbacks raised from row clicks and from the header's share and add-board areas.
   */
  interface OnItemClickListener {
    void onBoardClick(SimpleBoardItemData board);

    void onShareProfileClick();

    void onAddBoardClick();

    void onEditBoardClick(SimpleBoardItemData boardData);
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Type 0 comes only from position 0 in getItemViewType. Every other position gets a board row.
    if (viewType == 0) {
      final View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.arise_dialog_board_list_header, parent, false);
      return new UserHeaderViewHolder(headerView);
    } else {
      final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.arise_dialog_board_list_item, parent, false);
      return new ItemViewHolder(itemView);
    }
  }

  /**
   * Changes the first board whose id matches, then rebinds all rows. Nothing happens if either
   * argument is empty. If no board matches, only the user step and the refresh still run.
   */
  public final void updateOpenStatus(String boardId, String status) {
    if (!TextUtils.isEmpty(boardId) && !TextUtils.isEmpty(status)) {
      for (SimpleBoardItemData board : boards) {
        if (boardId.equals(board.boardId)) {
          board.openStatus = status;
          break;
        }
      }

      // Setting status "1" on a board also marks the profile itself open, which switches the
      // header to the share icon. Any other status leaves the user unchanged. This step writes to
      // user, so it relies on setData having set one.
      if ("1".equals(status)) {
        user.openStatus = "1";
      }

      notifyDataSetChanged();
    }
  }


  /**
   * Renames the first board with a matching id. Empty id or name returns without a refresh.
   */
  public final void updateBoardName(String boardId, String boardName) {
    if (!TextUtils.isEmpty(boardId) && !TextUtils.isEmpty(boardName)) {
      for (SimpleBoardItemData board : boards) {
        if (boardId.equals(board.boardId)) {
          board.boardName = boardName;
          break;
        }
      }

      notifyDataSetChanged();
    }
  }

  /**
   * Only the three names checked below change the user. Any other non-empty field name still
   * triggers a full refresh.
   */
  public final void updateUserField(String field, String value) {
    if (TextUtils.isEmpty(field) || TextUtils.isEmpty(value)) {
      return;
    }
    if ("nickName".equals(field)) {
      user.nickName = value;
    } else if ("openStatus".equals(field)) {
      user.openStatus = value;
    } else if ("hideFollow".equals(field)) {
      user.hideFollow = value;
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // One extra slot for the header, so an empty board list still yields a count of 1.
    return boards.size() + 1;
  }

  @Override
  public final int getItemViewType(int position) {
    if (position == 0) {
      return 0;
    }

    return 1;
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof UserHeaderViewHolder) {
      ((UserHeaderViewHolder) holder).bindUser(user);
    } else if (holder instanceof ItemViewHolder){
      ((ItemViewHolder) holder).bind(boards.get(position - 1), position - 1);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The board is looked up at click time with the position captured at bind time.
          listener.onBoardClick(boards.get(position - 1));
        }
      });

      ((ItemViewHolder) holder).shareButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onEditBoardClick(boards.get(position - 1));
          }

          // The tracking event is sent even when no listener is set.
          b_2.y("/arise.wishlist.wishlist_board_list.edit_board_clk",
              b_2.a("edit_board")
          );
        }
      });
    }
  }

  /**
   * A null or empty list leaves boards empty. The header row is still shown for the given user.
   */
  public void setData(User user, List<SimpleBoardItemData> timesEntityList) {
    this.user = user;
    boards.clear();
    if (timesEntityList != null && !timesEntityList.isEmpty()) {
      boards.addAll(timesEntityList);
    }
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public final void addBoard(String boardName, String boardId, String totalSize, String openStatus,
                final String publicDesc, final String privateDesc) {
    final SimpleBoardItemData timesEntity = new SimpleBoardItemData();
    timesEntity.boardName = boardName;
    timesEntity.boardId = boardId;
    timesEntity.totalSize = totalSize;
    timesEntity.openStatus = openStatus;
    timesEntity.publicDesc = publicDesc;
    timesEntity.privateDesc = privateDesc;

    // Inserting at index 0 puts the new board at adapter position 1, directly under the header.
    boards.add(0, timesEntity);

    notifyDataSetChanged();
  }

  public final void removeBoard(final String boardId) {
    if (TextUtils.isEmpty(boardId)) {
      return;
    }

    // Only the first matching board is removed. Breaking right after remove keeps the loop from
    // advancing its iterator over the changed list, which would throw
    // ConcurrentModificationException.
    for (SimpleBoardItemData board : boards) {
      if (boardId.equals(board.boardId)) {
        boards.remove(board);

        break;
      }
    }

    notifyDataSetChanged();
  }

  public final boolean hasUser() {
    return user != null;
  }

  /**
   * Binds the profile header: avatar, name, follower and following counts, visibility icons, and
   * the header click handlers.
   */
  public final class UserHeaderViewHolder extends RecyclerView.ViewHolder {
    private TUrlImageView avatarView;
    private TUrlImageView shareIcon;
    private TUrlImageView unseeIcon;

    private TextView nickNameView;
    private TextView followersLabelView;
    private TextView followingLabelView;
    private TextView followersCountView;
    private TextView followingCountView;
    private TUrlImageView officialIconView;

    private View userInfoLayout;
    private View addBoardLayout;
    private View followersContainer;
    private View followingContainer;
    private ImageView editIcon;

    public UserHeaderViewHolder(@NonNull View headerView) {
      super(headerView);
      userInfoLayout = headerView.findViewById(R.id.rl_user_info);
      followersContainer = headerView.findViewById(R.id.container_follower);
      followingContainer = headerView.findViewById(R.id.container_following);
      addBoardLayout = headerView.findViewById(R.id.ll_add_new_board);

      avatarView = headerView.findViewById(R.id.iv_avatar);
      officialIconView = headerView.findViewById(R.id.iv_icon_official);
      nickNameView = headerView.findViewById(R.id.tv_nick_name);
      followersCountView = headerView.findViewById(R.id.tv_followers_count);
      followersLabelView = headerView.findViewById(R.id.tv_followers);
      followingCountView = headerView.findViewById(R.id.tv_following_count);
      followingLabelView = headerView.findViewById(R.id.tv_following);
      shareIcon = headerView.findViewById(R.id.icon_share);
      unseeIcon = headerView.findViewById(R.id.icon_unsee);
      editIcon = headerView.findViewById(R.id.icon_edit);
    }

    /**
     * A null user hides the info block, but every click listener below is still attached.
     */
    public final void bindUser(User user) {
      if (user != null) {
        userInfoLayout.setVisibility(View.VISIBLE);
        // An empty avatar URL hides the avatar view instead of loading an image.
        if (!TextUtils.isEmpty(user.avatar)) {
          PhenixOptions options = new PhenixOptions();
          options.bitmapProcessors = new BitmapProcessor[]{new com.taobao.phenix.compat.effects.b_2(0)};
          avatarView.setPhenixOptions(options);
          avatarView.setImageUrl(user.avatar);
          avatarView.setVisibility(View.VISIBLE);
        } else {
          avatarView.setVisibility(View.GONE);
        }

        nickNameView.setText(user.nickName);
        followersCountView.setText(user.followers);
        followersLabelView.setText(user.followerText);
        followingCountView.setText(user.following);
        followingLabelView.setText(user.followingText);

        shareIcon.setImageUrl("https://img.example/us/media/46f6e8e8aceb956d825267fc8c68bc64-55-54.png");

        officialIconView.setImageUrl(user.iconUrl);

        unseeIcon.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.mrv_wl_profile_unsee));

        // famousUser is a string flag. Only the exact text "true" shows the official icon.
        if ("true".equals(user.famousUser)) {
          officialIconView.setVisibility(View.VISIBLE);
        } else {
          officialIconView.setVisibility(View.GONE);
        }

        // Exactly one of share and unsee is visible at a time. INVISIBLE rather than GONE keeps
        // both icons' space in the layout, so the header does not shift when the status flips.
        if ("1".equals(user.openStatus)) {
          shareIcon.setVisibility(View.VISIBLE);
          unseeIcon.setVisibility(View.INVISIBLE);
        } else {
          shareIcon.setVisibility(View.INVISIBLE);
          unseeIcon.setVisibility(View.VISIBLE);
        }

        editIcon.setVisibility(View.VISIBLE);
        // A profile exposure event is sent on every bind that has a user, including rebinds from
        // notifyDataSetChanged.
        HashMap<String,String> kvMap = new HashMap<>();
        kvMap.put("spm","");
        a_2.b(new UTOriginalCustomHitBuilder("wishlist",2201,"/arise.wishlist.my_profile.expose",null,null,kvMap).build());
      } else {
        userInfoLayout.setVisibility(View.GONE);
      }

      // These handlers go through the static helpers, which read the adapter's current user at
      // click time and do nothing when it or its link is missing.
      followersContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openFollowers(MrvBoardListAdapter.this, v.getContext());
        }
      });

      followingContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openFollowings(MrvBoardListAdapter.this, v.getContext());
        }
      });

      shareIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onShareProfileClick();
          b_2.y("/arise.wishlist.my_profile.share_profile_clk",
              b_2.a("share_profile")
          );
        }
      });

      addBoardLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onAddBoardClick();
        }
      });

      // The edit and unsee listeners keep the user passed to this bind call. A new user takes
      // effect only after the header is bound again.
      editIcon.setOnClickListener(new EditProfileClickListener(user));

      unseeIcon.setOnClickListener(new UnseeProfileClickListener(user));
    }
  }

  public final class ItemViewHolder extends RecyclerView.ViewHolder {
    private TUrlImageView cover1;
    private TUrlImageView cover2;
    private TUrlImageView cover3;
    private ImageView coverPlaceholder;
    private TextView boardNameView;
    private TextView boardSizeView;
    private TUrlImageView shareButton;
    private FontTextView statusView;

    /**
     * Fills one board row and sends its three exposure events. position is the zero-based board
     * index, not the adapter position.
     */
    public final void bind(SimpleBoardItemData board, int position) {
      boardNameView.setText(board.boardName);
      boardSizeView.setText(board.totalSize);

      // imgs must be non-null. Cover views are cleared first, so any not set in the branch taken
      // stay empty. Three or more images use only the first three.
      cover1.setImageUrl(null);
      cover2.setImageUrl(null);
      cover3.setImageUrl(null);
      // The image count also picks the backing drawable. For example, two images set cover1 and
      // cover2, leave cover3 cleared, and use arise_board_cover_2.
      if (board.imgs.size() == 0) {
        coverPlaceholder.setImageResource(R.drawable.arise_board_cover);
      } else if (board.imgs.size() == 1) {
        cover1.setImageUrl(board.imgs.get(0));
        coverPlaceholder.setImageResource((R.drawable.arise_board_cover_1));
      } else if (board.imgs.size() == 2) {
        cover1.setImageUrl(board.imgs.get(0));
        cover2.setImageUrl(board.imgs.get(1));

        coverPlaceholder.setImageResource((R.drawable.arise_board_cover_2));
      } else {
        cover1.setImageUrl(board.imgs.get(0));
        cover2.setImageUrl(board.imgs.get(1));
        cover3.setImageUrl(board.imgs.get(2));

        coverPlaceholder.setImageResource((R.drawable.arise_board_cover_3));
      }

      // Open boards ("1") use brand colours and publicDesc. Every other status, including null,
      // uses grey and privateDesc.
      if ("1".equals(board.openStatus)) {
        statusView.setBackgroundColor(itemView.getResources().getColor(R.color.colour_fill_brand_light));
        statusView.setTextColor(itemView.getResources().getColor(R.color.colour_fill_brand));
        statusView.setText(board.publicDesc);
      } else {
        statusView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        statusView.setTextColor(itemView.getResources().getColor(R.color.colour_primary_info));
        statusView.setText(board.privateDesc);
      }

      // All three exposure events are sent on every bind, so scrolling a row back into view
      // reports it again.
      onBoardExpouse(board.boardId, board.totalSize);
      onShareExpouse(position);
      onShareBoardExpouse();
    }

    public ItemViewHolder(@NonNull View itemView) {
      super(itemView);
      cover1 = itemView.findViewById(R.id.iv_1);
      cover2 = itemView.findViewById(R.id.iv_2);
      cover3 = itemView.findViewById(R.id.iv_3);
      coverPlaceholder = itemView.findViewById(R.id.iv_cover);

      boardNameView = itemView.findViewById(R.id.tv_board_name);
      boardSizeView = itemView.findViewById(R.id.tv_board_size);
      shareButton = itemView.findViewById(R.id.iv_share);
      statusView = itemView.findViewById(R.id.tv_board_status);
    }
  }

  // Reports the board exposure with the leading number of its size text as total.
  void onBoardExpouse(String boardId, String totalSize) {
    HashMap<String, String> kvMap = new HashMap<>();
    kvMap.put("spm", "a2a4p.wishlist.boards_tab." + boardId);
    // Splitting on any non-digit keeps the text before the first non-digit. "12 items" gives "12",
    // while "Items 12" gives an empty string because the first piece is empty. An empty totalSize
    // reports "0".
    kvMap.put("total", TextUtils.isEmpty(totalSize) ? "0" : Pattern.compile("[^0-9]").split(totalSize, -1)[0]);
    a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2201, "/a2a4p.wishlist.boards_tab." + boardId + "_exp", null, null, kvMap).build());
  }

  void onShareExpouse(int position) {
    HashMap<String, String> kvMap = new HashMap<>();
    // The slot is the zero-based board index, so the first board reports slot_0.
    kvMap.put("spm", "a2a4p.wishlist_board_list.share_button.slot_" + position);
    kvMap.put("source", "internal wishlist");
    a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2201, null, null, null, kvMap).build());
  }

  void onShareBoardExpouse() {
    HashMap<String, String> kvMap = new HashMap<>();
    kvMap.put("spm", "a2a4p.wishlist.boards_tab.share_board");
    kvMap.put("source", "internal wishlist");
    a_2.b(new UTOriginalCustomHitBuilder("wishlist", 2201, "/a2a4p.wishlist.boards_tab.share_board_exp", null, null, kvMap).build());
  }

  /**
   * Static helper that reads the user from the given adapter when called. With no user or an empty
   * follower link it returns without navigating or tracking. Otherwise it opens the link and then
   * sends the click event.
   */
  static void openFollowers(MrvBoardListAdapter board, Context context){
      User user = board.user;
      if (user == null || TextUtils.isEmpty(user.followerLink)) {
        return;
      }
      Dragon.fromUrl(context,user.followerLink).start();
      b_2.y("/arise.wishlist.my_profile.follower_clk",b_2.a("follower"));
  }
  /**
   * Same as openFollowers, but uses followingLink and sends the following click event.
   */
  static void openFollowings(MrvBoardListAdapter board, Context context){
      User user = board.user;
      if (user == null || TextUtils.isEmpty(user.followingLink)) {
        return;
      }
      Dragon.fromUrl(context,user.followingLink).start();
      b_2.y("/arise.wishlist.my_profile.following_clk",b_2.a("following"));
  }

}
