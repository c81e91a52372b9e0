/*
 * Public-field holder for one user's profile values shown with the board list; every field is a
 * String with no validation or defaults.
 */
package com.alvavia.android.wishlist.boardlist.data;

public class User {
  public String avatar;
  public String famousUser;
  public String followerLink;
  public String followerText;
  public String followers;
  public String following;
  public String followingLink;
  public String followingText;
  public String hideFollow;
  public String iconUrl;
  public String memberId;
  public String nickName;
  public String openStatus;
  public String version;
}
