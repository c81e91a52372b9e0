package com.zalnotra.android.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zalnotra.android.base.appbar.LazMenuItem;
import com.zalnotra.android.base.appbar.LazToolbarPresenterImpl;
import com.zalnotra.android.base.appbar.LazToolbarViewImpl;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Toolbar} whose menus and navigation icon are managed by a presenter.
 */
public class LazToolbar extends Toolbar {

	public enum EDefaultMenu {
		Search(R.id.laz_ui_item_search),
		Cart(R.id.laz_ui_item_cart),
		Home(R.id.laz_ui_item_home),
		/**
		 * Category and More use negative placeholders instead of resource ids, so getId never
		 * matches a real menu item id for them.
		 */
		Category(-1),
		More(-2),
		Message(R.id.laz_ui_item_message),
		Account(R.id.laz_ui_item_account),
		Help(R.id.laz_ui_item_help),
		FEEDBACK(R.id.laz_ui_item_user_feedback),
		Share(R.id.laz_ui_item_share);

		/**
		 * Returns whether the given item id is the search, cart or share menu.
		 */
		public static boolean isAlwaysItem(int itemId) {
			// Category and More can never match here, since their ids are negative placeholders.
			return itemId == Search.getId() || itemId == Cart.getId() || itemId == Share.getId();
		}

		/**
		 * Shared by every toolbar, because enum constants are singletons; a link set through
		 * setLink is seen process-wide.
		 */
		private int    menuId;
		private String link;

		EDefaultMenu(int menuId) {
			this.menuId = menuId;
		}

		public int getId() {
			return menuId;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}
	}

	public enum ENavIcon {
		ARROW,
		NEW_ARROW,
		BURGER,
		CLOSE,
		NONE
	}

	public static final int FLAG_NONE = 0;

	/**
	 * Null until initWithMenu runs and never cleared by destroy, so every delegating method below
	 * silently does nothing before initialization.
	 */
	private LazToolbarPresenterImpl P;

	public LazToolbar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public LazToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public final void setMenuItems(ArrayList list) {
		if (P != null) {
			P.setMenuItems(list);
		}
	}

	public final void clearMenus() {
		if (P != null) {
			P.clearMenus();
		}
	}

	/**
	 * Initializes menus with {@link R.menu#laz_ui_main_menu}.
	 *
	 * @see #initWithMenu(ToolbarListener, int)
	 */
	public void initWithDefaultMenu(ToolbarListener listener) {
		initWithMenu(listener, R.menu.laz_ui_main_menu);
	}

	/**
	 * Initializes menus.
	 *
	 * @param listener
	 *     Event Listener
	 * @param menuRes
	 *     Menu resource id.
	 */
	public void initWithMenu(ToolbarListener listener, @MenuRes int menuRes) {
		// Each call builds a fresh view and presenter; calling it twice without destroy leaves the
		// first presenter registered with the badge managers.
		LazToolbarViewImpl view = new LazToolbarViewImpl(this, getContext());
		P = new LazToolbarPresenterImpl(getContext(), view);
		P.attach(listener, menuRes);
	}

	/**
	 * Detaches the presenter and releases its view.
	 */
	public void destroy() {
		if (P != null) {
			P.detach();
		}
	}

	/**
	 * Sets menu items for {@link R.menu#laz_ui_main_menu}.
	 */
	public final void setMainMenuItems(ArrayList list) {
		if (P != null) {
			P.setMenuItemsForRes(R.menu.laz_ui_main_menu, list);
		}
	}

	/**
	 * Sets menu items for {@link R.menu#laz_ui_share_menu}.
	 */
	public final void setShareMenuItems(ArrayList list) {
		if (P != null) {
			P.setMenuItemsForRes(R.menu.laz_ui_share_menu, list);
		}
	}

	public final void setDefaultMenus(List<EDefaultMenu> defaultMenus) {
		if (P != null) {
			P.setDefaultMenus(defaultMenus);
		}
	}

	public final void setMenuTint(int flags) {
		if (P != null) {
			P.setMenuFlags(flags);
		}
	}

	/**
	 * Uses default colors.
	 */
	public final void applyThemeColors() {
		// The whole method is skipped before initWithMenu, including the background and title
		// colors that do not involve the presenter.
		if (P != null) {
			// The same color tints both the navigation icon and the title text, so the two always
			// match.
			int color = getResources().getColor(R.color.laz_ui_nav_icon_color);
			P.setNavigationColor(color);
			setBackgroundColor(getResources().getColor(R.color.laz_ui_white));
			setTitleTextColor(color);
		}
	}

	/**
	 * Tints navigation icon.
	 */
	public final void setNavigationTint(@ColorInt int tint) {
		if (P != null) {
			P.setNavigationColor(tint);
		}
	}

	@Nullable
	public ENavIcon getCustomNavigationIcon() {
		return P == null ? null : P.getNavigationIcon();
	}

	/**
	 * Sets the icon.
	 *
	 * @param navIcons
	 *     Navigation icon options.
	 */
	public void setCustomNavigationIcon(@NonNull ENavIcon navIcons) {
		if (P != null) {
			P.setNavigationIcon(navIcons);
		}
	}

	public void setMenus(List<LazMenuItem> list) {
		if (P != null) {
			P.setMenus(list);
		}
	}

	/**
	 * @deprecated Use {@link #setCustomNavigationIcon(ENavIcon)}
	 */
	@Deprecated
	public void setNavigationIconArrow() {
		setCustomNavigationIcon(ENavIcon.ARROW);
	}

	/**
	 * @deprecated Use {@link #setCustomNavigationIcon(ENavIcon)}
	 */
	@Deprecated
	public void setNavigationIconBurger() {
		setCustomNavigationIcon(ENavIcon.BURGER);
	}

	/**
	 * Applies the title text appearance and sets the typeface of the title view.
	 */
	public final void styleTitle() {
		// The text appearance and margin are applied even before initialization, because they do
		// not use the presenter.
		setTitleTextAppearance(getContext(), R.style.arise_ToolbarTitleTheme);
		setTitleMarginStart(0);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				TextView textView = (TextView) child;
				// The title view is found by matching its text to getTitle(), so with no title
				// set, or two text children holding the same text, the first match is styled.
				if (TextUtils.equals(getTitle(), textView.getText())) {
					textView.setTypeface(FontHelper2.getTypeface(getContext(), 8, null));
					// Only the first matching TextView gets the typeface; returning here stops the
					// search.
					return;
				}
			}
		}
	}


	/**
	 * Event callbacks.
	 */
	public interface ToolbarListener {

		/**
		 * Menu item click.
		 */
		boolean onMenuItemClick(MenuItem item);

		/**
		 * Navigation icon click.
		 */
		void onNavigationClick(View v);

		/**
		 * Child view click.
		 */
		void onViewClick(View view);
	}
}
