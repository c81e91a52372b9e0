/*
 * Exception that carries either a parsed Response, with the API name as its message, or a raw
 * MtopResponse, with its text as its message; the other field is left null.
 */
package com.zalnotra.android.videoproduction.tixel.reactive.mtop;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopException extends Exception {

    public final Response<?> response;
    public final MtopResponse error;

    public MtopException(Response<?> response) {
        super(response.getApi());
        this.response = response;
        this.error = null;
    }

    public MtopException(MtopResponse error) {
        super(error.toString());
        this.response = null;
        this.error = error;
    }
}
