/*
 * Drives a toolbar's navigation icon, overflow icon and action menu on behalf of LazToolbar, and
 * forwards clicks to one ILazToolbarClickListener. inflateMenu builds the drawer-arrow and
 * overflow drawables. Until it has run, setNavigationIcon does nothing, and color and badge calls
 * only update stored fields. inflateMenu and addMenuItems rebuild the menu and end in
 * bindActionViews, which re-finds the cart, search, share and message views. addMenuItems then
 * re-applies the remembered cart count, badge and navigation color so they survive the rebuild.
 * Items added from LazMenuItem data carry their id, title and link in an Intent on the MenuItem.
 */
package com.zalnotra.android.base.appbar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.core.view.lazbar.view.DrawerArrowDrawable;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;


public class LazToolbarViewImpl implements ILazToolbarView {
    Context context;
    private LazToolbar toolbar;
    private OverflowDrawable overflowDrawable;
    private ImageView searchIcon;
    private ImageView cartIcon;
    private ImageView shareIcon;
    private TextView cartCountView;
    private DrawerArrowDrawable drawerArrowDrawable;
    /**
     * Pixel size of icons made by loadIcon; 0 means not computed yet, and the first loadIcon call
     * fills it from 32dp.
     */
    private int iconSize = 0;
    private MenuItem cartItem;
    /**
     * Last value given to setCartCount, kept so addMenuItems can push it onto the cart views it
     * creates.
     */
    private int cartCount;
    /**
     * Found by bindActionViews; setMenuBadge rewrites its title with a dot or number image.
     */
    private MenuItem messageItem;
    private ILazToolbarClickListener listener;
    /**
     * Per-item visibility settings, read by inflateMenu for every inflated item except share.
     */
    private ToolbarConfigPrefs menuVisibility;
    /**
     * Cached message titles with an embedded image; each is built on first use and reused
     * afterwards.
     */
    private Spanned dotMessage;
    private Spanned numMessage;
    /**
     * setMenuBadge updates its number only when it is non-null; this class itself never assigns
     * it.
     */
    NumBubbleDrawable numBubbleDrawable;
    /**
     * Last type stored by setNavigationIcon, used there to detect a switch away from NONE.
     */
    private LazToolbar.ENavIcon navIcon;
    /**
     * Badge count and type remembered so addMenuItems can re-apply them after a rebuild.
     */
    private int notificationCount;
    private int notificationType;
    /**
     * 记住最后一次设置的导航栏颜色
     */
    private Integer navigationColor = null;
    /**
     * Shared handler for items without an action view. It returns false when no listener is set,
     * so the click is not marked as handled and the menu's default handling can go ahead.
     */
    MenuItem.OnMenuItemClickListener menuClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            if(listener != null) {
                listener.onMenuItemClick(item);
                return true;
            }
            return false;
        }
    };

    public LazToolbarViewImpl(LazToolbar toolbar, Context context) {
        this.context = context;
        this.toolbar = toolbar;
        menuVisibility = new ToolbarConfigPrefs(context);
    }

    @Override
    public void setListener(ILazToolbarClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCartCount(int nCartCnt) {
        // Stored before the null check, so a count set before the cart views exist is shown once
        // addMenuItems calls this again.
        this.cartCount = nCartCnt;
        if(null != cartCountView && null != cartItem) {
            // A count of 0 or less hides the label; above 99 it reads "99+", so 150 shows "99+"
            // and 7 shows "7".
            cartCountView.setVisibility(nCartCnt > 0 ? View.VISIBLE : View.GONE);
            if(nCartCnt > 0) {
                cartCountView.setText(nCartCnt > 99 ? "99+" : String.valueOf(nCartCnt));
            }
        }
    }

    @Override
    public void setMenus(List<LazMenuItem> menuItems) {
        // Replaces rather than appends: the menu is cleared first, so a null or empty list leaves
        // the toolbar with no items.
        clearMenus();
        if(menuItems == null || menuItems.size() == 0) {
            return;
        }
        Menu menu = toolbar.getMenu();
        for(LazMenuItem item : menuItems) {
            // Every item uses order 0, so items keep the order of the list.
            MenuItem newItem = menu.add(0, item.menuId, 0, item.title);
            // Shows the item in the bar when there is room, rather than in the overflow.
            newItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            //新增菜单的图标
            BitmapDrawable iconDrawable = loadIcon(item.icon);
            if (iconDrawable != null) {
                newItem.setIcon(iconDrawable);
            }
            bindMenuItem(newItem, item);
        }
    }

    /**
     * Taps on a custom action view never reach menu click callbacks, so such an item's view gets
     * its own click listener, a MenuItemClickForwarder built from this and the item. Plain items
     * use the shared menuClickListener. meta is null for items inflated from a resource, and those
     * get no Intent.
     */
    private void bindMenuItem(MenuItem item, @Nullable LazMenuItem meta) {
        if(item.getActionView() != null) {
            item.getActionView().setOnClickListener(new MenuItemClickForwarder(this, item));
        }
        else {
            item.setOnMenuItemClickListener(menuClickListener);
        }
        if(meta != null) {
            // The Intent only carries "menuId", "title" and "link" extras, which the listener can
            // read back through item.getIntent().
            Intent intent = new Intent();
            intent.putExtra("menuId", meta.menuId);
            intent.putExtra("title", meta.title);
            intent.putExtra("link", meta.link);
            item.setIntent(intent);
        }
    }

    @Override
    public void setNavigationColor(int color) {
        // Not forced, so repeating the last applied color does nothing.
        applyNavigationColor(color, false);
    }

    @Override
    public void setNavigationIcon(LazToolbar.ENavIcon iconType) {
        // Nothing happens before inflateMenu has created the drawer arrow; navIcon is not even
        // recorded.
        if(drawerArrowDrawable == null) {
            return;
        }
        // NEW_ARROW swaps in a static back drawable and returns before navIcon is updated, so
        // getNavigationIcon still reports the previous type.
        if (iconType == LazToolbar.ENavIcon.NEW_ARROW) {
            toolbar.setNavigationIcon(com.zalnotra.android.videoproduction.R.drawable.laz_icon_back);
            return;
        }
        // NONE removed the drawable from the toolbar, so only a switch away from NONE has to put
        // it back.
        if(navIcon == LazToolbar.ENavIcon.NONE && navIcon != iconType) {
            //从无图标切换回来时恢复箭头图标
            toolbar.setNavigationIcon(drawerArrowDrawable);
        }
        navIcon = iconType;
        switch(navIcon) {
            // Types with no case of their own, such as ARROW, take this branch: a thinner bar, a
            // longer shaft and the arrow-to-X transform at position 1.
            default:
                drawerArrowDrawable.setBarThickness(3);
                TypedArray a = context.getTheme().obtainStyledAttributes(null,
                        R.styleable.DrawerArrowToggle, com.facebook.R.attr.drawerArrowStyle,
                        com.facebook.R.style.Base_Widget_AppCompat_DrawerArrowToggle);
                // The shaft is 2.3 times the themed arrow-head length rounded to whole pixels; a
                // 9.4px head rounds to 9 and gives a 20.7px shaft.
                float drawableSize = a.getDimension(R.styleable.DrawerArrowToggle_arrowHeadLength, 0);
                int round = Math.round(drawableSize);
                drawableSize = round * 2.3f;
                drawerArrowDrawable.setArrowShaftLength(drawableSize);
                drawerArrowDrawable.setTransformType(DrawerArrowDrawable.TransformType.ARROW_X);
                drawerArrowDrawable.setPosition(1);
                // A TypedArray from obtainStyledAttributes has to be recycled once its values are
                // read.
                a.recycle();
                break;
            case CLOSE:
                drawerArrowDrawable.setTransformType(DrawerArrowDrawable.TransformType.BURGER_X);
                drawerArrowDrawable.setPosition(2);
                break;
            case BURGER:
                drawerArrowDrawable.setTransformType(DrawerArrowDrawable.TransformType.BURGER_ARROW);
                drawerArrowDrawable.setPosition(0);
                break;
            case NONE:
                // Only the toolbar icon is removed; drawerArrowDrawable is kept so a later type
                // can restore it.
                toolbar.setNavigationIcon(null);
                break;
        }
    }

    /**
     * Returns early when color equals the last applied one, unless force is set. After a menu
     * rebuild the color is unchanged but the new action-view icons are untinted, so addMenuItems
     * passes force.
     */
    private void applyNavigationColor(@ColorInt int color, boolean force) {
        if(!force && navigationColor != null && color == navigationColor) {
            return;
        }
        // Stored even when no drawable or icon exists yet, so a later forced call can apply it to
        // views created afterwards.
        navigationColor = color;

        if(drawerArrowDrawable != null) {
            drawerArrowDrawable.setColor(color);
        }

        if (overflowDrawable!=null){
            overflowDrawable.setBaseDrawableColor(color);
        }

        //设置搜索和购物车的图标染色
        tintImage(searchIcon, color);
        tintImage(cartIcon, color);
        tintImage(shareIcon, color);
        if(null != cartIcon)
            cartIcon.postInvalidate();
        if (null != searchIcon)
            searchIcon.postInvalidate();
        if (null != shareIcon)
            shareIcon.postInvalidate();
    }

    /**
     * wrap followed by mutate gives the drawable its own state, so the tint does not spread to
     * other users of the same drawable resource.
     */
    private static void tintImage(ImageView imageView, int color) {
        if(imageView != null) {
            Drawable flattrDrawable = imageView.getDrawable();
            if(flattrDrawable != null) {
                flattrDrawable = DrawableCompat.wrap(flattrDrawable).mutate();
                flattrDrawable.setTint(color);
            }
        }
    }

    @Override
    public final void setDefaultMenus(List<LazToolbar.EDefaultMenu> menuItems) {
        if(menuItems == null || menuItems.size() == 0) {
            return;
        }
        Menu menu = toolbar.getMenu();
        int[] menuIds = new int[menuItems.size()];
        for(int i=0;i<menuIds.length;i++) {
            menuIds[i] = menuItems.get(i).getId();
            menu.removeItem(menuIds[i]);
        }
    }

    @Override
    public final void clearMenus() {
        // These views belong to the old items' action views, so they are dropped before the menu
        // is cleared and re-found by bindActionViews.
        searchIcon = cartIcon = shareIcon = null;
        Menu menu = toolbar.getMenu();
        menu.clear();
    }

    /**
     * Inflates the full resource, then keeps only the listed defaults. When More is in the list,
     * the unlisted items that are not always-shown (all but search, cart and share) are kept too,
     * as the overflow's entries. An empty list leaves the menu empty.
     */
    @Override
    public final void addMenuItems(int menuResId, ArrayList defaultMenuItems) {
        clearMenus();
        if(defaultMenuItems.size() == 0) {
            return;
        }
        // Ids are gathered over the full inflated menu first; in toRemoveIds, 0 means keep.
        toolbar.inflateMenu(menuResId);
        Menu menu = toolbar.getMenu();
        int nCount=menu.size();
        int[] toRemoveIds = new int[nCount];
        MenuItem menuItem;
        // With More listed, unlisted items that are not always-shown stay and fill the overflow.
        boolean hasMore = defaultMenuItems.contains(LazToolbar.EDefaultMenu.More);
        for(int i=0;i<toRemoveIds.length;i++) {
            menuItem = menu.getItem(i);
            toRemoveIds[i] = menuItem.getItemId();
            //这些是默认的, 需要判断的:
            for(int j=0;j<defaultMenuItems.size();j++) {
                LazToolbar.EDefaultMenu eDefaultMenu = (LazToolbar.EDefaultMenu) defaultMenuItems.get(j);
                if(toRemoveIds[i] == eDefaultMenu.getId()) {
                    if(!TextUtils.isEmpty(eDefaultMenu.getLink())) {
                        //如果此默认菜单配置了link, 则把link写入此菜单项的intent里
                        String link = eDefaultMenu.getLink();
                        if(!TextUtils.isEmpty(link)) {
                            Intent intent = new Intent();
                            intent.putExtra("link", link);
                            menuItem.setIntent(intent);
                        }
                    }
                    //不能直接删,一边遍历,一边删除其中的item,可能会造成异常
                    toRemoveIds[i] = 0;
                }
            }
            // With More listed, an unlisted id for which isAlwaysItem is false is kept; one for
            // which it is true stays marked and is removed below.
            if(hasMore && toRemoveIds[i] != 0) {
                if(!LazToolbar.EDefaultMenu.isAlwaysItem(toRemoveIds[i])) {
                    toRemoveIds[i] = 0;
                }
            }
        }
        for(int id : toRemoveIds) {
            if(id != 0) {
                menu.removeItem(id);
            }
        }
        // If share survived the filtering, it is made visible whatever the resource declares.
        menuItem = menu.findItem(R.id.laz_ui_item_share);
        if (null != menuItem)
            menuItem.setVisible(true);
        // Same binding as bindMenuItem with no data, so the link Intents set above stay on the
        // items.
        for(int i=0;i<menu.size();i++) {
            menuItem = menu.getItem(i);
            if(menuItem.getActionView() != null) {
                menuItem.getActionView().setOnClickListener(new MenuItemClickForwarder(this, menuItem));
            }
            else {
                menuItem.setOnMenuItemClickListener(menuClickListener);
            }
        }
        // Re-find the new action views, then push the remembered cart count, badge and color onto
        // them.
        bindActionViews();
        setCartCount(cartCount);
        if(this.notificationCount > 0) {
            setMenuBadge(notificationCount, notificationType);
        }
        if(navigationColor != null) {
            applyNavigationColor(navigationColor, true);
        }
    }

    @Override
    public final void setMenuBadge(int count, int type) {
        // Stored first so addMenuItems can re-apply the badge after a rebuild.
        notificationCount = count;
        notificationType = type;
        if(this.overflowDrawable != null) {
            //点亮或者熄灭默认的导航栏 more的图标
            overflowDrawable.setShowNotification(count, type);
            overflowDrawable.invalidateSelf();
        }
        if(this.messageItem != null) {
            CharSequence newTitle = context.getResources().getString(R.string.laz_uik_menu_name_messages);
            // Type 0 adds a dot image and type 1 a number image to the title. A count of 0 or
            // less, or any other type, resets the title to the plain string.
            if(count > 0 && type == 0) {
                if (dotMessage==null) {
                    // The img src holds the drawable's resource id in decimal for the image
                    // getter. The title is built once and reused.
                    dotMessage = Html.fromHtml(String.format("%s <img src='%d' />", newTitle,
                            R.drawable.laz_ui_toolbar_pop_menu_dot), new ResourceImageGetter(this), null);
                }
                newTitle = dotMessage;
            } else if(count > 0 && type == 1){
                if (numMessage==null) {
                    numMessage = Html.fromHtml(String.format("%s <img src='%d' />", newTitle,
                            R.drawable.laz_ui_toolbar_pop_menu_num), new BadgeImageGetter(this,count), null);
                }
                // The number title is cached, so later counts reach it only through
                // numBubbleDrawable.setNumber.
                if (numBubbleDrawable!=null) {
                    numBubbleDrawable.setNumber(count);
                }
                newTitle = numMessage;
            }
            messageItem.setTitle(newTitle);
        }
    }

    @Override
    public final void setMenuItems(ArrayList menuItems) {
        // Unlike setMenus, appends without clearing; an empty list changes nothing. Each element
        // must be a LazMenuItem, or the cast in the loop fails.
        if(menuItems.size() == 0) {
            return;
        }
        Menu menu = toolbar.getMenu();

        for(LazMenuItem item: (ArrayList<LazMenuItem>) menuItems) {
            MenuItem newItem = menu.add(0, item.menuId, 0, item.title);
            newItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            //新增菜单的图标
            BitmapDrawable iconDrawable = loadIcon(item.icon);
            if (iconDrawable != null) {
                newItem.setIcon(iconDrawable);
            }
            bindMenuItem(newItem, item);
        }
    }

    private BitmapDrawable loadIcon(String url) {
        // Computed on the first call, even when url turns out to be empty. At density 2.75 this
        // gives (int)(88 + 0.5) = 88.
        if(iconSize == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            iconSize = (int)(32 * dm.density + 0.5f);//icon的大小为32dp,根据当前屏幕密度计算后实际的px大小
        }
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        if(url.startsWith("data:")) {
            // Any failure during decoding, such as bad Base64 or unreadable image bytes, is caught
            // and ends with null.
            try {
                byte[] decodedData = Base64.decode(url.substring(url.indexOf(",")), Base64.DEFAULT);

                // 第一步，得到图片尺寸
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // With inJustDecodeBounds the first decode only fills outWidth and outHeight; no
                // pixels are loaded.
                opts.inJustDecodeBounds = true;
                Bitmap bitmp = BitmapFactory.decodeByteArray(decodedData, 0,
                        decodedData.length, opts);
                opts.inJustDecodeBounds = false;

                //根据图片尺寸计算出来的缩放比例，实际生成的bitmap 不能直接用于icon，因为不能保证它的宽度和高度一样
                int sampleRate = opts.outHeight / iconSize;
                int outWidth = opts.outWidth * iconSize / opts.outHeight;
                opts.inSampleSize = sampleRate;
                opts.outWidth = outWidth;
                opts.outHeight = iconSize;

                bitmp = BitmapFactory.decodeByteArray(decodedData, 0,
                        decodedData.length, opts);
                //按原比例缩放到icon的高度
                if(bitmp.getHeight() != iconSize) {
                    Matrix matrix = new Matrix();
                    float scale = 1.0f * iconSize / bitmp.getHeight();
                    matrix.postScale(scale, scale);
                    Bitmap newBitmap = Bitmap.createBitmap(bitmp, 0, 0, bitmp.getWidth(), bitmp.getHeight(), matrix, true);
                    // createBitmap can return the source itself when nothing changes, so the
                    // source is recycled only when a new bitmap came back.
                    if(newBitmap != bitmp) {
                        bitmp.recycle();
                    }
                    bitmp = newBitmap;
                }
                return new BitmapDrawable(context.getResources(), bitmp);
            }
            catch(Throwable ex) {
            }
        } else if(url.startsWith("http")) {
        } else if(url.startsWith("local")) {
        }
        // http and local URLs, and any decode failure, end here with no icon.
        return null;
    }

    @Override
    public final void inflateMenu(int menuResId) {
        Resources res = context.getResources();
        toolbar.setContentInsetStartWithNavigation(0);
        //顶部导航栏文字颜色
        toolbar.setTitleTextColor(res.getColor(R.color.laz_ui_white));
        // 导航栏背景
        toolbar.setBackgroundResource(R.drawable.laz_ui_action_bar_background);
        //导航图标
        drawerArrowDrawable = new DrawerArrowDrawable(context);
        drawerArrowDrawable.setColor(res.getColor(R.color.laz_ui_white));
        drawerArrowDrawable.setNotificationColor(res.getColor(R.color.laz_ui_orange_basic));
        drawerArrowDrawable.setNotificationRadius(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_radius));
        setNavigationIcon(LazToolbar.ENavIcon.ARROW);
        toolbar.setNavigationIcon(drawerArrowDrawable);
        //more图标，悬浮图标
        if (null != toolbar.getOverflowIcon()) {
            overflowDrawable = new OverflowDrawable(toolbar.getOverflowIcon());
            overflowDrawable.setBubbleColor(Color.parseColor("#FE4960"));
            overflowDrawable.setDotRadius(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_radius));
            overflowDrawable.setDotOffset(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_offset_x),res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_offset_y));
            overflowDrawable.setNumRadius(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_radius));
            overflowDrawable.setNumOffset(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_offset_x),res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_offset_y));
            overflowDrawable.setNumTextSize(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_textsize));
            overflowDrawable.setShowNotification(0,0);
            // Set after setNumRadius, because setOutSideWidth ignores a width larger than the
            // current number radius.
            overflowDrawable.setOutSideWidth(res.getDimensionPixelSize(R.dimen.laz_uik_line_border));
            toolbar.setOverflowIcon(overflowDrawable);
        }
        // 返回箭头事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onNavigationClick(v);
                }
            }
        });
        // title or titlebar点击事件
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if(listener != null) {
                    listener.onViewClick(v);
                }
            }
        });
        Menu menu = toolbar.getMenu();
        // With 0 the existing menu is left alone and only its action views are re-found.
        if(menuResId != 0) {
            clearMenus();
            //按照配置文件, 生成菜单项
            toolbar.inflateMenu(menuResId);
            for(int i=0;i<menu.size();i++) {
                MenuItem item = menu.getItem(i);
                bindMenuItem(item, null);
                //设置菜单项的显示条件(设置)
                if(item.getItemId() != R.id.laz_ui_item_share && menuVisibility != null) {
                    item.setVisible(menuVisibility.isItemVisible(item.getItemId()));
                }
            }
        }
        bindActionViews();
    }

    @Override
    public final void setMenuFlags(int firstHiddenIndex) {
        // Shows every item, then hides those from firstHiddenIndex to the end. With 5 items and
        // index 3, items 0-2 show and 3-4 hide; a negative index hides none.
        Menu menu = toolbar.getMenu();
        for(int i=0;i<menu.size();i++) {
            menu.getItem(i).setVisible(true);
        }
        if(firstHiddenIndex >= 0) {
            for(int i=firstHiddenIndex;i<menu.size();i++) {
                menu.getItem(i).setVisible(false);
            }
        }
    }

    @Override
    public LazToolbar.ENavIcon getNavigationIcon() {
        return navIcon;
    }

    @Override
    public final void onDestroy() {
        // Only the listener is dropped, so later clicks and navigation taps reach nothing; views
        // and drawables are left as they are.
        this.listener = null;
    }

    /**
     * With a null or empty menu nothing is updated, so the earlier references stay.
     */
    private void bindActionViews() {
        Menu menu = toolbar.getMenu();
        MenuItem item;
        View view;
        if(menu != null && menu.size() > 0) {
            messageItem = menu.findItem(R.id.laz_ui_item_message);
            item = menu.findItem(R.id.laz_ui_item_cart);
            // Assigned even when null; setCartCount updates the label only when both cartItem and
            // cartCountView are set.
            cartItem = item;
            if(item != null) {
                view = item.getActionView();
                if (null != view) {
                    cartCountView = view.findViewById(R.id.txt_goods_count);
                    cartIcon = view.findViewById(R.id.iv_cart);
                }
            }

            item = menu.findItem(R.id.laz_ui_item_search);
            if(item != null) {
                view = item.getActionView();
                if (null != view)
                    searchIcon = view.findViewById(R.id.iv_search);
            }
            item = menu.findItem(R.id.laz_ui_item_share);
            if(item != null) {
                view = item.getActionView();
                if (null != view)
                    shareIcon = view.findViewById(R.id.iv_share);
            }
        }
    }
}
