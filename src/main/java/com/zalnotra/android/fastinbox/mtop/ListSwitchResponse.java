/*
 * Response type whose getData override returns the public data field typed as ListSwitchData.
 */
package com.zalnotra.android.fastinbox.mtop;

import com.zalnotra.android.fastinbox.mtop.data.ListSwitchData;

import mtopsdk.mtop.domain.BaseOutDo;

public class ListSwitchResponse
    extends BaseOutDo
{
    public ListSwitchData data;


    @Override
    public ListSwitchData getData()
    {
        return data;
    }

}
