/*
 * Parses a tick-size table of the form min|max|tick;min|max|tick into Tick groups and looks up the
 * tick size for a price. createTick records the raw text and appends one Tick per non-empty
 * segment. findTick returns the tick of the first group whose range holds the price. Each Tick
 * compares prices as floats against its half-open [min, max) range and can report whether a price
 * sits at either edge.
 */
package com.drateto.api.trade.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 商品跳動單位資訊
 * 
 * <pre>
 * 格式: min|max|tick;min|max|tick...
 * </pre>
 *
 */
public class TickInfo {
	
	/** 原始訊息 */
	public String tickSource;
	
	/** code */
	public String code;
	
	/** min unit */
	public String minUnit;
	
	/* tick group */
	public ArrayList<Tick> tickGroups;
	
	/**
	 * Calling createTick again appends to tickGroups rather than clearing it.
	 */
	public TickInfo(String tickDetail) {

		tickGroups = new ArrayList<TickInfo.Tick>();
		createTick(tickDetail);
	}

	public void createTick(String tickDetail) {
				
		tickSource = tickDetail;
		
		// Null or empty input leaves tickGroups empty, so findTick then returns "".
		if (TextUtils.isEmpty(tickDetail)) {
			
			return;
		}
		
		// 以 ; 分隔各段
		String[] params = tickDetail.split(";");
		
		for (int index = 0; index < params.length; index++) {
						
			String groups = params[index];
			
			if (TextUtils.isEmpty(groups)) {
				
				continue;
			}
			
			Tick tick = Tick.create(groups);
			tickGroups.add(tick);			
		}
	}
		
	/**
	 * 尋找符合的跳動單位
	 * @param currentPrice
	 * @return tick
	 */
	public String findTick(String currentPrice) {

		if (tickGroups != null && !tickGroups.isEmpty()) {

			if (!TextUtils.isEmpty(currentPrice)) {

				// Groups are tried in input order and the first match wins. With
				// 0|10|0.01;10|50|0.05, a price of 10 misses the first group because its max is
				// excluded, and 0.05 is returned.
				for (Tick item : tickGroups) {

					if (item.match(currentPrice)) {

						return item.tick;
					}
				}
			}
		}

		return "";
	}
	
	public TickInfo() {

		tickGroups = new ArrayList<TickInfo.Tick>();
	}
	
	public static class Tick implements Parcelable {
		
		/** 最大值 */
		public String max;
		
		/** 最小值 */
		public String min;
		
		/** 跳動單位 */
		public String tick;
		
		public Tick(String param) {
		
			// The argument is ignored and create fills the fields. A segment without a max keeps
			// "", so it never matches, because parsing "" throws inside match.
			min = "0";
			max = "";
			tick = "";						
		}
		
		/**
		 * 解析單段訊息
		 * param = 3|13|64
		 * @param param
		 * @return tick
		 */
		public static Tick create(String param) {
			
			Tick tick = new Tick(param);
			
			if (TextUtils.isEmpty(param)) {
				
				return tick;
			}
			
			// min|max|tick
			String[] subParams = param.split("\\|");
			
			// 依序帶入值
			for (int index = 0; index < subParams.length; index++) {
				
				String subParam = subParams[index];
				
				// Fields are taken by position; a fourth or later field is ignored.
				switch (index) {
				
					case 0: // 最小值
						
						tick.min = subParam;
						break;
						
					case 1: // 最大值
						
						tick.max = subParam;
						break;
						
					case 2: // 跳動單位
						
						tick.tick = subParam;
						break;
				}
			}
			
			return tick;
		}
				
		@Override
		public String toString() {
						
			return  "max=" + max + ";min=" + min + ";tick=" + tick + ";";
		}
		
		/**
		 * 符合, 不含最大值
		 * @param currentPrice
		 * @return
		 */
		public boolean match(String currentPrice) {
			
			return match(currentPrice, true);
		}
		
		/**
		 * 符合
		 * true = 不含最大值, 否則為閉區間
		 * @param currentPrice
		 * @return
		 */
		public boolean match(String currentPrice, boolean excludeMax) {

			if (TextUtils.isEmpty(currentPrice)) {

				return false;
			}

			try {

				// An unparsable bound or price is logged and yields false.
				float maxPrice = Float.parseFloat(max);
				float minPrice = Float.parseFloat(min);
				float itemPrice = Float.parseFloat(currentPrice);

				if (excludeMax) {

					return (itemPrice >= minPrice && itemPrice < maxPrice);
				}

				return (itemPrice >= minPrice && itemPrice <= maxPrice);

			} catch (Exception e) {

				Log.e("SDK", "Match Sub-brokerage tick info exception , " + "max:" + max + ",min:" + min + ",tick:" + tick + ",current:" + currentPrice);
				e.printStackTrace();
			}

			return false;
		}
		
		public boolean isMin(String currentPrice) {
			
			if (!match(currentPrice, true)) {
				
				return false;
			}
			
			// Both parses succeed here because match has already parsed the same strings.
			float minPrice = Float.parseFloat(min);
			float price = Float.parseFloat(currentPrice);
			return price == minPrice;
		}
		
		
		public boolean isMax(String currentPrice) {
		
			if (!match(currentPrice, true)) {
				
				return false;
			}
			
			// The highest price in range is max minus one tick. BigDecimal keeps the subtraction
			// exact, e.g. 50 minus 0.05 gives 49.95 before the conversion to float.
			BigDecimal maxValue = new BigDecimal(max);
			BigDecimal tickSize = new BigDecimal(tick);
			float maxPrice = maxValue.subtract(tickSize).floatValue();
			
			float price = Float.parseFloat(currentPrice);
						
			return price == maxPrice;
		}
		
		public boolean isMinBoundaryValue(String currentPrice) {

			if (TextUtils.isEmpty(currentPrice))
				return false;
			boolean retBoolean = false;

			try {
				// No range check is made here; only equality with min is tested, and an unparsable
				// value gives false.
				if(Float.parseFloat(currentPrice) == Float.parseFloat(min))
				{
					retBoolean = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return retBoolean;
		}
		
		public boolean isMaxBoundaryValue(String currentPrice) {

			if (TextUtils.isEmpty(currentPrice))
				return false;
			boolean retBoolean = false;

			try {
				// Tests equality with max itself, a value the default match never accepts.
				if(Float.parseFloat(currentPrice) == Float.parseFloat(max))
				{
					retBoolean = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return retBoolean;
		}
		
		// 實作 Parcelable 介面
		public static final Creator<Tick> CREATOR = new Creator<Tick>() {

			@Override
			public Tick createFromParcel(Parcel source) {

				// Reads in the order writeToParcel writes: max, min, tick.
				Tick entity = new Tick();

				entity.max = source.readString();
				entity.min = source.readString();
				entity.tick = source.readString();

				return entity;
			}

			@Override
			public Tick[] newArray(int size) {

				return new Tick[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			
			dest.writeString(max);
			dest.writeString(min);
			dest.writeString(tick);
		}

		/**
		 * Used by CREATOR, which then sets every field from the parcel.
		 */
		private Tick() {
		}
	}
}
