package pt.rocket.app;

import com.zalnotra.core.Config;

import java.io.PrintStream;

public final class ConfigForceInit {
    public static final void inject() {
        PrintStream out = System.out;

        // Reads Config so that its static state is loaded early.
        boolean debug = Config.DEBUG;

        // Called for its side effect only; the results are discarded.
        out.getClass();

        debug = Config.DEBUG;
        debug = Config.DEBUG;
    }
}
