package com.drateto.parser;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drateto.variable.object.ADMT;
import com.drateto.variable.object.ADMTItem;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.NativeCMPointTrendData;
import com.drateto.variable.object.OptionData;
import com.drateto.variable.object.PHot;
import com.drateto.variable.object.PHotDetail;
import com.drateto.variable.object.Pats;
import com.drateto.variable.object.PfNote;
import com.drateto.variable.object.PfNoteItem;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.TickData;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RDXParser {
	/**
	 * Field separator
	 */
	public static final String FIELD_SEPARATOR = String.valueOf('\u0002');
	/**
	 * Key-Value separator
	 */
	public static final String KEY_VALUE_SEPARATOR = String.valueOf((char) 3);
	public static final String END_SEPARATOR = String.valueOf('\u0004');
	/**
	 * Marker that push data must contain to be parsed as ticks
	 */
	static String tickMarker;

    public static ArrayList<NCData> parseNCEX(STKItem stk, String data) {
        boolean fraction = CommonUtility.isShowFraction(null, stk);
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data).getJSONObject("root");
            String retCode = jsonObject.getString("rc");
            if (retCode.equals("000")) {
                ArrayList<NCData> dataArrayList = new ArrayList<NCData>();
                NCData ncData = new NCData();
                ncData.itemCode = jsonObject.getString("stk");
                ncData.startDate = jsonObject.getString("st").substring(0, 8);
                try {
                    ncData.startDateOfYear = Integer.parseInt(ncData.startDate.substring(0, 4));
                } catch (StringIndexOutOfBoundsException e) {
                    ncData.startDateOfYear = 0;
                }
                try {
                    ncData.startDateOfMonth = Integer.parseInt(ncData.startDate.substring(4, 6));
                } catch (StringIndexOutOfBoundsException e) {
                    ncData.startDateOfMonth = 0;
                }
                try {
                    ncData.startDateOfDay = Integer.parseInt(ncData.startDate.substring(6, 8));
                } catch (StringIndexOutOfBoundsException e) {
                    ncData.startDateOfDay = 0;
                }
                if (jsonObject.has("v")) {
                    ncData.hasNeedDrawVolumeFlag = true;
                    ncData.isNeedDrawVolume = jsonObject.getString("v").equals("1");
                }
                String time = null;

                ncData.rangeCount = jsonObject.getString("tt").length() / 8;
                int startH, startM, stopH, stopM;
                ncData.totalMinute = 0;
                for (int i = 0; i < ncData.rangeCount; i++) {
                    if (ncData.range == null) {
                        ncData.range = new ArrayList<String>();
                    }
                    time = jsonObject.getString("tt").substring(i * 8, (i + 1) * 8);
                    ncData.range.add(time);
                    startH = Integer.parseInt(time.substring(0, 2));
                    startM = Integer.parseInt(time.substring(2, 4));
                    stopH = Integer.parseInt(time.substring(4, 6));
                    stopM = Integer.parseInt(time.substring(6, 8));

                    if (ncData.minute == null) {
                        ncData.minute = new ArrayList<Integer>();
                    }
                    int minute = 0;
                    if (stopH > startH) {
                        minute = stopM - startM + (stopH - startH) * 60;
                    } else if (stopH == startH && stopM < startM) {
                        minute = stopM - startM + 1440;
                    } else if (stopH == startH && stopM >= startM) {
                        minute = stopM - startM + (stopH - startH) * 60;
                    } else {
                        minute = stopM - startM + (stopH + 24 - startH) * 60;
                    }
                    ncData.minute.add(minute);
                    ncData.totalMinute += minute;
                }

                if (stk.hi != null && stk.hi.length() > 0 && stk.low != null && stk.low.length() > 0) {
                    ncData.topPrice = stk.hi;
                    ncData.bottomPrice = stk.low;
                }
                ncData.rangeDistance = 0;
                ncData.isAllDay = false;
                ncData.idx = new ArrayList<Integer>();
                ncData.open = new ArrayList<Float>();
                ncData.high = new ArrayList<Float>();
                ncData.low = new ArrayList<Float>();
                ncData.close = new ArrayList<Float>();
                ncData.closeText = new ArrayList<String>();
                ncData.volume = new ArrayList<Float>();
                ncData.volumeText = new ArrayList<String>();
                ncData.spread = new ArrayList<Double>();
                ncData.spreadText = new ArrayList<String>();
                JSONArray tickArr = jsonObject.optJSONArray("tick");
                boolean firstData = true;

                if (tickArr != null) {
                    for (int i = 0; i < tickArr.length(); i++) {
                        final JSONObject tickObj = (JSONObject) tickArr.get(i);
                        ncData.idx.add(Integer.parseInt(tickObj.getString("t")));

                        ncData.open.add(Float.parseFloat((fraction) ? STKItemUtility.convertFractionFormat(stk.specialTag, tickObj.getString("o")) : tickObj.getString("o")));
                        float high = Float.parseFloat((fraction) ? STKItemUtility.convertFractionFormat(stk.specialTag, tickObj.getString("h")) : tickObj.getString("h"));
                        ncData.high.add(high);
                        float low = Float.parseFloat((fraction) ? STKItemUtility.convertFractionFormat(stk.specialTag, tickObj.getString("l")) : tickObj.getString("l"));
                        ncData.low.add(low);
                        String tmpClose = (fraction) ? STKItemUtility.convertFractionFormat(stk.specialTag, tickObj.getString("c")) : tickObj.getString("c");
                        float close = Float.parseFloat(tmpClose);
                        ncData.closeText.add(tmpClose);
                        ncData.close.add(close);
                        float volume = 0;
                        if (tickObj.has("v")) {
                            if (tickObj.getString("v").contains(".")) {
                                volume = Float.parseFloat(tickObj.getString("v"));
                                ncData.volumeText.add(new BigDecimal(Float.toString(volume)).toPlainString());
                            } else if (tickObj.getString("v").equals("")) {
                                volume = 0;
                                ncData.volumeText.add(new BigDecimal(Float.toString(volume)).toPlainString());
                            } else {
                                volume = Long.parseLong(tickObj.getString("v"));
                                ncData.volumeText.add(new BigDecimal(Float.toString(volume)).toPlainString());
                            }
                        } else {
                            ncData.volumeText.add(new BigDecimal(Float.toString(volume)).toPlainString());
                        }
                        ncData.volume.add(volume);
                        double spread = 0;

                        if (tickObj.has("dp")) {
                            if (!tickObj.getString("dp").equals("-")) {
                                spread = Double.parseDouble(tickObj.getString("dp"));
                                ncData.spreadText.add(new BigDecimal(Double.toString(spread)).toPlainString());
                            } else {
                                ncData.spreadText.add(new BigDecimal(Double.toString(spread)).toPlainString());
                            }
                        } else {
                            ncData.spreadText.add(new BigDecimal(Double.toString(spread)).toPlainString());
                        }

                        ncData.spread.add(spread);

                        if (spread > ncData.maxSpread) {
                            ncData.maxSpread = spread;
                            ncData.maxSpreadText = new BigDecimal(Double.toString(spread)).toPlainString();
                        }
                        if (spread < ncData.minSpread) {
                            ncData.minSpread = spread;
                            ncData.minSpreadText = new BigDecimal(Double.toString(spread)).toPlainString();
                        }

                        if (firstData) {
                            ncData.maxPrice = high;
                            ncData.minPrice = low;
                            ncData.maxPriceOfIndex = Integer.parseInt(tickObj.getString("t"));
                            ncData.minPriceOfIndex = Integer.parseInt(tickObj.getString("t"));
                            ncData.maxVolume = volume;
                            ncData.maxVolumeText = new BigDecimal(Float.toString(volume)).toPlainString();
                            firstData = false;
                        } else {
                            if (high > ncData.maxPrice) {
                                ncData.maxPrice = high;
                                ncData.maxPriceOfIndex = Integer.parseInt(tickObj.getString("t"));
                            }
                            if (low < ncData.minPrice) {
                                ncData.minPrice = low;
                                ncData.minPriceOfIndex = Integer.parseInt(tickObj.getString("t"));
                            }
                            if (volume > ncData.maxVolume) {
                                ncData.maxVolume = volume;
                                ncData.maxVolumeText = new BigDecimal(Float.toString(volume)).toPlainString();
                            }
                        }
                    }
                }
                dataArrayList.add(ncData);
                return dataArrayList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ArrayList<NativeCMPointTrendData> parseNativeCMPointTrend(String data) {
        ArrayList<NativeCMPointTrendData> nativeCMPointTrendList = new ArrayList<NativeCMPointTrendData>();
        NativeCMPointTrendData nativeCMPointTrendData;
        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(data).getJSONObject("root");
            if (jsonObject.has("rc")) {
                if (!("000".equals(jsonObject.getString("rc")))) {
                    return null;
                }
            }

            if (jsonObject.has("item")) {
                jsonArray = jsonObject.getJSONArray("item");
            } else {
                jsonArray = null;
            }

            if (jsonArray == null) {
                return null;
            }
            for (int index = 0; index < jsonArray.length(); index++) {
                nativeCMPointTrendData = new NativeCMPointTrendData();

                if (((JSONObject) jsonArray.get(index)).has("a")) {
                    nativeCMPointTrendData.date = ((JSONObject) jsonArray.get(index)).getString("a").trim();
                } else {
                    nativeCMPointTrendData.date = "-";
                }

                if (((JSONObject) jsonArray.get(index)).has("b")) {
                    nativeCMPointTrendData.code = ((JSONObject) jsonArray.get(index)).getString("b").trim();
                } else {
                    nativeCMPointTrendData.code = "-";
                }

                if (((JSONObject) jsonArray.get(index)).has("c")) {
                    nativeCMPointTrendData.mainForce = ((JSONObject) jsonArray.get(index)).getString("c").trim();
                } else {
                    nativeCMPointTrendData.mainForce = "-";
                }

                if (((JSONObject) jsonArray.get(index)).has("d")) {
                    nativeCMPointTrendData.colorIndex = ((JSONObject) jsonArray.get(index)).getInt("d");
                } else {
                    nativeCMPointTrendData.colorIndex = 0;
                }

                nativeCMPointTrendList.add(nativeCMPointTrendData);
            }

        } catch (JSONException e) {
            return null;
        }

        return nativeCMPointTrendList;
    }

	public static OptionData parseOptEX(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data).getJSONObject("root");
			String retCode = jsonObject.getString("rc");
			if (retCode.equals("000")) {
				String catID = jsonObject.getString("catid");
				String sID = jsonObject.getString("stk");
				JSONArray ymList = jsonObject.getJSONArray("ymlist");
				JSONArray optionList = jsonObject.getJSONArray("slist");
				OptionData optionData = new OptionData();
				int totalCount = optionList.length() / 2;
				if (totalCount < (optionList.length() + 1) / 2) {
					totalCount = (optionList.length() + 1) / 2;
				}
				optionData.setTotal(totalCount);
				optionData.setCount(totalCount);
				String[] monthList = new String[ymList.length()];
				for (int i = 0; i < ymList.length(); i++) {
					monthList[i] = ymList.getJSONObject(i).getString("mw");
				}
				optionData.setMonthList(monthList);
				optionData.setCurrentMonth(jsonObject.getString("mw"));
				STKItem target = new STKItem();
				target.code = jsonObject.getString("stk");
				optionData.setTarget(target);
				optionData.setCatID(catID);
				STKItem option;
				String[] exercisePriceList = new String[totalCount];
				String[] callCodes = new String[totalCount];
				String[] putCodes = new String[totalCount];
				for (int i = 0; i < optionList.length(); i++) {
					option = new STKItem();
					option.code = optionList.getJSONObject(i).getString("sid");
					optionData.setOptionPosition(i, option.code);
					optionData.setOptionById(option.code, option);
					exercisePriceList[i / 2] = optionList.getJSONObject(i).getString("d");
					if (optionList.getJSONObject(i).getString("type").equals("C")) {
						callCodes[i / 2] = option.code;
						optionData.setCallPositionByCode(option.code, i / 2);
					} else {
						putCodes[(i - 1) / 2] = option.code;
						optionData.setPutPositionByCode(option.code, (i - 1) / 2);
					}
				}
				optionData.setExercisePriceList(exercisePriceList);
				optionData.setCallCodes(callCodes);
				optionData.setPutCodes(putCodes);
				optionData.setSTKId(sID);
				return optionData;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static PHot parsePHot(String dn) {
		PHot pHot = new PHot();
		pHot.up = new ArrayList<PHotDetail>();
		pHot.dn = new ArrayList<PHotDetail>();
		final String[] contetnt = dn.split("\n");
		pHot.time = contetnt[0];
		pHot.total = contetnt.length;
		for (int i = 1; i < contetnt.length; i++) {
			try {
				PHotDetail d = new PHotDetail();
				final String temp[] = contetnt[i].split("_");
				d.code = temp[0];
				d.name = temp[1];
				d.upDn = temp[2];
				d.range = temp[3];
				if (d.upDn.equalsIgnoreCase("U"))
					pHot.up.add(d);
				else
					pHot.dn.add(d);
			} catch (Exception E) {
				System.err.println("parsePHot ERROE=check the line number " + i);
				E.printStackTrace();
			}
		}
		pHot.count = pHot.up.size();
		return pHot;
	}

	public static List<Pats> parsePats(String dn) {
		Gson gson = new Gson();
		return gson.fromJson(dn, new TypeToken<List<Pats>>() {
		}.getType());
	}

	public static PfNote parsePfNoteGetD2q(String data) {
		PfNote item = new PfNote();
		if (data == null)
			return null;
		try {
			JSONObject jsonObject = new JSONObject(data).getJSONObject("root");
			if (jsonObject.has("title")) {
				item.title = jsonObject.getString("title");
			}
			if (jsonObject.has("p")) {
				item.page = jsonObject.getString("p");
			}
			if (jsonObject.has("psize")) {
				item.page_cnts = jsonObject.getString("psize");
			}
			if (jsonObject.has("tp")) {
				item.page_size = jsonObject.getString("tp");
			}

			JSONArray jsonArray;
			if (jsonObject.has("list")) {
				jsonArray = jsonObject.getJSONArray("list");
			} else
				return null;
			item.list = new ArrayList<PfNoteItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				PfNoteItem pfNoteItem = new PfNoteItem();

				if (((JSONObject) jsonArray.get(i)).has("stk")) {
					pfNoteItem.code = ((JSONObject) jsonArray.get(i)).getString("stk");
				}
				if (((JSONObject) jsonArray.get(i)).has("n")) {
					pfNoteItem.name = ((JSONObject) jsonArray.get(i)).getString("n");
				}
				if (((JSONObject) jsonArray.get(i)).has("nno")) {
					pfNoteItem.nno = ((JSONObject) jsonArray.get(i)).getString("nno");
				}
				if (((JSONObject) jsonArray.get(i)).has("note")) {
					pfNoteItem.note = ((JSONObject) jsonArray.get(i)).getString("note");
				}
				if (((JSONObject) jsonArray.get(i)).has("t")) {
					pfNoteItem.time = ((JSONObject) jsonArray.get(i)).getString("t");
				}

				item.list.add(pfNoteItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return item;
	}

	public static ADMT parsePushADMT(String content) {
		final ADMT admt = new ADMT();
		JSONArray jsonArray;
		String rc;
		try {
			JSONObject jsonObject = new JSONObject(content).getJSONObject("root");

			if (jsonObject.has("rc")) {
				rc = jsonObject.getString("rc");
				admt.msg = rc;
			}
			if (jsonObject.has("mid")) {
				admt.code = jsonObject.getString("mid");
			}

			if (jsonObject.has("list")) {
				jsonArray = jsonObject.getJSONArray("list");
				admt.item = new ArrayList<ADMTItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					ADMTItem item = new ADMTItem();
					if (((JSONObject) jsonArray.get(i)).has("sid")) {
						item.i = ((JSONObject) jsonArray.get(i)).getString("sid");
					}
					if (((JSONObject) jsonArray.get(i)).has("w20")) {
						item.s = ((JSONObject) jsonArray.get(i)).getString("w20");
					}

					admt.item.add(item);
				}
			} else
				return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return admt;
	}

	/**
	 * 解析個股行情推送資訊.
	 * 
	 * @param stkItem
	 *            個股物件
	 * @param data
	 *            推送資料
	 */
    public static void parsePushSTK(STKItem stkItem, String data) {
        if (stkItem == null)
            return;

        if (data == null || data.length() <= 0 || data.startsWith("{\""))
            return;

        if (stkItem.pushFlag == null)
            stkItem.pushFlag = new Bundle();

        String[] result = data.split(FIELD_SEPARATOR);

        for (int fieldIndex = 0; fieldIndex < result.length; fieldIndex++) {
            applyFieldToItem(result[fieldIndex], stkItem);
        }

    }

    public static TickData parsePushTickMinutePrice(String data, final String[] lastTickData) {
        TickData tickData = new TickData();
        if (data.contains(tickMarker)) {
            String[] tick = new String[8];
            String[] temp = null;
            if (lastTickData != null) {
                System.arraycopy(lastTickData, 0, tick, 0, lastTickData.length);
                temp = lastTickData;
            }
            String bulkData[] = data.split(FIELD_SEPARATOR);
            ArrayList<String[]> ticks = new ArrayList<String[]>();
            for (int x = 0; x < bulkData.length; x++) {
                String singleData[] = bulkData[x].split(KEY_VALUE_SEPARATOR);
                final String cmd = singleData[0];
                final String value = singleData[1];
                if (cmd.equals("0602"))
                    tick[TickData.TICK_Time] = value;
                else if (cmd.equals("0607"))
                    tick[TickData.TICK_Buy] = value;
                else if (cmd.equals("0610"))
                    tick[TickData.TICK_Sell] = value;
                else if (cmd.equals("0604"))
                    tick[TickData.TICK_Deal] = value;
                else if (cmd.equals("0614"))
                    tick[TickData.TICK_NO] = value;
                else if (cmd.equals("0613"))
                    tick[TickData.TICK_Vol] = value;
                else if (cmd.equals("0619"))
                    tick[TickData.TICK_IO] = value;
                else if (cmd.equals("0632")) {
                    if (!value.equals("-")) {
                        if (lastTickData == null) {
                            tick[TickData.TICK_Dno] = value;
                            temp = (String[]) tick.clone();
                            ticks.add(temp);
                        } else {
                            if (!temp[TickData.TICK_Dno].equals(value)) {
                                tick[TickData.TICK_Dno] = value;
                                temp = fillEmptyEntries(temp, (String[]) tick.clone());
                                ticks.add(temp);
                            }
                        }
                    }
                    tick = new String[8];
                }
            }
            tickData.tick = ticks;
        }
        return tickData;
    }

    public static TickData parsePushTickMinutePriceV2(String data, final String[] lastTickData) {
        return parsePushTickMinutePriceV2(data, lastTickData, false, false);
    }

    public static TickData parsePushTickZZ(String data, final String[] lastTickData) {
        TickData tickData = new TickData();
        if (data.contains(tickMarker)) {
            String[] tick = new String[10];
            String[] temp = null;
            if (lastTickData != null) {
                temp = lastTickData;
            }
            String bulkData[] = data.split(FIELD_SEPARATOR);
            ArrayList<String[]> ticks = new ArrayList<String[]>();
            for (int x = 0; x < bulkData.length; x++) {
                String singleData[] = bulkData[x].split(KEY_VALUE_SEPARATOR);
                final String cmd = singleData[0];
                final String value = singleData[1];
                if (cmd.equals("0602")) {
                    // 時間
                    tick[TickData.TICK_Time] = value;
                } else if (cmd.equals("0633")) {
                    // 漲家數
                    tick[TickData.TICK_Upcnts] = value;
                } else if (cmd.equals("0634")) {
                    // 跌家數
                    tick[TickData.TICK_Dncnts] = value;
                } else if (cmd.equals("0635")) {
                    tick[TickData.TICK_Tpcnts] = value;
                } else if (cmd.equals("0636")) {
                    tick[TickData.TICK_Bpcnts] = value;
                } else if (cmd.equals("0637")) {
                    tick[TickData.TICK_Norcnts] = value;
                } else if (cmd.equals("0615")) {
                    tick[TickData.TICK_m] = value;
                } else if (cmd.equals("0604")) {
                    tick[TickData.TICK_d] = value;
                } else if (cmd.equals("0632")) {
                    if (lastTickData == null) {
                        tick[TickData.TICK_POW_Dno] = value;
                        temp = (String[]) tick.clone();
                        ticks.add(temp);
                    } else {
                        if (!temp[TickData.TICK_POW_Dno].equals(value)) {
                            tick[TickData.TICK_POW_Dno] = value;
                            temp = mergeMissing(temp, (String[]) tick.clone());
                            ticks.add(temp);
                        }
                    }
                    tick = new String[10];
                }
            }
            tickData.tick = ticks;
        }
        return tickData;
    }

}
