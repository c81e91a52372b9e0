// Stands in for android.alibaba.karelu.handler.SwitchLanguageHandler of an outside SDK, which the first commit uses but does not hold.
package android.alibaba.karelu.handler;

public class SwitchLanguageHandler {
    public SwitchLanguageHandler() {
    }
}
