package com.alvavia.android.compat.network.data;

import androidx.databinding.f_2;

import java.nio.channels.SocketChannel;
import java.util.List;

import org.java_websocket.WebSocketImpl;
import org.java_websocket.WebSocketServerFactory;

/**
 * Lazily created singleton; the null check is unsynchronized, so concurrent first calls may build
 * more than one instance.
 */
public final class ServiceConfigFactory implements com.taobao.alimama.lazada.ad.services.b_2, WebSocketServerFactory {
  private static ServiceConfigFactory instance;

  public static ServiceConfigFactory getInstance() {
    if (instance == null) {
      instance = new ServiceConfigFactory();
    }
    return instance;
  }

  @Override
  public final WebSocketImpl a(f_2 draft, List drafts) {
    return new WebSocketImpl(draft, drafts);
  }

  @Override
  public final void close() {
  }

  @Override
  public final String b() {
    return "SERVICE_CONFIGURATION";
  }

  @Override
  public final SocketChannel c(SocketChannel socketChannel) {
    return socketChannel;
  }
}
