package com.zalnotra.android.search.srp.age_restriction.local_data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ali.ha.fulltrace.d_2;
import com.zalnotra.android.utils.SpUtils;

/**
 * Shared Preference utility for age limit setting pop-up context
 */
public final class AgeRestrictionLocalStorage {

    public static final String Las_AGE_RESTRICTION_INT = "las_age";
    public static final String Las_AGE_RESTRICTION_NOT_ASK_BOOLEAN = "las_dont_ask";

    /**
     * Activity.getPreferences keeps a separate file per activity class, so these values are seen
     * only by the same activity class.
     */
    private final Activity activity;

    public AgeRestrictionLocalStorage(Activity activity) {
        this.activity = activity;
    }

    /**
     * reads local storage to check if user had already selected "don't ask me again" option
     * @return true if user had already selected "don't ask me again",false otherwise
     */
    public final boolean isDontAsk(){
        return activity.getPreferences(Context.MODE_PRIVATE).getBoolean(Las_AGE_RESTRICTION_NOT_ASK_BOOLEAN,false);
    }

    /**
     * reads local storage to check if user is at least a particular age
     * @param age minimum age to check
     * @return true if user is at least the age provided,false otherwise
     */
    public final boolean isAgeAtLeast(int age){
        SharedPreferences ageSP = activity.getPreferences(Context.MODE_PRIVATE);
        // With no age saved the stored value is 0, so this is true only for ages of 0 or less.
        return  ageSP.getInt(Las_AGE_RESTRICTION_INT,0)>= age;
    }

    /**
     * saves the age entered to local storage
     * @param age age entered
     */
    public final void saveAge(int age){
        final SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        d_2.a.l().a("AgeRestrictionLocalStorage", "saved age");
        editor.putInt(Las_AGE_RESTRICTION_INT, age);
        // Writes with commit rather than apply, so the write finishes before this method returns.
        SpUtils.commitSafely(editor);
    }

    /**
     * saves the user selection of "don't ask me again" to pop up page to local storage
     * @param dontAsk boolean to indicate the selection
     */
    public final void saveDontAsk(boolean dontAsk){
        final SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        d_2.a.l().a("AgeRestrictionLocalStorage", "updated dont ask value");
        editor.putBoolean(Las_AGE_RESTRICTION_NOT_ASK_BOOLEAN, dontAsk);
        SpUtils.commitSafely(editor);
    }
}
