/*
 * Native page URLs on one shopapp host, used as navigator source URLs; the video player's
 * launchers append their query parameters to VIDEO_PLAYER.
 */
package com.zalnotra.android.videoproduction.constants;

public interface PageUrls {

    String VIDEO_UPLOAD = "shopapp://native.m.shop.example/videoUpload";

    String CAMERT_HOME = "shopapp://native.m.shop.example/videoShoot";

    String VIDEO_EDIT = "shopapp://native.m.shop.example/videoEdit";

    String VIDEO_MY_POST = "shopapp://native.m.shop.example/kolPost";

    String VIDEO_PLAYER = "shopapp://native.m.shop.example/videoPlay";

    String VIDEO_ALBUM = "shopapp://native.m.shop.example/videoAlbum";

    String SELECT_PRODUCT_ITEM = "shopapp://native.m.shop.example/video/product";

    String CAMERT_TEST= "shopapp://native.m.shop.example/cameraTest";

}
