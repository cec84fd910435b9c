/*
 * Holds the three integer periods of a MACD indicator, labelled EMA1, EMA2 and MACD, defaulting to
 * 12, 26 and 9. Values change through parseValue, which admits only 1 to 300, and persist as three
 * 4-byte ints written and read through ByteCodec in index order.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

public class MacdSettings extends IndicatorSettings {
  /**
   * Copied back by resetDefaults, which copies paramValues.length entries, so both arrays keep the
   * same length.
   */
  public int[] defaultPeriods = { 12, 26, 9 };
  public String[] paramNames;
  public int[] paramValues;

  public MacdSettings() {
    String s;
    s = properties.getProperty("VALUE_LIMIT_INT");
    String s1;
    s1 = properties.getProperty("VALUE_LIMIT_INT");
    String s2;
    s2 = properties.getProperty("VALUE_LIMIT_INT");
    paramNames = new String[] { "EMA1", "EMA2", "MACD" };
    paramValues = new int[] { 12, 26, 9 };
  }

  @Override
  public IndicatorSettings copy() {
    // A fresh instance starts with the defaults, which are then overwritten with this object's
    // current values.
    MacdSettings settings = new MacdSettings();
    System.arraycopy(paramValues, 0, settings.paramValues, 0,
            paramValues.length);

    return settings;
  }

  @Override
  public int getParamCount() {
    return 3;
  }

  @Override
  public int getParamStep(int index) {
    return 1;
  }

  @Override
  public void resetDefaults() {
    System.arraycopy(defaultPeriods, 0, paramValues, 0, paramValues.length);
  }

  @Override
  public String getValueString(int index) {
    return String.valueOf(paramValues[index]);
  }

  @Override
  public void setVisible(int index, boolean value) {
  }

  @Override
  public String[] getOptions(int index) {
    return null;
  }

  @Override
  public byte[] toBytes() {
    // Twelve bytes hold three ints at offsets 0, 4 and 8; fromBytes reads the same offsets back.
    byte[] bytes = new byte[12];
    for (int i = 0; i < paramValues.length; i++) {
      ByteCodec.writeInt(bytes, i * 4, paramValues[i]);
    }

    return bytes;
  }

  @Override
  public void fromBytes(byte[] bytes) {
    for (int i = 0; i < paramValues.length; i++) {
      paramValues[i] = ByteCodec.readInt(bytes, i * 4);
    }
  }

  @Override
  public boolean isEditable(int index) {
    return false;
  }

  @Override
  public String getValueLabel(int index) {
    return paramNames[index];
  }

  @Override
  public boolean parseValue(int index, String value) {
    // Non-numeric text, a value outside 1 to 300 or an index outside 0 to 2 gives false with
    // nothing stored; the array exception is caught too. Example: "26" is stored, "0" and "301"
    // are rejected.
    try {
      int v = Integer.parseInt(value);
      if (1 <= v && v <= 300) {
        paramValues[index] = v;

        return true;
      }
    } catch (Exception exception) {
    }

    return false;
  }

  @Override
  public boolean isVisible(int index) {
    return true;
  }
}
