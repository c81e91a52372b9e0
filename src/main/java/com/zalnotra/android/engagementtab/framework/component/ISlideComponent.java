/*
 * Empty marker type that bounds the slide component and manager generics.
 */
package com.zalnotra.android.engagementtab.framework.component;

public interface ISlideComponent {
}
