/*
 * Carries the outcome of fixStacktrace: a Type code plus an optional message and throwable.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

public final class FixGetStacktraceAbortResult {

  public enum Type {

    /**
     * Codes below zero count as success and codes above zero as failure; REPEAT (0) is neither.
     */
    REPEAT(0)

    /**
     * 上次执行findsym尚未结束
     */
    , FALLBACK(1)

    /**
     * 加载so失败
     */
    , LOAD_FAIL(2)

    /**
     * 执行findsym过程出现异常
     */
    , EXE_FAIL(3)

    /**
     * findsym open so 失败
     */
    , OPEN_LIB_FAIL(4)

    /**
     * findsym 没有符号
     */
    , FIND_SYM_FAIL(5)

    /**
     * findsym 未知错误
     */
    , UNKNOWN(6)

    /**
     * 生成标记失败
     */
    , MARK_FALLBACK_FAIL(7)

    /**
     * 清除标记失败
     */
    , CLEAR_FALLBACK_MARK_FAIL(8)

    , SUCCESS(-1)

    /**
     * 如当前版本不需要fix时，直接返回本类型
     */
    , NEED_NOT_FIX(-2);

    private final int mErrorCode;

    Type(int errorCode) {
      mErrorCode = errorCode;
    }

    public int getErrorCode() {
      return mErrorCode;
    }

    /**
     * findsym执行成功
     */
    public boolean isSuccess() {
      // True only for SUCCESS (-1) and NEED_NOT_FIX (-2).
      return mErrorCode < 0;
    }

    public boolean isFail() {
      return mErrorCode > 0;
    }
  }

  private Type mType;

  private String mMessage;

  private Throwable mThrowable;

  /**
   * Gives an empty message and a null throwable.
   */
  public FixGetStacktraceAbortResult(Type type) {
    this(type, "", null);
  }

  public FixGetStacktraceAbortResult(
      Type type,
      String msg,
      Throwable t) {

    this.mType = type;
    this.mMessage = msg;
    this.mThrowable = t;
  }

  public final Type getType() {
    return mType;
  }

  @Override
  public final String toString() {
    final StringBuilder sb = com.ali.ha.fulltrace.a_2.a("FixGetStacktraceAbortResult{mType=");
    sb.append(mType);
    sb.append(", mMessage='");
    android.taobao.windvane.extra.performance2.a_2.c(sb, mMessage, '\'', ", mThrowable=");
    return sb.append(mThrowable).append('}').toString();
  }
}
