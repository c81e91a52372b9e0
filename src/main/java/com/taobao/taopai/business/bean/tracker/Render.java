/*
 * Serializable render statistics: face detection, beauty and filter steps, plus the remaining
 * rendering time, each as a SubRender.
 */
package com.taobao.taopai.business.bean.tracker;

import java.io.Serializable;

/**
 * 表示底层渲染运行情况
 */

public class Render implements Serializable {

    public SubRender faceDetection;  //人脸检测

    public SubRender beauty; //美颜

    public SubRender filter; //滤镜

    public SubRender process; //去掉以上步骤的渲染耗时
}
