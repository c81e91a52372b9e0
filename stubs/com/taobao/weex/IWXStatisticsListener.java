// Stand-in for Weex's IWXStatisticsListener: told of SDK and JS framework milestones (a to h).
// With no JS engine here none happens; callers fall back on their own timers.
package com.taobao.weex;

public interface IWXStatisticsListener {
    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();

    void h();
}
