// Stand-in for the fraud-signal SDK's telemetry callback type (lib.android.paypal.com.magnessdk.PanelConfirmCallback,
// obfuscated name kept): what the typing telemetry hands to its batch sender. Nothing calls it here.
package lib.android.paypal.com.magnessdk;

public interface PanelConfirmCallback {
}
