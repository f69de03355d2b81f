/*
 * Unit tests that pin hand-worked results for the expression evaluator, the cursor-based text
 * edits, localized unit names and the temperature formulas. Each test calls the static helpers
 * directly and shares no state with the others.
 */
package com.lorbeno.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import expression.ExpressionEvaluator;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import temperature.TemperatureConverter;
import utils.ConverterUtils;

public class RulesTest {

    @Test
    public void evaluatorKeepsPrecedenceAndALeadingMinus() {
        // 2+3*4 gives 14, not 20, so multiplication binds before addition.
        assertEquals(14.0, ExpressionEvaluator.evaluate("2+3*4"), 0);
        assertEquals(8.0, ExpressionEvaluator.evaluate("10-4/2"), 0);
        assertEquals(-4.5, ExpressionEvaluator.evaluate("-1.5*3"), 0);
        // 8/4/2 gives 1 only when division groups from the left; 8/(4/2) would give 4.
        assertEquals(1.0, ExpressionEvaluator.evaluate("8/4/2"), 0);
        // Likewise, 1-2+1 is 0 when grouped from the left but -2 when grouped from the right.
        assertEquals(0.0, ExpressionEvaluator.evaluate("1-2+1"), 0);
        // Division by zero follows double arithmetic and yields infinity instead of throwing.
        assertTrue(Double.isInfinite(ExpressionEvaluator.evaluate("5/0")));
    }

    @Test
    public void evaluatorRejectsIncompleteExpressions() {
        for (String bad : new String[]{"", "5+", "5++2", "*5", "1.2.3", "2x"}) {
            // The bad string is also the assertion message, so a failure names the input that did
            // not throw.
            assertThrows(bad, NumberFormatException.class, () -> ExpressionEvaluator.evaluate(bad));
        }
    }

    @Test
    public void cursorEditsReplaceOrRemoveTheSelection() {
        // Equal start and end is a plain insert at index 1; in the next line the selection 1..3
        // ("23") is replaced by "x".
        assertEquals("1x23", ConverterUtils.insertAtCursor("123", "x", 1, 1));
        assertEquals("1x", ConverterUtils.insertAtCursor("123", "x", 1, 3));
        // An empty selection at 2 removes the character before the cursor ('2'), while the
        // selection 0..2 removes "12".
        assertEquals("13", ConverterUtils.removeAtCursor(2, 2, "123"));
        assertEquals("3", ConverterUtils.removeAtCursor(0, 2, "123"));
    }

    @Test
    public void unitNamesFollowTheLanguageWithEnglishAsFallback() throws Exception {
        JSONObject units = new JSONObject("{\"b\": {\"en\": \"Bar\", \"ru\": \"Бар\"}, \"a\": {\"en\": \"Acre\"}}");
        // Unit a has no ru entry, so its en name Acre is used; the expected list keeps the keys'
        // order in the text, b then a.
        assertEquals(List.of("Бар", "Acre"), ConverterUtils.getLocalizedUnitNames(units, "ru"));
    }

    @Test
    public void temperatureConvertsBothWays() {
        // compareTo, unlike BigDecimal.equals, ignores scale, so a result such as 212.0 still
        // matches 212.
        assertEquals(0, new BigDecimal("212").compareTo(TemperatureConverter.celsiusFahrenheit(new BigDecimal("100"), true)));
        assertEquals(0, new BigDecimal("-40").compareTo(TemperatureConverter.celsiusFahrenheit(new BigDecimal("-40"), false)));
        // The false flag goes from Fahrenheit to Celsius: (98.6 - 32) × 5/9 = 37.
        assertEquals(0, new BigDecimal("37").compareTo(TemperatureConverter.celsiusFahrenheit(new BigDecimal("98.6"), false)));
        assertEquals(0, new BigDecimal("273.15").compareTo(TemperatureConverter.celsiusKelvin(BigDecimal.ZERO, true)));
        // With false, 0 is read as kelvin: 0 - 273.15 = -273.15 °C.
        assertEquals(0, new BigDecimal("-273.15").compareTo(TemperatureConverter.celsiusKelvin(BigDecimal.ZERO, false)));
    }
}
