package com.taobao.message.ripple.network.batchsendmessage;

import com.alibaba.motu.tbrest.utils.e_2;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable payload for one IM message to send: the target session, content, template id, a
 * business unique key and extra string fields, with accessKey and accessToken initialised when
 * each instance is created.
 */
public class SendImMessageData implements Serializable {

	public static class Content{
		public String content;
	}

	public String sessionId;
	public String content;
	public int templateId;
	public String bizUnique;
	public String accessKey=e_2.q();
	public String accessToken= e_2.r();
	public Map<String,String> ext;
}
