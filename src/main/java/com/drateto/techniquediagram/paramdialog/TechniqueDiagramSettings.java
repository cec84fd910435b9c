/*
 * Keeps the technique-diagram chart settings in memory and persists them in a private
 * SharedPreferences file, with every key ending in a per-instance suffix. A static table of
 * ChartItem entries lists the selectable charts, and optionList, optionGroups and defaultOptions
 * are views onto it; saved selections refer to entries by their byte id. The constructor opens the
 * preferences and calls loadConfig, which reads layout, full-screen flag, refresh type and the
 * main and sub selection lists. load reads sizes and chart choices, and createCharts builds and
 * loads the per-indicator parameter grid. Writes go through one static editor and reach storage
 * only when commit runs, either from save or from the background task started by saveAsync.
 */
package com.drateto.techniquediagram.paramdialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.drateto.finance.chart.IndicatorFactory;
import com.drateto.finance.chart.indicator.BearishDealIndicator;
import com.drateto.finance.chart.indicator.BearishIOIndicator;
import com.drateto.finance.chart.indicator.BearishRateChart;
import com.drateto.finance.chart.indicator.BearishRemainChart;
import com.drateto.finance.chart.indicator.BullishDealChart;
import com.drateto.finance.chart.indicator.BullishIOChart;
import com.drateto.finance.chart.indicator.BullishRemainIndicator;
import com.drateto.finance.chart.indicator.DayTradingAmountIndicator;
import com.drateto.finance.chart.indicator.DealersDealChart;
import com.drateto.finance.chart.indicator.DealersIOChart;
import com.drateto.finance.chart.indicator.ForeignInvestmentChart;
import com.drateto.finance.chart.indicator.FuturesOpenChart;
import com.drateto.finance.chart.indicator.InvestmentDealIndicator;
import com.drateto.finance.chart.indicator.LegalFuturesIndicator;
import com.drateto.finance.chart.indicator.LegalIoIndicator;
import com.drateto.finance.chart.indicator.MonthlyIncomeIndicator;
import com.drateto.finance.chart.indicator.OptionAmountRenderer;
import com.drateto.finance.chart.indicator.OptionOpenRenderer;
import com.drateto.finance.chart.indicator.TotalRateIndicator;
import com.drateto.finance.chart.indicator.YearlyIncreaseIndicator;
import com.drateto.finance.chart.indicator.BullishRateIndicator;
import com.drateto.finance.chart.indicator.DayTradingRateIndicator;
import com.drateto.finance.chart.indicator.ForeignDealChart;
import com.drateto.finance.chart.indicator.FuturesAmountChart;
import com.drateto.finance.chart.indicator.InvestmentIOIndicator;
import com.drateto.finance.chart.indicator.LegalDealIndicator;
import com.drateto.finance.chart.indicator.MonthlyIncreaseRenderer;
import com.drateto.finance.chart.indicator.TotalOpenIndicator;
import com.drateto.finance.chart.indicator2.AccumulationDistanceIndicator;
import com.drateto.finance.chart.indicator2.ArIndicator;
import com.drateto.finance.chart.indicator2.BbiIndicator;
import com.drateto.finance.chart.indicator2.BollingerIndicator;
import com.drateto.finance.chart.indicator2.CciIndicator;
import com.drateto.finance.chart.indicator2.EomIndicator;
import com.drateto.finance.chart.indicator2.IndicatorSettings;
import com.drateto.finance.chart.indicator2.KdjIndicator;
import com.drateto.finance.chart.indicator2.NegativeVolumeIndexIndicator;
import com.drateto.finance.chart.indicator2.PviIndicator;
import com.drateto.finance.chart.indicator2.VolumeIndicator;
import com.drateto.finance.chart.indicator2.WeightedCloseIndicator;
import com.drateto.finance.chart.indicator2.WilliamsRIndicator;
import com.drateto.finance.chart.indicator2.BiasIndicator;
import com.drateto.finance.chart.indicator2.BrIndicator;
import com.drateto.finance.chart.indicator2.CdpIndicator;
import com.drateto.finance.chart.indicator2.CandlestickChart;
import com.drateto.finance.chart.indicator2.CloseLineIndicator;
import com.drateto.finance.chart.indicator2.DmiIndicator;
import com.drateto.finance.chart.indicator2.KdIndicator;
import com.drateto.finance.chart.indicator2.MacdIndicator;
import com.drateto.finance.chart.indicator2.MomentumIndicator;
import com.drateto.finance.chart.indicator2.RocIndicator;
import com.drateto.finance.chart.indicator2.ObvIndicator;
import com.drateto.finance.chart.indicator2.RsiIndicator;
import com.drateto.finance.chart.indicator2.OhlcLayer;
import com.drateto.finance.chart.indicator2.PsyLayer;
import com.drateto.finance.chart.indicator2.SarLayer;
import com.drateto.finance.chart.indicator2.MovingAverageIndicator;
import com.drateto.finance.chart.indicator2.BaseIndicator;
import com.drateto.finance.chart.indicator2.VaoIndicator;
import com.drateto.finance.chart.indicator2.VrIndicator;
import com.drateto.finance.chart.config.MessageProperties;
import com.drateto.variable.utility.CommonUtility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;

