/*
 * Has no fields or methods; DefaultPrivacyPresenter constructs one during setup.
 */
package com.zalnotra.userauthorize.privacy;

public final class PrivacyModel {

}
