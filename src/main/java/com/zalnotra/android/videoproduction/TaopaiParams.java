/*
 * Builds and holds the settings for a video capture, edit and publish flow, most of them read from
 * the query string of a launch URI. The static factory from(Uri) reads individual parameters into
 * public fields. It folds on/off flags into the featureSet bitmask and derives the aspect-ratio
 * bitmask and default ratio. It also copies every parameter into extraParams, which the duration,
 * quality and effect getters read back later by key. The predicate methods then answer scene,
 * topic, user-type and feature questions from those fields. Only the camera-fallback check
 * consults a remote config value.
 */
package com.zalnotra.android.videoproduction;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import com.zalnotra.android.videoproduction.missing.UriSupport;
import com.zalnotra.android.videoproduction.missing.VideoRatio;
import com.taobao.orange.OrangeConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Mutable, serializable parameter bag; every field is public or reached through trivial accessors,
 * so callers may change values after from() has built the instance.
 */
public class TaopaiParams implements Serializable {

  /**
   * Fallback in seconds for getMaxImportDurationS when max_import_duration is absent or not an
   * integer.
   */
  public static final int DEFAULT_MAX_IMPORT_DURATION_S = 180;

  /**
   * Plain holder for one recording guide clip, filled field by field by setRecordingGuide(int,
   * String, float, String, String).
   */
  public static class RecordingGuide implements Serializable {
    public int index;
    public String description;
    public String path;
    public float duration;
    public String title;
  }

  /**
   * Scene names checked by adjustShowUserIconSence.
   */
  private static String[] mShowUserIconSceneList = new String[] {"weitao_item_relation",
      "weitao_daren", "weitao_seller", "go_high", "guang_ugc", "guang_pgc"
  };

  /**
   * Exact, case-sensitive membership test against mShowUserIconSceneList; a null or unlisted scene
   * yields false.
   */
  public static boolean adjustShowUserIconSence(String sence) {
    if (Arrays.asList(mShowUserIconSceneList).contains(sence)) {
      return true;
    }
    return false;
  }


  private static final String TAG = "CreateInfo";
  public static final int MAX_GOODS_COUNT = 6;
  /**
   * Looked up by isWeitaoBizType, which tests bizType against this list.
   */
  private static final String[] BIZ_SCENE_LIST_WEITAO =
      new String[] {"weitao_item_relation", "weitao_daren", "weitao_seller", "qnWeitao"};
  private static final String[] BIZ_SCENE_LIST_ALIMEDIA = new String[] {"tbonion"};

  public static final String HOST = "h5.m.taobao.com";
  public static final String SCHEME = "http";
  public static final String RECORD_PAGE = "/taopai/capture.html";
  public static final String RECORD_PAGE_ALT = "/taopai/record.html";
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_FACE_BEAUTIFY_OFF = "beautify_hidden";
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_FACE_RESHAPER_OFF = "face_reshaper_off";
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_FACE_DETECTOR_OFF = "face_detector_off";
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_RECORD_AUTO_ROTATE = "record_auto_rotate";
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_RECORD_UI_HIDE_FILTER_ENTRY = "record_filter_off";
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_SHARE_SAVE_ON = "share_save_on";
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_USER_ID = "userId";
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_USER_NAME = "longNick";
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_IMAGE_PRECUT_ENABLE = "image_precut_enable";
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_IMAGE_RATIO_ENABLE = "image_ratio_enable";
  public static final String KEY_USER_PROFILE_ICON_OFF = "user_entry_off";
  public static final int TOPIC_TYPE_NORMAL = 0;
  public static final int TOPIC_TYPE_QNA = 6;
  public static final String USER_TYPE_NAME_COMMON = "common";
  public static final String USER_TYPE_NAME_SELLER = "seller";
  public static final String USER_TYPE_NAME_DAREN = "daren";
  public static final String USER_TYPE_NAME_SELLER_DAREN = "seller-daren";
  public static final String SRC_SCENE_DEFAULT = "default";
  public static final String SRC_SCENE_FREE = "freeRecord";
  public static final String SRC_SCENE_TEMPLATE = "template";
  public static final String SRC_SCENE_LOCAL = "localVideo";
  public static final String KEY_DEGRADATION_CAMERA1 = "degradation_camera1";

  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_ASPECT_RATIO_SHIFT = "preset_record_aspect";
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_ASPECT_RATIO_BITMASK = "shot_ratio";
  /**
   * Mask of the two aspect-ratio bits (1 and 2) this class keeps; parseAspectRatioBitmask and
   * from() clip every ratio mask to it.
   */
  public static final int VIDEO_RATIO_ALL_BITMASK = 3;
  public static final int VIDEO_RATIO_DEFAULT_BITMASK_TB = 3;
  public static final int VIDEO_RATIO_DEFAULT_BITMASK_QN = 3;
  /**
   * Feature flags occupy distinct bits 0 to 9 of featureSet, so several can be combined with | and
   * tested with hasFeatureBit.
   */
  public static final int FEATURE_FACE_BEAUTIFIER = 1;
  public static final int FEATURE_FACE_RESHAPER = 1 << 1;
  public static final int FEATURE_FACE_DETECTOR = 1 << 2;
  public static final int FEATURE_RECORD_TAG = 1 << 4;
  public static final int FEATURE_RECORD_VIDEO_PICKER_BUTTON = 1 << 3;
  public static final int FEATURE_DEFAULT_PUBLISH_TO_WEITAO = 1 << 5;
  public static final int FEATURE_PUBLISH_TO_WEITAO_MUTABLE = 1 << 6;
  public static final int FEATURE_PUBLISH_UI_ITEM_ENTRY = 1 << 7;
  public static final int FEATURE_RECORD_UI_FILTER_ENTRY = 1 << 8;
  public static final int FEATURE_USER_PROFILE_ICON = 1 << 9;
  public static final int USER_TYPE_NORMAL = 0;
  public static final int USER_TYPE_SELLER = 1;
  public static final int USER_TYPE_TALENT = 2;

