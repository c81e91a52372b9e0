package com.alvavia.android.wishlist.boarddialog.data;

/**
 * Board item
 *
 */
public class BoardItemData {

    /**
     * Board id
     */
    public String boardId;

    /**
     * Board name
     */
    public String boardName;

}