public class TechniqueDiagramSettings {
  /**
   * Static, so every instance shares the file and editor most recently opened by a constructor;
   * the static saveByte depends on a constructor having run first.
   */
  private static SharedPreferences prefs;
  private static SharedPreferences.Editor prefsEditor;
  private static Properties properties = MessageProperties.getMessages();

  /**
   * Declared before allItems so the table captures these category strings during class
   * initialisation; the constructor later reassigns all three from properties, but entries already
   * built keep the values read here.
   */
  private static String bargainingChipKey = properties.getProperty("BARGAINING_CHIP");
  private static String priceAndVolumeKey = properties.getProperty("PRICE_AND_VOLUME");
  private static String financeKey = properties.getProperty("FINANCE");

  /**
   * id is the byte persisted in saved selection lists and resolved by findOption; code is handed
   * to IndicatorFactory; key is the category string, null for the first seven entries. ids do not
   * follow array position (allItems[12] has id 59), so look entries up by id. Entries with a flags
   * argument use the eight-parameter constructor, the other long entries the seven-parameter one.
   */
  private static final ChartItem[] allItems = new ChartItem[] { new ChartItem((byte) 1, 2, null, CandlestickChart.formulaName), new ChartItem((byte) 2, 3, null, OhlcLayer.formulaName), new ChartItem((byte) 3, 4, null, CloseLineIndicator.formulaName), new ChartItem((byte) 4, 101, null, MovingAverageIndicator.NAME), new ChartItem((byte) 5, 102, null, BollingerIndicator.NAME), new ChartItem((byte) 6, 103, null, CdpIndicator.NAME), new ChartItem((byte) 7, 104, null, SarLayer.name), new ChartItem((byte) 8, 201, priceAndVolumeKey, VolumeIndicator.name), new ChartItem((byte) 9, 202, priceAndVolumeKey, KdIndicator.label), new ChartItem((byte) 10, 203, priceAndVolumeKey, MacdIndicator.macdName), new ChartItem((byte) 11, 204, priceAndVolumeKey, RsiIndicator.NAME), new ChartItem((byte) 12, 205, priceAndVolumeKey, DmiIndicator.indicatorName), new ChartItem((byte) 59, 206, priceAndVolumeKey, BiasIndicator.NAME), new ChartItem((byte) 14, 207, priceAndVolumeKey, PsyLayer.name), new ChartItem((byte) 15, 208, priceAndVolumeKey, WilliamsRIndicator.NAME), new ChartItem((byte) 16, 209, priceAndVolumeKey, ObvIndicator.NAME), new ChartItem((byte) 17, 210, priceAndVolumeKey, MomentumIndicator.NAME), new ChartItem((byte) 18, 211, priceAndVolumeKey, BbiIndicator.NAME), new ChartItem((byte) 19, 212, priceAndVolumeKey, ArIndicator.NAME), new ChartItem((byte) 20, 213, priceAndVolumeKey, BrIndicator.NAME), new ChartItem((byte) 21, 214, priceAndVolumeKey, VrIndicator.indicatorName), new ChartItem((byte) 22, 301, bargainingChipKey, ForeignInvestmentChart.foreignInvestmentName, 1, 3, "01", new int[] { 1, 1 }), new ChartItem((byte) 23, 302, bargainingChipKey, InvestmentIOIndicator.investmentIOName, 1, 3, "02", new int[] { 1, 1 }), new ChartItem((byte) 24, 303, bargainingChipKey, DealersIOChart.ioName, 1, 3, "03", new int[] { 1, 1 }), new ChartItem((byte) 25, 304, bargainingChipKey, LegalIoIndicator.legalIoName, 1, 3, "04", new int[] { 1, 1 }), new ChartItem((byte) 26, 305, bargainingChipKey, ForeignDealChart.foreignDealName, 1, 1, "05", new int[] { 2 }), new ChartItem((byte) 27, 306, bargainingChipKey, InvestmentDealIndicator.investmentDealName, 1, 1, "06", new int[] { 2 }), new ChartItem((byte) 28, 307, bargainingChipKey, DealersDealChart.dealsName, 1, 1, "07", new int[] { 2 }), new ChartItem((byte) 29, 308, bargainingChipKey, LegalDealIndicator.legalDealName, 1, 1, "08", new int[] { 2 }), new ChartItem((byte) 30, 309, bargainingChipKey, BullishIOChart.bullishIOName, 1, 3, "09", new int[] { 2, 2 }), new ChartItem((byte) 31, 310, bargainingChipKey, BearishIOIndicator.bearishIOName, 1, 3, "10", new int[] { 1, 1 }), new ChartItem((byte) 32, 311, bargainingChipKey, BullishRemainIndicator.bullishRemainTitle, 1, 3, "11", new int[] { 1, 1 }), new ChartItem((byte) 33, 312, bargainingChipKey, BearishRemainChart.bearishRemainName, 1, 3, "12", new int[] { 1, 1 }), new ChartItem((byte) 34, 313, bargainingChipKey, BullishDealChart.bullishDealName, 1, 1, "13", new int[] { 2 }), new ChartItem((byte) 35, 314, bargainingChipKey, BearishDealIndicator.bearishDealName, 1, 1, "14", new int[] { 2 }), new ChartItem((byte) 36, 315, bargainingChipKey, TotalRateIndicator.totalRateName, 1, 3, "15", new int[] { 2 }), new ChartItem((byte) 37, 316, bargainingChipKey, BullishRateIndicator.bullishRateTitle, 1, 3, "16", new int[] { 2 }), new ChartItem((byte) 38, 317, bargainingChipKey, BearishRateChart.bearishRateName, 1, 3, "17", new int[] { 2 }), new ChartItem((byte) 39, 318, bargainingChipKey, DayTradingAmountIndicator.dayTradingAmountTitle, 1, 3, "18", new int[] { 1 }), new ChartItem((byte) 40, 319, bargainingChipKey, DayTradingRateIndicator.dayTradingRateTitle, 1, 3, "19", new int[] { 2 }), new ChartItem((byte) 41, 320, bargainingChipKey, LegalFuturesIndicator.legalFuturesName, 1, 1, "20", new int[] { 1, 1 }), new ChartItem((byte) 42, 321, bargainingChipKey, TotalOpenIndicator.name, 1, 1, "21", new int[] { 1, 1 }), new ChartItem((byte) 43, 325, bargainingChipKey, FuturesOpenChart.futuresOpenName, 1, "25", new int[] { 1, 1, 1, 1 }), new ChartItem((byte) 44, 326, bargainingChipKey, FuturesAmountChart.futuresAmountName, 1, "26", new int[] { 1, 1, 1, 1 }), new ChartItem((byte) 45, 327, bargainingChipKey, OptionOpenRenderer.OPTION_OPEN_TITLE, 1, "27", new int[] { 1, 1, 1, 1 }), new ChartItem((byte) 46, 328, bargainingChipKey, OptionAmountRenderer.OPTION_AMOUNT_TITLE, 1, "28", new int[] { 1, 1, 1, 1 }), new ChartItem((byte) 47, 322, financeKey, MonthlyIncomeIndicator.monthlyIncomeName, 1, 2, "22", new int[] { 2, 2 }), new ChartItem((byte) 48, 323, financeKey, MonthlyIncreaseRenderer.MONTHLY_INCREASE_TITLE, 1, 2, "23", new int[] { 2 }), new ChartItem((byte) 49, 324, financeKey, YearlyIncreaseIndicator.yearlyIncreaseName, 1, 2, "24", new int[] { 2 }), new ChartItem((byte) 50, 215, priceAndVolumeKey, KdjIndicator.kdjName), new ChartItem((byte) 51, 100, priceAndVolumeKey, CciIndicator.NAME), new ChartItem((byte) 52, 105, priceAndVolumeKey, RocIndicator.NAME), new ChartItem((byte) 53, 106, priceAndVolumeKey, WeightedCloseIndicator.NAME), new ChartItem((byte) 54, 107, priceAndVolumeKey, AccumulationDistanceIndicator.name), new ChartItem((byte) 55, 108, priceAndVolumeKey, EomIndicator.label), new ChartItem((byte) 56, 109, priceAndVolumeKey, NegativeVolumeIndexIndicator.NAME), new ChartItem((byte) 57, 110, priceAndVolumeKey, PviIndicator.NAME), new ChartItem((byte) 58, 111, priceAndVolumeKey, VaoIndicator.indicatorName) };

