/*
 * Plain holder for a pop request's ids, url, gravity and configuration.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import androidx.annotation.NonNull;

public class AKPopParams {
    public String bizId;
    public String popId;
    public String url;
    public String gravity;
    @NonNull
    public AKPopConfig popConfig;
}
