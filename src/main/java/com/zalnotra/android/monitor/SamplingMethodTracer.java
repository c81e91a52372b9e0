/*
 * Wraps Android's sampling method tracing so that one trace runs between startTrace and stopTrace,
 * sampled at an interval fixed when the tracer is built.
 */
package com.zalnotra.android.monitor;

import android.os.Debug;

import java.io.File;

/**
 * 采样的方法trace,是对Debug.startMethodTracingSampling/Debug.stopMethodTracing的包装
 */
public final class SamplingMethodTracer implements MethodTracer {

  /**
   * Sampling interval in microseconds, passed unchanged to Debug.startMethodTracingSampling.
   */
  private int interval = 0;

  /**
   *
   * @param interval 采样间隔,单位微妙
   */
  public SamplingMethodTracer(int interval) {
    // Only zero starts the marker-file lookup. The files are checked in the order _50, _100, _5,
    // _10, and the first one found wins, so _50 gives 50000 microseconds (50 ms). With none
    // present the interval is 5000.
    if(interval == 0) {
      // 如果检查到本地设置/data/local/tmp/.lazada_task_trace_interval_50文件，则设置采样间隔为50
      File file = new File("/data/local/tmp/", ".lazada_task_trace_interval_50");
      if(file.exists()) {
        interval = 50000;
      } else {
        file = new File("/data/local/tmp/", ".lazada_task_trace_interval_100");
        if(file.exists()) {
          interval = 100000;
        } else {
          file = new File("/data/local/tmp/", ".lazada_task_trace_interval_5");
          if(file.exists()) {
            interval = 5000;
          } else {
            file = new File("/data/local/tmp/", ".lazada_task_trace_interval_10");
            if(file.exists()) {
              interval = 10000;
            } else {
              interval = 5000;
            }
          }
        }
      }
    }
    this.interval = interval;
  }

  @Override
  public void startTrace(String fileName) {
    Debug.startMethodTracingSampling(fileName, 0, interval);
  }

  @Override
  public void stopTrace() {
    Debug.stopMethodTracing();
  }
}
