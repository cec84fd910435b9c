/*
 * Holds the settings for six moving averages: a visible flag and a period for each, display labels
 * read from the shared properties, and a fixed set of defaults. toBytes and fromBytes store these
 * as six flag bytes followed by six 4-byte periods written through ByteCodec, 30 bytes in all;
 * parseValue and setVisible change single entries.
 */
package com.drateto.finance.chart.indicator2;

import com.drateto.finance.chart.ByteCodec;

public class MaSettings extends IndicatorSettings
{
  /**
   * Display names read from properties keys; copy takes them from a new instance, not from this
   * one.
   */
  public String[] labels;
  public int[] periods;
  public boolean[] flags;
  /**
   * Defaults that resetDefaults copies back in; the constructor sets the same values directly.
   */
  public boolean[] defaultFlags = { true, true, true, false, false, false };
  public int[] defaultPeriods = { 5, 10, 20, 60, 120, 240 };

  public MaSettings()
  {
    String[] limits = { properties.getProperty("VALUE_LIMIT_INT"), properties.getProperty("VALUE_LIMIT_INT"), properties.getProperty("VALUE_LIMIT_INT"), properties.getProperty("VALUE_LIMIT_INT"), properties.getProperty("VALUE_LIMIT_INT"), properties.getProperty("VALUE_LIMIT_INT") };
    this.labels = new String[] { properties.getProperty("VALUE_NUMBER_1"), properties.getProperty("VALUE_NUMBER_2"), properties.getProperty("VALUE_NUMBER_3"), properties.getProperty("VALUE_NUMBER_4"), properties.getProperty("VALUE_NUMBER_5"), properties.getProperty("VALUE_NUMBER_6") };

    this.flags = new boolean[] { true, true, true, false, false, false };
    this.periods = new int[] { 5, 10, 20, 60, 120, 240 };
  }

  public IndicatorSettings copy()
  {
    // Only flags and periods are copied into the fresh instance; its labels come from its own
    // constructor.
    MaSettings copy = new MaSettings();
    System.arraycopy(this.flags, 0, copy.flags, 0, this.flags.length);
    System.arraycopy(this.periods, 0, copy.periods, 0, this.periods.length);
    return copy;
  }

  public int getParamCount()
  {
    return 6;
  }

  public String[] getOptions(int index)
  {
    return null;
  }

  public boolean isVisible(int index)
  {
    return this.flags[index];
  }

  public String getValueString(int index)
  {
    return String.valueOf(this.periods[index]);
  }

  public byte[] toBytes()
  {
    // Layout: the flags take bytes 0-5, then period i starts at byte 6 + 4i, so period 2 starts at
    // 14 and the last period ends at 29.
    byte[] bytes = new byte[30];
    for (int i = 0; i < this.flags.length; ++i)
    {
      bytes[i] = (byte)(this.flags[i] == true ? 1 : 0);
    }
    for (int i = 0; i < this.periods.length; ++i)
    {
      ByteCodec.writeInt(bytes, this.flags.length + i * 4, this.periods[i]);
    }
    return bytes;
  }

  public void resetDefaults()
  {
    System.arraycopy(this.defaultFlags, 0, this.flags, 0, this.flags.length);
    System.arraycopy(this.defaultPeriods, 0, this.periods, 0, this.periods.length);
  }

  public void fromBytes(byte[] data)
  {
    // data must hold at least 30 bytes; any flag byte other than 1 reads as hidden.
    for (int i = 0; i < this.flags.length; ++i)
    {
      this.flags[i] = (data[i] == 1);
    }
    for (int i = 0; i < this.periods.length; ++i)
    {
      this.periods[i] = ByteCodec.readInt(data, this.flags.length + i * 4);
    }
  }

  public boolean isEditable(int index)
  {
    return true;
  }

  public String getValueLabel(int index)
  {
    return this.labels[index];
  }

  public int getParamStep(int index)
  {
    return 1;
  }

  public void setVisible(int index, boolean visible)
  {
    this.flags[index] = visible;
  }

  public boolean parseValue(int index, String value)
  {
    try
    {
      int period = Integer.parseInt(value);
      // Only whole numbers from 1 to 300 are accepted; anything else, including text that fails to
      // parse, returns false and leaves the period unchanged.
      if ((period < 1) || (period > 300))
        return false;
      this.periods[index] = Integer.parseInt(value);
    }
    catch (Exception e)
    {
      return false;
    }

    return true;
  }
}
