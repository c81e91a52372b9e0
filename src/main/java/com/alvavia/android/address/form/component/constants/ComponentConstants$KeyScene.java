package com.alvavia.android.address.form.component.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 场景标识
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ComponentConstants$KeyScene {
}
