/*
 * Declares no methods, so callers cast to DefaultPrivacyPresenter to reach its click handlers.
 */
package com.zalnotra.userauthorize.privacy;

public interface PrivacyPresenter {
}
