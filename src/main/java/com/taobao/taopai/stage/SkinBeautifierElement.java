/*
 * Carries an AMBeautyData that is built and initialized in the constructor, and a public enabled
 * flag that is true by default; the data field is final, so the instance is never replaced.
 */
package com.taobao.taopai.stage;

import com.taobao.android.alimedia.item.AMBeautyData;

public class SkinBeautifierElement extends NoOpElement {

    public final AMBeautyData beautyData;
    public boolean enabled = true;

    public SkinBeautifierElement() {
        this.beautyData = new AMBeautyData();
        this.beautyData.init();
    }

}
