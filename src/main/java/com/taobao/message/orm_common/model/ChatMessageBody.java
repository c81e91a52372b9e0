package com.taobao.message.orm_common.model;

import java.util.Map;

/**
 * message body model
 * 
 */
public class ChatMessageBody {

	private String templateData;

	private String templateInfo;

	private int remindType;

	private int layoutType;

	private int templateType;

	/**
	 * Expected to be UNREAD_STATUS or READ_STATUS, though the setter accepts any int.
	 */
	private int readStatus;

	private Map<String, Object> ext;

	private Map<String, Object> layoutData;

	/**
	 * Values for readStatus.
	 */
	public static final int UNREAD_STATUS = 0;

	public static final int READ_STATUS = 1;

	/**
	 * get ext
	 * 
	 * @return ext
	 */
	public Map<String, Object> getExt() {
		return ext;
	}

	/**
	 * get layoutData
	 * 
	 * @return layoutData
	 */
	public Map<String, Object> getLayoutData() {
		return layoutData;
	}

	/**
	 * get layoutType
	 * 
	 * @return layoutType
	 */
	public int getLayoutType() {
		return layoutType;
	}

	/**
	 * get readStatus
	 * 
	 * @return readStatus
	 */
	public int getReadStatus() {
		return readStatus;
	}

	/**
	 * get remindType
	 * 
	 * @return remindType
	 */
	public int getRemindType() {
		return remindType;
	}

	public String getTemplateData() {
		return templateData;
	}

	public String getTemplateInfo() {
		return templateInfo;
	}

	/**
	 * get templateType
	 * 
	 * @return templateType
	 */
	public int getTemplateType() {
		return templateType;
	}

	/**
	 * 
	 * set ext
	 * 
	 * @param ext
	 *            ext
	 */
	public void setExt(Map<String, Object> ext) {
		this.ext = ext;
	}

	/**
	 * 
	 * set layoutData
	 * 
	 * @param viewData
	 *            viewData
	 */
	public void setLayoutData(Map<String, Object> viewData) {
		this.layoutData = viewData;
	}

	/**
	 * 
	 * set layoutType
	 * 
	 * @param viewType
	 *            viewType
	 */
	public void setLayoutType(int viewType) {
		this.layoutType = viewType;
	}

	/**
	 * 
	 * set readStatus
	 * 
	 * @param readStatus
	 *            readStatus
	 */
	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	/**
	 * 
	 * set remindType
	 * 
	 * @param remindType
	 *            remindType
	 */
	public void setRemindType(int remindType) {
		this.remindType = remindType;
	}

	public void setTemplateData(String templateData) {
		this.templateData = templateData;
	}


	public void setTemplateInfo(String templateInfo) {
		this.templateInfo = templateInfo;
	}

	/**
	 * 
	 * set templateType
	 * 
	 * @param templateType
	 *            templateType
	 */
	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

}