  public static final String EXTRA_KEY_RECORD_RATIO_OFF = "record_ratio_off";

  /**
   * 就收录视频场景而言，Uri所引导至的录制页页cgi
   */
  @Nullable
  public String uri;
  /**
   * 内置视频，就收录而言，对应于内置视频的路径
   */
  @Deprecated
  public String videoPath;
  public String bizCode;
  public String bizType;
  public String materialId;
  public String musicId;
  public String musicUrl;
  public String stickerUrl;
  public String stickerName;
  public long musicStartMs = 0;
  public String bizScene;
  public String topicId;
  public String topicTitle;
  public int topicType;
  public String topicBizId;
  public String topicBizType;
  public String[] topicGoodsID;
  public String onionFittingRoomRefId;
  public String onionFittingRoomStoreId;
  public String onionFittingSellId;
  public String onionFittingScene;


  public boolean canSkip;
  public boolean guideVisible;//是否需要入场引导动画 默认 true
  public int theme; //主题风格
  public boolean hideItemEntry;
  public boolean hideLocationEntry;
  public int photoMax;
  public int videoMax;
  public int textMax;
  public String textTips;
  public String itemId; //用于关联宝贝
  public String itemIds; //用于关联宝贝们
  public String sellerId; //用于关联动态到店铺
  public String mediaCheck;
  //media_type:"{multi_image}/{image}/{video}/{multi_image, video}"
  public String mediaType;
  public String userId;
  public String userName;
  public String activityId;//活动ID
  public Map<String, String> extraParams;

  /**
   * One-shot camera fallback flag from the URI; isDegradationCamera1 ORs it with the remote
   * switch.
   */
  private boolean mDegradationCamera1;

  /**
   * True whenever a topic id is present with the normal type, whether or not a title is set;
   * isCommonTopic additionally needs a title.
   */
  public boolean isTopicMock() {
    return !TextUtils.isEmpty(topicId) && topicType == TOPIC_TYPE_NORMAL;
  }

