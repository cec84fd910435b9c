/*
 * Holds three integer periods for an indicator, with labels read from properties. Values enter
 * through parseValue, which accepts only whole numbers from 1 to 300, or through fromBytes. They
 * leave through toBytes as three 4-byte integers. resetDefaults and copy write into an existing
 * periods array rather than replacing it.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

/**
 * Indicator settings with three period parameters.
 */
public class PeriodSettings extends IndicatorSettings
{
  /**
   * The periods. Ex: 5, 10, 20.
   */
  public int[] periods;

  /**
   * The default periods: 5, 10, 20.
   */
  public int[] defaultPeriods = new int[]
  { 5, 10, 20 };

  public String[] periodLabels;

  public PeriodSettings()
  {
    String[] format = new String[]
    { properties.getProperty("VALUE_LIMIT_INT"),
        properties.getProperty("VALUE_LIMIT_INT"),
        properties.getProperty("VALUE_LIMIT_INT") };
    periodLabels = new String[]
    { properties.getProperty("VALUE_NUMBER_1"),
        properties.getProperty("VALUE_NUMBER_2"),
        properties.getProperty("VALUE_NUMBER_3") };

    // Each instance gets its own array, separate from defaultPeriods.
    periods = new int[] { 5, 10, 20 };
  }

  @Override
  public IndicatorSettings copy()
  {
    PeriodSettings params = new PeriodSettings();
    // The copy's own array receives the values, so editing one object leaves the other unchanged.
    System.arraycopy(periods, 0, params.periods, 0, periods.length);
    return params;
  }

  @Override
  public int getParamCount()
  {
    return 3;
  }

  @Override
  public String getValueLabel(int paramIndex)
  {
    return periodLabels[paramIndex];
  }

  @Override
  public boolean isEditable(int paramIndex)
  {
    return false;
  }

  @Override
  public String[] getOptions(int paramIndex)
  {
    return null;
  }

  @Override
  public String getValueString(int paramIndex)
  {
    return String.valueOf(periods[paramIndex]);
  }

  @Override
  public boolean parseValue(int paramIndex, String text)
  {
    try
    {
      int value = Integer.parseInt(text);
      // Values outside 1 to 300, or text that does not parse, return false and leave the period as
      // it was; 300 is accepted, while 0 and 301 are not.
      if (1 <= value && value <= 300)
      {
        periods[paramIndex] = value;
        return true;
      }
    }
    catch (Exception e)
    {
      // not a number: rejected below
    }
    return false;
  }

  @Override
  public void resetDefaults()
  {
    // Copies into the existing array, so anything holding a reference to periods sees the reset.
    System.arraycopy(defaultPeriods, 0, this.periods, 0, this.periods.length);
  }

  @Override
  public byte[] toBytes()
  {
    // Writes the three periods at byte offsets 0, 4 and 8.
    byte[] buffer = new byte[12];
    for (int i = 0; i < periods.length; i++)
    {
      ByteCodec.putInt(buffer, i * 4, periods[i]);
    }
    return buffer;
  }

  @Override
  public void fromBytes(byte[] data)
  {
    // data must hold 4 bytes per period, 12 in all.
    for (int i = 0; i < periods.length; i++)
    {
      periods[i] = ByteCodec.getInt(data, i * 4);
    }
  }

  @Override
  public int getParamStep(int paramIndex)
  {
    return 1;
  }

  @Override
  public boolean isVisible(int series)
  {
    return true;
  }

  @Override
  public void setVisible(int series, boolean value)
  {

  }
}
