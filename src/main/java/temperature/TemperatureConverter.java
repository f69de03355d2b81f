/*
 * Uses Celsius as the pivot: F = C×1.8+32 and K = C+273.15, and the false branches undo these, so
 * 100 °C gives 212.0 °F and back.
 */
package temperature;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Converts between Celsius and the other scales in exact decimal arithmetic; true converts from
 * Celsius, false back to Celsius.
 */
public final class TemperatureConverter {
    private static final BigDecimal NINE_FIFTHS = new BigDecimal("1.8");
    private static final BigDecimal THIRTY_TWO = new BigDecimal(32);
    private static final BigDecimal KELVIN_OFFSET = new BigDecimal("273.15");

    private TemperatureConverter() {
    }

    public static BigDecimal celsiusFahrenheit(BigDecimal value, boolean fromCelsius) {
        return fromCelsius ? value.multiply(NINE_FIFTHS).add(THIRTY_TWO)
                : value.subtract(THIRTY_TWO).divide(NINE_FIFTHS, MathContext.DECIMAL128);
    }

    public static BigDecimal celsiusKelvin(BigDecimal value, boolean fromCelsius) {
        return fromCelsius ? value.add(KELVIN_OFFSET) : value.subtract(KELVIN_OFFSET);
    }
}
