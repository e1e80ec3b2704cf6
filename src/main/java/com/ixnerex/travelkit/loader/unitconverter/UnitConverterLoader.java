/*
 * Builds the six measure categories of the unit converter, in this order: length, temperature,
 * speed, weight, volume and area. Each category gets a name string and its own list of units.
 * Every unit in the non-temperature categories carries a factor: how many of that unit equal one
 * reference unit of its category, the reference being the unit whose factor is 1. Each call
 * creates new lists and unit objects, so results from separate calls share nothing.
 */
package com.ixnerex.travelkit.loader.unitconverter;

import com.ixnerex.travelkit.domain.unitconverter.LinearMeasureUnit;
import com.ixnerex.travelkit.domain.unitconverter.MeasureCategory;
import com.ixnerex.travelkit.domain.unitconverter.MeasureUnit;
import com.ixnerex.travelkit.domain.unitconverter.TemperatureMeasureUnit;

import java.util.ArrayList;
import java.util.List;

public class UnitConverterLoader {

    public static List<MeasureCategory> load() {
        List<MeasureCategory> measureCategoryList = new ArrayList<MeasureCategory>();

        List<MeasureUnit> longitudUnitList = new ArrayList<MeasureUnit>();
        // Centimetre is the reference unit here: one centimetre is 0.01 m, 10 mm and 0.393701 in.
        // The ratio of two factors gives the rate between their units, e.g. metres to millimetres
        // is 10 / 0.01 = 1000.
        longitudUnitList.add(new LinearMeasureUnit("kitKilometer", 0.00001, "km"));
        longitudUnitList.add(new LinearMeasureUnit("kitMeter", 0.01, "m"));
        longitudUnitList.add(new LinearMeasureUnit("kitDecimeter", 0.1, "dm"));
        longitudUnitList.add(new LinearMeasureUnit("kitCentimeter", 1.0, "cm"));
        longitudUnitList.add(new LinearMeasureUnit("kitMilimeter", 10.0, "mm"));
        longitudUnitList.add(new LinearMeasureUnit("kitMile", 0.00000621371, "mi"));
        longitudUnitList.add(new LinearMeasureUnit("kitYard", 0.0109361, "yd"));
        longitudUnitList.add(new LinearMeasureUnit("kitInch", 0.393701, "in"));
        longitudUnitList.add(new LinearMeasureUnit("kitFeet", 0.0328084, "ft"));
        measureCategoryList.add(new MeasureCategory("kitLongitude", longitudUnitList));

        List<MeasureUnit> temperatureUnitList = new ArrayList<MeasureUnit>();
        // Temperature units take no factor because Celsius, Fahrenheit and Kelvin differ by
        // offsets as well as scale, so no single multiplier per unit can link them.
        temperatureUnitList.add(new TemperatureMeasureUnit("kitCelsius", "C"));
        temperatureUnitList.add(new TemperatureMeasureUnit("kitFahrenheit", "F"));
        temperatureUnitList.add(new TemperatureMeasureUnit("kitKelvin", "K"));
        measureCategoryList.add(new MeasureCategory("kitTemperature", temperatureUnitList));

        List<MeasureUnit> speedUnitList = new ArrayList<MeasureUnit>();
        // One mile per second (factor 1) is the reference: it equals 3600 mph, 5280 ft/s, 63360
        // in/s and 1609.34 m/s, so mph to ft/s is 5280 / 3600 ≈ 1.467.
        speedUnitList.add(new LinearMeasureUnit("kitMilesPerHour", 3600, "mph"));
        speedUnitList.add(new LinearMeasureUnit("kitKmsPerHour", 5793.64, "km/h"));
        speedUnitList.add(new LinearMeasureUnit("kitInchesPerSecond", 63360, "ips"));
        speedUnitList.add(new LinearMeasureUnit("kitMilesPerSecond", 1, "mps"));
        speedUnitList.add(new LinearMeasureUnit("kitKmsPerSecond", 1.60934, "km/s"));
        speedUnitList.add(new LinearMeasureUnit("kitMetersPerSecond", 1609.34, "m/s"));
        speedUnitList.add(new LinearMeasureUnit("kitFeetPerSecond", 5280, "fps"));
        measureCategoryList.add(new MeasureCategory("kitSpeed", speedUnitList));

        List<MeasureUnit> weightUnitList = new ArrayList<MeasureUnit>();
        // Pound is the reference: one pound is 16 oz, 453.592 g, 0.453592 kg and 453592 mg, the
        // milligram figure being the gram figure times 1000. The short-ton factor 0.0005 equals
        // 1/2000.
        weightUnitList.add(new LinearMeasureUnit("kitPound", 1, "p"));
        weightUnitList.add(new LinearMeasureUnit("kitKilogram", 0.453592, "kg"));
        weightUnitList.add(new LinearMeasureUnit("kitGram", 453.592, "g"));
        weightUnitList.add(new LinearMeasureUnit("kitOunce", 16, "oz"));
        weightUnitList.add(new LinearMeasureUnit("kitShortTon", 0.0005, "ton"));
        weightUnitList.add(new LinearMeasureUnit("kitTon", 0.000453592, "tm"));
        weightUnitList.add(new LinearMeasureUnit("kitMilligram", 453592, "mg"));
        weightUnitList.add(new LinearMeasureUnit("kitPundTroy", 1.21528, "pt"));
        measureCategoryList.add(new MeasureCategory("kitWeight", weightUnitList));

        List<MeasureUnit> volumeUnitList = new ArrayList<MeasureUnit>();
        // Litre is the reference, so millilitre and cubic centimetre share the factor 1000 and
        // convert one to one. The symbols of cubic units embed HTML sup and small tags for the
        // exponent, so they read correctly only where the text is rendered as HTML.
        volumeUnitList.add(new LinearMeasureUnit("kitGalon", 0.26417, "gal"));
        volumeUnitList.add(new LinearMeasureUnit("kitLiter", 1, "l"));
        volumeUnitList.add(new LinearMeasureUnit("kitMililiter", 1000, "ml"));
        volumeUnitList.add(new LinearMeasureUnit("kitCubicMeter", 0.001, "m<sup><small>3</small></sup>"));
        volumeUnitList.add(new LinearMeasureUnit("kitCubicFeet", 0.03531, "ft<sup><small>3</small></sup>"));
        volumeUnitList.add(new LinearMeasureUnit("kitCubicInch", 61.0237, "in<sup><small>3</small></sup>"));
        volumeUnitList.add(new LinearMeasureUnit("kitCubicCent", 1000, "cm<sup><small>3</small></sup>"));
        volumeUnitList.add(new LinearMeasureUnit("kitCubicYard", 0.0013, "yd<sup><small>3</small></sup>"));
        volumeUnitList.add(new LinearMeasureUnit("kitCubicMillimeter", 1000000, "mm<sup><small>3</small></sup>"));
        volumeUnitList.add(new LinearMeasureUnit("kitLiquidOunce", 35.195, "Oz"));
        volumeUnitList.add(new LinearMeasureUnit("kitPint", 2.11, "pt"));
        measureCategoryList.add(new MeasureCategory("kitVolume", volumeUnitList));

        List<MeasureUnit> areaUnitList = new ArrayList<MeasureUnit>();
        // Square metre (factor 1) is the reference: one square metre is 10000 cm², 0.0001 ha and
        // 0.01 for the are entry, so hectares to ares is 0.01 / 0.0001 = 100.
        areaUnitList.add(new LinearMeasureUnit("kitSquareYard", 1.19599, "y<sup><small>2</small></sup>"));
        areaUnitList.add(new LinearMeasureUnit("kitSquareFeet", 10.7639, "ft<sup><small>2</small></sup>"));
        areaUnitList.add(new LinearMeasureUnit("kitSquareInch", 1550, "in<sup><small>2</small></sup>"));
        // The factor is written as a decimal literal, as 1 square metre is a small fraction of a
        // square mile.
        areaUnitList.add(new LinearMeasureUnit("kitSquareMile", 0.000000386102, "m<sup><small>2</small></sup>"));
        areaUnitList.add(new LinearMeasureUnit("kitSquareMillimeter", 1000000, "mm<sup><small>2</small></sup>"));
        areaUnitList.add(new LinearMeasureUnit("kitSquareCentimeter", 10000, "cm<sup><small>2</small></sup>"));
        areaUnitList.add(new LinearMeasureUnit("kitSquareMeter", 1, "m<sup><small>2</small></sup>"));
        areaUnitList.add(new LinearMeasureUnit("kitHectare", 0.0001, "ha"));
        areaUnitList.add(new LinearMeasureUnit("kitSquareKilometer", 0.000001, "km<sup><small>2</small></sup>"));
        areaUnitList.add(new LinearMeasureUnit("kitArea", 0.01, "a"));
        measureCategoryList.add(new MeasureCategory("kitArea", areaUnitList));

        return measureCategoryList;
    }
}
