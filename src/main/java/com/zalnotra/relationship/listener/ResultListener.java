/*
 * Callback with two outcomes, success and failure, neither of which carries data.
 */
package com.zalnotra.relationship.listener;

public interface ResultListener {
   void onSuccess();
   void onFailed();
}
