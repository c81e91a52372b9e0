/*
 * Preloads a splash material's image. preload builds a one-item download request with either the
 * default URL or the English one and its MD5, then hands the request and this object to the
 * downloader. The download callbacks log progress and errors and show debug toasts. When the image
 * finishes, they write the local path and the synced flag back into the shared materialVO and save
 * it through MaterialDataSource. onComplete also marks the material synced when the finished list
 * contains its default URL.
 */
package com.zalnotra.android.splash.manager.loader;

import android.taobao.windvane.cache.MiscUtils;
import android.widget.Toast;

import androidx.fragment.app.v_2;

import com.alvavia.android.login.user.activity.BooleanLogger;
import com.alvavia.android.login.user.fragment.LogAppender;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.fastinbox.tree.IntLogger;
import com.zalnotra.android.splash.db.MaterialDataSource;
import com.zalnotra.android.splash.db.MaterialVO;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.Config;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.downloader.request.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片类型物料预加载
 */
public class ImageMaterialLoader extends MaterialResourceLoader implements b_2 {
  private static final String TAG = "SPLASH_IMAGE";

  public ImageMaterialLoader(MaterialVO materialVO){
    super(materialVO);
  }

  /**
   * Exceptions from init or request building are caught and only logged, so a failed preload
   * leaves materialVO unsynced and nothing reaches the caller.
   */
  @Override
  public void preload() {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG,
        com.ali.ha.fulltrace.a_2.a("start to preload image：").append(materialVO).toString());
    try{
      Downloader.init(LazGlobal.application);
      DownloadRequest request = new DownloadRequest();
      if(!materialVO.isMobilePreload){
        // 不允许使用流量预加载时，设置下载网络类型
        request.downloadParam.network = 1;
      }
      Item item = new Item();
      item.url = materialVO.resourceUrl;
      // Without extend info the MD5 stays unset; otherwise the default MD5 goes with the default
      // URL.
      if(materialVO != null && materialVO.getExtendInfo() != null){
        item.md5 = materialVO.getExtendInfo().imgMd5Code;
      }
      // 国际化，默认为国内图片，若改为外语则改为外语图片
      if(!MiscUtils.isBlankOrNullString(materialVO.resourceUrlEn) && !MiscUtils.isBlankOrNullString(materialVO.getLanguage()) && materialVO.getLanguage().contains("en")){
        // Reached only when the English URL is non-blank and the language contains "en", for
        // example "en_US". The English MD5 then replaces the default one, so the checksum matches
        // the file actually requested.
        item.url = materialVO.resourceUrlEn;
        if(materialVO != null && materialVO.getExtendInfo() != null){
          item.md5 = materialVO.getExtendInfo().imgMd5CodeEn;
        }
      }
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "start to preload image item：" + item.toString());
      request.downloadList.add(item);
      Downloader.getInstance().download(request, this);
    }catch (Exception e){
      v_2.c(e, com.ali.ha.fulltrace.a_2.a("preload video error: "), TAG);
    }
  }

  @Override
  public void delete() {
  }

  @Override
  public void onFinish(boolean b) {
    BooleanLogger.log("onFinish：", b, TAG);
  }

  /**
   * Failures only log the URL, error code and message, and materialVO is left as it was. In debug
   * builds a long toast with the message is posted through TaskExecutor.postUi.
   */
  @Override
  public void onDownloadError(String url, int error, String msg) {
    if(Config.DEBUG){
      TaskExecutor.postUi(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(LazGlobal.application,
              com.ali.ha.fulltrace.a_2.a("闪屏图片加载失败: ").append(msg).toString(), Toast.LENGTH_LONG).show();
        }
      });
    }
    LogAppender.appendAndLog(new StringBuilder().append("onDownloadError：").append(url).append(" errorCode: ")
        .append(error).append(" errorMessage: "), msg, TAG);
  }

  @Override
  public void onDownloadProgress(int i) {
    IntLogger.log("onDownloadProgress：", i, TAG);
  }

  @Override
  public void onDownloadFinish(String url, String localPath) {
    if(Config.DEBUG){
      TaskExecutor.postUi(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(LazGlobal.application, "闪屏图片加载完成", Toast.LENGTH_LONG).show();
        }
      });
    }
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "onDownloadFinish：" + url + " localPath: " + localPath);
    // Either URL is accepted because preload may have requested the English one; any other URL
    // saves nothing.
    if(MiscUtils.equalsNullSafe(url, materialVO.resourceUrl) || MiscUtils.equalsNullSafe(url, materialVO.resourceUrlEn)){
      // 保存本地路径
      materialVO.resourceLocal = android.taobao.windvane.embed.a_2.a("file://", localPath);
      // The material is marked synced and wrapped in a one-element list, the form saveOrUpdate
      // takes here.
      materialVO.isSynced = true;
      List<MaterialVO> videoList = new ArrayList<>();
      videoList.add(materialVO);
      MaterialDataSource.getInstance().saveOrUpdate(videoList);
    }
  }

  /**
   * Casts the argument to a list of URL strings and forwards it to the typed overload; a non-list
   * argument throws ClassCastException.
   */
  public void onComplete(Object finishedList) {
    onComplete((List<String>) finishedList);
  }

  public void onComplete(List<String> finishedList) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "loadImageComplete：" + finishedList);
    // 查找当前物料的下载结果
    List<MaterialVO> localMaterialVOList = new ArrayList<>();
    // Only resourceUrl is compared. The loop stops at the first match, so the list holds at most
    // this one material, and an empty finishedList saves nothing.
    for (String url: finishedList) {
      if (MiscUtils.equalsNullSafe(url, materialVO.resourceUrl)) {
        materialVO.isSynced = true;
        localMaterialVOList.add(materialVO);
        break;
      }
    }
    if(!MiscUtils.isEmptyCollection(localMaterialVOList)){
      // 保存同步状态
      MaterialDataSource.getInstance().saveOrUpdate(localMaterialVOList);
    }
  }

  public void onDownloadStateChange(String url, boolean finished) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "onDownloadStateChange：" + url + " boolean: " + finished);
  }

  /**
   * Only logs; the chooser argument is not used.
   */
  public void onNetworkLimit(int limitType, Param param, b_2.a_2 chooser) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "onNetworkLimit：" + limitType + " param: " + param);
  }
}
