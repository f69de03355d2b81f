/*
 * Edits keypad text around a selection and reads conversion data. Unit names and factors come from
 * raw JSON resources, and currency rates come from the result.json that RateDownloader writes. The
 * files are re-read on every call, and read failures are logged and become NaN, so callers check
 * one value.
 */
package utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cursor edits for the keypad, and the unit and currency data that the conversions read.
 */
public final class ConverterUtils {

    private ConverterUtils() {
    }

    /** Replaces the selection from start to end with insert. */
    public static String insertAtCursor(String text, String insert, int start, int end) {
        // Requires 0 ≤ start ≤ end ≤ length; "12" with start=end=1 and insert "5" gives "152".
        return text.substring(0, start) + insert + text.substring(end);
    }

    /** Deletes the selection, or the one character before a collapsed cursor. */
    public static String removeAtCursor(int start, int end, String text) {
        // A collapsed cursor becomes a one-character range ending at it, so start must then be at
        // least 1; "152" with the cursor at 3 gives "15".
        if (start == end) start--;
        return text.substring(0, start) + text.substring(end);
    }

    /** The unit names in that language, in file order; English where a unit lacks the language. */
    public static List<String> getLocalizedUnitNames(JSONObject units, String language) throws JSONException {
        List<String> names = new ArrayList<>();
        for (Iterator<String> keys = units.keys(); keys.hasNext(); ) {
            JSONObject unit = units.getJSONObject(keys.next());
            // The English name is used only when the language key is missing, and a unit without
            // "en" throws JSONException.
            names.add(unit.optString(language, unit.getString("en")));
        }
        return names;
    }

    /**
     * The factor to the base unit of the unit with that name, in any language, from
     * raw/&lt;unitType&gt;.json; NaN when it cannot be read, which the callers report as bad input.
     */
    public static double getUnitFactor(Context context, String unitName, String unitType) {
        // The resource is found by name at runtime, so unitType must match a file name under
        // res/raw.
        int id = context.getResources().getIdentifier(unitType, "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            JSONObject units = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("Valute");
            for (Iterator<String> keys = units.keys(); keys.hasNext(); ) {
                JSONObject unit = units.getJSONObject(keys.next());
                for (Iterator<String> fields = unit.keys(); fields.hasNext(); ) {
                    // Every field's value is compared as text, so a name in any language matches,
                    // and the first unit in file order wins.
                    if (unitName.equals(unit.get(fields.next()).toString())) return unit.getDouble("factor");
                }
            }
        } catch (IOException | JSONException e) {
            Log.e("ConverterUtils", "Cannot read " + unitType + ": " + e);
        }
        return Double.NaN;
    }

    /** Roubles for one unit of that currency (Value / Nominal) from result.json; NaN when unknown. */
    public static double getCurrencyRate(Context context, String code) {
        try (InputStream in = context.openFileInput("result.json")) {
            JSONObject rate = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("Valute").getJSONObject(code);
            // Rates quoted per Nominal units are scaled to one unit: JPY with Nominal 100 and
            // Value 50.0 gives 0.5.
            return rate.getDouble("Value") / rate.getDouble("Nominal");
        } catch (IOException | JSONException e) {
            Log.e("ConverterUtils", "No rate for " + code + ": " + e);
            return Double.NaN;
        }
    }
}
