/*
 * Response type that nests its card one level deep: getData returns a SmartCardResponseModel, and
 * the card itself is at data.result.
 */
package com.zalnotra.msg.mtop.response;

import com.zalnotra.msg.mtop.model.SmartCardModel;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class SmartCardResponse extends BaseOutDo {
    public SmartCardResponseModel data;

    @Override
    public SmartCardResponseModel getData() {
        return this.data;
    }

    public static class SmartCardResponseModel  implements Serializable {
        public SmartCardModel result;
    }
}
