/*
 * Background runnable that primes LoginHelper's cached login flag and user id.
 */
package com.zalnotra.relationship.utils;

final class LoginInitTask implements Runnable {
  final LoginHelper helper;

  LoginInitTask(LoginHelper helper) {
    this.helper = helper;
  }

  @Override
  public final void run() {
    helper.checkLoggedIn();
    helper.loadUserId();
  }
}