  /**
   * 53 entries, leaving out allItems 0 to 2, 30 and 40. Its positions are the row indexes of
   * charts and the i argument of getChart; stored parameters are keyed by settings class name and
   * slot, not by this position.
   */
  public static final ChartItem[] optionList = { allItems[3], allItems[4], allItems[5], allItems[6], allItems[7], allItems[8], allItems[9], allItems[10], allItems[11], allItems[12], allItems[13], allItems[14], allItems[15], allItems[16], allItems[17], allItems[18], allItems[19], allItems[20], allItems[21], allItems[22], allItems[23], allItems[24], allItems[25], allItems[26], allItems[27], allItems[28], allItems[29], allItems[31], allItems[32], allItems[33], allItems[34], allItems[35], allItems[36], allItems[37], allItems[38], allItems[39], allItems[41], allItems[42], allItems[43], allItems[44], allItems[45], allItems[46],
      allItems[47], allItems[48], allItems[49], allItems[50], allItems[51], allItems[52], allItems[53], allItems[54], allItems[55], allItems[56], allItems[57] };

  /**
   * Three groups: group 0 holds allItems 0 to 2, group 1 allItems 3 to 6, and group 2 has three
   * rows: the price-and-volume items with entries 49 to 57 interleaved, the bargaining-chip items
   * 21 to 41, and the finance items 46 to 48.
   */
  public static final ChartItem[][][] optionGroups = { { { allItems[0], allItems[1], allItems[2] } }, { { allItems[3], allItems[4], allItems[5], allItems[6] } }, { { allItems[7], allItems[8], allItems[9], allItems[10], allItems[11], allItems[49], allItems[12], allItems[13], allItems[14], allItems[15], allItems[17], allItems[50], allItems[16], allItems[51], allItems[52], allItems[53], allItems[18], allItems[19], allItems[20], allItems[54], allItems[55], allItems[56], allItems[57] }, { allItems[21], allItems[22], allItems[23], allItems[24], allItems[25], allItems[26], allItems[27], allItems[28], allItems[29], allItems[30], allItems[31], allItems[32], allItems[33], allItems[34], allItems[35], allItems[36], allItems[37], allItems[38], allItems[39], allItems[40], allItems[41] }, { allItems[46], allItems[47], allItems[48] } } };

