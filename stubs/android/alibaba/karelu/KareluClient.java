package android.alibaba.karelu;

// Stands in for android.alibaba.karelu.KareluClient of an outside SDK, which the first commit uses but does not hold.
public class KareluClient {
    public KareluClient() {
    }
}
