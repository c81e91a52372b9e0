/*
 * Plain data holder with public fields and no logic; callers fill it in and hand it to c_2.a,
 * which logs the fields that are set.
 */
package com.alibaba.motu.crashreportadapter;

import com.alibaba.motu.crashreportadapter.module.AdapterBaseModule;

import java.util.Map;

/*
 * Missing class of the crash-report adapter SDK that names the project's types (AdapterBaseModule).
 * One handled exception to report: its code, detail, throwable and thread, extra arguments, version
 * and whether sampling is off.
 */
public class AdapterExceptionModule extends AdapterBaseModule {

    /**
     * A null code makes c_2.a drop the whole report.
     */
    public String exceptionCode;

    public String exceptionDetail;

    public String exceptionVersion;

    public Throwable throwable;

    public Thread thread;

    public Map<String, Object> exceptionArgs;

    public boolean isCloseSampling;
}
