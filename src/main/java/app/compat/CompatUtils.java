/*
 * Static helpers in independent groups: drawable tinting and theme color lookup, a luminance test,
 * a device-feature check whose answers are cached in static fields, an animator-set helper, Parcel
 * writers, byte-string escaping and index checks. The Parcel writers share one layout.
 * beginObjectHeader writes the field id and a zero length placeholder, the payload follows, and
 * finishObjectHeader seeks back to replace the placeholder with the payload's byte count. Each
 * begin therefore needs a matching finish that is given the position it returned. The index checks
 * throw IndexOutOfBoundsException with messages built by outOfBoundsMessage or the same templates.
 */
package app.compat;

import graphics.ColorMath;
import graphics.IntKeyHolder;
import drawable.DrawableTint;
import text.StringFormat;
import resources.ResourceUtils;
import util.AttrResolver;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

public abstract class CompatUtils {

	/**
	 * Null until isLegacyCnDevice first runs; after that the feature lookup is cached in this
	 * static field, as is hasCnFeature.
	 */
	public static Boolean hasWatchFeature;
	public static Boolean hasCnFeature;

	public static Boolean cachedExtraFeature;
	public static Boolean cachedOtherFeature;

	public static final IntKeyHolder defaultKey = new IntKeyHolder(16, null);
	public static final IntKeyHolder altKey = new IntKeyHolder(17, null);

  /**
   * Returns null for a null drawable. With a color list, the drawable is wrapped and mutated, the
   * mode (if given) is applied to the wrapper, and the wrapper is returned. Without a color list,
   * the original drawable is returned, and below API 23 it is first mutated in place.
   */
  public static Drawable tintDrawable(Drawable drawable, ColorStateList colors, PorterDuff.Mode tintMode) {
		Drawable result;
		if(drawable != null){
			Drawable tinted = drawable;
			if(colors != null){
				tinted = ResourceUtils.wrap(drawable).mutate();
				if(tintMode != null){
					DrawableTint.setTintMode(tinted, tintMode);
				}  
			} else{
				if(Build.VERSION.SDK_INT < 23){
					drawable.mutate();
				}  
			}

			result = tinted;  
		} else {
			result = null;
		}
		return result;
	}


  /**
   * True when both are the same reference, including both null. A null first argument against a
   * non-null second gives false. Otherwise the first object's equals decides, so an asymmetric
   * equals makes argument order matter.
   */
  public static boolean objectsEqual(Object objectA, Object objectB) {
		boolean result = true;
		if (objectA != objectB) {
			if (objectA != null) {
				if (!objectA.equals(objectB)) {
					return false;
				}
			} else {
				result = false;
			}
		}
		return result;
  }

    public static int resolveColorAttr(Context context, int attribute, int defaultColor) {
        TypedValue value = AttrResolver.resolve(context, attribute);
        Integer color = null;

		if (value != null) {
			// A non-zero resourceId means the attribute points at a color resource, which is
			// looked up; otherwise the raw data holds the color itself.
			final int defaultColorResId = value.resourceId;
			color = (defaultColorResId != 0) ? ResourceUtils.getColor(context, defaultColorResId) : value.data;
		}

		if (color != null) {
            return color;
        }
        // defaultColor is the fallback when the attribute does not resolve.
        return defaultColor;
	}

    public static int resolveViewColor(View view, int attribute) {
        Context context = view.getContext();
        // There is no fallback here: resolution goes through resolveOrThrow, which is given the
        // view's canonical class name. The same resourceId-or-data choice as resolveColorAttr
        // follows.
        TypedValue typedValue = AttrResolver.resolveOrThrow(attribute, view.getContext(), view.getClass().getCanonicalName());
        return typedValue.resourceId != 0? ResourceUtils.getColor(context, typedValue.resourceId) : typedValue.data;
    }

    /**
     * Returns a single-color list for a ColorDrawable and the drawable's own list for a
     * ColorStateListDrawable, a class that exists only from API 29. Any other drawable, or null,
     * yields null.
     */
    public static ColorStateList extractColorStateList(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
          return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT >= 29 && (drawable instanceof ColorStateListDrawable)) {
          return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
  }

