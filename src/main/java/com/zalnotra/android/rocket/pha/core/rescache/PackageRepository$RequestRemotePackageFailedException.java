package com.zalnotra.android.rocket.pha.core.rescache;

//远端访问异常
public class PackageRepository$RequestRemotePackageFailedException extends RuntimeException {
    /**
     * Unchecked, so it can be thrown through callers that declare nothing.
     */
    public PackageRepository$RequestRemotePackageFailedException(String s) {
        super(s);
    }
}