  /**
   * Row 0 is the default main list (ids 4, 5, 6) and row 1 the default sub list (ids 8 to 12 and
   * 25); loadConfig uses them when nothing is stored, and resetDefaults copies them back.
   */
  private static final ChartItem[][] defaultOptions = {{allItems[3], allItems[4], allItems[5] }, {allItems[7], allItems[8], allItems[9], allItems[10], allItems[11], allItems[24]}};

  /**
   * 目前的版面型態
   */
  public byte layout = 0;

  /**
   * true:含全螢幕, false:不含全螢幕
   */
  public boolean hasFull = false;

  /**
   * Built once by DiagramKeys.buildKey and appended to every preference key, so values stored
   * under one suffix are not seen under another.
   */
  private String suffix;

  /**
   * Stored as one byte under TechParam_ChartMain; load defaults it to 1, and resetDefaults sets it
   * back to 1.
   */
  public byte mainChart;

  /**
   * Loaded with a default of 4 when nothing is stored.
   */
  public byte mainChartPoint;

  /**
   * 次圖表
   */
  public byte sub1Chart;

  /**
   * 次圖表
   */
  public byte sub2Chart;

  /**
   * 次圖表
   */
  public byte sub3Chart;

  /**
   * Indexed by [optionList position][slot 0..8]. Null until createCharts runs, and getChart,
   * resetDefaults and the save task all dereference it, so createCharts must come first.
   */
  private IndicatorSettings[][] charts;

  /**
   * Persisted as a single byte; 2 when nothing is stored and after resetDefaults.
   */
  public byte refreshType = 0;

  /**
   * -1 when no value is stored; written by save together with heightDnH and unitWidth.
   */
  private int heightDnV = -1;

  private int heightDnH = -1;

  private int unitWidth = -1;

  /**
   * Fallback layout; loadConfig replaces it with TechDiagramSubChart minus one when that config
   * value is set and not "0".
   */
  private byte defaultLayout = 1;