  // Converts the color to CIE XYZ and reports whether its luminance (Y) is above 50%.
  public static boolean isColorLight(int color) {
    boolean result = false;
    // Color 0 (fully transparent black) returns false without any math.
    if (color != 0) {
      // Reuses the array held by ColorMath.tempArray, creating and storing one on first use so
      // repeated calls avoid allocating.
      double[] xyz = ColorMath.tempArray.get();

      if (xyz == null) {
        xyz = new double[3];
        ColorMath.tempArray.set(xyz);
      }

      int red = Color.red(color);
      int green = Color.green(color);
      int blue = Color.blue(color);
      if (xyz.length != 3) {
        throw new IllegalArgumentException("outXyz must have a length of 3.");
      }
      // Each channel is scaled to 0..1 and the sRGB gamma is undone: small values are divided by
      // 12.92, the rest use the 2.4 power curve.
      double r = red / 255.0;
      double value = (r < 0.04045) ? (r / 12.92) : Math.pow((r + 0.055) / 1.055, 2.4);
      double g = green / 255.0;
      double value2 = (g < 0.04045) ? (g / 12.92) : Math.pow((g + 0.055) / 1.055, 2.4);
      double b = blue / 255.0;
      double value3 = (b < 0.04045) ? (b / 12.92) : Math.pow((b + 0.055) / 1.055, 2.4);
      xyz[0] = (0.4124 * value + 0.3576 * value2 + 0.1805 * value3) * 100.0;
      xyz[1] = (0.2126 * value + 0.7152 * value2 + 0.0722 * value3) * 100.0;
      xyz[2] = (0.0193 * value + 0.1192 * value2 + 0.9505 * value3) * 100.0;

      // Only Y decides. Example: mid gray 128 gives 128/255 = 0.502, linear 0.216, Y = 21.6, so
      // false; white gives Y = 100, so true.
      if ((xyz[1] / 100.0) > 0.5) {
        result = true;
      }
    }
    return result;
  }

	public static boolean isLegacyCnDevice(Context context) {
		PackageManager pm = context.getPackageManager();
		// The watch feature is looked up once; later calls reuse the cached Boolean.
		if (hasWatchFeature == null) {
			hasWatchFeature = pm.hasSystemFeature("android.hardware.type.watch");
		}
		// A watch below API 24 returns true at once; every other device falls through to the
		// cn.google check.
		if (!hasWatchFeature || Build.VERSION.SDK_INT >= 24) {
			if (hasCnFeature == null) {
				hasCnFeature = context.getPackageManager().hasSystemFeature("cn.google");
			}
			if (hasCnFeature) {
				int sdkInt = Build.VERSION.SDK_INT;
				// Example: with cn.google present, API 28 returns false while API 25 or API 30
				// returns true.
				if (sdkInt >= 26 && sdkInt < 30) {
					return false;
				}
				return true;
			}
			return false;
		}

		return true;
	}


  public static int blendWithAlpha(int colorToBlend, int baseColor, float alpha) {
    // baseColor's own alpha is scaled by alpha and rounded before compositing with colorToBlend.
    // For example, alpha 255 with 0.4 becomes 102, and alpha 1.0 leaves baseColor unchanged.
    return ColorMath.composite(ColorMath.setAlpha(baseColor, Math.round(Color.alpha(baseColor) * alpha)), colorToBlend);
  }

  // Prepends a no-op animator spanning the longest child so the set lasts at least that long.
  public static void playTogetherWithMaxDuration(AnimatorSet animatorSet, ArrayList animators) {
    long maxDelay = 0;
		long currMax = 0;

		// currMax ends as the largest start delay plus duration. For example, (delay 100, duration
		// 200) and (0, 250) give 300; an empty list gives 0.
		for (int i = 0; i < animators.size(); i++) {
			maxDelay = ((Animator) animators.get(i)).getStartDelay();
			currMax = Math.max(currMax, maxDelay + ((Animator) animators.get(i)).getDuration());
		}

    Animator intAnimator = ValueAnimator.ofInt(0, 0);
    intAnimator.setDuration(currMax);
    // The placeholder is inserted into the caller's own list at index 0, so that list grows by
    // one.
    animators.add(0, intAnimator);
    animatorSet.playTogether(animators);
  }


