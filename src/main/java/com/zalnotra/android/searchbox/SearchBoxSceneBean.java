package com.zalnotra.android.searchbox;

import java.io.Serializable;

/**
 * The configuration of a search scene (a search box opened from a given source): how its history
 * and dropdown behave ({@link SapModuleStatus} ordinals) and the page it links to, as JSON keyed
 * by platform.
 */
public class SearchBoxSceneBean implements Serializable {

    public String sceneId;
    /**
     * historyStatus and dropdown hold SapModuleStatus ordinals (0 Main, 1 Scene, 2 Hide), so
     * reordering that enum changes what configs mean.
     */
    public int historyStatus;
    public int dropdown;
    public String link;
    public String placeholder;
}
