/*
 * Empty type that AKPopConfig.getPopAnimation declares as its return type.
 */
package com.taobao.android.abilitykit.ability.pop.animation;

public interface IAKPopAnimation {

}
