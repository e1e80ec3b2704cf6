package com.ixnerex.core.util;

import com.ixnerex.commons.android.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Formatting helpers for numbers that must fit a screen-width-dependent number of characters.
 */
public class CoreUtils {

    /**
     * Remueve los digitos menos significativos de un numero, evitando mostrar una parte entera muy grande.
     */
    public static String truncateNumber(Double number) {
        String truncatedNumber;
        if (number.doubleValue() == 0) {
            truncatedNumber = "0";
        } else {
            String pattern = "";

            // Primero sacamos el signo si es que lo hay en el numero
            boolean isNegative = number < 0;
            // The digit budget comes from the screen width; a negative sign uses one of those
            // slots.
            int digitsShowed = getDigitsToShow();
            if (isNegative) {
                digitsShowed--;
                number = Math.abs(number.doubleValue());
                pattern += "-";
            }

            // sacamos la cantidad de digitos que tiene la parte entera
            int digits = (int) Math.log10(number);

            // log10 truncates, so this turns it into a count of integer digits: 150 gives log10
            // 2.17, so 2, and 150 > 100 adds one for 3 digits. Exact powers of ten such as 100
            // stay at 2.
            digits += (number.doubleValue() > Math.pow(10, digits)) ? 1 : 0;

            // Too many integer digits, or a very small magnitude, switches to scientific notation
            // with digitsShowed - 3 significant digits, leaving room for "E" and two exponent
            // digits.
            if (Math.abs(digits) >= digitsShowed) {
                for (int i = 0; i < digitsShowed - 3; i++) {
                    pattern += "@";
                }
                pattern += "E00";
            } else {
                pattern += "#";
                // Values below one get a leading zero digit, which takes one slot from the
                // decimals.
                if (digits < 0) {
                    digits = 0;
                    digitsShowed--;
                }

                // The decimals fill whatever slots the integer part leaves: 3 integer digits with
                // a budget of 6 give "#.###".
                for (int i = digits; i < digitsShowed; i++) {
                    if (i == digits) {
                        pattern += ".";
                    }
                    pattern += "#";
                }

            }
            DecimalFormat format = new DecimalFormat(pattern);
            truncatedNumber = format.format(number);
        }

        return truncatedNumber;
    }

    /**
     * @return the amount of digits that fit, scaled linearly with the screen width in dp
     */
    private static int getDigitsToShow() {
        // With width 360dp: floor(1.2 + 360 * 0.015) = floor(6.6) = 6 digits.
        double scale0 = 1.2f;
        double scale1 = 0.015f;
        return (int) Math.floor(scale0 + ScreenUtils.getScreenWidthDp().intValue() * scale1);
    }

    public static String truncateDecimal(double decimal) {
        // The separator is forced to '.' so the output does not depend on the device locale; at
        // most two decimals are kept.
        DecimalFormat format = new DecimalFormat("#.##");
        DecimalFormatSymbols decimalFormatSymbol = new DecimalFormatSymbols();
        decimalFormatSymbol.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(decimalFormatSymbol);
        return format.format(decimal);
    }
}
