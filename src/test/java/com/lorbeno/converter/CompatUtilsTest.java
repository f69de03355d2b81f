/*
 * Robolectric tests of CompatUtils against the test Application. They cover drawable tinting and
 * colour extraction, theme colour lookup, lightness and blending, a cached system-feature check,
 * animator padding, framed Parcel writes, byte escaping, index checks and null-safe equality. Each
 * test checks returned values, mutated arguments or the bytes written.
 */
package com.lorbeno.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import app.compat.CompatUtils;
import app.widgets.BaseConstraintView;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompatUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void constraintViewIsBuiltOnItsContext() {
        assertSame(app, new BaseConstraintView(app) {}.getContext());
    }

    @Test
    public void tintsAndExtractsColors() {
        // A one-element array lets the anonymous drawable record the mode given to its overridden
        // setTintMode, since captured locals must be effectively final.
        PorterDuff.Mode[] seen = new PorterDuff.Mode[1];
        ColorDrawable drawable = new ColorDrawable(Color.RED) {
            @Override
            public void setTintMode(PorterDuff.Mode mode) {
                seen[0] = mode;
            }
        };
        // A null drawable yields null, while a real one comes back as the same object with the
        // mode forwarded.
        assertNull(CompatUtils.tintDrawable(null, ColorStateList.valueOf(Color.RED), PorterDuff.Mode.SRC_IN));
        assertSame(drawable, CompatUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.BLUE), PorterDuff.Mode.MULTIPLY));
        assertEquals(PorterDuff.Mode.MULTIPLY, seen[0]);
        // A ColorDrawable's colour becomes the list's default, a ColorStateListDrawable returns
        // its own list, and a GradientDrawable with no colour gives null.
        assertEquals(Color.RED, CompatUtils.extractColorStateList(drawable).getDefaultColor());
        ColorStateList list = ColorStateList.valueOf(Color.GREEN);
        assertSame(list, CompatUtils.extractColorStateList(new ColorStateListDrawable(list)));
        assertNull(CompatUtils.extractColorStateList(new GradientDrawable()));
    }

    @Test
    public void resolvesThemeColorsOrFallsBack() {
        app.setTheme(android.R.style.Theme_Material_Light);
        // The Material light theme defines colorAccent, so the fallback 1 must not come back and
        // the colour is opaque.
        int accent = CompatUtils.resolveColorAttr(app, android.R.attr.colorAccent, 1);
        assertTrue(accent != 1 && Color.alpha(accent) == 255);
        // textSize gives no colour, so the fallback 7 is returned, while the View variant throws
        // with a message naming the view class and the attribute.
        assertEquals(7, CompatUtils.resolveColorAttr(app, android.R.attr.textSize, 7));
        View view = new View(app);
        assertEquals(accent, CompatUtils.resolveViewColor(view, android.R.attr.colorAccent));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> CompatUtils.resolveViewColor(view, android.R.attr.textSize));
        assertTrue(e.getMessage(), e.getMessage().contains("android.view.View") && e.getMessage().contains("textSize"));
    }

    @Test
    public void colorLightnessAndBlending() {
        // Green counts as light but red as dark, so the channels are weighted unequally;
        // transparent 0 is dark.
        assertTrue(CompatUtils.isColorLight(Color.WHITE));
        assertTrue(CompatUtils.isColorLight(Color.GREEN));
        assertFalse(CompatUtils.isColorLight(Color.RED));
        assertFalse(CompatUtils.isColorLight(0));
        // Ratio 0.5 between white and black gives 0x7F per channel; 0 returns the first colour and
        // 1 the second, alpha included.
        assertEquals(0xFF7F7F7F, CompatUtils.blendWithAlpha(Color.WHITE, Color.BLACK, 0.5f));
        assertEquals(Color.WHITE, CompatUtils.blendWithAlpha(Color.WHITE, Color.BLACK, 0f));
        assertEquals(0xFF0000FF, CompatUtils.blendWithAlpha(0x80FF0000, Color.BLUE, 1f));
    }

    @Test
    public void legacyCnDeviceNeedsTheCnFeature() {
        // The cached Boolean results are cleared to force a fresh lookup, and hasCnFeature is
        // cleared again so the first call's result is not reused.
        CompatUtils.hasWatchFeature = null;
        CompatUtils.hasCnFeature = null;
        assertFalse(CompatUtils.isLegacyCnDevice(app));
        CompatUtils.hasCnFeature = null;
        shadowOf(app.getPackageManager()).setSystemFeature("cn.google", true);
        assertTrue(CompatUtils.isLegacyCnDevice(app));
    }

    @Test
    public void padsAnimatorSetToTheLongestChild() {
        ValueAnimator late = ValueAnimator.ofInt(0, 1).setDuration(200);
        late.setStartDelay(100);
        // The first animator ends at 100+200 = 300 ms and the second at 250 ms.
        ArrayList<Animator> animators = new ArrayList<>(List.of(late, ValueAnimator.ofInt(0, 1).setDuration(250)));
        AnimatorSet set = new AnimatorSet();
        CompatUtils.playTogetherWithMaxDuration(set, animators);
        // A third animator lasting 300 ms is put at the front of the list; List.of is immutable,
        // so it is copied into an ArrayList the call can insert into.
        assertEquals(3, set.getChildAnimations().size());
        assertEquals(300, animators.get(0).getDuration());
    }

    @Test
    public void parcelWritersFrameEachField() {
        Parcel out = Parcel.obtain();
        // Null values write nothing, so the stream starts with field 3's "ab" and field 4 never
        // appears.
        CompatUtils.writeString(out, 3, null);
        CompatUtils.writeParcelable(out, 4, null, 0);
        CompatUtils.writeString(out, 3, "ab");
        CompatUtils.writeShortPair(out, 5, 2);
        Bundle bundle = new Bundle();
        bundle.putInt("k", 1);
        CompatUtils.writeParcelableArray(out, 6, new Bundle[]{null, bundle}, 0);
        CompatUtils.writeParcelableList(out, 7, Arrays.asList(bundle));
        CompatUtils.writeParcelable(out, 8, bundle, 0);
        out.setDataPosition(0);
        // A framed field starts with 0xffff in the high 16 bits and the id in the low 16, then a
        // length word that the test checks against the distance the position moves.
        assertEquals(0xffff0003, out.readInt());
        int size = out.readInt();
        int start = out.dataPosition();
        assertEquals("ab", out.readString());
        assertEquals(size, out.dataPosition() - start);
        // A short pair puts the value 2 in the high half and id 5 in the low half, 0x00020005,
        // with no length word.
        assertEquals(0x00020005, out.readInt());
        assertEquals(0xffff0006, out.readInt());
        int arraySize = out.readInt();
        int arrayStart = out.dataPosition();
        // The array body holds the count 2 and a 0 for the null element, then a length word and
        // the Bundle.
        assertEquals(2, out.readInt());
        assertEquals(0, out.readInt());
        int itemSize = out.readInt();
        int itemStart = out.dataPosition();
        assertEquals(1, Bundle.CREATOR.createFromParcel(out).getInt("k"));
        assertEquals(itemSize, out.dataPosition() - itemStart);
        assertEquals(arraySize, out.dataPosition() - arrayStart);
        assertEquals(0xffff0007, out.readInt());
        int listSize = out.readInt();
        // Skipping the list by its length must land exactly on the next header.
        out.setDataPosition(out.dataPosition() + listSize);
        assertEquals(0xffff0008, out.readInt());
        out.readInt();
        assertEquals(1, Bundle.CREATOR.createFromParcel(out).getInt("k"));
        // After field 8's Bundle, the position must equal dataSize, so nothing else was written.
        assertEquals(out.dataSize(), out.dataPosition());
        out.recycle();
    }

    @Test
    public void escapesBytes() {
        ByteString bytes = ByteString.copyFrom(new byte[]{'a', '"', '\'', '\\', '\n', '\t', 7, 1, (byte) 200});
        // Quotes and backslash get a backslash; \n, \t and bell 7 use letter escapes; other bytes
        // become three octal digits, so 1 is \001 and 200 is \310.
        assertEquals("a\\\"\\'\\\\\\n\\t\\a\\001\\310", CompatUtils.escapeBytes(bytes));
    }

    @Test
    public void indexChecksNameTheBadIndex() {
        // Boundary cases: an element index must be below size, a position index may equal it, and
        // a range may end at size.
        CompatUtils.checkElementIndex(4, 5);
        CompatUtils.checkPositionIndex(5, 5);
        CompatUtils.checkFromToIndex(1, 5, 5);
        assertEquals("index (-1) must not be negative",
                assertThrows(IndexOutOfBoundsException.class, () -> CompatUtils.checkElementIndex(-1, 5)).getMessage());
        assertEquals("index (5) must be less than size (5)",
                assertThrows(IndexOutOfBoundsException.class, () -> CompatUtils.checkElementIndex(5, 5)).getMessage());
        assertEquals("negative size: -1",
                assertThrows(IllegalArgumentException.class, () -> CompatUtils.checkElementIndex(0, -1)).getMessage());
        assertEquals("index (6) must not be greater than size (5)",
                assertThrows(IndexOutOfBoundsException.class, () -> CompatUtils.checkPositionIndex(6, 5)).getMessage());
        assertEquals("start index (-1) must not be negative",
                assertThrows(IndexOutOfBoundsException.class, () -> CompatUtils.checkFromToIndex(-1, 2, 5)).getMessage());
        assertEquals("end index (6) must not be greater than size (5)",
                assertThrows(IndexOutOfBoundsException.class, () -> CompatUtils.checkFromToIndex(1, 6, 5)).getMessage());
        assertEquals("end index (1) must not be less than start index (2)",
                assertThrows(IndexOutOfBoundsException.class, () -> CompatUtils.checkFromToIndex(2, 1, 5)).getMessage());
        // A negative size makes outOfBoundsMessage throw instead of returning a message.
        assertThrows(IllegalArgumentException.class, () -> CompatUtils.outOfBoundsMessage(1, -1, "index"));
    }

    @Test
    public void objectsEqualIsNullSafe() {
        // Two nulls are equal, null against a value is not, and strings compare by content, not
        // identity.
        assertTrue(CompatUtils.objectsEqual(null, null));
        assertFalse(CompatUtils.objectsEqual(null, "a"));
        assertFalse(CompatUtils.objectsEqual("a", null));
        assertTrue(CompatUtils.objectsEqual("a", new String("a")));
        assertFalse(CompatUtils.objectsEqual("a", "b"));
    }
}
