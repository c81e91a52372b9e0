// Stand-in for the uploader's task listener (com.uploader.export.a_2, obfuscated name kept): a() cancelled,
// b() failed, c() paused, d() waiting, e() succeeded, plus start/resume/progress.
package com.uploader.export;

public interface a_2 {
    void a(f_2 task);

    void onResume();

    void onStart();

    void b(f_2 task, TaskError error);

    void onProgress(int progress);

    void c(f_2 task);

    void d();

    void e(f_2 task, b_2 result);
}
