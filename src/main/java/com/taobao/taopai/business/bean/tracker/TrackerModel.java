/*
 * Serializable tracking record that combines a TixelDocument, a device level, and performance,
 * render and usability sections. It also holds external business info as string pairs, plus
 * mission, mission type and sub-mission identifiers.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.tixel.dom.v1.TixelDocument;

import java.io.Serializable;
import java.util.Map;

public class TrackerModel implements Serializable {

    public TixelDocument document;

    public int deviceLevel;

    public Performance performance;

    public Render render;

    public Usability usability;

    public Map<String,String> bizInfo ;//外来信息

    public String missionId;//任务id

    public String missionType;//任务类型

    public String subMissionId;//任务子阶段id

}
