// Stand-in for the SPDY transport's session (org.android.spdy). No session is ever opened here.
package org.android.spdy;

public class SpdySession {
}