  /**
   * Fallback full-screen flag, replaced by TechDiagramHasFull from config; any nonzero value means
   * true.
   */
  private byte defaultHasFull = 0;

  /**
   * Read on the first loadConfig call and reused afterwards.
   */
  private Properties configProps;

  private Context context = null;

  /**
   * Index 0 is the main list and index 1 the sub list that nextSubOption cycles through;
   * loadConfig rebuilds both from storage each time it runs.
   */
  public ArrayList<ChartItem>[] selectedOptions = new ArrayList[2];

  public TechniqueDiagramSettings(Context context) {
    this.context = context;
    suffix = DiagramKeys.buildKey();
    bargainingChipKey = properties.getProperty("BARGAINING");
    priceAndVolumeKey = properties.getProperty("PRICE_AND_VOLUME");
    financeKey = properties.getProperty("FINANCE");
    // The preferences and editor are static, so this replaces them for every existing instance
    // too.
    prefs = this.context.getSharedPreferences("TD_preferences", Context.MODE_PRIVATE);
    prefsEditor = prefs.edit();
    // Reads layout, flags and selections now; sizes and chart choices still need load().
    loadConfig();
  }

  public void createCharts() {
    // Reloading config here discards any unsaved edits to selectedOptions, layout and hasFull.
    loadConfig();
    charts = new IndicatorSettings[optionList.length][9];
    for (int i = 0; i < optionList.length; i++) {
      // One indicator per row supplies the parameter objects; createParameters is called once per
      // slot, and a null result leaves that slot for getChart to fill later.
      BaseIndicator bi = IndicatorFactory.create(optionList[i].code);
      for (int j = 0; j < 9; j++) {
        charts[i][j] = bi.createParameters();
        if (charts[i][j] != null) {
          // Stored bytes, if any, overwrite the fresh defaults; for example a settings class named
          // Foo in slot 2 with suffix S reads key Foo2_S.
          loadChart(charts[i][j].getClass().getSimpleName() + String.valueOf(j) + "_" + suffix, charts[i][j]);
        }
      }
    }
  }

  public void load() {
    // Because loadConfig runs first, this also resets the selection lists from storage.
    loadConfig();
    heightDnV = prefs.getInt("TechParam_HeightDnV_" + suffix, -1);
    heightDnH = prefs.getInt("TechParam_HeightDnH_" + suffix, -1);
    unitWidth = prefs.getInt("TechParam_UnitWidth_" + suffix, -1);
    // Each value is a single stored byte; the second argument is used when the key is absent or
    // empty.
    mainChart = loadByte("TechParam_ChartMain_" + suffix, (byte) 1);
    mainChartPoint = loadByte("TechParam_ChartMainPoint_" + suffix, (byte) 4);
    sub1Chart = loadByte("TechParam_ChartSub1_" + suffix, (byte) 8);
    sub2Chart = loadByte("TechParam_ChartSub2_" + suffix, (byte) 8);
    sub3Chart = loadByte("TechParam_ChartSub3_" + suffix, (byte) 8);
  }

