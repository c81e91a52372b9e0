/*
 * Preloads a splash video material and removes its cached file. The constructor parses the
 * material's resourceConfig JSON into videoInfo. preload picks one VideoItem for this device and
 * screen, keeps it in catchItem, and requests its URL along with its length as the expected size.
 * When that URL finishes, the item's localUri is set and the whole videoInfo is serialized back
 * into resourceConfig and saved as synced. delete picks the same item again on a background thread
 * and removes its file from the download temp directory.
 */
package com.zalnotra.android.splash.manager.loader;

import android.content.Context;
import android.graphics.Point;
import android.taobao.windvane.cache.MiscUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.fragment.app.v_2;

import com.ali.alihadeviceevaluator.c_2;
import com.alibaba.fastjson.JSON;
import com.alvavia.android.login.user.activity.BooleanLogger;
import com.alvavia.android.login.user.fragment.LogAppender;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.fastinbox.tree.IntLogger;
import com.zalnotra.android.search.sap.DownloadTmpDirs;
import com.zalnotra.android.splash.db.MaterialDataSource;
import com.zalnotra.android.splash.db.MaterialVO;
import com.zalnotra.android.splash.manager.vo.VideoInfo;
import com.zalnotra.android.splash.manager.vo.VideoItem;
import com.zalnotra.android.splash.utils.SplashFileUtils;
import com.zalnotra.android.splash.utils.ThreadPoolManager;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.request.b_2;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

/**
 * 视频类型物料预加载
 */
public class VideoMaterialLoader extends MaterialResourceLoader implements b_2 {
  private static final String TAG = "SPLASH_VIDEO";
  /**
   * Stays null when resourceConfig is blank or fails to parse; preload then returns early.
   */
  private VideoInfo videoInfo;
  /**
   * Is an element of videoInfo.resources itself, so setting its localUri changes what videoInfo
   * serializes to.
   */
  private VideoItem catchItem;

