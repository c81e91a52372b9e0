package com.zalnotra.android.mtop;

import mtopsdk.network.Call;
import mtopsdk.network.domain.Response;

public class EmptyNetworkListener implements o4.d_2 {
    @Override
    public void a(Call call, Response response) {
    }

    @Override
    public void b(Call call) {
    }
}
