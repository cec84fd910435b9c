package com.drateto.api.trade.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes maps into a Parcel and reads them back. Every map is written as its size (-1 for null)
 * followed by its entries; each write method has a read method for the same layout.
 */
public class ParcelHelper {

    /**
     * Keys and values are written with Parcel.writeValue; read with readHashtable.
     */
    public static <K, V> void writeMap(Parcel dest, int flags, Map<K, V> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<K, V> entry : map.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }

    /**
     * Reads a map written by writeMap.
     */
    public static <K, V> Hashtable<K, V> readHashtable(Parcel in, Class<K> keyClass, Class<V> valueClass) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Hashtable<K, V> map = new Hashtable<K, V>(Math.max(size, 1));
        for (int i = 0; i < size; i++) {
            K key = keyClass.cast(in.readValue(keyClass.getClassLoader()));
            V value = valueClass.cast(in.readValue(valueClass.getClassLoader()));
            // Hashtable takes no null key or value.
            if (key != null && value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Keys with writeValue, values with writeParcelable; read with readParcelableHashtable.
     */
    public static <K, V extends Parcelable> void writeParcelableValueMap(Parcel dest, int flags, Map<K, V> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<K, V> entry : map.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    /**
     * Reads a map written by writeParcelableValueMap.
     */
    public static <K, V extends Parcelable> Hashtable<K, V> readParcelableHashtable(Parcel in, Class<K> keyClass, Class<V> valueClass) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Hashtable<K, V> map = new Hashtable<K, V>(Math.max(size, 1));
        for (int i = 0; i < size; i++) {
            K key = keyClass.cast(in.readValue(keyClass.getClassLoader()));
            V value = valueClass.cast(in.readParcelable(valueClass.getClassLoader()));
            if (key != null && value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Keys with writeValue, each list with writeTypedList; read with readParcelableValueListMap.
     */
    public static <K, V extends Parcelable> void writeParcelableValueListMap(Parcel dest, int flags, Map<K, List<V>> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<K, List<V>> entry : map.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeTypedList(entry.getValue());
        }
    }

    /**
     * Reads a map written by writeParcelableValueListMap.
     *
     * @param keepOrder true gives a LinkedHashMap in the written order, false a HashMap
     */
    public static <K, V extends Parcelable> Map<K, List<V>> readParcelableValueListMap(Parcel in, Class<K> keyClass, Parcelable.Creator<V> creator, boolean keepOrder) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<K, List<V>> map = keepOrder ? new LinkedHashMap<K, List<V>>() : new HashMap<K, List<V>>();
        for (int i = 0; i < size; i++) {
            K key = keyClass.cast(in.readValue(keyClass.getClassLoader()));
            ArrayList<V> list = in.createTypedArrayList(creator);
            map.put(key, list);
        }
        return map;
    }
}