  public VideoMaterialLoader(MaterialVO materialVO){
    super(materialVO);
    try{
      String videoConfig = materialVO.resourceConfig;
      if(MiscUtils.isBlankOrNullString(videoConfig)){
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "parse video return, the video config is null");
        return;
      }
      videoInfo = JSON.parseObject(videoConfig, VideoInfo.class);
    }catch (Exception e){
      v_2.c(e, com.ali.ha.fulltrace.a_2.a("parse video error, message:"), TAG);
    }
  }

  @Override
  public void preload() {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG,
        com.ali.ha.fulltrace.a_2.a("start to preload video：").append(materialVO).toString());
    if(videoInfo == null){
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "preload video return, the video config is null");
      return;
    }
    try{
      // 根据设备、屏幕选择合适的分辨率
      catchItem = getMatchedVideoItem(videoInfo);
      // A null result means resources was empty, so there is nothing to download.
      if(catchItem == null){
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "preload video return, match video item failed");
        return;
      }
      Downloader.init(LazGlobal.application);
      DownloadRequest request = new DownloadRequest();
      if(!materialVO.isMobilePreload){
        // 不允许使用流量预加载时，设置下载网络类型
        request.downloadParam.network = 1;
      }
      Item item = new Item();
      item.url = catchItem.video_url;
      item.size = catchItem.length;
      request.downloadList.add(item);
      Downloader.getInstance().download(request, this);
    }catch (Exception e){
      v_2.c(e, com.ali.ha.fulltrace.a_2.a("preload video error: "), TAG);
    }
  }

  /**
   * The work runs on the ThreadPoolManager executor, so delete returns before the file is removed.
   * It picks the item again instead of relying on an earlier preload, and overwrites catchItem as
   * it does so. With a null videoInfo the lookup throws, and the catch only logs.
   */
  @Override
  public void delete() {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG,
        com.ali.ha.fulltrace.a_2.a("start to delete video cache：").append(materialVO).toString());
    // 在后台线程中删除已下载的视频文件
    ThreadPoolManager.getInstance().getExecutor().execute(new ThreadPoolManager.PriorityRunnable() {
      @Override
      public void run() {
        try{
          catchItem = getMatchedVideoItem(videoInfo);
          if(catchItem == null){
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, "delete video return, match video item failed");
            return;
          }
          Downloader.init(LazGlobal.application);
          Downloader downloader = Downloader.getInstance();
          Item item = new Item();
          item.url = catchItem.video_url;
          String localDir = DownloadTmpDirs.getDownloadTmpPath();
          // The path is requested from the downloader for the item's URL under the temp directory,
          // so only url needs to be set on this item.
          String localFileDir = downloader.getLocalFile(localDir, item);
          SplashFileUtils.deleteFile(new File(localFileDir));
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG,
              "delete video localDir" + localDir + " localFileDir: " + localFileDir);
        }catch (Exception e){
          v_2.c(e, com.ali.ha.fulltrace.a_2.a("delete video error: "), TAG);
        }
      }
    });
  }

  @Override
  public void onFinish(boolean b) {
    BooleanLogger.log("onFinish：", b, TAG);
  }

  /**
   * Errors are only logged; there is no debug toast, and the material stays unsynced.
   */
  @Override
  public void onDownloadError(String url, int error, String msg) {
    LogAppender.appendAndLog(new StringBuilder().append("onDownloadError：").append(url).append(" errorCode: ")
        .append(error).append(" errorMessage: "), msg, TAG);
  }

  @Override
  public void onDownloadProgress(int i) {
    IntLogger.log("onDownloadProgress：", i, TAG);
  }

  @Override
  public void onDownloadFinish(String url, String localPath) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "onDownloadFinish：" + url + " localPath: " + localPath);
    // Only the URL of the item chosen in preload is handled. If catchItem was never set or the URL
    // differs, nothing happens, and any exception here is discarded without logging.
    try{
      // 下载完成后更新DB，保存本地的路径
      if(catchItem != null && MiscUtils.equalsNullSafe(url, catchItem.video_url)){
        catchItem.localUri = localPath;
        // Re-serializing videoInfo stores the new localUri inside resourceConfig, which is where a
        // video material keeps its local path.
        materialVO.resourceConfig = JSON.toJSONString(videoInfo);
        materialVO.isSynced = true;
        MaterialDataSource.getInstance().saveOrUpdate(materialVO);
      }
    }catch (Exception e){}
  }

  public void onDownloadStateChange(String url, boolean finished) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "onDownloadStateChange：" + url + " boolean: " + finished);
  }

  public void onNetworkLimit(int limitType, Param param, b_2.a_2 chooser) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "onNetworkLimit：" + limitType + " param: " + param);
  }

  /**
   * 根据设备、屏幕选择合适的分辨率
   */
  private VideoItem getMatchedVideoItem(VideoInfo videoInfo){
    // Returns null only for an empty resources list; otherwise the fallback to the last element
    // yields an item.
    if(MiscUtils.isEmptyCollection(videoInfo.resources)){
      return null;
    }
    // 按宽度从高到低排序
    Collections.sort(videoInfo.resources, new Comparator<VideoItem>() {
      @Override
      public int compare(VideoItem o1, VideoItem o2) {
        // Sorts resources in place by descending width, so later indices hold narrower videos, and
        // this order persists when videoInfo is serialized.
        return o2.width - o1.width;
      }
    });
    // 获取设备等级
    int score = c_2.a();
    // 获取屏幕尺寸
    WindowManager WM = (WindowManager) LazGlobal.application.getSystemService(Context.WINDOW_SERVICE);
    Display display = WM.getDefaultDisplay();
    Point outSize = new Point();
    display.getSize(outSize);
    int width = outSize.x;
    int height = outSize.y;
    int[] screenRes = new int[2];
    // screenRes[0] is the longer screen side and screenRes[1] the shorter, so orientation does not
    // matter; a 1080x2340 portrait screen gives [2340, 1080].
    if(width > height){
      screenRes[0] = width;
      screenRes[1] = height;
    }else{
      screenRes[0] = height;
      screenRes[1] = width;
    }
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x(TAG,
        com.ali.ha.fulltrace.a_2.a("matchVideoItem.getScreenSize: ").append(screenRes[0]).append("x").append(screenRes[1])
            .append(" deviceLevel: ").append(score).toString());
    // Only a score of 0 or 1 runs the search; any other value falls through to the narrowest item.
    // The search returns the widest item whose longer side fits the long screen side and whose
    // shorter side fits the short one. With [2340, 1080] and items 1440x2560 then 1080x1920, the
    // first fails because 2560 > 2340, so the second is chosen.
    if(score >= 0 && score < 2){
      for(int i=0; i<videoInfo.resources.size(); i++){
        VideoItem item = videoInfo.resources.get(i);
        if(screenRes[0] >= Math.max(item.height, item.width) && screenRes[1] >= Math.min(item.height, item.width)){
          // 找到第一个不超过屏幕分辨率的尺寸
          return item;
        }
      }
    }
    // 否则返回宽度最小的资源
    return videoInfo.resources.get(videoInfo.resources.size() - 1);
  }
}
