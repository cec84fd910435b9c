/*
 * Holds an intraday series as parallel lists indexed by point, together with the trading ranges
 * that map a clock time to a minute index. New points arrive through addData, which takes whole
 * replies and overwrites a repeated last minute, or through addRDXPushData, which takes pushed
 * bars and merges them into a repeated last minute. Both go through putPoint, which only appends a
 * point or rewrites the last one, and updateExtremes keeps the maxima and minima current. Points
 * must therefore come in non-decreasing minute order; earlier ones are dropped. The Parcel round
 * trip follows the same fixed-order rule as the other chart data.
 */
package com.drateto.variable.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Intraday trend of one stock (AAStrends / NCEX replies): trading ranges, and per point its minute
 * index (minutes from the start of the first range), prices, volume and spread, with the extremes.
 * Pushed one-minute bars (0401-0407, 0701-0707, odd-lot 1601-1608) are appended with
 * {@link #addRDXPushData(STKItem, String[])}.
 */
public class NCData implements Parcelable {
    public String aaStrendsType;
    public String itemCode;
    public String startDate;
    public int startDateOfYear;
    public int startDateOfMonth;
    public int startDateOfDay;

    public int rangeCount;
    /**
     * Each entry must begin with an HHmm start time; minuteIndex reads only its first four
     * characters.
     */
    public ArrayList<String> range;
    /**
     * Length in minutes of the range at the same index; minuteIndex walks the two lists together.
     */
    public ArrayList<Integer> minute;
    public int totalMinute;
    public int rangeDistance;
    public boolean isAllDay;

    public String topPrice;
    public String bottomPrice;

    /**
     * Minute index of each point, not a list position; putPoint keeps it non-decreasing.
     */
    public ArrayList<Integer> idx;
    public ArrayList<Float> open;
    public ArrayList<Float> high;
    public ArrayList<Float> low;
    public ArrayList<Float> close;
    public ArrayList<String> closeText;
    public ArrayList<Float> volume;
    public ArrayList<String> volumeText;
    /**
     * Null unless addData created it from a reply that carried spreads; after that it is only
     * extended while it stays as long as idx.
     */
    public ArrayList<Double> spread;
    public ArrayList<String> spreadText;
    /**
     * Initialised because putPoint reads its size with no null check.
     */
    public ArrayList<Float> avgp = new ArrayList<Float>();
    public ArrayList<String> avgpText = new ArrayList<String>();

    public boolean hasNeedDrawVolumeFlag;
    public boolean isNeedDrawVolume;
    public boolean volumeSetRDX;

    public float maxPrice;
    public float minPrice;
    /**
     * Holds the point's minute index from idx, not its position in the lists.
     */
    public int maxPriceOfIndex;
    public int minPriceOfIndex;
    public float maxVolume;
    public String maxVolumeText;
    public double maxSpread;
    public double minSpread;
    public String maxSpreadText;
    public String minSpreadText;

    public NCData() {
    }

    @SuppressWarnings("unchecked")
    protected NCData(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        aaStrendsType = in.readString();
        itemCode = in.readString();
        startDate = in.readString();
        startDateOfYear = in.readInt();
        startDateOfMonth = in.readInt();
        startDateOfDay = in.readInt();
        rangeCount = in.readInt();
        range = in.createStringArrayList();
        minute = in.readArrayList(loader);
        totalMinute = in.readInt();
        rangeDistance = in.readInt();
        isAllDay = in.readByte() != 0;
        topPrice = in.readString();
        bottomPrice = in.readString();
        idx = in.readArrayList(loader);
        open = in.readArrayList(loader);
        high = in.readArrayList(loader);
        low = in.readArrayList(loader);
        close = in.readArrayList(loader);
        closeText = in.createStringArrayList();
        volume = in.readArrayList(loader);
        volumeText = in.createStringArrayList();
        spread = in.readArrayList(loader);
        spreadText = in.createStringArrayList();
        avgp = in.readArrayList(loader);
        avgpText = in.createStringArrayList();
        // A list written as null reads back as null, and putPoint and addData dereference avgp and
        // avgpText, so empty lists are restored.
        if (avgp == null) {
            avgp = new ArrayList<Float>();
        }
        if (avgpText == null) {
            avgpText = new ArrayList<String>();
        }
        hasNeedDrawVolumeFlag = in.readByte() != 0;
        isNeedDrawVolume = in.readByte() != 0;
        volumeSetRDX = in.readByte() != 0;
        maxPrice = in.readFloat();
        minPrice = in.readFloat();
        maxPriceOfIndex = in.readInt();
        minPriceOfIndex = in.readInt();
        maxVolume = in.readFloat();
        maxVolumeText = in.readString();
        maxSpread = in.readDouble();
        minSpread = in.readDouble();
        maxSpreadText = in.readString();
        minSpreadText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(aaStrendsType);
        dest.writeString(itemCode);
        dest.writeString(startDate);
        dest.writeInt(startDateOfYear);
        dest.writeInt(startDateOfMonth);
        dest.writeInt(startDateOfDay);
        dest.writeInt(rangeCount);
        dest.writeStringList(range);
        dest.writeList(minute);
        dest.writeInt(totalMinute);
        dest.writeInt(rangeDistance);
        dest.writeByte((byte) (isAllDay ? 1 : 0));
        dest.writeString(topPrice);
        dest.writeString(bottomPrice);
        dest.writeList(idx);
        dest.writeList(open);
        dest.writeList(high);
        dest.writeList(low);
        dest.writeList(close);
        dest.writeStringList(closeText);
        dest.writeList(volume);
        dest.writeStringList(volumeText);
        dest.writeList(spread);
        dest.writeStringList(spreadText);
        dest.writeList(avgp);
        dest.writeStringList(avgpText);
        dest.writeByte((byte) (hasNeedDrawVolumeFlag ? 1 : 0));
        dest.writeByte((byte) (isNeedDrawVolume ? 1 : 0));
        dest.writeByte((byte) (volumeSetRDX ? 1 : 0));
        dest.writeFloat(maxPrice);
        dest.writeFloat(minPrice);
        dest.writeInt(maxPriceOfIndex);
        dest.writeInt(minPriceOfIndex);
        dest.writeFloat(maxVolume);
        dest.writeString(maxVolumeText);
        dest.writeDouble(maxSpread);
        dest.writeDouble(minSpread);
        dest.writeString(maxSpreadText);
        dest.writeString(minSpreadText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NCData> CREATOR = new Creator<NCData>() {
        @Override
        public NCData createFromParcel(Parcel in) {
            return new NCData(in);
        }

        @Override
        public NCData[] newArray(int size) {
            return new NCData[size];
        }
    };

    /**
     * Appends (or, for the same minute, replaces) the points of newer data of the same stock,
     * e.g. a later reply of the same trend request.
     */
    public void addData(NCData data) {
        // Both idx and close are needed, since every point needs a minute and a close.
        if (data == null || data.idx == null || data.close == null) {
            return;
        }
        // The first data on an empty object builds the lists; the spread lists are made only when
        // the incoming data has spreads, so a series without them keeps spread null.
        if (idx == null) {
            initLists();
            if (data.spread != null) {
                spread = new ArrayList<Double>();
                spreadText = new ArrayList<String>();
            }
        }
        // The loop is bounded by the shorter of idx and close. A missing open, high or low falls
        // back to the close and a missing volume to 0; for a close of 10.5 alone, o, h and l are
        // all 10.5 and v is 0.
        for (int i = 0; i < data.idx.size() && i < data.close.size(); i++) {
            float c = data.close.get(i);
            float o = valueAt(data.open, i, c);
            float h = valueAt(data.high, i, c);
            float l = valueAt(data.low, i, c);
            float v = valueAt(data.volume, i, 0f);
            // Without a text, the close is printed, for example 10.5f becomes "10.5".
            String cText = (data.closeText != null && i < data.closeText.size()) ? data.closeText.get(i) : String.valueOf(c);
            Double s = (data.spread != null && i < data.spread.size()) ? data.spread.get(i) : null;
            // An average is taken only when data.avgp is exactly as long as data.idx; otherwise it
            // is null and putPoint substitutes the close if it keeps averages.
            Float a = (data.avgp != null && data.avgp.size() == data.idx.size()) ? data.avgp.get(i) : null;
            // With replaceWhole true, a repeated last minute takes the incoming open, high and low
            // wholesale.
            putPoint(data.idx.get(i), o, h, l, c, cText, v, s, a, true);
        }
    }

    /**
     * Adds one pushed one-minute bar: [0] date, [1] time, [2] open, [3] high, [4] low, [5] close,
     * [6] volume. A bar of the last minute replaces that point, a later one is appended, an earlier
     * one or one outside the trading ranges is ignored.
     */
    public void addRDXPushData(STKItem item, String[] tick) {
        // hasAvgPrice false means any eighth field is ignored.
        addRDXPushData(item, tick, false);
    }

    /**
     * Same as {@link #addRDXPushData(STKItem, String[])}; with hasAvgPrice the bar may carry the
     * average price in [7] (odd-lot bars), which then feeds avgp.
     */
    public void addRDXPushData(STKItem item, String[] tick, boolean hasAvgPrice) {
        // Bars are dropped until a trend reply has set range and minute, because without them no
        // minute index can be found.
        if (tick == null || tick.length < 7 || range == null || minute == null) {
            return;
        }
        // A result of -1 means the time could not be parsed or lies outside every range.
        int index = minuteIndex(tick[1]);
        if (index < 0) {
            return;
        }
        // All parsing happens before initLists and putPoint, so a bar with any unparsable number
        // changes nothing.
        try {
            String closeStr = tick[5].trim();
            float c = Float.parseFloat(closeStr);
            float o = Float.parseFloat(tick[2].trim());
            float h = Float.parseFloat(tick[3].trim());
            float l = Float.parseFloat(tick[4].trim());
            // A blank volume counts as 0.
            float v = tick[6].trim().length() == 0 ? 0f : Float.parseFloat(tick[6].trim());
            Float a = null;
            // The average is used only when requested, present, not blank and not "-".
            if (hasAvgPrice && tick.length > 7 && tick[7] != null && tick[7].trim().length() > 0
                    && !tick[7].trim().equals("-")) {
                a = Float.parseFloat(tick[7].trim());
            }
            // A push may start a series that had no points; spread stays null in that case.
            if (idx == null) {
                initLists();
            }
            // The server's close text is kept as sent. A null spread keeps the held spread on a
            // repeated minute or appends 0.
            putPoint(index, o, h, l, c, closeStr, v, null, a, false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Minute index of a time of day (HHmm, H:mm or HH:mm[:ss]) within the trading ranges, or -1.
     */
    private int minuteIndex(String time) {
        if (time == null) {
            return -1;
        }
        // Colons are removed, and 3- or 5-digit results are padded. For example, "9:05" becomes
        // "905" and then "0905", and "9:05:30" becomes "090530".
        String t = time.replace(":", "").trim();
        if (t.length() == 3 || t.length() == 5) {
            t = "0" + t;
        }
        if (t.length() < 4) {
            return -1;
        }
        int hh;
        int mm;
        try {
            // Only the first four digits are used, so seconds are ignored.
            hh = Integer.parseInt(t.substring(0, 2));
            mm = Integer.parseInt(t.substring(2, 4));
        } catch (NumberFormatException e) {
            return -1;
        }
        // Minutes since midnight, for example 09:05 gives 545.
        int now = hh * 60 + mm;
        int passed = 0;
        // Ranges are tried in order, and the lengths of earlier ranges are added to the index.
        // With ranges "0900" of 60 and "1330" of 60, 13:40 misses the first range (offset 280), so
        // passed becomes 60; the second range gives an offset of 10, and the result is 70.
        for (int r = 0; r < range.size() && r < minute.size(); r++) {
            String rangeText = range.get(r);
            int length = minute.get(r);
            int start;
            try {
                // Any parse failure, including text shorter than four characters, fails the whole
                // lookup.
                start = Integer.parseInt(rangeText.substring(0, 2)) * 60 + Integer.parseInt(rangeText.substring(2, 4));
            } catch (RuntimeException e) {
                return -1;
            }
            int offset = now - start;
            // A negative offset wraps by one day, so ranges that cross midnight work. For a "1500"
            // range of 840 minutes, 01:00 gives -840 + 1440 = 600, which is inside the range.
            if (offset < 0) {
                offset += 24 * 60;
            }
            // An offset equal to the length is accepted, so the closing minute maps to the range's
            // last index.
            if (offset <= length) {
                return passed + offset;
            }
            passed += length;
        }
        return -1;
    }

    private void putPoint(int index, float o, float h, float l, float c, String cText, float v,
                          Double s, Float a, boolean replaceWhole) {
        // avgp is kept only while it runs in step with idx and has (or gets) values.
        boolean keepAvg = avgp.size() == idx.size() && (a != null || !avgp.isEmpty());
        int last = idx.size() - 1;
        // An older minute than the last point is dropped, which keeps idx non-decreasing.
        if (last >= 0 && index < idx.get(last)) {
            return;
        }
        if (last >= 0 && index == idx.get(last)) {
            // A pushed bar merges: the open stays from the first bar of the minute, high and low
            // widen, and the close and volume are overwritten. For example, a held bar of o10 h11
            // l9 and a push of o10.5 h11.5 l9.5 c11.2 give o10 h11.5 l9 c11.2.
            if (!replaceWhole) {
                o = open.get(last);
                h = Math.max(h, high.get(last));
                l = Math.min(l, low.get(last));
            }
            open.set(last, o);
            high.set(last, h);
            low.set(last, l);
            close.set(last, c);
            closeText.set(last, cText);
            volume.set(last, v);
            volumeText.set(last, plain(v));
            // The spread is touched only while in step with idx; a null s keeps the held value.
            if (spread != null && spreadText != null && spread.size() == idx.size()) {
                double sp = (s != null) ? s : spread.get(last);
                spread.set(last, sp);
                // BigDecimal of the double's text avoids exponent form, for example 1.0E-4 becomes
                // "0.00010".
                spreadText.set(last, new BigDecimal(Double.toString(sp)).toPlainString());
            }
            // The held average is replaced only when a new one was given.
            if (keepAvg && a != null) {
                avgp.set(last, a);
                avgpText.set(last, String.valueOf(a));
            }
        } else {
            // This check is taken before idx grows, because afterwards the sizes differ by one.
            boolean spreadInStep = spread != null && spreadText != null && spread.size() == idx.size();
            idx.add(index);
            open.add(o);
            high.add(h);
            low.add(l);
            close.add(c);
            closeText.add(cText);
            volume.add(v);
            volumeText.add(plain(v));
            if (spreadInStep) {
                double sp = (s != null) ? s : 0d;
                spread.add(sp);
                spreadText.add(new BigDecimal(Double.toString(sp)).toPlainString());
            }
            if (keepAvg) {
                // Without a value, the close stands in, so avgp stays as long as idx.
                float av = (a != null) ? a : c;
                avgp.add(av);
                avgpText.add(String.valueOf(av));
            }
        }
        // On a merged minute, h and l here are already the widened values.
        updateExtremes(index, h, l, v, s);
    }

    private void updateExtremes(int index, float h, float l, float v, Double s) {
        // The first point resets the price and volume extremes, overwriting any held values.
        if (idx.size() == 1) {
            maxPrice = h;
            minPrice = l;
            maxPriceOfIndex = index;
            minPriceOfIndex = index;
            maxVolume = v;
            maxVolumeText = plain(v);
        } else {
            if (h > maxPrice) {
                maxPrice = h;
                maxPriceOfIndex = index;
            }
            if (l < minPrice) {
                minPrice = l;
                minPriceOfIndex = index;
            }
            if (v > maxVolume) {
                maxVolume = v;
                maxVolumeText = plain(v);
            }
        }
        // Spread extremes move only when a spread is given, and are compared with the held values,
        // which are 0 on a new object.
        if (s != null) {
            if (s > maxSpread) {
                maxSpread = s;
                maxSpreadText = new BigDecimal(Double.toString(s)).toPlainString();
            }
            if (s < minSpread) {
                minSpread = s;
                minSpreadText = new BigDecimal(Double.toString(s)).toPlainString();
            }
        }
    }

    /**
     * Spread and avgp are left alone; callers decide about spread.
     */
    private void initLists() {
        idx = new ArrayList<Integer>();
        open = new ArrayList<Float>();
        high = new ArrayList<Float>();
        low = new ArrayList<Float>();
        close = new ArrayList<Float>();
        closeText = new ArrayList<String>();
        volume = new ArrayList<Float>();
        volumeText = new ArrayList<String>();
    }

    private static float valueAt(ArrayList<Float> list, int i, float fallback) {
        // Also falls back when the element itself is null.
        return (list != null && i < list.size() && list.get(i) != null) ? list.get(i) : fallback;
    }

    private static String plain(float value) {
        // Float text goes through BigDecimal to avoid exponent form, for example 1.0E7f becomes
        // "10000000".
        return new BigDecimal(Float.toString(value)).toPlainString();
    }
}
