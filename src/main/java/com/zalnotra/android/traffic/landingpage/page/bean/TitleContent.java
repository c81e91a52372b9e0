/*
 * Title section whose type defaults to TITLE_TYPE_JFY, which is 1 and the only type defined.
 */
package com.zalnotra.android.traffic.landingpage.page.bean;

public class TitleContent extends SectionModel {
    public static final int TITLE_TYPE_JFY = 1;
    
    public int titleType = TITLE_TYPE_JFY;
}
