/*
 * Empty serializable class; no response fields are read into it.
 */
package com.taobao.message.platform.mtop.putrangeoffset;

import java.io.Serializable;

public class PutRangeReadOffsetResponseData implements Serializable {

}
