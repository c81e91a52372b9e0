// Stand-in for the hybrid container's JS bridge result under its short name
// (android.taobao.windvane.jsbridge.m_2): the same as WVResult.
package android.taobao.windvane.jsbridge;

public class m_2 extends WVResult {
    /** The failed result, answered to a call the container does not take. */
    public static final m_2 d = new m_2(FAIL);

    public m_2() {
        super();
    }

    public m_2(String ret) {
        super(ret);
    }
}
