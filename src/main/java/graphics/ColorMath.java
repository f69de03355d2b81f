/*
 * Integer ARGB arithmetic: setAlpha swaps the top byte, and composite lays one colour over another
 * by source-over blending, with channel weighting each channel.
 */
package graphics;

import android.graphics.Color;

/**
 * Colour arithmetic on ARGB ints.
 */
public final class ColorMath {
    /** A buffer of three doubles per thread, for colour-space conversions. */
    public static final ThreadLocal<double[]> tempArray = new ThreadLocal<>();

    private ColorMath() {
    }

    /** The colour with its alpha replaced (0 to 255). */
    public static int setAlpha(int color, int alpha) {
        // The mask clears the old alpha byte; alpha is expected in 0 to 255.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /** The foreground drawn over the background with alpha compositing. */
    public static int composite(int foreground, int background) {
        int fa = Color.alpha(foreground);
        int ba = Color.alpha(background);
        // Example: 0x80FF0000 over opaque blue gives fa=128, ba=255 and a=255, then red 128 and
        // blue 127, so 0xFF80007F.
        int a = 0xff - (0xff - ba) * (0xff - fa) / 0xff;
        return Color.argb(a, channel(Color.red(foreground), fa, Color.red(background), ba, a),
                channel(Color.green(foreground), fa, Color.green(background), ba, a),
                channel(Color.blue(foreground), fa, Color.blue(background), ba, a));
    }

    private static int channel(int fg, int fa, int bg, int ba, int a) {
        // When both colours are fully transparent, a is 0 and the channel is 0 instead of a
        // division by zero.
        return a == 0 ? 0 : (0xff * fg * fa + bg * ba * (0xff - fa)) / (a * 0xff);
    }
}
