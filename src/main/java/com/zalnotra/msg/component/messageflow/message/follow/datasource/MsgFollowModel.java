package com.zalnotra.msg.component.messageflow.message.follow.datasource;

import java.io.Serializable;

/**
 * 关注返回实体
 */
public class MsgFollowModel implements Serializable {
}
