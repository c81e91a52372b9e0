package com.zalnotra.live.channel.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zalnotra.android.common.LazGlobal;
import com.zaldelio.android.R;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Skin of the live channel (header gradient, title image, tab and list colours). The skin the
 * tab list response brings is kept in SharedPreferences, so the next visit starts with it; every
 * change is told to the registered pages.
 */
public final class ChannelSkinManager {

    /** A page that redraws itself when the skin changes. */
    public interface ChannelSkinListener {
        void onUpdate();
    }

    private static final String SP_NAME = "laz_live_channel_skin";
    /**
     * One skin per process, shared by every channel page.
     */
    private static final ChannelSkinManager INSTANCE = new ChannelSkinManager();

    /**
     * A copy-on-write list lets a listener remove itself inside onUpdate without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ChannelSkinListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null means not loaded yet; getSkinModel loads it lazily.
     */
    private SkinModel skinModel;

    private ChannelSkinManager() {
    }

    public static ChannelSkinManager getInstance() {
        return INSTANCE;
    }

    /** Makes sure a skin is there: the stored one, else the default dark skin. */
    public void init() {
        if (skinModel == null) {
            loadSkin();
        }
    }

    /** Reads the stored skin; without one the default dark skin is used. */
    public void loadSkin() {
        SkinModel model = new SkinModel();
        SharedPreferences prefs = getPrefs();
        // The "style" key marks a stored skin. Any other missing key keeps the SkinModel default.
        if (prefs != null && prefs.contains("style")) {
            model.style = prefs.getString("style", model.style);
            model.skinVersion = prefs.getInt("skinVersion", model.skinVersion);
            model.titleImage = prefs.getString("titleImage", model.titleImage);
            model.headerBgStartColor = prefs.getString("headerBgStartColor", model.headerBgStartColor);
            model.headerBgEndColor = prefs.getString("headerBgEndColor", model.headerBgEndColor);
            model.tabSelectedColor = prefs.getString("tabSelectedColor", model.tabSelectedColor);
            model.tabUnSelectedColor = prefs.getString("tabUnSelectedColor", model.tabUnSelectedColor);
            model.listBackgroundColor = prefs.getString("listBackgroundColor", model.listBackgroundColor);
            model.itemBackgroundColor = prefs.getString("itemBackgroundColor", model.itemBackgroundColor);
        }
        // The skin is swapped in with one assignment, so readers never see a half-filled model.
        skinModel = model;
    }

    public void addSkinListener(ChannelSkinListener listener) {
        // Null and duplicate listeners are ignored, so a page is told of each change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerListener(ChannelSkinListener listener) {
        addSkinListener(listener);
    }

    public void removeSkinListener(ChannelSkinListener listener) {
        listeners.remove(listener);
    }

    /** Drops the pages and the skin in memory; init loads it again. */
    public void release() {
        listeners.clear();
        // The stored skin stays on disk, so the next getSkinModel reads it back.
        skinModel = null;
    }

    public SkinModel getSkinModel() {
        init();
        return skinModel;
    }

    /** Takes a new skin, stores it and tells every page. */
    public void setSkinModel(SkinModel model) {
        if (model == null) {
            return;
        }
        // Memory is updated even without preferences, so the skin then lasts only for this
        // process.
        skinModel = model;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            // apply writes later, but a loadSkin in this process already sees the new values.
            prefs.edit()
                    .putString("style", model.style)
                    .putInt("skinVersion", model.skinVersion)
                    .putString("titleImage", model.titleImage)
                    .putString("headerBgStartColor", model.headerBgStartColor)
                    .putString("headerBgEndColor", model.headerBgEndColor)
                    .putString("tabSelectedColor", model.tabSelectedColor)
                    .putString("tabUnSelectedColor", model.tabUnSelectedColor)
                    .putString("listBackgroundColor", model.listBackgroundColor)
                    .putString("itemBackgroundColor", model.itemBackgroundColor)
                    .apply();
        }
        // Pages are told on the calling thread, after the skin is stored.
        for (ChannelSkinListener listener : listeners) {
            listener.onUpdate();
        }
    }

    public int getBackgroundColor() {
        return parseColor(getSkinModel().listBackgroundColor, Color.BLACK);
    }

    public int getItemBackgroundColor() {
        return parseColor(getSkinModel().itemBackgroundColor, Color.DKGRAY);
    }

    public int getTabSelectedColor() {
        return parseColor(getSkinModel().tabSelectedColor, Color.WHITE);
    }

    public int getTabUnSelectedColor() {
        return parseColor(getSkinModel().tabUnSelectedColor, Color.LTGRAY);
    }

    public int getItemTitleColor() {
        return parseColor(getSkinModel().getItemTitleColor(), Color.WHITE);
    }

    /** The header band: a left-to-right gradient from the start to the end colour. */
    public Drawable getBackgroundDrawable() {
        SkinModel model = getSkinModel();
        int start = parseColor(model.headerBgStartColor, Color.DKGRAY);
        // A missing or bad end colour falls back to the start colour, giving a flat band.
        int end = parseColor(model.headerBgEndColor, start);
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{start, end});
    }

    public String getTitleImageUrl() {
        return getSkinModel().titleImage;
    }

    /** Layout of the tab bar, in the list and pinned over it. */
    public int getTabsLayoutRes() {
        // The same layout is used whatever the skin.
        return R.layout.laz_live_channel_tabs;
    }

    private static int parseColor(String color, int fallback) {
        // Null or malformed strings throw and get the fallback. "#FF0000" and "#80FF0000" parse.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static SharedPreferences getPrefs() {
        // Before the application is set, loading gives the default skin and setting stores
        // nothing.
        Context context = LazGlobal.application;
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
