/*
 * Abstract editable parameter set for an indicator, with a fixed parameter count, per-index
 * labels, option lists, visibility and string parsing, plus byte serialization and a copy.
 * parameters optionally describes each entry and drives getValueType; subclasses that leave it
 * null get a type from their options and value text.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.config.MessageProperties;

import java.util.Properties;

public abstract class IndicatorSettings {
    protected static Properties properties = MessageProperties.getMessages();

    /**
     * Describes one parameter: an editor type, a label, an integer min and max, and optional
     * choice strings.
     */
    public static class SettingItem {
        public int type;
        String label;
        int min;
        int max;
        String[] options;

        public SettingItem(int type, String label, int min, int max) {
            this(type, label, min, max, null);
        }

        public SettingItem(int type, String label, int min, int max, String[] options) {
            this.type = type;
            this.label = label;
            this.min = min;
            this.max = max;
            this.options = options;
        }
    };

    public SettingItem[] parameters;

    public abstract IndicatorSettings copy();
    public abstract void fromBytes(byte[] bytes);
    public abstract byte[] toBytes();

    public abstract int getParamCount();
    public abstract String getValueLabel(int index);
    public abstract String[] getOptions(int index);
    public abstract boolean isEditable(int index);
    public abstract boolean isVisible(int index);
    public abstract void setVisible(int index, boolean value);
    public abstract String getValueString(int index);

    /**
     * Kind of the editor a parameter needs: 0 options, 1 integer, 2 decimal. Taken from
     * parameters when the settings declare them, otherwise from the options and the value text.
     */
    public int getValueType(int index) {
        if (parameters != null && index < parameters.length) {
            return parameters[index].type;
        }
        if (getOptions(index) != null) {
            return 0;
        }
        String value = getValueString(index);
        // Without options, the value text decides: "12.5" gives 2 (decimal), and "14" or null
        // gives 1 (integer).
        return value != null && value.indexOf('.') >= 0 ? 2 : 1;
    }
    public abstract int getParamStep(int index);
    public abstract boolean parseValue(int index, String value);
    public abstract void resetDefaults();
}
