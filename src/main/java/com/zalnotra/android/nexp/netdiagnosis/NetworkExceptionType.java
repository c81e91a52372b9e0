/*
 * Kinds of network failure, each bound to a numeric error code that the constructor stores in a
 * private final field; GenericNetworkException carries 0.
 */
package com.zalnotra.android.nexp.netdiagnosis;

public enum NetworkExceptionType {
        GenericNetworkException(0),
        HttpNotFoundException(102010),
        IncompleteResponseException(101010),
        HttpUnavailableException(103010),
        OtherHttpCodeResponseException(104000),
        ReadTimeoutException(101011),
        CertificateException(103011),
        InvalidHostException(201010),
        ConnectTimeoutException(201011),
        InvalidUrlException(201012),
        IndifferentException(901000);

        private final int errorCode;

        NetworkExceptionType(int errorCode) {
        this.errorCode = errorCode;
        }
}