  /**
   * Rebuilds layout, hasFull, both selection lists and refreshType from preferences, falling back
   * to config-derived defaults.
   */
  public void loadConfig() {
    if (configProps == null) {
      configProps = CommonUtility.getConfigProperties(context);

    }
    loadByte("TechParam_Version_" + suffix, (byte) 1);

    String t = configProps.getProperty("TechDiagramSubChart");
    if (t != null && t.length() > 0 && !t.equals("0")) {
      // For example "3" gives layout 2; a non-numeric value throws NumberFormatException.
      defaultLayout = (byte) (Integer.parseInt(t) - 1);
    }
    layout = loadByte("TechParam_Layout_" + suffix, defaultLayout);

    String hf = configProps.getProperty("TechDiagramHasFull");
    if (hf != null && hf.length() > 0) {
      // Parsed with Byte.parseByte, so it must be a decimal in -128..127; "1" makes hasFull
      // default to true.
      defaultHasFull = Byte.parseByte(hf);
    }
    int hasFullByte = loadByte("TechParam_HasFull_" + suffix, defaultHasFull);
    if (hasFullByte == 0) {
      hasFull = false;
    } else {
      hasFull = true;
    }
    selectedOptions[0] = new ArrayList<TechniqueDiagramSettings.ChartItem>();
    // Three cases: null means never saved, so defaults are used; an empty string means the user
    // removed every item, which is what the save task writes for an empty list; otherwise it is a
    // comma-separated id list.
    String saveString = loadString("TechParam_String_PreferredMain_" + suffix, null);
    if (saveString == null) {
      for (Iterator<ChartItem> it = Arrays.<ChartItem> asList(defaultOptions[0]).iterator(); it.hasNext();) {
        selectedOptions[0].add(it.next());
      }
    } else if (saveString.length() == 0) {
      // 手動刪除所有項目
    } else {
      String[] saveArray = saveString.split(",");
      for (String option : saveArray) {
        // Each token is parsed as an int and narrowed to byte; for example "4,5,59" resolves to
        // allItems[3], [4] and [12]. Ids with no entry are dropped silently, and a non-numeric
        // token throws NumberFormatException.
        ChartItem item = findOption((byte) Integer.parseInt(option));
        if (item != null) {
          selectedOptions[0].add(item);
        }
      }
    }
    selectedOptions[1] = new ArrayList<TechniqueDiagramSettings.ChartItem>();
    saveString = loadString("TechParam_String_PreferredSub_" + suffix, null);
    if (saveString == null) {
      for (ChartItem item : defaultOptions[1]) {
        selectedOptions[1].add(item);
      }
    } else if (saveString.length() == 0) {
      // 手動刪除所有項目
    } else {
      String[] saveArray = saveString.split(",");
      for (String option : saveArray) {
        // add option
        ChartItem item = findOption((byte) Integer.parseInt(option));
        if (item != null) {
          // With either config flag set to "Y", every stored sub item is kept.
          if ((configProps.get("TechDiagramIncludeNewSub") != null && configProps.get("TechDiagramIncludeNewSub").equals("Y")) || "Y".equals(configProps.get("ForceIncludeNewSub"))) {
            selectedOptions[1].add(item);
          } else {
            // 僅保留量價類指標
            if (item.key == priceAndVolumeKey && item.key != bargainingChipKey && item.key != financeKey) {
              selectedOptions[1].add(item);
            }
          }
        }
      }
    }
    refreshType = loadByte("TechParam_Refresh_" + suffix, (byte) 2);
  }

  /**
   * Writes the queued edits synchronously and returns whether storage accepted them; the put
   * methods in this class only queue.
   */
  public boolean commit() {
    return prefsEditor.commit();
  }

  /**
   * Queues sizes and chart choices and commits. Layout, flags and selections are written by
   * saveBasic and the save task instead.
   */
  public void save() {
    prefsEditor.putInt("TechParam_HeightDnV_" + suffix, heightDnV);
    prefsEditor.putInt("TechParam_HeightDnH_" + suffix, heightDnH);
    prefsEditor.putInt("TechParam_UnitWidth_" + suffix, unitWidth);
    saveByte("TechParam_ChartMain_" + suffix, mainChart);
    saveByte("TechParam_ChartMainPoint_" + suffix, mainChartPoint);
    saveByte("TechParam_ChartSub1_" + suffix, sub1Chart);
    saveByte("TechParam_ChartSub2_" + suffix, sub2Chart);
    saveByte("TechParam_ChartSub3_" + suffix, sub3Chart);

    commit();
  }

  /**
   * Queues without committing; a later commit, such as the one in the save task, makes these
   * durable.
   */
  public void saveBasic() {
    saveByte("TechParam_Version_" + suffix, (byte) 1);
    saveByte("TechParam_Layout_" + suffix, layout);
    saveByte("TechParam_HasFull_" + suffix, (hasFull) ? (byte) 1 : (byte) 0);
    saveByte("TechParam_Refresh_" + suffix, refreshType);
  }

  /**
   * Restores defaults in memory only, and nothing is persisted until a save. mainChartPoint, the
   * sub chart bytes and the sizes keep their current values.
   */
  public void resetDefaults() {
    layout = defaultLayout;
    hasFull = defaultHasFull != 0;
    mainChart = 1;
    selectedOptions[0].clear();
    for (Iterator<ChartItem> it = Arrays.<ChartItem> asList(defaultOptions[0]).iterator(); it.hasNext();) {
      selectedOptions[0].add(it.next());
    }
    selectedOptions[1].clear();
    for (ChartItem item : defaultOptions[1]) {
      selectedOptions[1].add(item);
    }
    // Goes through getChart, so empty slots are first created and loaded and then reset; needs
    // charts from createCharts.
    for (int i = 0; i < charts.length; i++) {
      for (int j = 0; j < 9; j++) {
        IndicatorSettings s = getChart(i, j);
        if (s != null) {
          s.resetDefaults();
        }
      }
    }
    refreshType = 2;
  }