  public static void writeParcelable(Parcel out, int parcelableField, Parcelable parcelableValue, int parcelableFlags) {
    // A null value writes nothing, not even a header, so the field is simply absent from the
    // Parcel.
    if (parcelableValue == null) {
      return;
    }
    int sizePos = beginObjectHeader(out, parcelableField);
    parcelableValue.writeToParcel(out, parcelableFlags);
    finishObjectHeader(out, sizePos);
  }

  public static void writeString(Parcel out, int stringField, String stringValue) {
    if (stringValue == null) {
      return;
    }
    int sizePos = beginObjectHeader(out, stringField);
    out.writeString(stringValue);
    finishObjectHeader(out, sizePos);
  }

  public static void writeParcelableArray(Parcel out, int arrayField, Parcelable[] items, int parcelableFlags) {
    if (items == null) {
      return;
    }
    int sizePos = beginObjectHeader(out, arrayField);
    int length = items.length;
    // Layout: the element count, then for each element either 0 for null or a length int followed
    // by the element's bytes.
    out.writeInt(length);
    int i;
    for (i = 0; i < length; i++) {
      Parcelable item = items[i];
      if (item == null) {
        out.writeInt(0);
      } else {
        int itemSizePos = out.dataPosition();
        // The 1 is a placeholder. After the element is written, the code seeks back, overwrites it
        // with the element's byte length, then returns to the end.
        out.writeInt(1);
        int startPos = out.dataPosition();
        item.writeToParcel(out, parcelableFlags);
        int endPos = out.dataPosition();
        out.setDataPosition(itemSizePos);
        out.writeInt(endPos - startPos);
        out.setDataPosition(endPos);
      }
    }
    finishObjectHeader(out, sizePos);
  }

  /**
   * Same layout as writeParcelableArray, but elements are written with flags 0. Every element is
   * cast to Parcelable, so a non-Parcelable element throws ClassCastException.
   */
  public static void writeParcelableList(Parcel out, int listField, List list) {
    if (list == null) {
      return;
    }
    int sizePos = beginObjectHeader(out, listField);
    int size = list.size();
    out.writeInt(size);
    int i;
    for (i = 0; i < size; i++) {
      Parcelable item = (Parcelable) list.get(i);
      if (item == null) {
        out.writeInt(0);
      } else {
        int itemSizePos = out.dataPosition();
        out.writeInt(1);
        int startPos = out.dataPosition();
        item.writeToParcel(out, 0);
        int endPos = out.dataPosition();
        out.setDataPosition(itemSizePos);
        out.writeInt(endPos - startPos);
        out.setDataPosition(endPos);
      }
    }
    finishObjectHeader(out, sizePos);
  }

  // Writes the field header with a placeholder length; returns where the payload starts.
  public static int beginObjectHeader(Parcel out, int fieldId) {
    // The field id goes in the low 16 bits and the high 16 bits are all ones, so field 2 becomes
    // 0xffff0002; any fieldId bits above 16 are lost under the ones.
    out.writeInt(fieldId | 0xffff0000);
    // Zero length placeholder that finishObjectHeader overwrites.
    out.writeInt(0);
    return out.dataPosition();
  }

