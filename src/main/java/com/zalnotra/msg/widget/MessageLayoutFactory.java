package com.zalnotra.msg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Layout factory of the chat page: a tag written without a package that names one of the message
 * UI's view wrappers (for example "MessageUrlImageView") is created from that package; every other
 * tag is left to the normal inflation (null).
 */
public final class MessageLayoutFactory implements LayoutInflater.Factory {
    private static final String WRAPPER_PACKAGE = "com.zalnotra.msg.ui.view.viewwraper.";

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // A dotted name already carries its package; null hands it to normal inflation.
        if (name == null || name.indexOf('.') >= 0) {
            return null;
        }
        try {
            // "MessageUrlImageView" becomes the class of that name in the wrapper package. Unknown
            // names such as platform tags throw ClassNotFoundException, caught below, and give
            // null.
            Class<?> viewClass = Class.forName(WRAPPER_PACKAGE + name);
            if (!View.class.isAssignableFrom(viewClass)) {
                return null;
            }
            // Needs the (Context, AttributeSet) constructor that XML inflation uses. A missing
            // constructor or a failing one ends in the catch below.
            return (View) viewClass.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
