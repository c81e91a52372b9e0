/*
 * Base for material file preloaders: it keeps the given material for subclasses and declares
 * preload and delete for them to implement.
 */
package com.zalnotra.android.splash.manager.loader;

import com.zalnotra.android.splash.db.MaterialVO;

/**
 * 物料文件（图片、视频等）预加载的基类
 */
public abstract class MaterialResourceLoader {
  // 物料信息
  protected MaterialVO materialVO;

  public MaterialResourceLoader(MaterialVO materialVO){
    this.materialVO = materialVO;
  }
  /**
   * 预加载的方法
   */
  public abstract void preload();

  /**
   * 删除已下载的资源文件
   */
  public abstract void delete();
}
