/*
 * Contract for the board detail page, which takes the board's item list to show again through
 * refreshPageList.
 */
package com.alvavia.android.wishlist.boarddetail;

import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.core.fragment.IAriseWishlistPage;

import java.util.List;

public interface BoardDetailPage extends IAriseWishlistPage {
    void refreshPageList(List<WishListItemSimpleData> list);
}
