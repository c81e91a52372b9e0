// Stand-in for the project's condition node imported under android.taobao.windvane.util.n_2 by the
// task-condition parser: a leaf holds one condition expression (set with F); the groups
// (And/Or) extend it and hold their operands.
package android.taobao.windvane.util;

public class n_2 {
    private String content;

    /** Sets the condition expression of this leaf. */
    public void F(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content == null ? getClass().getSimpleName() : content;
    }
}
