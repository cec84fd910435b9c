/*
 * Two integer period settings, defaulting to 13 and 26, with labels from the message properties.
 * Values are shown as text, accepted by parseValue only when they lie in 1..300, and stored as two
 * 4-byte integers by ByteCodec. copy builds fresh defaults and then copies only the periods
 * across.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;
import com.drateto.finance.chart.config.MessageProperties;

import java.util.Properties;

public class PeriodSettings2 extends IndicatorSettings {

    /**
     * resetDefaults copies exactly two entries from here, so this array needs at least two values.
     */
    public int[] defaultPeriods = {13, 26};
    public int[] periods;
    public String[] valueLabels;
    private Properties properties = MessageProperties.getMessages();

    public PeriodSettings2() {
        String limit = properties.getProperty("VALUE_LIMIT_INT");

        String[] labels = {
            properties.getProperty("VALUE_NUMBER_1"),
            properties.getProperty("VALUE_NUMBER_2")
        };

        this.valueLabels = labels;
        this.periods = new int[defaultPeriods.length];
        resetDefaults();
    }

    @Override
    public IndicatorSettings copy() {
        PeriodSettings2 settings = new PeriodSettings2();
        // Only periods are copied; the labels come from the new instance's own constructor.
        System.arraycopy(this.periods, 0, settings.periods, 0, this.periods.length);
        return settings;
    }

    @Override
    public int getParamCount() {
        return 2;
    }

    @Override
    public void resetDefaults() {
        System.arraycopy(defaultPeriods, 0, periods, 0, 2);
    }

    @Override
    public String getValueLabel(int index) {
        return valueLabels[index];
    }

    @Override
    public String[] getOptions(int index) {
        return null;
    }

    @Override
    public boolean isEditable(int index) {
        // Every parameter reports as not editable, although parseValue still accepts new values.
        return false;
    }

    @Override
    public String getValueString(int index) {
        return String.valueOf(periods[index]);
    }

    @Override
    public int getParamStep(int index) {
        return 1;
    }

    @Override
    public byte[] toBytes() {
        // Eight bytes hold the two periods at offsets 0 and 4.
        byte[] bytes = new byte[8];

        for (int i = 0; i < periods.length; i++) {
            ByteCodec.writeInt(bytes, i * 4, periods[i]);
        }

        return bytes;
    }

    @Override
    public void fromBytes(byte[] bytes) {
        // Needs at least 4 bytes per period, so a shorter array makes ByteCodec read past the end.
        for (int i = 0; i < periods.length; i++) {
            periods[i] = ByteCodec.readInt(bytes, i * 4);
        }
    }

    @Override
    public boolean isVisible(int index) {
        return true;
    }

    @Override
    public void setVisible(int index, boolean value) {

    }

    @Override
    public boolean parseValue(int index, String value) {
        try {
            int period = Integer.parseInt(value);

            // Accepts 1 through 300: "0" and "301" return false and leave the period unchanged,
            // and non-numeric text such as "abc" fails the parse and also returns false.
            if (period < 1 || 300 < period) {
                return false;
            }

            this.periods[index] = Integer.parseInt(value);
        } catch (Exception exception) {
            return false;
        }

        return true;
    }
}
