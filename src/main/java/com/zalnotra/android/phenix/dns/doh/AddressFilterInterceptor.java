/*
 * Post-filters resolved addresses. It first lets the rest of the chain resolve. Then, only when
 * the config enables IP filtering and the response is successful, it rebuilds the address list
 * without null entries, entries with an empty host address, and addresses the config marks as
 * filtered.
 */
package com.zalnotra.android.phenix.dns.doh;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg;
import com.zalnotra.android.phenix.dns.doh.interceptor.DohInterceptor;
import com.zalnotra.android.phenix.dns.doh.interceptor.LazDohChainImpl;
import com.zalnotra.android.phenix.dns.doh.request.LazDohRequest;
import com.zalnotra.android.phenix.dns.doh.response.LazDohResponse;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

final class AddressFilterInterceptor implements DohInterceptor {

    @Nullable
    @Override
    public LazDohResponse intercept(@NonNull LazDohChainImpl chain, @Nullable LazOKhttpDohCfg lazOkhttpDohCfg)
            throws UnknownHostException {
        LazDohRequest request = chain.getRequest();
        // Proceeding before filtering means this stage only sees addresses produced by later
        // interceptors.
        LazDohResponse response = chain.proceed(request);

        // 如果开关为关，则不过滤
        if (lazOkhttpDohCfg != null && lazOkhttpDohCfg.isIpFilterEnabled() && response.isSuccessful()) {
            // 对解析结果进行二次过滤
            List<InetAddress> addresses = response.getList();
            if (addresses != null && addresses.size() > 0) {
                List<InetAddress> filterAddressesList = new ArrayList<>();
                for (int i = 0; i < addresses.size(); i++) {
                    InetAddress inetAddress = addresses.get(i);
                    if (inetAddress == null || TextUtils.isEmpty(inetAddress.getHostAddress())) {
                        continue;
                    }
                    if (lazOkhttpDohCfg.isIpFiltered(inetAddress.getHostAddress())) {
                        continue;
                    }

                    filterAddressesList.add(addresses.get(i));
                }

                response.setList(filterAddressesList);
            }
        }

        return response;
    }
}
