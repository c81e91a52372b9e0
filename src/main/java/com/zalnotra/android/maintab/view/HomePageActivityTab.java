/*
 * Sets up the home entry of the main tab bar and switches its look between the normal icon-font
 * and title content, a Lottie icon, a special icon and a full image loaded by url. initTabInfo
 * builds tabInfo either as an H5 intent from the string d_2.i() returns or through the "homepage"
 * key, then calls setupTab. selectedIndex and pendingIndex decide which Lottie transition plays
 * after the base home animation ends. loadFullTabImage fetches a url with Phenix, and the image
 * replaces the normal content only while the tab is selected. showingImage and currentImageUrl
 * keep that state for later reloads and refreshVisibility.
 */
package com.zalnotra.android.maintab.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.maintab.model.SubTabInfo;
import com.zalnotra.nav.extra.NavExtraUtils;
import com.zaldelio.android.R;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class HomePageActivityTab extends MainTab {

    /**
     * Picks the red or normal colour state list, but only takes effect on the next updateTitle
     * call.
     */
    private boolean needRedTitle;

    /**
     * 0 means no transition, 1 plays home_to_jfy and 2 plays jfy_to_home in playTransition; any
     * other value plays nothing.
     */
    private int selectedIndex;
    /**
     * Holds the last value given to setPendingIndex; a change from non-zero to 0 chains the base
     * animation into the selectedIndex transition.
     */
    private int pendingIndex;

    /**
     * Set when a full image is shown and cleared only by loadFullTabImage with an empty url;
     * refreshVisibility reads it.
     */
    private boolean showingImage;

    /**
     * The url currently applied to full tab icon view
     */
    private String currentImageUrl = "";

    public HomePageActivityTab(UTTabHost tabHost, TabWidget tabWidget) {
        super(tabHost, tabWidget);
    }

    @Override
    protected final void initTabInfo() {
        String tlogChain = com.ali.ha.fulltrace.d_2.i();
        Context con = tabWidget.getContext();
        ChameleonDimens.init(con);
        // A non-empty string routes the tab to an H5 intent built from it; an empty or null one
        // falls back to the "homepage" key.
        if (!TextUtils.isEmpty(tlogChain)) {
            tlogChain = com.ali.ha.fulltrace.d_2.i();
            String icon = con.getString(R.string.maintab_icon_home);
            String iconSel = con.getString(R.string.maintab_icon_home_selected);
            String title = con.getString(R.string.maintab_title_home);

            tabInfo = new SubTabInfo("HOME", NavExtraUtils.buildH5Intent(tlogChain, true),
                    icon, iconSel, title);
        } else {
            tabInfo = SubTabInfo.createSubTabInfo(con, "HOME",
                    "homepage",
                    con.getString(R.string.maintab_icon_home),
                    con.getString(R.string.maintab_icon_home_selected),
                    con.getString(R.string.maintab_title_home));
        }

        // Runs after tabInfo is assigned in either branch, so setupTab always sees the chosen
        // info.
        setupTab();
    }

    @Override
    protected final String getTabTag() {
        return "HOME";
    }

    @Override
    public String getFragmentName() {
        return "com.zalnotra.android.homepage.main.LazHomePageMainFragment";
    }

    public View getFullTabIcon() {
        return fullIconView;
    }

    public View getSpecialTabIcon() {
        return dailyIconView;
    }

    /**
     * Shows a special icon (such as "for you" or "go top") in the home tab. With defaultVisible
     * the usual icon stays shown and the special one is only loaded; otherwise the special icon
     * replaces it.
     */
    public final void setTabIcon(int resId, boolean defaultVisible) {
        // Without the special icon view nothing changes, including the icon-font and Lottie views.
        if (dailyIconView == null) {
            return;
        }
        // A resId of 0 keeps the image already set, so a call can switch visibility alone.
        if (resId != 0) {
            dailyIconView.setImageResource(resId);
        }
        dailyIconView.setVisibility(defaultVisible ? View.GONE : View.VISIBLE);
        iconFontView.setVisibility(defaultVisible ? View.VISIBLE : View.GONE);
        lottieIconView.setVisibility(defaultVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the icon for the tab's current selection state again.
     */
    public final void refreshTabIcon() {
        if (getSelectFlag()) {
            applySelectedIcon();
        } else {
            applyIcon();
        }
    }

    @Override
    protected final void applySelectedIcon() {
        // The one-shot listener is registered before the super call, so it is in place for any
        // Lottie animation that call starts, and it plays the selectedIndex transition when that
        // animation ends.
        if (selectedIndex != 0) {
            lottieIconView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // Removing every listener first stops the chained transition from running this
                    // callback again when it ends.
                    lottieIconView.removeAllAnimatorListeners();
                    playTransition(selectedIndex);
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
        }
        super.applySelectedIcon();
    }

    public void setNeedRedTitle(boolean needRedTitle) {
        this.needRedTitle = needRedTitle;
    }

    public final void showSelectedTab() {
        // Restores the normal content and default title and hides the full image, but leaves
        // showingImage as it was.
        setContentVisibility(View.VISIBLE);
        iconFontView.setVisibility(View.VISIBLE);
        titleView.setText(tabInfo.title);
        fullIconView.setVisibility(View.GONE);
    }

    public final void hideFullTabIcon() {
        fullIconView.setVisibility(View.GONE);
    }

    public final void setPendingIndex(int pendingIndex) {
        // Any non-zero index replays the base home animation with no transition after it.
        if (pendingIndex != 0) {
            lottieIconView.setAnimation("tab/home.json");
            lottieIconView.setImageAssetsFolder("home_images");
            lottieIconView.playAnimation();
        } else {
            // Going from non-zero back to 0 replays the base animation, then plays the
            // selectedIndex transition; for example, pendingIndex 2 then 0 with selectedIndex 1
            // ends on home_to_jfy.
            if (this.pendingIndex != 0) {
                lottieIconView.setAnimation("tab/home.json");
                lottieIconView.setImageAssetsFolder("home_images");
                lottieIconView.playAnimation();
                lottieIconView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        lottieIconView.removeAllAnimatorListeners();
                        playTransition(selectedIndex);
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {

                    }
                });
            }
        }

        // Stored last so the check above compares against the previous value.
        this.pendingIndex = pendingIndex;
    }

    public final void loadFullTabImage(String imageUrl) {
        // An empty or null url brings back the normal content and forgets the current url, so the
        // next non-empty url is fetched.
        if (TextUtils.isEmpty(imageUrl)) {
            fullIconView.setVisibility(View.GONE);
            setContentVisibility(View.VISIBLE);
            currentImageUrl = "";
            showingImage = false;
            return;
        }

        // A repeat of the current url skips the Phenix fetch and sets it on the view directly; a
        // url containing ".gif" skips auto-sizing.
        if (imageUrl.equals(currentImageUrl)) {
            if (imageUrl.contains(".gif")) {
                fullIconView.setSkipAutoSize(true);
            } else {
                fullIconView.setSkipAutoSize(false);
            }
            fullIconView.setImageUrl(imageUrl);
            fullIconView.setVisibility(View.VISIBLE);
            setContentVisibility(View.GONE);
            showingImage = true;
            return;
        }

        // Recorded before the fetch so the callbacks can tell whether a later call has replaced
        // it.
        currentImageUrl = imageUrl;
        com.taobao.phenix.intf.e_2 request = Phenix.instance().load(imageUrl);
        request.u(null, 200, 200);
        request.I(new com.taobao.phenix.intf.event.a_2() {
            @Override
            public boolean onHappen(PhenixEvent event) {
                SuccPhenixEvent succEvent = (SuccPhenixEvent) event;
                // The image is applied only when a drawable is present and b() is false; otherwise
                // the event passes with no change.
                if (succEvent.getDrawable() != null && !succEvent.b()) {
                    // selected is read when the event arrives, so a tab deselected during the
                    // fetch keeps its normal content.
                    if (selected) {
                        BitmapDrawable drawable = succEvent.getDrawable();
                        // Animated drawables skip auto-sizing; a static drawable needs a bitmap,
                        // and without one the normal content stays.
                        if (drawable instanceof AnimatedImageDrawable) {
                            fullIconView.setSkipAutoSize(true);
                        } else {
                            Bitmap bitmap = drawable.getBitmap();
                            if (bitmap != null) { //set image for render.
                                fullIconView.setSkipAutoSize(false);
                            } else {
                                fullIconView.setVisibility(View.GONE);
                                setContentVisibility(View.VISIBLE);
                                return true;
                            }
                        }
                        // Uses currentImageUrl, not imageUrl, so if a newer call has changed it
                        // the view gets the newer url.
                        fullIconView.setImageUrl(currentImageUrl);
                        fullIconView.setVisibility(View.VISIBLE);
                        setContentVisibility(View.GONE);
                        showingImage = true;
                    } else {
                        fullIconView.setVisibility(View.GONE);
                        setContentVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
        // On failure the normal content comes back and currentImageUrl is cleared if it still
        // holds this url, so a repeat call with the same url fetches again.
        request.l(new com.taobao.phenix.intf.event.a_2() {
            @Override
            public boolean onHappen(PhenixEvent event) {
                FailPhenixEvent fail = (FailPhenixEvent) event;
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("HomePageTab", "Image Loaded fail");
                if (imageUrl.equals(currentImageUrl)) {
                    currentImageUrl = "";
                }
                fullIconView.setVisibility(View.GONE);
                setContentVisibility(View.VISIBLE);
                return true;
            }
        });
        request.fetch();
    }

    public final void refreshVisibility(int tabCount, boolean mixedTabs) {
        // With an image shown and mixedTabs set, the normal content stays hidden. Otherwise it
        // shows, and the icon font hides when tabCount is above 0; for example, tabCount 3 shows
        // content without the icon font.
        if (showingImage && mixedTabs) {
            setContentVisibility(View.GONE);
        } else {
            setContentVisibility(View.VISIBLE);
            if (tabCount > 0) {
                iconFontView.setVisibility(View.GONE);
            } else {
                iconFontView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public final void deselect() {
        // Resets the Lottie view to the base home asset, dropping any loaded transition, before
        // super.deselect runs.
        lottieIconView.setAnimation("tab/home.json");
        lottieIconView.setImageAssetsFolder("home_images");
        super.deselect();
        setContentVisibility(View.VISIBLE);
        iconFontView.setVisibility(View.VISIBLE);
        fullIconView.setVisibility(View.GONE);
        titleView.setText(tabInfo.title);
    }

    public final void updateTitle(String title) {
        // A colour lookup failure is logged and swallowed, so the title text is still set below.
        try {
            ColorStateList stateList = ContextCompat.getColorStateList(
                    titleView.getContext(),
                    needRedTitle ? R.color.maintab_title_color_red : R.color.maintab_title_color);
            if (stateList != null) {
                titleView.setTextColor(stateList);
            }
        } catch (Throwable t) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("HomePageTab", "set color state list error");
        }

        // An empty or null title falls back to the tab's default title.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText(tabInfo.title);
        }
    }

    private void playTransition(int index) {
        // Values other than 1 and 2 leave the Lottie view unchanged.
        if (index == 1) {
            lottieIconView.setAnimation("tab/home_to_jfy.json");
            lottieIconView.playAnimation();
        }
        if (index == 2) {
            lottieIconView.setAnimation("tab/jfy_to_home.json");
            lottieIconView.playAnimation();
        }
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        // Index 0 replays the base animation, and playTransition then does nothing for it; 1 or 2
        // plays the matching transition at once, with no base animation first.
        if (index == 0) {
            lottieIconView.setAnimation("tab/home.json");
            lottieIconView.setImageAssetsFolder("home_images");
            lottieIconView.playAnimation();
        }
        playTransition(index);
    }
}
