package com.zalnotra.android.interaction.missions.service.bean;

import java.io.Serializable;

/**
 * The animation indicator of a mission condition ("animationIndicator" in the mission JSON). No
 * caller reads its settings yet, so it carries none.
 */
public class AnimationIndicator implements Serializable {
}
