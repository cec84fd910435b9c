/*
 * Turns an integer chart code into a freshly built layer object, and createSettings reuses that
 * lookup to get the matching parameter set. No state is kept between calls, so the two methods can
 * be called in any order.
 */
package com.drateto.finance.chart;

import com.drateto.finance.chart.indicator.*;
import com.drateto.finance.chart.indicator2.*;

/**
 * Maps a chart code of the technique-diagram catalogue (TechniqueDiagramSettings) to a new layer:
 * 2-4 price charts, 100-111 and 201-215 price/volume indicators, 301-328 chip and finance
 * indicators. Unknown codes give null.
 */
public class IndicatorFactory {

	/**
	 * Each call builds a new instance, so two callers asking for the same code never share one
	 * layer's state.
	 */
	public static BaseIndicator create(int code) {
		// The codes form separate runs with gaps between them. A code inside a gap, such as 112 or
		// 300, matches no case and falls through to default.
		switch (code) {
			case 2: return new CandlestickChart();
			case 3: return new OhlcLayer();
			case 4: return new CloseLineIndicator();
			case 100: return new CciIndicator();
			case 101: return new MovingAverageIndicator();
			case 102: return new BollingerIndicator();
			case 103: return new CdpIndicator();
			case 104: return new SarLayer();
			case 105: return new RocIndicator();
			case 106: return new WeightedCloseIndicator();
			case 107: return new AccumulationDistanceIndicator();
			case 108: return new EomIndicator();
			case 109: return new NegativeVolumeIndexIndicator();
			case 110: return new PviIndicator();
			case 111: return new VaoIndicator();
			case 201: return new VolumeIndicator();
			case 202: return new KdIndicator();
			case 203: return new MacdIndicator();
			case 204: return new RsiIndicator();
			case 205: return new DmiIndicator();
			case 206: return new BiasIndicator();
			case 207: return new PsyLayer();
			case 208: return new WilliamsRIndicator();
			case 209: return new ObvIndicator();
			case 210: return new MomentumIndicator();
			case 211: return new BbiIndicator();
			case 212: return new ArIndicator();
			case 213: return new BrIndicator();
			case 214: return new VrIndicator();
			case 215: return new KdjIndicator();
			// From here on, the cases run unbroken from 301 to 328, one layer class per code.
			case 301: return new ForeignInvestmentChart();
			case 302: return new InvestmentIOIndicator();
			case 303: return new DealersIOChart();
			case 304: return new LegalIoIndicator();
			case 305: return new ForeignDealChart();
			case 306: return new InvestmentDealIndicator();
			case 307: return new DealersDealChart();
			case 308: return new LegalDealIndicator();
			case 309: return new BullishIOChart();
			case 310: return new BearishIOIndicator();
			case 311: return new BullishRemainIndicator();
			case 312: return new BearishRemainChart();
			case 313: return new BullishDealChart();
			case 314: return new BearishDealIndicator();
			case 315: return new TotalRateIndicator();
			case 316: return new BullishRateIndicator();
			case 317: return new BearishRateChart();
			case 318: return new DayTradingAmountIndicator();
			case 319: return new DayTradingRateIndicator();
			case 320: return new LegalFuturesIndicator();
			case 321: return new TotalOpenIndicator();
			case 322: return new MonthlyIncomeIndicator();
			case 323: return new MonthlyIncreaseRenderer();
			case 324: return new YearlyIncreaseIndicator();
			case 325: return new FuturesOpenChart();
			case 326: return new FuturesAmountChart();
			case 327: return new OptionOpenRenderer();
			case 328: return new OptionAmountRenderer();
			// Callers must check the result for null before using it, because any code not listed
			// here lands on this branch.
			default: return null;
		}
	}

	/** The editable parameters of the chart with this code, or null when it has none. */
	public static IndicatorSettings createSettings(int code) {
		// A whole layer is built only so it can be asked for its parameters, and it is then
		// discarded. For example, code 202 gives the result of KdIndicator's createParameters.
		BaseIndicator indicator = create(code);
		// An unknown code stops here with null, so createParameters is never called on a missing
		// layer.
		return indicator == null ? null : indicator.createParameters();
	}
}
