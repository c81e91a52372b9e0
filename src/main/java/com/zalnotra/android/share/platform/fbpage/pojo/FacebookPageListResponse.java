/*
 * Plain data holders for a paged list of pages: each PageData carries a page id, name, category,
 * its own access token and an optional picture whose nested data gives size and URL. Pagination
 * holds before and after cursors for fetching neighbouring pages of results.
 */
package com.zalnotra.android.share.platform.fbpage.pojo;

import java.io.Serializable;
import java.util.List;

public class FacebookPageListResponse implements Serializable {

   public List<PageData> data;

   public Pagination paging;


   public static class Category implements Serializable{
       String id;
       String name;
   }

   public static class Cursor implements Serializable {
       public String after;
       public String before;
   }

   public static class Pagination implements Serializable{
       public Cursor cursors;
   }


   public static class PageData implements Serializable {
       public String access_token;
       public String category;
       public String id;
       public String name;
       public PictureEntity picture;
   }

   public static class PictureDataEntity {
       public int height;
       public boolean is_silhouette;
       public String url;
       public int width;
   }

   public static class PictureEntity {
       public PictureDataEntity data;
   }
}
