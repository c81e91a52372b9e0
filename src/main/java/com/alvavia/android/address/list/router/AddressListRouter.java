/*
 * Navigator for the address list. It adds nothing to BaseNavigator, whose openForResult the
 * presenter calls.
 */
package com.alvavia.android.address.list.router;

import com.alvavia.android.address.core.basic.BaseNavigator;

public final class AddressListRouter extends BaseNavigator {
}
