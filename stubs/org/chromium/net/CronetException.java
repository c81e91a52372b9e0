// Stand-in for Cronet's org.chromium.net.CronetException: the error a failed request reports.
package org.chromium.net;

import java.io.IOException;

public class CronetException extends IOException {
    public CronetException(String message, Throwable cause) {
        super(message, cause);
    }
}
