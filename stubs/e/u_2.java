package e;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppCompat's delegate base (AppCompat is not on Maven Central): the default night
 * mode, applied to the activities that are alive.
 */
public abstract class u_2 {
    /** -100 follows the manifest's theme, 1 is day, 2 is night. */
    static int nightMode = -100;
    static final List<u_2> alive = new ArrayList<>();

    /** Sets the default night mode; each live activity whose darkness changes is recreated. */
    public static void m(int mode) {
        boolean wasNight = isNight();
        nightMode = mode;
        if (isNight() != wasNight) {
            for (u_2 delegate : new ArrayList<>(alive)) delegate.recreate();
        }
    }

    static boolean isNight() {
        return nightMode == 2;
    }

    abstract void recreate();
}
