/*
 * Mutable holder for the inputs to create a page: name, category enum string, about text, picture
 * and cover photo strings, plus an in-memory Bitmap. The five-argument constructor fills every
 * string field but never the Bitmap, which stays null until setBitmap is called. The no-argument
 * constructor leaves everything null for the setters to fill.
 */
package com.zalnotra.android.share.platform.fbpage.pojo;

import android.graphics.Bitmap;

public class PageCreateEntry {

        private String name;

        private String categoryEnum;

        private String about;

        private String picture;

        private String coverPhotoUrl;

        /**
         * Decoded image held in memory next to the picture string; neither constructor sets it.
         */
        private Bitmap bitmap;

        public PageCreateEntry(){

        }

        /**
         * Arguments are stored exactly as given, with no null or empty checks.
         */
        public PageCreateEntry(String name, String categoryEnum, String about, String picture, String coverPhotoUrl) {
                this.name = name;
                this.categoryEnum = categoryEnum;
                this.about = about;
                this.picture = picture;
                this.coverPhotoUrl = coverPhotoUrl;
        }

        public String getAbout() {
                return about;
        }

        public Bitmap getBitmap() {
                return bitmap;
        }

        public String getCategoryEnum() {
                return categoryEnum;
        }

        public String getCoverPhotoUrl() {
                return coverPhotoUrl;
        }

        public String getName() {
                return name;
        }

        public String getPicture() {
                return picture;
        }

        public void setAbout(String about) {
                this.about = about;
        }

        public void setBitmap(Bitmap bitmap) {
                this.bitmap = bitmap;
        }

        public void setCategoryEnum(String categoryEnum) {
                this.categoryEnum = categoryEnum;
        }

        public void setCoverPhotoUrl(String coverPhotoUrl) {
                this.coverPhotoUrl = coverPhotoUrl;
        }

        public void setName(String name) {
                this.name = name;
        }

        public void setPicture(String picture) {
                this.picture = picture;
        }
}
