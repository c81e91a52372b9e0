package helpers;

/**
 * Numbers as the monitor and tracking arguments take them: the decimal text of the number,
 * followed by the given suffix.
 */
public final class NumberFormatHelper {
  private NumberFormatHelper() {
  }

  /**
   * format(5, "ms") is "5ms". A null suffix adds nothing.
   */
  public static String format(int value, String suffix) {
    return value + (suffix == null ? "" : suffix);
  }
}
