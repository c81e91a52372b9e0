package com.zalnotra.msg.ui.search;

import java.util.Map;

import com.taobao.message.kit.network.d_2;

final class SessionUpdateCallback implements d_2 {
   @Override
   public final void a(int status, Map<String, Object> result) {
   }
}
