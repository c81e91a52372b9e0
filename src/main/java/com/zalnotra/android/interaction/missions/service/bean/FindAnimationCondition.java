package com.zalnotra.android.interaction.missions.service.bean;

import java.io.Serializable;

/**
 * The in-card animation of a browse-and-find mission ("findAnimationCondition" in the mission
 * JSON); its presence enables the browse-and-find indicator. A mission remembers the last frame
 * shown on the feed card as an AnimationFrame.
 */
public class FindAnimationCondition implements Serializable {

    /**
     * The last animation frame shown on a feed card (kept per mission, cleared on restore).
     */
    public static class AnimationFrame implements Serializable {
    }
}
