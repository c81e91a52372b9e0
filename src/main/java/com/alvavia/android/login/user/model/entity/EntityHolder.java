package com.alvavia.android.login.user.model.entity;

/**
 * Entity holder
 */
public final class EntityHolder {

}
