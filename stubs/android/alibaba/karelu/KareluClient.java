// Stands in for android.alibaba.karelu.KareluClient of an outside SDK, which the first commit uses but does not hold.
package android.alibaba.karelu;

public class KareluClient {
    public KareluClient() {
    }
}
