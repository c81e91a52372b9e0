/*
 * Checks that the Application and launcher classes are present, then runs the nested Robolectric
 * test through JUnitCore. That nested test prints the Application class, builds the launcher
 * activity, and prints its view tree. Failures are printed rather than thrown, so start() itself
 * does not fail because of them.
 */
package pt.rocket.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): runs the program in Robolectric, its host. The Application that
 * the manifest names is created, the launcher activity is built, and what its screen shows is
 * printed. While the start's classes are not in the build, it says so and why.
 */
public class AppStart {

    /**
     * Held as strings and looked up by name, so this class compiles even when they are not in the
     * build.
     */
    static final String APPLICATION = "pt.rocket.app.LazadaApplication";
    static final String LAUNCHER = "com.zalnotra.activities.EnterActivity";

    @Test
    public void start() {
        for (String name : new String[] {APPLICATION, LAUNCHER}) {
            try {
                // The false argument only checks that the class is present; its static
                // initializers are not run.
                Class.forName(name, false, AppStart.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println("The app cannot start yet: " + name + " is not in the build"
                        + " (its part does not compile yet; README, 'The build set').");
                // The first missing class ends start() before anything runs under Robolectric.
                return;
            }
        }
        // The nested class carries the Robolectric runner, so running it this way gives it the
        // manifest's Application while start() itself stays a plain JUnit test.
        Result result = JUnitCore.runClasses(InRobolectric.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The start failed: " + failure.getTrace());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class InRobolectric {

        @Test
        @SuppressWarnings("unchecked")
        public void launch() throws Exception {
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Activity activity = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(LAUNCHER)).setup().get();
            System.out.println("Launcher: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "");
        }

        /**
         * Depth-first: each view's simple class name, with quoted text for a TextView, and two
         * more spaces per level. A FrameLayout holding a TextView "Hi" prints "FrameLayout" and
         * then "  TextView \"Hi\"".
         */
        private static void print(View view, String indent) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + text);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
