// Stand-in for Facebook share content (com.facebook.share.model.ShareContent): the base of what a share dialog
// shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
