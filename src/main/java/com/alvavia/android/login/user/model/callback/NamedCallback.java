/*
 * JSON callback carrying a name fixed at construction, with an abstract string-result hook for
 * subclasses.
 */
package com.alvavia.android.login.user.model.callback;

/**
 * Named callback
 */
public abstract class NamedCallback implements JsonCallback {
  private String name;

  public abstract void onResult(String str);

  public NamedCallback(String name) {
    this.name = name;
  }

  public final String getName() {
    return name;
  }
}
