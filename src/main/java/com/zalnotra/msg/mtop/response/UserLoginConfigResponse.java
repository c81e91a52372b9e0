/*
 * Response type whose getData returns its UserLoginConfigModel field, typed so callers read
 * nodeList without a cast.
 */
package com.zalnotra.msg.mtop.response;

import com.zalnotra.msg.mtop.model.UserLoginConfigModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserLoginConfigResponse extends BaseOutDo {
    public UserLoginConfigModel data;

    @Override
    public UserLoginConfigModel getData() {
        return this.data;
    }
}
