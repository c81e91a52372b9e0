// Stand-in for the hybrid container's disk-full error (android.taobao.windvane.file.NotEnoughSpace).
package android.taobao.windvane.file;

import java.io.IOException;

public class NotEnoughSpace extends IOException {
    public NotEnoughSpace(String message) {
        super(message);
    }
}
