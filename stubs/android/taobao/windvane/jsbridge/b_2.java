// Stand-in for the hybrid container's JS bridge plugin base under its short name
// (android.taobao.windvane.jsbridge.b_2): the same as WVApiPlugin.
package android.taobao.windvane.jsbridge;

public class b_2 extends WVApiPlugin {
}