  // Escapes quotes, backslashes and control bytes; other non-printable bytes become octal escapes.
  public static String escapeBytes(ByteString bytesValue) {
    StringBuilder buildStr = new StringBuilder(bytesValue.size());
    for (int i = 0; i < bytesValue.size(); i++) {
      // byteAt yields a signed byte, so values 128..255 arrive as negatives and take the b < 32
      // branch.
      int b = bytesValue.byteAt(i);
      switch (b) {
        case 7:
          buildStr.append("\\a");
          break;
        case 8:
          buildStr.append("\\b");
          break;
        case 9:
          buildStr.append("\\t");
          break;
        case 10:
          buildStr.append("\\n");
          break;
        case 11:
          buildStr.append("\\v");
          break;
        case 12:
          buildStr.append("\\f");
          break;
        case 13:
          buildStr.append("\\r");
          break;
        case 34:
          buildStr.append("\\\"");
          break;
        case 39:
          buildStr.append("\\'");
          break;
        case 92:
          buildStr.append("\\\\");
          break;
        default:
          if (b < 32 || b > 126) {
            buildStr.append('\\');
            // Three octal digits come from the low 8 bits, each offset by 48 ('0'). For example,
            // byte 0xFF (-1) gives \377 and byte 0 gives \000.
            buildStr.append((char) (((b >>> 6) & 3) + 48));
            buildStr.append((char) (((b >>> 3) & 7) + 48));
            b = (b & 7) + 48;
          }
          buildStr.append((char) b);
          break;
      }
    }
    return buildStr.toString();
  }

  /**
   * Valid indices are 0..size-1, and a negative index is reported first. A negative size with a
   * non-negative index throws IllegalArgumentException instead. Example: index 5 with size 5 gives
   * "index (5) must be less than size (5)".
   */
  public static void checkElementIndex(int index, int size) {
    if (index < 0 || index >= size) {
      String badIndex;
      if (index < 0) {
        badIndex = AttrResolver.format("%s (%s) must not be negative", "index", index);
      } else if (size >= 0) {
        badIndex = AttrResolver.format("%s (%s) must be less than size (%s)", "index", index, size);
      } else {
        throw new IllegalArgumentException(StringFormat.concat("negative size: ", size));
      }
      throw new IndexOutOfBoundsException(badIndex);
    }
  }

  /**
   * Allows index == size, so the valid range is 0..size, one wider than in checkElementIndex.
   */
  public static void checkPositionIndex(int index, int size) {
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(outOfBoundsMessage(index, size, "index"));
    }
  }

  // Back-patches the payload length into the header written by beginObjectHeader.
  public static void finishObjectHeader(Parcel out, int startPos) {
    // Example: a payload from 108 to 140 gives size 32, which is written at 104 over the
    // placeholder, and the position returns to 140.
    int parcelableSize = out.dataPosition() - startPos;
    out.setDataPosition(startPos - 4);
    out.writeInt(parcelableSize);
    out.setDataPosition(parcelableSize + startPos);
  }

  public static void writeShortPair(Parcel out, int dest, int source) {
    // Packs dest into the low 16 bits and source into the high 16, so dest 3 and source 2 give
    // 0x00020003. A dest wider than 16 bits overlaps source.
    out.writeInt(dest | (source << 16));
  }

  public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
    String badEndIndex;
    // Accepts 0 <= fromIndex <= toIndex <= size. On failure the start index is blamed first, then
    // the end index, and only then the order. Example: from 3, to 2, size 5 gives the "end index
    // (2) must not be less than start index (3)" message.
    if (fromIndex < 0 || toIndex < fromIndex || toIndex > size) {
      if (fromIndex < 0 || fromIndex > size) {
        badEndIndex = outOfBoundsMessage(fromIndex, size, "start index");
      } else if (toIndex < 0 || toIndex > size) {
        badEndIndex = outOfBoundsMessage(toIndex, size, "end index");
      } else {
        badEndIndex = AttrResolver.format("end index (%s) must not be less than start index (%s)", toIndex, fromIndex);
      }
      throw new IndexOutOfBoundsException(badEndIndex);
    }
  }

  /**
   * Builds the message for a bound that may equal size. A negative index is reported first, and a
   * negative size throws IllegalArgumentException rather than returning a message.
   */
  public static String outOfBoundsMessage(int badIndex, int size, String desc) {
    if (badIndex < 0) {
      return AttrResolver.format("%s (%s) must not be negative", desc, badIndex);
    }
    if (size >= 0) {
      return AttrResolver.format("%s (%s) must not be greater than size (%s)", desc, badIndex, size);
    }
    throw new IllegalArgumentException(StringFormat.concat("negative size: ", size));
  }
}
