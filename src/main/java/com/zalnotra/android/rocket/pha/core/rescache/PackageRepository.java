package com.zalnotra.android.rocket.pha.core.rescache;

/**
 * Holds the nested types that callers name as PackageRepository.X.
 */
public final class PackageRepository {
    private PackageRepository() {
    }

    //远端访问异常
    public static class RequestRemotePackageFailedException extends RuntimeException {
        /**
         * Unchecked, so it can be thrown through callers that declare nothing.
         */
        public RequestRemotePackageFailedException(String s) {
            super(s);
        }
    }
}
