package views;

import android.content.Context;

/** A vertical list of child component views, one column. */
public class ListView2 extends ContainerView {
    private int columnCount = 1;

    public ListView2(Context context) {
        super(context);
    }

    public void setColumnCount(int columnCount) {
        // Counts below 1 become 1; for example, 0 or -3 give one column.
        this.columnCount = Math.max(1, columnCount);
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }
}
