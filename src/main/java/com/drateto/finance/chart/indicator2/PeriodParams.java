/*
 * Holds two integer periods, defaulting to 13 and 26, with labels taken from the shared
 * properties. The periods can be parsed from text, reset, copied and stored as eight bytes.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

public class PeriodParams extends IndicatorSettings {

    public int[] periods;

    public String[] periodNames;

    /**
     * This is the source for resetDefaults; periods is a separate array with the same starting
     * numbers, so editing one never changes the other.
     */
    public int[] defaultPeriods = { 13, 26 };

    public PeriodParams() {
    	String[] limits = { IndicatorSettings.properties.getProperty("VALUE_LIMIT_INT"), IndicatorSettings.properties.getProperty("VALUE_LIMIT_INT")};
        this.periodNames = new String[]{
        		IndicatorSettings.properties.getProperty("VALUE_NUMBER_1"),
        		IndicatorSettings.properties.getProperty("VALUE_NUMBER_2")
        };

        periods = new int[] { 13, 26 };
       
    }

    @Override
    public String getValueString(int i) {
		return String.valueOf(periods[i]);
    }

    @Override
    public int getParamCount() {
        return 2;
    }

    @Override
    public IndicatorSettings copy() {
        // The new instance builds its own labels and defaults, and only the period numbers are
        // copied across.
        PeriodParams ps = new PeriodParams();
        System.arraycopy(this.periods, 0, ps.periods, 0, this.periods.length);
        return ps;
    }

    @Override
    public void resetDefaults() {
        System.arraycopy(defaultPeriods, 0, periods, 0, 2);
    }

    @Override
    public boolean isVisible(int i) {
        return true;
    }

    @Override
    public void setVisible(int i, boolean visible) {
    }

    @Override
    public boolean isEditable(int i) {
        return false;
    }

    @Override
    public String[] getOptions(int i) {
        return null;
    }

    @Override
    public boolean parseValue(int index, String text) {
        try {
            int period = Integer.parseInt(text);
            // Only whole numbers from 1 to 300 are stored; anything else, including non-numeric
            // text, leaves the period unchanged and returns false.
            if (1 <= period && period <= 300) {
                periods[index] = Integer.parseInt(text);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public byte[] toBytes() {
        // Each period takes four bytes at its index times four, so the two periods fill offsets 0
        // and 4.
        byte[] b = new byte[8];
        for (int i = 0; i < periods.length; ++i) {
            ByteCodec.writeInt(b, i * 4, periods[i]);
        }
        return b;
    }

    @Override
    public void fromBytes(byte[] b) {
        // Reads one int per period, so the array must hold at least eight bytes.
        for (int i = 0; i < periods.length; ++i) {
            periods[i] = ByteCodec.readInt(b, i * 4);
        }
    }

    @Override
    public String getValueLabel(int index) {
        return periodNames[index];
    }

    @Override
    public int getParamStep(int i) {
        return 1;
    }
}
