/*
 * Empty final request type; the closures receive it but do not keep it.
 */
package com.alvavia.android.compat.service.remote;

public final class MrvRemoteRequest {
}
