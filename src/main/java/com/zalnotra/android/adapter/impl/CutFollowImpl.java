/*
 * Builds an explicit Intent targeting EnterActivity, with no flags or data set.
 */
package com.zalnotra.android.adapter.impl;

import android.content.Context;
import android.content.Intent;

import com.zalnotra.activities.EnterActivity;

public class CutFollowImpl {

    public Intent getLaunchIntent(Context context){
        return new Intent(context, EnterActivity.class);
    }
}
