/*
 * Holds four integer periods, defaulting to 3, 6, 12 and 24, with display labels read from the
 * shared properties, and moves them between text input, a 16-byte serial form and a stored default
 * set. Index 0 to 3 addresses the same slot in periods, periodLabels, defaultPeriods and the byte
 * layout, which is why getParamCount returns 4.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

public class PeriodSettings3 extends IndicatorSettings {
    public int[] periods;
    public int[] defaultPeriods = new int[]{3, 6, 12, 24};
    public String[] periodLabels;

    public PeriodSettings3() {
        String[] limits = {
                IndicatorSettings.properties.getProperty("VALUE_LIMIT_INT"),
                IndicatorSettings.properties.getProperty("VALUE_LIMIT_INT"),
                IndicatorSettings.properties.getProperty("VALUE_LIMIT_INT"),
                IndicatorSettings.properties.getProperty("VALUE_LIMIT_INT")};
        periodLabels = new String[]{
                IndicatorSettings.properties.getProperty("VALUE_NUMBER_1"),
                IndicatorSettings.properties.getProperty("VALUE_NUMBER_2"),
                IndicatorSettings.properties.getProperty("VALUE_NUMBER_3"),
                IndicatorSettings.properties.getProperty("VALUE_NUMBER_4")};
        periods = new int[]{3, 6, 12, 24};
    }

    @Override
    public IndicatorSettings copy() {
        // The new instance gets its own labels and default periods from the constructor, and only
        // the periods are then overwritten, so the copy shares no array with this object.
        PeriodSettings3 params = new PeriodSettings3();
        System.arraycopy(periods, 0, params.periods, 0, periods.length);
        return params;
    }

    @Override
    public String getValueLabel(int i) {
        return periodLabels[i];
    }

    @Override
    public void resetDefaults() {
        // Copies into the existing array rather than replacing it, so any code holding a reference
        // to periods sees the reset values.
        System.arraycopy(defaultPeriods, 0, periods, 0, periods.length);
    }

    @Override
    public String getValueString(int i) {
        return String.valueOf(periods[i]);
    }

    @Override
    public void fromBytes(byte[] bytes) {
        for (int i = 0; i < periods.length; i++) {
            // Each period is read from offset i * 4, the same layout toBytes writes, so a 16-byte
            // array from toBytes round-trips all four values.
            periods[i] = ByteCodec.readInt(bytes, i * 4);
        }
    }

    @Override
    public int getParamCount() {
        return 4;
    }

    @Override
    public boolean isVisible(int i) {
        return true;
    }

    @Override
    public void setVisible(int i, boolean visibility) {
    }

    @Override
    public boolean isEditable(int i) {
        return false;
    }

    @Override
    public int getParamStep(int i) {
        return 1;
    }

    @Override
    public boolean parseValue(int i, String value) {
        try {
            int v = Integer.parseInt(value);
            // Only whole numbers from 1 to 300 inclusive are stored: "0" or "301" return false and
            // leave the period unchanged, and non-numeric text reaches the catch and also returns
            // false.
            if ((1 <= v) && (v <= 300)) {
                periods[i] = Integer.parseInt(value);
                return true;
            }
        }
        catch (Exception ignored) {
            return false;
        }
        return false;
    }

    @Override
    public byte[] toBytes() {
        // Sixteen bytes give four bytes per period, at offsets 0, 4, 8 and 12.
        byte[] bytes = new byte[16];
        for (int i = 0; i < periods.length; i++) {
            ByteCodec.writeInt(bytes, i * 4, periods[i]);
        }
        return bytes;
    }

    @Override
    public String[] getOptions(int i) {
        return null;
    }
}