  /**
   * Linear search over all 58 entries that returns the first match by id, not by position, or null
   * if none matches.
   */
  public ChartItem findOption(byte id) {
    for (ChartItem item : allItems) {
      if (item.id == id) {
        return item;
      }
    }
    return null;
  }

  public int getHeightDnH() {
    return heightDnH;
  }

  public int getHeightDnV() {
    return heightDnV;
  }

  /**
   * Reads the one-character string written by saveByte and returns its first byte in the platform
   * default charset; for example a sub chart value of 8 is stored as the character with code 8 and
   * read back as 8. An empty or missing value returns defaultValue.
   */
  public byte loadByte(String key, byte defaultValue) {
    byte[] buffer = prefs.getString(key, "").getBytes();
    if (buffer == null || buffer.length == 0) {
      return defaultValue;
    } else {
      return buffer[0];
    }
  }

  /**
   * Same storage as loadByte, but returns every byte; loadString uses it for selection lists kept
   * in the older byte-array form.
   */
  public byte[] loadBytes(String key, byte[] defaultValue) {
    byte[] buffer = prefs.getString(key, "").getBytes();
    if (buffer == null || buffer.length == 0) {
      return defaultValue;
    } else {
      return buffer;
    }
  }

  /**
   * ISO-8859-1 maps each char to exactly one byte 0..255, matching saveChart, so arbitrary bytes
   * round-trip. Returns true only when stored data was found and handed to fromBytes; a null obj
   * or an absent key returns false and leaves obj unchanged.
   */
  public boolean loadChart(String key, IndicatorSettings obj) {
    if (obj != null) {
      try {
        byte[] buffer = prefs.getString(key, "").getBytes("ISO-8859-1");
        if (buffer != null && buffer.length != 0) {
          obj.fromBytes(buffer);
          return true;
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  public String loadString(String key, String defaultValue) {
    String result = prefs.getString(key, null);
    // When the "_String" key is missing, the value is rebuilt from the older key with "_String"
    // removed, e.g. TechParam_String_PreferredMain_S falls back to TechParam_PreferredMain_S.
    if (result == null && key.contains("_String")) {
      byte[] compact = loadBytes(key.replace("_String", ""), null);
      if (compact != null && compact.length > 0) {
        result = "";
        for (int i = 0; i < compact.length; i++) {
          // Bytes {4, 5, 6} build ",4,5,6", and the substring below drops the leading comma to
          // give "4,5,6".
          result += "," + compact[i];
        }
        result = result.substring(1);
        // Removal is only queued on the editor, so the old key stays until the next commit, and
        // the converted value is not written back here.
        prefsEditor.remove(key.replace("_String", ""));
      }
    }
    return (result != null) ? result : defaultValue;
  }

  /**
   * Returns the id after op in the sub list, wrapping to the first; with ids [8, 9, 10], op 9
   * gives 10, while op 10 or an id not in the list gives 8. An empty list gives -1.
   */
  public byte nextSubOption(int op) {
    byte nextByID = -1;
    if (selectedOptions[1].size() > 0) {
      // Stops before the last element because it reads i + 1; a match on the last element falls
      // through to the wrap-around below.
      for (int i = 0; i < selectedOptions[1].size() - 1; i++) {
        if (selectedOptions[1].get(i).id == op) {
          nextByID = selectedOptions[1].get(i + 1).id;
          break;
        }
      }
      if (nextByID == -1) {
        nextByID = selectedOptions[1].get(0).id;
      }
    }
    return nextByID;
  }

  /**
   * Fills slot j of row i on first use with IndicatorFactory.createSettings, then loads stored
   * bytes under the same key format createCharts uses; j must be in 0..8.
   */
  public IndicatorSettings getChart(int i, int j) {
    ChartItem item = optionList[i];

    if (i >= 0 && charts[i][j] == null) {
      charts[i][j] = IndicatorFactory.createSettings(item.code);
      if (charts[i][j] != null) {
        loadChart(charts[i][j].getClass().getSimpleName() + String.valueOf(j) + "_" + suffix, charts[i][j]);
      }
    }

    return charts[i][j];
  }

  /**
   * Queues value as a one-byte string and always returns true; nothing is stored until commit.
   */
  public static boolean saveByte(String key, byte value) {
    byte[] buffer = new byte[1];
    buffer[0] = value;
    prefsEditor.putString(key, new String(buffer));
    return true;
  }

  /**
   * Serialises with toBytes and stores the result as an ISO-8859-1 string, so loadChart gets back
   * the same bytes; the write is only queued. Returns false for null.
   */
  public boolean saveChart(String key, IndicatorSettings obj) {
    if (obj != null) {
      obj.toBytes();

      try {
        String str = new String(obj.toBytes(), "ISO-8859-1");
        prefsEditor.putString(key, str);
        return true;
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Only queues the value; a later commit stores it.
   */
  public boolean saveString(String key, String value) {
    prefsEditor.putString(key, value);
    return true;
  }

  public void setHeightDnH(int heightDnH) {
    this.heightDnH = heightDnH;
  }

  public void setHeightDnV(int heightDnV) {
    this.heightDnV = heightDnV;
  }

  public int getUnitWidth() {
    return unitWidth;
  }

  public void setUnitWidth(int unitWidth) {
    this.unitWidth = unitWidth;
  }

  /**
   * Runs the save on an AsyncTask background thread and returns at once.
   */
  public void saveAsync(EventCallback callback, int id) {
    new SaveSettingsTask(callback, id).execute();
  }

  private class SaveSettingsTask extends AsyncTask<Void, Integer, Void> {

    public SaveSettingsTask(EventCallback callback, int id) {
      new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    /**
     * Queues layout, flags, both selection lists and every chart, committing after each chart row.
     */
    @Override
    protected Void doInBackground(Void... params) {
      saveBasic();

      String save = "";
      for (int i = 0; i < selectedOptions[0].size(); i++) {
        save += "," + selectedOptions[0].get(i).id;
      }
      // Ids 4, 5, 6 give "4,5,6"; an empty list gives "", which loadConfig reads as all items
      // removed rather than as defaults.
      if (save.startsWith(",")) {
        save = save.substring(1);
      }
      saveString("TechParam_String_PreferredMain_" + suffix, save);

      save = "";
      for (int i = 0; i < selectedOptions[1].size(); i++) {
        save += "," + selectedOptions[1].get(i).id;
      }
      if (save.startsWith(",")) {
        save = save.substring(1);
      }
      saveString("TechParam_String_PreferredSub_" + suffix, save);

      // Needs charts from createCharts; null slots are skipped.
      for (int i = 0; i < charts.length; i++) {
        for (int j = 0; j < 9; j++) {
          if (charts[i][j] != null) {
            saveChart(charts[i][j].getClass().getSimpleName() + String.valueOf(j) + "_" + suffix, charts[i][j]);
          }
          // j / charts.length is 0 for every slot because j is at most 8 and charts has 53 rows,
          // so the values are 20, 40, up to 180 in each row; j = 3 gives 80.
          publishProgress(j * 20 + 20 + j / charts.length);
        }
        // One synchronous commit per row, 53 in all; the first also stores the saveBasic and
        // selection writes.
        commit();
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
    }
  }

  /**
   * One selectable chart; getId and getName serve TechniqueDiagramSelectOption.Option.
   */
  public static class ChartItem implements TechniqueDiagramSelectOption.Option {
    /**
     * 此圖表識別碼
     */
    public byte id;
    /**
     * 圖表代碼
     */
    public int code;

    /**
     * 指標分類
     */

    public String key;

    /**
     * 圖表名稱
     */
    public String name;

    public int subType;

    /**
     * Number of subFlags passed. Only the count is kept, not the values: new int[] { 1, 1 } gives
     * 2, and four-argument entries give 0.
     */
    public int fieldCount;

    /**
     * 0 unless the eight-parameter constructor is used.
     */
    public int flags;

    public String suffixCode;

    static {
      MessageProperties.getMessages();
    }

    public ChartItem(byte id, int code, String key, String name) {
      // Resolves to the seven-parameter constructor with no subFlags, so subType is 0, flags 0,
      // suffixCode null and fieldCount 0.
      this(id, code, key, name, 0, null);
    }

    public ChartItem(byte id, int code, String key, String name, int subType, String suffixCode, int... subFlags) {
      this.id = id;
      this.code = code;
      this.key = key;
      this.name = name;
      this.subType = subType;
      this.flags = 0;
      this.suffixCode = suffixCode;
      this.fieldCount = subFlags.length;
    }

    public ChartItem(byte id, int code, String key, String name, int subType, int flags, String suffixCode, int... subFlags) {
      this.id = id;
      this.code = code;
      this.key = key;
      this.name = name;
      this.subType = subType;
      this.flags = flags;
      this.suffixCode = suffixCode;
      this.fieldCount = subFlags.length;
    }

    @Override
    public int getId() {
      // The byte id is widened to int.
      return id;
    }

    @Override
    public String getName() {
      return name;
    }
  }

}
