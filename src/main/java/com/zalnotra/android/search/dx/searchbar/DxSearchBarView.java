/*
 * Builds the search bar as a LazToolbar with the standard menu, in one of two forms chosen by the
 * constructor. The no-argument form gives the default bar with a tappable search box and a camera
 * icon; the title form gives a simple bar that shows only a title. createToolbar inflates the
 * matching custom layout into the toolbar and wires back, search and camera clicks to the
 * presenter or to image search. setTitle and setPlaceholder write into whichever views that form
 * created and skip the views that stay null.
 */
package com.zalnotra.android.search.dx.searchbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.SearchIdRes;
import com.zalnotra.android.search.SearchLayoutRes;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;

public class DxSearchBarView extends BaseWidgetView<LazToolbar, DxSearchBarActions> implements DxSearchBarIView {

  private FontTextView searchInputBox;
  private ImageView cameraIcon;
  private LazToolbar toolbar;
  private FontTextView titleView;
  /**
   * Read only when the simple form is built; it defaults to an empty string.
   */
  private String title = "";

  /**
   * Picks the layout in createToolbar; only the title constructor switches it to the simple form.
   */
  private String toolbarType = Toolbar_Default_Type;

  private static final String Toolbar_Default_Type = "toolbar_default_type";
  private static final String Toolbar_Simple_Type = "toolbar_simple_type";

  public DxSearchBarView(){}

  public DxSearchBarView(String title){
    this.toolbarType = Toolbar_Simple_Type;
    this.title = title;
  }

  @Override
  public final LazToolbar createToolbar(final Context context, ViewGroup parent) {
    final LayoutInflater inflater = LayoutInflater.from(context);
    toolbar = (LazToolbar) inflater.inflate(R.layout.las_searchbar_immersion, parent, false);
    // The toolbar's navigation click routes to the presenter's goBack, which finishes the
    // activity.
    toolbar.initWithMenu(new ToolbarMenuHandler((Activity)context) {
      @Override
      public void onNavigationClick(View v) {
        getPresenter().goBack();
      }
    }, R.menu.laz_ui_main_menu);
    // Menu entries passed to the toolbar as its default menus.
    ArrayList<LazToolbar.EDefaultMenu> defaultMenus = new ArrayList<>();
    defaultMenus.add(LazToolbar.EDefaultMenu.Cart);
    defaultMenus.add(LazToolbar.EDefaultMenu.More);
    defaultMenus.add(LazToolbar.EDefaultMenu.Category);
    defaultMenus.add(LazToolbar.EDefaultMenu.Home);
    defaultMenus.add(LazToolbar.EDefaultMenu.Help);
    defaultMenus.add(LazToolbar.EDefaultMenu.FEEDBACK);
    defaultMenus.add(LazToolbar.EDefaultMenu.Message);
    defaultMenus.add(LazToolbar.EDefaultMenu.Account);
    defaultMenus.add(LazToolbar.EDefaultMenu.Search);
    toolbar.setDefaultMenus(defaultMenus);

    // The simple form creates only titleView; searchInputBox and cameraIcon stay null, so the
    // setters below have no effect on them.
    if(toolbarType.equals(Toolbar_Simple_Type)){
      LayoutInflater inflater1 = LayoutInflater.from(context);
      View custom = inflater1.inflate(SearchLayoutRes.las_dx_simple_searchbar, toolbar, false);
      toolbar.addView(custom);
      titleView = custom.findViewById(SearchIdRes.dx_search_title_tv);
      titleView.setText(title);
      custom.findViewById(R.id.srp_search_bar_nav_back).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getPresenter().goBack();
        }
      });
      // The toolbar's own navigation icon is cleared; back is handled by the custom layout's back
      // button bound above.
      toolbar.setNavigationIcon(null);
      toolbar.setBackgroundColor(Color.parseColor("#f4f5f6"));
    }else {
      LayoutInflater inflater1 = LayoutInflater.from(context);
      View custom = inflater1.inflate(SearchLayoutRes.las_dx_searchbar, toolbar, false);
      cameraIcon = custom.findViewById(R.id.srp_camera_icon);
      searchInputBox = custom.findViewById(R.id.srp_search_input_box);
      toolbar.addView(custom);
      // remote config may hide the image search icon
      boolean showCameraIcon = true;
      try {
        // The config value is JSON, and its entry under SearchConfig.getConfigKey() is itself a
        // JSON string. The icon is hidden only when that inner object has show = "false". Any
        // parse error, wrong type or missing key throws, the exception is swallowed, and the icon
        // stays visible.
        JSONObject jsonObject = (JSONObject) JSON.parse(OrangeConfig.getInstance().getConfig("image_search_sap_icon", "srp_switch", "true"));
        JSONObject either = (JSONObject) JSON.parse(jsonObject.getString(SearchConfig.getConfigKey()));
        if ("false".equals(either.getString("show"))) {
          showCameraIcon = false;
        }
      } catch (Exception e) {
      }
      // INVISIBLE rather than GONE keeps the icon's space in the layout, so the search box does
      // not shift.
      cameraIcon.setVisibility(showCameraIcon ? View.VISIBLE : View.INVISIBLE);
      custom.findViewById(R.id.srp_search_bar_nav_back).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getPresenter().goBack();
        }
      });

      cameraIcon.setOnClickListener(new ImageSearchClickListener((Activity) context));
      searchInputBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getPresenter().openSearchInput();
          TrackUtil.trackCtButton("clickInputBoxInSrp");
        }
      });

      toolbar.applyThemeColors();
      toolbar.setNavigationIcon(null);
      // getView returns the toolbar field assigned above, so this background is set on the toolbar
      // itself.
      getView().setBackground(new ColorDrawable(getView().getResources().getColor(R.color.las_search_theme_color_f4f5f6)));
    }
    return toolbar;
  }

  /**
   * Has no effect in the simple form, where searchInputBox is never assigned.
   */
  public void setPlaceholder(String placeHolder) {
    if (null != searchInputBox) {
      searchInputBox.setHint(placeHolder);
    }
  }

  @Override
  public final void destroy() {
    // Requires createToolbar to have run; before that, toolbar is null.
    toolbar.destroy();
  }

  public String getDxSearchToolbarType(){
    return this.toolbarType;
  }

  @Override
  public LazToolbar getView() {
    return toolbar;
  }

  @Override
  public void setModule(LasModelAdapter modelAdapter) {

  }

  @Override
  public void setTitle(String title) {
    // In the simple form the title goes to titleView; in the default form it becomes the text of
    // the search box.
    if (null != titleView) {
      titleView.setText(title);
    }

    if (null != searchInputBox) {
      searchInputBox.setText(title);
    }
  }

}
