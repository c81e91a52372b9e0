/*
 * Declares no methods; PresenterLoadListener implements it to carry a presenter reference.
 */
package com.zalnotra.userauthorize.privacy;

public interface PrivacyLoadListener {

}
