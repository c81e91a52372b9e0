/*
 * Acts as one shared factory that builds WebSocketImpl instances for the Java-WebSocket server
 * side. It also answers the b_2 contract with the fixed key "SERVICE_CONFIGURATION". Both
 * createWebSocket overloads pass their arguments straight to the WebSocketImpl constructor,
 * wrapChannel returns the channel as given, and close does nothing.
 */
package com.alvavia.android.compat.network.data;


import java.nio.channels.SocketChannel;
import java.util.List;

import org.java_websocket.WebSocketImpl;
import org.java_websocket.WebSocketAdapter;
import org.java_websocket.WebSocketServerFactory;
import org.java_websocket.drafts.Draft;

public final class ServiceConfigFactory implements com.taobao.alimama.lazada.ad.services.b_2, WebSocketServerFactory {
  private static ServiceConfigFactory instance;

  /**
   * Lazily creates the instance on first call, without locking.
   */
  public static ServiceConfigFactory getInstance() {
    if (instance == null) {
      instance = new ServiceConfigFactory();
    }
    return instance;
  }

  @Override
  public final WebSocketImpl createWebSocket(WebSocketAdapter draft, List drafts) {
    return new WebSocketImpl(draft, drafts);
  }

  @Override
  public final WebSocketImpl createWebSocket(WebSocketAdapter adapter, Draft draft) {
    return new WebSocketImpl(adapter, draft);
  }

  @Override
  public final void close() {
  }

  @Override
  public final String b() {
    return "SERVICE_CONFIGURATION";
  }

  @Override
  public final SocketChannel wrapChannel(SocketChannel socketChannel, java.nio.channels.SelectionKey key) {
    return socketChannel;
  }
}
