/*
 * Hosts tabs whose content is a fragment rather than a view. Each tab gets an empty placeholder
 * view. The chosen tab's fragment is added or attached in the tabcontent frame under the tab's
 * tag, and the previous tab's fragment is detached. setup must run before addTab, because tabs
 * need its context and fragment manager. The host listens to its own tab changes and passes each
 * one on to the listener set through setOnTabChangedListener, after switching fragments. No
 * fragment is touched until the host is attached to a window. At that point onAttachedToWindow
 * reconciles the fragments found by tag with the restore setting and then shows the current tab.
 */
package com.zalnotra.android.maintab.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * The home screen's tab host: each tab shows a fragment of the given class, made with the given
 * arguments the first time the tab is selected and detached (kept) while another tab shows.
 * Fragments go into the tab content frame and are found again by the tab's tag. With restore on,
 * fragments the fragment manager brought back after re-creation are reused; with it off they are
 * removed at setup so every tab starts fresh.
 */
public class LazMainTabHost extends TabHost implements TabHost.OnTabChangeListener {

  /**
   * Per-tab record. fragment stays null until the tab is first shown or a fragment with its tag is
   * found in the fragment manager.
   */
  private static final class TabInfo {
    final String tag;
    final Class<?> fragmentClass;
    final Bundle args;
    Fragment fragment;

    TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
      this.tag = tag;
      this.fragmentClass = fragmentClass;
      this.args = args;
    }
  }

  /** Tab content that is an empty view: the fragment is the real content. */
  private static final class EmptyContentFactory implements TabHost.TabContentFactory {
    private final Context context;

    EmptyContentFactory(Context context) {
      this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
      View v = new View(context);
      v.setMinimumWidth(0);
      v.setMinimumHeight(0);
      return v;
    }
  }

  /**
   * Kept in add order. Lookups by tag stop at the first match, so a second tab with the same tag
   * is never shown.
   */
  private final ArrayList<TabInfo> tabs = new ArrayList<>();
  private Context hostContext;
  private FragmentManager fragmentManager;
  private int containerId;
  /**
   * The tab whose fragment is attached now. switchTo skips a switch to this same tab and otherwise
   * detaches its fragment.
   */
  private TabInfo lastTab;
  /**
   * While false, tab changes only reach the user listener and no fragment transaction is made.
   */
  private boolean attached;
  private boolean restore = true;
  private TabHost.OnTabChangeListener userListener;

  public LazMainTabHost(Context context) {
    super(context);
  }

  public LazMainTabHost(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Whether fragments restored by the fragment manager are reused (default) or dropped. */
  public void setRestore(boolean restore) {
    this.restore = restore;
  }

  public void setupHost(Context context, FragmentManager manager) {
    setup(context, manager);
  }

  public void setup(Context context, FragmentManager manager) {
    // The tabs and tabcontent views must exist before TabHost.setup, which looks them up by id.
    ensureHierarchy(context);
    super.setup();
    this.hostContext = context;
    this.fragmentManager = manager;
    this.containerId = android.R.id.tabcontent;
    // Set up after the host was put into a shown window (the home built on a resumed screen):
    // the fragments are switched from the first tab on, as they would be at attach.
    this.attached = isAttachedToWindow();
    // Calls super directly because this class's override only stores the user listener, and the
    // host itself must receive changes to switch fragments.
    super.setOnTabChangedListener(this);
  }

  /** Makes the tab widget and content frame when the layout does not hold them. */
  private void ensureHierarchy(Context context) {
    if (findViewById(android.R.id.tabs) != null) {
      return;
    }
    LinearLayout column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    FrameLayout content = new FrameLayout(context);
    content.setId(android.R.id.tabcontent);
    // Height 0 with weight 1 lets the content frame take all the height left above the tab widget.
    column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

    TabWidget widget = new TabWidget(context);
    widget.setId(android.R.id.tabs);
    widget.setOrientation(LinearLayout.HORIZONTAL);
    column.addView(widget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public void addFragmentTab(TabHost.TabSpec spec, Class<? extends Fragment> fragmentClass, Bundle args) {
    addTab(spec, fragmentClass, args);
  }

  public void addTab(TabHost.TabSpec spec, Class<?> fragmentClass, Bundle args) {
    if (hostContext == null) {
      throw new IllegalStateException("call setup() before adding tabs");
    }
    // Every tab gets an empty view so TabHost has content; the fragment itself lives in the
    // tabcontent frame.
    spec.setContent(new EmptyContentFactory(hostContext));
    String tag = spec.getTag();
    TabInfo info = new TabInfo(tag, fragmentClass, args);
    if (attached) {
      // A fragment kept from an earlier instance is detached until its tab is selected.
      info.fragment = fragmentManager.findFragmentByTag(tag);
      // Only a fragment that is still attached needs work. With restore off it is removed and
      // info.fragment cleared, so switchTo later builds a new one from the class.
      if (info.fragment != null && !info.fragment.isDetached()) {
        if (restore) {
          fragmentManager.beginTransaction().detach(info.fragment).commitAllowingStateLoss();
        } else {
          fragmentManager.beginTransaction().remove(info.fragment).commitAllowingStateLoss();
          info.fragment = null;
        }
      }
    }
    // The list entry must exist first: the first addTab makes TabHost select tab 0 and call
    // onTabChanged, which looks the tag up in tabs.
    tabs.add(info);
    addTab(spec);
  }

  @Override
  public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
    // The listener is stored, not handed to TabHost, and is called after the fragment switch.
    userListener = listener;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (fragmentManager == null) {
      return;
    }
    // Example: tabs A, B and C, current B, with restore on. A and B come back attached and C comes
    // back detached. A is detached, B becomes lastTab and C is skipped. switchTo(B) then adds
    // nothing, since lastTab is already B, and only A's detach is committed.
    String currentTag = getCurrentTabTag();
    FragmentTransaction ft = null;
    for (TabInfo tab : tabs) {
      tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
      if (tab.fragment == null || (restore && tab.fragment.isDetached())) {
        continue;
      }
      if (!restore) {
        ft = ft == null ? fragmentManager.beginTransaction() : ft;
        ft.remove(tab.fragment);
        tab.fragment = null;
      } else if (tab.tag.equals(currentTag)) {
        lastTab = tab;
      } else {
        ft = ft == null ? fragmentManager.beginTransaction() : ft;
        ft.detach(tab.fragment);
      }
    }
    attached = true;
    ft = switchTo(currentTag, ft);
    if (ft != null) {
      ft.commitAllowingStateLoss();
      // Runs the commit at once, so the current tab's fragment is in place before the host goes
      // on, rather than on a later pass.
      fragmentManager.executePendingTransactions();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Later tab changes leave fragments alone until the next attach, which finds them again by
    // tag.
    attached = false;
  }

  @Override
  public void onTabChanged(String tabId) {
    // Before attach, or before setup, a change is only forwarded; onAttachedToWindow shows the
    // current tab's fragment afterwards.
    if (attached && fragmentManager != null) {
      FragmentTransaction ft = switchTo(tabId, null);
      if (ft != null) {
        ft.commitAllowingStateLoss();
      }
    }
    if (userListener != null) {
      userListener.onTabChanged(tabId);
    }
  }

  /** The fragment shown for a tab tag, or null before it was first shown. */
  public Fragment getTabFragment(String tag) {
    // Also null for a tag no tab has.
    for (TabInfo tab : tabs) {
      if (tab.tag.equals(tag)) {
        return tab.fragment;
      }
    }
    return null;
  }

  /**
   * Adds the detach of the last tab's fragment and the add or attach of the tag's fragment to ft,
   * or to a new transaction. For an unknown tag or the tab already shown it returns ft unchanged,
   * which may be null, so callers commit only when it is not null.
   */
  private FragmentTransaction switchTo(String tag, FragmentTransaction ft) {
    TabInfo next = null;
    for (TabInfo tab : tabs) {
      if (tab.tag.equals(tag)) {
        next = tab;
        break;
      }
    }
    if (next == null || lastTab == next) {
      return ft;
    }
    if (ft == null) {
      ft = fragmentManager.beginTransaction();
    }
    if (lastTab != null && lastTab.fragment != null) {
      ft.detach(lastTab.fragment);
    }
    if (next.fragment == null) {
      // Built through the fragment manager's factory by class name, so the class must be one that
      // factory can create (the default factory needs a public no-argument constructor). It is
      // added under the tab's tag so findFragmentByTag finds it after re-creation.
      next.fragment = fragmentManager.getFragmentFactory()
          .instantiate(hostContext.getClassLoader(), next.fragmentClass.getName());
      next.fragment.setArguments(next.args);
      ft.add(containerId, next.fragment, next.tag);
    } else {
      ft.attach(next.fragment);
    }
    lastTab = next;
    return ft;
  }
}
