/*
 * Volley error that carries a message, an error code and an optional response object. Each
 * constructor fills the fields its caller supplies and sets the rest to defaults, so the message
 * and code getters never return null, but getResponse may. toString leaves out the response.
 */
package com.zalnotra.core.network.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

public class ServiceError extends VolleyError {

    @NonNull
    private final String errorMessage;
    @NonNull
    private final String errorCode;
    @Nullable
    private final Object response;

    @Override
    public String toString() {
        return "ServiceError{" +
                "errorMessage='" + errorMessage + '\'' +
                ", errorCode='" + errorCode + '\'' +
                '}';
    }

    public ServiceError(@NonNull String errorMessage) {
        this.errorMessage = errorMessage;
        this.errorCode = "";
        this.response = null;
    }

    public ServiceError(@NonNull String errorMessage, @NonNull String code) {
        this.errorMessage = errorMessage;
        this.errorCode = code;
        this.response = null;
    }

    /**
     * Volley's own message may be null, so an empty string is used to keep errorMessage non-null.
     */
    public ServiceError(@NonNull VolleyError volleyError) {
        this.errorMessage = volleyError.getMessage() != null ? volleyError.getMessage() : "";
        this.errorCode = "";
        this.response = null;
    }

    /**
     * This constructor uses the message as the error code as well, and keeps the response object
     * for getResponse.
     */
    public ServiceError(@NonNull String errorMessage, @Nullable Object response) {
        this.errorMessage = errorMessage;
        this.errorCode = errorMessage;
        this.response = response;
    }

    @NonNull
    public String getErrorCode() {
        return errorCode;
    }

    @NonNull
    public String getErrorMessage() {
        return errorMessage;
    }

    @Nullable
    public Object getResponse() {
        return response;
    }
}
