/*
 * Adds no members to MissionReminder; it only gives its reminders a distinct type.
 */
package com.zalnotra.android.interaction.shake.bean;

public class MissionBrowseFindReminder extends MissionReminder {
}
