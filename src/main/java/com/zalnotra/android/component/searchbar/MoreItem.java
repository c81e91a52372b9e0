/*
 * One entry of the more dialog: a tag that selects its listener and its target address, an icon
 * drawable resource and a label. The tag is fixed once constructed, while the icon and label can
 * be changed.
 */
package com.zalnotra.android.component.searchbar;

/**
 * @title: MoreItem
 * @Desc: 更多按钮列表中的每一个按钮控件
 */
public class MoreItem {
   private String tag;
   private int resIcon;
   private String tvDesc;

   public int getResIcon() {
      return resIcon;
   }

   public String getTag() {
      return tag;
   }

   public String getTvDesc() {
      return tvDesc;
   }

   public void setResIcon(int resIcon) {
      this.resIcon = resIcon;
   }

   public void setTvDesc(String tvDesc) {
      this.tvDesc = tvDesc;
   }

   public MoreItem(String tag,
        int resIcon,
       String tvDesc) {
      this.tag = tag;
      this.resIcon = resIcon;
      this.tvDesc = tvDesc;
   }



}
