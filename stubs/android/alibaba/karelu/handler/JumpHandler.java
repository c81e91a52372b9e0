// Stands in for android.alibaba.karelu.handler.JumpHandler of an outside SDK, which the first commit uses but does not hold.
package android.alibaba.karelu.handler;

public class JumpHandler {
    public JumpHandler() {
    }
}
