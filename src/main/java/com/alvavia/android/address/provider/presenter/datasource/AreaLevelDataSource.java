package com.alvavia.android.address.provider.presenter.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.alvavia.android.address.form.component.entity.AreaLevelInfo;
import com.alvavia.android.address.provider.model.entity.SubAreaEntity;
import com.zaldelio.android.R;

import java.util.ArrayList;

/**
 * The levels (tabs) of the location tree page: one per chosen area, each listing the children of
 * the area above it, and, until a leaf is chosen, a last "please select" level listing the
 * children of the deepest chosen area.
 */
public final class AreaLevelDataSource {

    private final Context context;
    private final String countryCode;
    /** The chosen areas, from the top level down. */
    private final ArrayList<AreaLevelInfo> selected = new ArrayList<>();
    private boolean leafSelected;

    /** countryCode: the country whose areas are listed; null or empty: the app's country. */
    public AreaLevelDataSource(Context context, String countryCode) {
        this.context = context;
        // The app's country is read through the application context.
        this.countryCode = TextUtils.isEmpty(countryCode)
                ? com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode((android.app.Application) context.getApplicationContext())
                : countryCode;
    }

    /** Starts from the path chosen before (null or empty: nothing chosen yet). */
    public void initSelected(ArrayList<AreaLevelInfo> areas) {
        selected.clear();
        leafSelected = false;
        if (areas != null) {
            for (AreaLevelInfo area : areas) {
                if (area != null) {
                    selected.add(area);
                }
            }
            // a complete path that came back from the form ends at a leaf
            leafSelected = !selected.isEmpty();
        }
    }

    public void reset() {
        selected.clear();
        leafSelected = false;
    }

    /** Chooses a non-leaf area: it replaces the choice at its level and below. */
    public void selectArea(SubAreaEntity entity) {
        choose(entity);
        // Choosing a non-leaf area reopens the path, so getLevels adds a "please select" tab
        // again.
        leafSelected = false;
    }

    /** Chooses the final (leaf) area of the path. */
    public void selectLeaf(SubAreaEntity entity) {
        choose(entity);
        leafSelected = true;
    }

    private void choose(SubAreaEntity entity) {
        // A level-n area goes at index n-1, kept within 0..size. With levels 1-3 chosen, a level-2
        // area drops levels 2 and 3 and goes at index 1. A level-5 area is appended at index 3.
        // Level 0 or below clears the whole path.
        int index = Math.max(0, Math.min(entity.level - 1, selected.size()));
        while (selected.size() > index) {
            selected.remove(selected.size() - 1);
        }
        AreaLevelInfo info = new AreaLevelInfo();
        info.level = entity.level;
        // An area without its own country code takes the page's.
        info.code = entity.countryCode != null ? entity.countryCode : countryCode;
        info.name = entity.locationName;
        info.locationId = entity.locationId;
        info.parentId = entity.parentId;
        info.locationTreeId = entity.locationTreeId;
        info.locationTreeName = entity.locationTreeName;
        selected.add(info);
    }

    /** The chosen path. */
    public ArrayList<AreaLevelInfo> getSelectedSubAreas() {
        // A copy, so callers cannot change the chosen path.
        return new ArrayList<>(selected);
    }

    /** The tabs: each chosen area (listing its siblings), then the level still to choose. */
    public ArrayList<AreaLevelInfo> getLevels() {
        ArrayList<AreaLevelInfo> levels = new ArrayList<>();
        String parentId = null;
        for (AreaLevelInfo area : selected) {
            AreaLevelInfo level = new AreaLevelInfo();
            level.level = area.level;
            level.code = area.code != null ? area.code : countryCode;
            level.name = area.name;
            level.locationId = area.locationId;
            // An area without a parent id takes the id of the area above it; the top area's stays
            // null.
            level.parentId = area.parentId != null ? area.parentId : parentId;
            levels.add(level);
            parentId = area.locationId;
        }
        // After a leaf there is nothing left to choose, so no "please select" tab is added.
        if (!leafSelected) {
            AreaLevelInfo next = new AreaLevelInfo();
            // With two areas chosen this tab is level 3 and lists the children of the second area.
            next.level = selected.size() + 1;
            next.code = selected.isEmpty() || selected.get(selected.size() - 1).code == null
                    ? countryCode : selected.get(selected.size() - 1).code;
            next.name = context.getString(R.string.arise_address_please_select);
            next.parentId = parentId;
            levels.add(next);
        }
        return levels;
    }

    /** The tab at pos, or null when there is none. */
    public AreaLevelInfo getLevel(int pos) {
        // getLevels rebuilds the whole list on each call.
        ArrayList<AreaLevelInfo> levels = getLevels();
        return pos >= 0 && pos < levels.size() ? levels.get(pos) : null;
    }
}
