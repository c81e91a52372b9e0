/*
 * Orders components by ascending layout position, so positions 2 and 5 give -3 and 2 sorts first;
 * a null component or a negative position on either side compares as 0.
 */
package component;

import com.zalnotra.android.xrender.component.BaseComponent;

import java.util.Comparator;

final class LayoutPositionComparator implements Comparator {
  @Override
  public final int compare(Object o1, Object o2) {
    BaseComponent first = (BaseComponent) o1;
    BaseComponent second = (BaseComponent) o2;
    if (first != null && second != null) {
      int firstPosition = first.getLayoutPosition();
      if (firstPosition >= 0) {
        int secondPosition = second.getLayoutPosition();
        if (secondPosition >= 0) {
          return firstPosition - secondPosition;
        }
      }
    }
    return 0;
  }
}
