/*
 * Adds nothing, so it handles broadcasts exactly as UTSessionIdMainBroadcastReceiver does.
 */
package com.zalnotra.android.utsession;

public class UTSessionIdChannelBroadcastReceiver extends UTSessionIdMainBroadcastReceiver {

}