  /**
   * Needs id, title and the question-and-answer type all present; a missing title makes it false
   * even for type 6.
   */
  public boolean isQnaTopic() {
    return !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle) &&
        topicType == TOPIC_TYPE_QNA ;
  }

  public boolean isCommonTopic() {
    return !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle) &&
        topicType == TOPIC_TYPE_NORMAL;
  }

  public boolean isUserTypeNormal() {
    return userType == USER_TYPE_NORMAL;
  }

  public boolean isMusicMock() {
    return !TextUtils.isEmpty(musicId);
  }

  public boolean hasTopicMaterial() {
    return !TextUtils.isEmpty(materialId) ;
  }

  public boolean isQianniuDetailBizType() {
    return "qnItem".equals(bizScene);
  }

  public boolean isQianniuShopScene() {
    return "qnShopAlbum".equals(bizScene);
  }

  public boolean isQianniuLinkItemScene() {
		return "qnWeitao".equals(bizScene) || "qnShopAlbum".equals(bizScene);
	}

  /**
   * Tests bizType, not bizScene, against the list or the "weitao_" prefix. "weitao_daren" matches
   * the list, and "weitao_anything" matches the prefix. A null bizType returns false before the
   * string calls.
   */
  public boolean isWeitaoBizType() {
    if (bizType == null) { return false; }
    return Arrays.asList(BIZ_SCENE_LIST_WEITAO).contains(bizType) || bizType.startsWith("weitao_");
  }

  public boolean isQianniuTemplateScene() {
    return "template".equals(srcScene);
  }
  /**
   * Prefix test on bizScene; null is treated as false rather than throwing.
   */
  public boolean isUniPublishBizType() {
    if (bizScene == null) {
      return false;
    } else {
      return bizScene.startsWith("unipublish_");
    }
  }

  /**
   * Reads the max_duration entry that from() copied from the URI, or that setMaxDurationS stored,
   * from extraParams and resolves it through obtainMaxRecordTime.
   */
  public int getMaxDurationS() {
    String v = get("max_duration");
    return obtainMaxRecordTime(v);
  }

  /**
   * Stores the value as a string in extraParams, creating the map if needed, so getMaxDurationS
   * returns it later; a value set here is lost if from() later replaces extraParams.
   */
  public void setMaxDurationS(int seconds) {
    put("max_duration", "" + seconds);
  }

  /**
   * 就收录视频（导入）而言，证明导入时被裁剪之前的原视频的最大时长限制
   */
  public int getMaxImportDurationS() {
    // A value such as "300" returns 300, while an empty, missing or non-numeric value such as "3m"
    // falls back to 180.
    String v = get("max_import_duration");
    if (!TextUtils.isEmpty(v)) {
      try {
        return Integer.parseInt(v);
      } catch (Exception e) {
        return DEFAULT_MAX_IMPORT_DURATION_S;
      }
    }
    return DEFAULT_MAX_IMPORT_DURATION_S;
  }

  @Deprecated
  public String get(String key) {
    // Returns null both when no parameters were ever set and when the key is absent.
    return extraParams != null ? extraParams.get(key) : null;
  }

  /**
   * Resolves the maximum recording time in seconds, starting from the time field (60 by default).
   * A parsable string such as "90" gives 90, with or without duration_limit_off. An empty, null or
   * non-numeric string leaves the result at time, for example 60.
   */
  private int obtainMaxRecordTime(@Nullable String maxDurationStr) {
    int maxDuration = time;
    if (!TextUtils.isEmpty(maxDurationStr)) {
      try {
        maxDuration = Integer.parseInt(maxDurationStr);
        final boolean durationLimitOff = TextUtils.equals("1", get("duration_limit_off"));
        if (durationLimitOff) {
          return maxDuration;
        }
      } catch (Exception e) {
        maxDuration = time;
      }
    }
    return maxDuration;
  }

  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_ELEMENTS = "elements";
  /**
   * Single ratio bit that capture starts with; from() overwrites it with a value derived from the
   * URI.
   */
  public int defaultAspectRatio = 1;
  /**
   * Allowed ratio bits, tested by hasAspectRatio; from() stores the parsed mask clipped to bits 1
   * and 2.
   */
  public int aspectRatioBitmask = 3;
  /**
   * Fallback maximum recording length in seconds, used by obtainMaxRecordTime when no usable
   * max_duration is present.
   */
  private int time = 60;//录制允许的最大录制时长
  public int recordTemplateOpenMethod = -1;
  public String recordTemplateIds;
  public boolean recordTemplateOff;
  public String templateId;
  public boolean hasAnimation;
  public boolean recordMusicOff;
  public boolean videoTagOff;

  public boolean recordTimerOff;
  public boolean recordFilterOff;
  /**
   * 视频录制比例拍摄开关
   */
  public boolean recordRatioOff;
  public boolean syncPublish;

  public boolean syncUpload;

  public boolean enableImageFilter;


  public boolean enableImageSticker;

  public boolean enableImageEdit;
  public boolean enableImageCut;
  public boolean enableImageGoods;
  public boolean enableImageTag;
  public boolean enableCutRatio;
  public boolean enablePreCut;
  public String selectedPoseId;
  public String elements;
  /**
   * from() sets 1 only when the back_camera flag parses true, otherwise 0.
   */
  public int defaultLensFacing = 0;//首次进入录制默认摄像头方向：0前，1后
  public String srcScene = SRC_SCENE_DEFAULT;
  public int desiredVideoWidth = 1280;
  public String publishTitle;
  public String coverImagePath;
  /**
   * Bitwise OR of the FEATURE_ constants, filled by from() and by enableFaceBeautifier and read
   * through hasFeatureBit.
   */
  public int featureSet;
  public boolean filterOpen;
  public String editorMode;
  public boolean editorOff;
  public boolean pasterEntryOff;
  public boolean rateOff;
  public boolean locationOff;
  public boolean shopTagOn;
  public int minDuration = 2;
  public boolean sharedDescOff;

  public boolean shareSave;
  public boolean shareUseBottomCoverButton;

  /**
   * Integer.MAX_VALUE is the value left in place when nothing assigns a channel.
   */
  public int musicSelectPageChannelId = Integer.MAX_VALUE;

  private boolean isQianniuWeitaoBizType() {
    return "qnWeitao".equals(bizScene);
  }

  public boolean isOnionOrRate() {
    return "onion_zone".equals(bizType) || "rateVideo".equals(bizType);
  }

  public boolean isOnionBizType() {
    // True for the plain onion scene and also for the fitting-room scene through
    // isOnionFittingRoomBizScene.
    return "tbonion".equals(bizScene) || isOnionFittingRoomBizScene();
  }

  public boolean isOnionFittingRoomBizScene() {
    return "tbonion_fitting_room".equals(bizScene);
  } 

  public boolean isPosterImageAnimated() {
    return "iHome".equals(bizScene);
  }

  /**
   * Parses a launch URI into a new instance; each parameter is read independently, so the
   * assignment order matters only where one field is derived from another, as with syncUpload and
   * the aspect ratio.
   */
  public static TaopaiParams from(Uri uri) {
    TaopaiParams p = new TaopaiParams();
    // A null URI yields an instance holding only field initialisers, such as a 3 ratio mask, a 60
    // second recording time and 1280 width.
    if (uri == null) { return p; }

    p.defaultLensFacing = UriSupport.parseBool(uri, KEY_BACK_FACING_CAMERA) ? 1 : 0;
    p.uri = uri.toString();
    // Query values come from getQueryParameter and are passed through Uri.decode a second time for
    // these fields.
    p.bizCode = Uri.decode(uri.getQueryParameter("bizcode"));
    p.bizType = Uri.decode(uri.getQueryParameter("biztype"));
    p.videoPath = Uri.decode(uri.getQueryParameter("video_path"));
    p.topicBizId = Uri.decode(uri.getQueryParameter("topic_bizid"));
    p.topicBizType = Uri.decode(uri.getQueryParameter("topic_biztype"));
    p.materialId = Uri.decode(uri.getQueryParameter("material_id"));
    p.topicGoodsID = UriSupport.parseTextArray(uri, KEY_TOPIC_GOODS_ID);
    p.rateOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("speed_change_off")), "1");
    p.pasterEntryOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_decals_off")), "1");
    p.stickerUrl = uri.getQueryParameter("sticker_url");
    p.stickerName = uri.getQueryParameter("sticker_name");
    p.bizScene = Uri.decode(uri.getQueryParameter("biz_scene"));
    p.pasterEntryOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_decals_off")), "1");
    p.videoTagOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("video_tag_off")), "1");
    p.recordMusicOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_music_off")), "1")
      || TextUtils.equals(Uri.decode(uri.getQueryParameter("record_music_entry_off")), "1");
    p.recordRatioOff = UriSupport.parseBool(uri, EXTRA_KEY_RECORD_RATIO_OFF, false);
    p.syncPublish = TextUtils.equals(Uri.decode(uri.getQueryParameter("sync_publish")), "1");
    // sync_publish=1 forces syncUpload on regardless of sync_upload; only without it is
    // sync_upload consulted.
    if (p.syncPublish) {
      p.syncUpload = true;
    } else {
      p.syncUpload = TextUtils.equals(Uri.decode(uri.getQueryParameter("sync_upload")), "1");
    }
    p.shopTagOn = TextUtils.equals(Uri.decode(uri.getQueryParameter("shop_tag_on")), "1");
    // Keeps the 1280 initialiser as the fallback when priv_desired_video_width is missing.
    p.desiredVideoWidth = UriSupport.parseInt(uri, KEY_PRIV_DESIRED_VIDEO_WIDTH, p.desiredVideoWidth);
    // Captures every query parameter so that later get() lookups, such as max_duration, quality or
    // special_effect_off, see them; this replaces any map present before.
    p.extraParams = UriSupport.getParameters(uri);

    // Face beautifier is not set here; only enableFaceBeautifier adds that bit.
    int featureSet = 0;
    UriSupport.parseBool(uri, KEY_FACE_BEAUTIFY_OFF);
    // "Off" keys add their bit when the flag is absent or false, while record_tag_on adds its bit
    // only when it is true.
    if (!UriSupport.parseBool(uri, KEY_FACE_RESHAPER_OFF)) {
      featureSet |= TaopaiParams.FEATURE_FACE_RESHAPER;
    }
    if (!UriSupport.parseBool(uri, KEY_FACE_DETECTOR_OFF)) {
      featureSet |= TaopaiParams.FEATURE_FACE_DETECTOR;
    }
    if (UriSupport.parseBool(uri, KEY_RECORD_TAG_ON)) {
      featureSet |= TaopaiParams.FEATURE_RECORD_TAG;
    }
    if (!UriSupport.parseBool(uri, KEY_LOCAL_PICK_OFF)) {
      featureSet |= TaopaiParams.FEATURE_RECORD_VIDEO_PICKER_BUTTON;
    }
    // These two flags default to true, so both bits are set unless the URI explicitly turns them
    // off.
    if (UriSupport.parseBool(uri, KEY_SHOW_WEITAO_ENTRY, true)) {
      featureSet |= TaopaiParams.FEATURE_PUBLISH_TO_WEITAO_MUTABLE;
    }
    if (UriSupport.parseBool(uri, KEY_DEFAULT_SYNC_WEITAO, true)) {
      featureSet |= TaopaiParams.FEATURE_DEFAULT_PUBLISH_TO_WEITAO;
    }
    // The same hide_item_entry key is read again further down into hideItemEntry, so that field
    // and FEATURE_PUBLISH_UI_ITEM_ENTRY are always opposites after from().
    if (!UriSupport.parseBool(uri, KEY_PUBLISH_UI_HIDE_ITEM_ENTRY, false)) {
      featureSet |= TaopaiParams.FEATURE_PUBLISH_UI_ITEM_ENTRY;
    }
    if (!UriSupport.parseBool(uri, KEY_RECORD_UI_HIDE_FILTER_ENTRY, false)) {
      featureSet |= TaopaiParams.FEATURE_RECORD_UI_FILTER_ENTRY;
    }
    if (!UriSupport.parseBool(uri, "user_entry_off", false)) {
      featureSet |= TaopaiParams.FEATURE_USER_PROFILE_ICON;
    }
    // Assigned once at the end, so any bits set on p before this point would be overwritten.
    p.featureSet = featureSet;

    p.userType = UriSupport.parseInt(uri, "user_type", 0);
      p.topicId = uri.getQueryParameter("topic_id");
      p.topicTitle = uri.getQueryParameter("topic_title");
      uri.getQueryParameter("topic_type");
      // topic_type defaults to the normal type, so a topic_id without a type makes isTopicMock and
      // isCommonTopic eligible.
      p.topicType = UriSupport.parseInt(uri, "topic_type", TaopaiParams.TOPIC_TYPE_NORMAL);
      p.musicId = uri.getQueryParameter("music_id");
      p.musicUrl = uri.getQueryParameter("music_url");
      // Parsed only when non-empty; otherwise musicStartMs keeps its 0 initialiser.
      String musicStartMsStr = uri.getQueryParameter("music_start_ms");
      if (!TextUtils.isEmpty(musicStartMsStr)) {
        p.musicStartMs = Long.parseLong(musicStartMsStr);
      }
    p.publishTitle = uri.getQueryParameter(KEY_PUBLISH_TITLE);

    int defaultAspectRatio;
    // Raw URI mask mapped to ratio bits, then clipped to bits 1 and 2.
    int aspectRatioBitmask = parseAspectRatioBitmask(uri);
    aspectRatioBitmask &= VIDEO_RATIO_ALL_BITMASK;
    // Optional preset ratio index; -1 means the key is absent, which selects the lowest-bit path
    // below.
    int deferredAspectRatio = UriSupport.parseInt(uri, KEY_ASPECT_RATIO_SHIFT, -1);
    if (deferredAspectRatio >= 0) {
      int shiftedBitmask = VideoRatio.getRealScope(deferredAspectRatio);
      shiftedBitmask &= VIDEO_RATIO_ALL_BITMASK;
      // The preset is accepted only if it maps to exactly one allowed bit. For example, 2 gives
      // default 2, while 3 or 0 fall back to the lowest bit of the allowed mask.
      if (1 == Integer.bitCount(shiftedBitmask) && 0 != shiftedBitmask) {
        defaultAspectRatio = shiftedBitmask;
      } else {
        // Picks the lowest set bit of the mask: 2 gives 1 << 1 = 2, and 3 gives 1. For an empty
        // mask numberOfTrailingZeros returns 32, and Java masks int shift distances to five bits,
        // so 1 << 32 evaluates to 1.
        defaultAspectRatio = (1 << Integer.numberOfTrailingZeros(aspectRatioBitmask));
      }
    } else {
      defaultAspectRatio = (1 << Integer.numberOfTrailingZeros(aspectRatioBitmask));
    }

    p.aspectRatioBitmask = aspectRatioBitmask;
    p.defaultAspectRatio = defaultAspectRatio;

    // True when recordTemplateIds is null or empty at this point in from().
    p.recordTemplateOff = TextUtils.isEmpty(p.recordTemplateIds);
    p.shareSave = UriSupport.parseBool(uri, KEY_SHARE_SAVE_ON);
    p.userName = uri.getQueryParameter(KEY_USER_NAME);
    p.userId = uri.getQueryParameter(KEY_USER_ID);
    p.activityId = uri.getQueryParameter(KEY_ACTIVITY_ID);

    p.mediaType = uri.getQueryParameter("media_type");
    // Uses parseBool2 rather than parseBool for these two keys; guidevisible defaults to true and
    // canskip to false.
    p.canSkip = UriSupport.parseBool2(uri, "canskip", false);
    p.guideVisible = UriSupport.parseBool2(uri, "guidevisible", true);
    p.hideItemEntry = UriSupport.parseBool(uri, KEY_PUBLISH_UI_HIDE_ITEM_ENTRY, false);
    p.hideLocationEntry = UriSupport.parseBool(uri, "location_entry", false);
    p.photoMax = UriSupport.parseInt(uri, "photo_max", 6);
    p.videoMax = UriSupport.parseInt(uri, "video_max", 1);
    p.textMax = UriSupport.parseInt(uri, "text_max", 1000);
    p.textTips = uri.getQueryParameter("text_tips");
    p.mediaCheck = uri.getQueryParameter("media_check");
    p.sellerId = uri.getQueryParameter("seller_id");
    p.itemIds = uri.getQueryParameter("item_ids");
    // item_id is read twice: as an array into topicGoodsID above and as the raw string here.
    p.itemId = uri.getQueryParameter(KEY_TOPIC_GOODS_ID);
    p.enableImageFilter = UriSupport.parseBool(uri, "image_filter_enable", true);
    p.enableImageSticker = UriSupport.parseBool(uri, "image_sticker_enable", true);
    p.enableImageEdit = UriSupport.parseBool(uri, "image_edit_enable", true);
    p.enableImageCut = UriSupport.parseBool(uri, "image_cut_enable", false);
    p.enableImageGoods = UriSupport.parseBool(uri, "image_goods_enable", false);
    p.enableImageTag = UriSupport.parseBool(uri, "image_tag_enable", false);
    p.elements = uri.getQueryParameter(KEY_ELEMENTS);
    p.enableCutRatio = UriSupport.parseBool(uri, "image_ratio_enable", false);
    p.enablePreCut = UriSupport.parseBool(uri, "image_precut_enable", false);
    p.onionFittingSellId = uri.getQueryParameter("sellerId");
    p.onionFittingRoomStoreId = uri.getQueryParameter("storeId");
    p.onionFittingRoomRefId = uri.getQueryParameter("ref_id");
    p.onionFittingScene = uri.getQueryParameter("ugc_scene");

    // Stored privately and only read through isDegradationCamera1.
    p.mDegradationCamera1 = UriSupport.parseBool(uri, KEY_DEGRADATION_CAMERA1, false);

    return p;
  }


  public static String getUserId(Uri uri) {
    return uri.getQueryParameter(KEY_USER_ID);

  }

  public static String getUserName(Uri uri) {
    return uri.getQueryParameter(KEY_USER_NAME);
  }

  /**
   * Only "seller" and "seller-daren" count; "daren", "common", null and empty give false.
   */
  public static boolean isSeller(String userType) {
    if (TextUtils.isEmpty(userType)) {
      return false;
    } else {
      switch (userType) {
      case USER_TYPE_NAME_SELLER_DAREN:
      case USER_TYPE_NAME_SELLER:
        return true;
      default:
        return false;
      }
    }
  }

  /**
   * Bit 1 is FEATURE_FACE_BEAUTIFIER; after from() it is set only if enableFaceBeautifier has been
   * called.
   */
  public boolean hasFaceBeautifier() {
    return hasFeatureBit(1);
  }

  public boolean hasFaceReshaper() {
    return hasFeatureBit(FEATURE_FACE_RESHAPER);
  }

  public boolean hasFaceDetector() {
    return hasFeatureBit(FEATURE_FACE_DETECTOR);
  }

  public boolean hasRecordVideoPickerButton() {
    return hasFeatureBit(FEATURE_RECORD_VIDEO_PICKER_BUTTON);
  }

  public boolean hasRecordFilterEntry() {
    return hasFeatureBit(FEATURE_RECORD_UI_FILTER_ENTRY);
  }

  /**
   * For seller, daren or seller-daren tags this is true in a weitao bizType, otherwise it follows
   * the sync_weitao bit (on by default in from()); every other tag, null or empty gives false.
   */
  public boolean isDefaultPublishWeitao(String tag) {
    if (TextUtils.isEmpty(tag)) {
      return false;
    } else {
      switch (tag) {
      case USER_TYPE_NAME_SELLER_DAREN:
      case USER_TYPE_NAME_SELLER:
      case USER_TYPE_NAME_DAREN:
        if (isWeitaoBizType()) {
          return true;
        } else {
          return hasFeatureBit(FEATURE_DEFAULT_PUBLISH_TO_WEITAO);
        }
      default:
        return false;
      }
    }
  }

  /**
   * The only place the beautifier bit is set; callers turn it on after from() has built
   * featureSet.
   */
  public void enableFaceBeautifier() {
    featureSet |= FEATURE_FACE_BEAUTIFIER;
  }

  public boolean isEditorOff() {
    return editorOff;
  }

  public boolean isSpeedEntryOff() {
    return rateOff;
  }

  public boolean isShopTagMode() {
    return shopTagOn;
  }

  public boolean isLocationOff() {
    return locationOff;
  }

  public boolean isVideoEffectOff() {
    return TextUtils.equals("1", get("special_effect_off"));
  }

  public boolean isSubtitleOff() {
    return TextUtils.equals("1", get("subtitle_effect_off"));
  }

  public boolean isMusicOff() {
    return TextUtils.equals("1", get("forbid_music_entry"));
  }

  /**
   * Since isPreviewEditorMode always returns false here, the result depends only on the
   * forbid_music_entry and preview_editor_off entries in extraParams.
   */
  public boolean isMusicEditable() {
    return !TextUtils.equals(get("forbid_music_entry"), "1")
        && !isPreviewEditorMode()
        && !TextUtils.equals(get("preview_editor_off"), "1");
  }

  public boolean isMusicEditorMode() {
    return false;
  }

  public boolean isFilterEditorMode() {
    return false;
  }

  public boolean isPreviewEditorMode() {
    return false;
  }

  public boolean isCutEditorMode() {
    return false;
  }

  public boolean isSharedDescOff() {
    return sharedDescOff;
  }

  public int getIntermediateVideoQuality() {
    return 0;
  }

  /**
   * Reads the quality entry from extraParams; missing, empty or non-numeric values such as "high"
   * give 0.
   */
  public int getPublishVideoQuality() {
    String intermediateVideoQuality = get("quality");
    if (!TextUtils.isEmpty(intermediateVideoQuality)) {
      try {
        return Integer.parseInt(intermediateVideoQuality);
      } catch (Exception e) {
        return 0;
      }
    }
    return 0;
  }

  public boolean isShareSave() {
    return shareSave;
  }

  public boolean isShareUseBottomCoverButton() {
    return shareUseBottomCoverButton;
  }

  /**
   * Looked up on every call rather than cached, so a change to the remote switch takes effect on
   * the next check.
   */
  public boolean isDegradationCamera1() {

    //1.系统降级策略取线上开关
    String systemDegradationCamera1 = OrangeConfig.getInstance().getConfig("taopai",KEY_DEGRADATION_CAMERA1,"false");
    //2.一次性降级策略优先
    boolean degradationCamera1 = mDegradationCamera1 || Boolean.parseBoolean(systemDegradationCamera1);

    return degradationCamera1;
  }


  /**
   * Requires both the qnMaterial scene and the record_tag_on bit.
   */
  public boolean isMaterialRecordTag() {
    return "qnMaterial".equals(bizScene) && hasFeatureBit(FEATURE_RECORD_TAG);
  }

  public boolean isMaterialScene() {
    return "qnMaterial".equals(bizScene);
  }

  public boolean useSuppliedPosterImage() {
    return TPConstants.isSocialScene(bizScene);
  }


  public boolean isUseAlimedia() {
       return Arrays.asList(BIZ_SCENE_LIST_ALIMEDIA).contains(bizScene);
  }

  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_ACTIVITY_ID = "activity_id";

  /**
   * 拍摄分辨率宽度参数值
   */
  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_PRIV_DESIRED_VIDEO_WIDTH = "priv_desired_video_width";


  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_BACK_FACING_CAMERA = "back_camera";

  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_FACE_BEAUTIFY_OFF_LEGACY = "preset_beautify_off";


  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_DEFAULT_SYNC_WEITAO = "sync_weitao";


  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_TOPIC_GOODS_ID = "item_id";


  public int userType;

  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_PUBLISH_UI_HIDE_ITEM_ENTRY = "hide_item_entry";

  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_SHOW_WEITAO_ENTRY = "show_weitao_entry";


  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String BIZ_SCENE_ACFACE = "acface";


  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_LOCAL_PICK_OFF = "video_pick_off";

  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_RECORD_TAG_ON = "record_tag_on";


  @RestrictTo(RestrictTo.Scope.SUBCLASSES)
  public static final String KEY_PUBLISH_TITLE = "publish_title";


  /**
   * In both branches the qnWeitao term evaluates to false, so the result equals the negation of
   * the item-entry feature bit.
   */
  public boolean isLinkToGoodsOff() {
    if (isQianniuWeitaoBizType()) {
      return !hasFeatureBit(FEATURE_PUBLISH_UI_ITEM_ENTRY) || !isQianniuWeitaoBizType();
    } else {
      return !hasFeatureBit(FEATURE_PUBLISH_UI_ITEM_ENTRY) || isQianniuWeitaoBizType();
    }
  }

  /**
   * 是否可移动至微淘
   * @return false不支持
   */
  public boolean isPublishWeitaoMutable(String tag) {
    // Checked in order: the bit from show_weitao_entry must be set, the bizType must not be a
    // weitao one, and a "common" tag is refused; any other tag, including null, gives true.
    if (!hasFeatureBit(FEATURE_PUBLISH_TO_WEITAO_MUTABLE)) {
      return false;
    } else if (isWeitaoBizType()) {
      return false;
    } else if ("common".equals(tag)) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * 50 characters for the qnShopAlbum scene, otherwise 60.
   */
  public int getPublishDescMaxLength() {
    if (isQianniuShopScene()) {
      return 50;
    } else {
      return PUBLISH_DESC_LENGTH_MAX_TB;
    }
  }

  public static final int PUBLISH_DESC_LENGTH_MAX_TB = 60;
  public static final int PUBLISH_DESC_LENGTH_MAX_QN_SHOP = 50;

  public boolean isPublishBizType() {
    return true;
  }

  /**
   * Returns true if any bit of the argument is in featureSet, so a mask of several flags passes
   * when just one is set.
   */
  public boolean hasFeatureBit(int i) {
    return (i & featureSet) > 0;
  }

  public boolean hasGoodsList() {
    return topicGoodsID != null && topicGoodsID.length > 0;
  }

  /**
   * Counts the goods ids but caps at 6, for example 8 ids give 6 and a null array gives 0.
   */
  public int getSanitizedGoodsCount() {
    int len = topicGoodsID != null ? topicGoodsID.length : 0;
    return Math.min(MAX_GOODS_COUNT, len);
  }

  /**
   * Allows 10 linked goods in shop tag mode, independent of the 6-item cap that
   * getSanitizedGoodsList applies.
   */
  public int getLinkGoodsCountMax() {
    return shopTagOn ? 10 : MAX_GOODS_COUNT;
  }

  @RequiresApi(9)
  public String[] getSanitizedGoodsList() {
    if (hasGoodsList()) {
      final String[] topicGoodsID = this.topicGoodsID;
      // Longer lists are truncated to a new array of the first 6 ids; shorter lists return the
      // field's own array, so changes to the result affect topicGoodsID.
      if (topicGoodsID.length > MAX_GOODS_COUNT) {
        return Arrays.copyOf(topicGoodsID, MAX_GOODS_COUNT);
      } else {
        return topicGoodsID;
      }
    }
    // Null, not an empty array, when there are no goods ids.
    return null;
  }

  /**
   * Takes a single ratio bit or a mask and is true if it shares any bit with aspectRatioBitmask.
   */
  public boolean hasAspectRatio(int aspectRatio) {
    return (aspectRatio & aspectRatioBitmask) != 0;
  }

  /**
   * Uses the numeric user_type from the URI: 1 or 2 qualify, 0 and other values do not.
   */
  public boolean hasPublishWeitaoInGoHi() {
    return this.userType == USER_TYPE_SELLER || this.userType == USER_TYPE_TALENT;
  }

  /**
   * 仅代表用户身份合法，不代表最终处理策略
   *
   * @param userTypeName {@link #USER_TYPE_NAME_SELLER}/{@link #USER_TYPE_NAME_DAREN}/{@link #USER_TYPE_NAME_SELLER_DAREN}
   * @return 用户身份的准入是否通过~ false表示永远关闭
   */
  public boolean hasPublishVideoTags(@Nullable String userTypeName) {
    // video_tag_off overrides every user type.
    if (videoTagOff) {
      return false;
    }
    return USER_TYPE_NAME_DAREN.equals(userTypeName)
        || USER_TYPE_NAME_SELLER.equals(userTypeName)
        || USER_TYPE_NAME_SELLER_DAREN.equals(userTypeName);
  }

  /**
   * Maps the two onion scenes to one channel code and every other scene, including null, to the
   * other.
   */
  public int getFilterChannelCode() {
    String bizScene = this.bizScene;
    if (bizScene == null) {
      return 8;
    }
    switch (bizScene) {
      case "tbonion":{
        return 131;
      }
      case "tbonion_fitting_room": {
        return 131;
      }
      default: {
        return 8;
      }
    }
  }

  /**
   * Translates the shot_ratio value into the internal ratio bits. Bit 1 keeps bit 1, bit 2 keeps
   * bit 2, bit 4 adds nothing, and bit 8 turns on both. For example 12 gives 3, 5 gives 1, and 4
   * alone gives 0.
   */
  static int parseAspectRatioBitmask(Uri uri) {
    int aspectRatioBitmask = UriSupport.parseInt(uri, KEY_ASPECT_RATIO_BITMASK,
        VIDEO_RATIO_DEFAULT_BITMASK_TB - 1, 0);
    // Starts empty so only the recognised input bits contribute.
    int bitmask = 0;
    if ((aspectRatioBitmask & 1) > 0) {
      bitmask = 1;
    }
    if ((aspectRatioBitmask & 2) > 0) {
      bitmask |= 2;
    }
    if ((aspectRatioBitmask & 4) > 0) {
      // 16:9 is not added to the bitmask
    }
    if ((aspectRatioBitmask & 8) > 0) {
      bitmask |= VIDEO_RATIO_ALL_BITMASK;
    }
    return bitmask;
  }

  /**
   * Expands a mask into its single-bit values in ascending order, for example 3 gives [1, 2] and 0
   * gives an empty list.
   */
  public static ArrayList<Integer> getRatioSupported(int bitmask) {
    ArrayList<Integer> list = new ArrayList<>();
    for (int i = 0; i < 32; i++) {
      int v = 1 << i;
      if ((v & bitmask) > 0) {
        list.add(v);
      }
    }
    return list;
  }

  public void fixReturnPage() {
  }

  public int getDefaultLensFacing() {
    return defaultLensFacing;
  }

  /**
   * Empty or null keys are dropped silently; the map is created lazily, so get() works before
   * from() has set extraParams.
   */
  public void put(String key, String value) {
    if (TextUtils.isEmpty(key)) { return; }
    if (extraParams == null) { extraParams = new HashMap<>(); }
    extraParams.put(key, value);
  }

  public void setRecordingGuide(RecordingGuide recordingGuide) {
    this.recordingGuide = recordingGuide;
  }

  private RecordingGuide recordingGuide;

  /**
   * Replaces any previous guide with a new object rather than updating the existing one.
   */
  public void setRecordingGuide(int index, String path, float duration, String title, String description) {
    this.recordingGuide = new RecordingGuide();
    recordingGuide.index = index;
    recordingGuide.title = title;
    recordingGuide.description = description;
    recordingGuide.path = path;
    recordingGuide.duration = duration;
  }

  @Nullable
  public RecordingGuide getRecordingGuide() {
    return recordingGuide;
  }

  /**
   * Fixed lower bound of one second for imported clips.
   */
  public int getVideoImportMinDurationS() {
    return 1;
  }

  /**
   * Keeps the map instance, so later put() calls reuse it.
   */
  public void clearExtraParam() {
    if (extraParams != null) { extraParams.clear(); }
  }

  @Nullable
  public Map<String, String> getParameters() {
    // Re-parses the stored URI string on each call, returning the original query parameters even
    // if extraParams has since been changed through put() or clearExtraParam(); null when no URI
    // was stored.
    return uri == null
        ? null
        : UriSupport.getParameters(Uri.parse(uri));
  }
}
