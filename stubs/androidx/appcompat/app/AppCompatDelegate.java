package androidx.appcompat.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppCompat's delegate base (AppCompat is not on Maven Central): the default night
 * mode, applied to the activities that are alive.
 */
public abstract class AppCompatDelegate {
    /** Follows the manifest's theme. */
    public static final int MODE_NIGHT_UNSPECIFIED = -100;
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    static int nightMode = MODE_NIGHT_UNSPECIFIED;
    static final List<AppCompatDelegate> alive = new ArrayList<>();

    /** Sets the default night mode; each live activity whose darkness changes is recreated. */
    public static void setDefaultNightMode(int mode) {
        boolean wasNight = isNight();
        nightMode = mode;
        if (isNight() != wasNight) {
            for (AppCompatDelegate delegate : new ArrayList<>(alive)) delegate.recreate();
        }
    }

    static boolean isNight() {
        // Only MODE_NIGHT_YES counts as night here; in AppCompat, an unspecified or follow-system
        // mode tracks the system's dark setting.
        return nightMode == MODE_NIGHT_YES;
    }

    abstract void recreate();
}
