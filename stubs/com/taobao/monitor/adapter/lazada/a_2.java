// Stand-in for the APM adapter's sender interface: receives each monitor output (topic, JSON content).
package com.taobao.monitor.adapter.lazada;

public interface a_2 {
    void a(String topic, String content);
}
