package com.drateto.util;

import android.util.Log;

import java.util.List;
import java.util.Properties;

/**
 * Small text helpers shared by the sockets, parsers and utilities: StringBuilder starters, debug
 * logging of a built prefix plus a value, joining, and trimming characters off both ends.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /** A new StringBuilder holding text. */
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    /** Same as start. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** Same as start. */
    public static StringBuilder builderFrom(String text) {
        return new StringBuilder(text);
    }

    /** Logs prefix followed by message at debug level under tag. */
    public static void write(StringBuilder prefix, Object message, String tag) {
        Log.d(tag, prefix.append(message).toString());
    }

    /** Same as write. */
    public static void log(StringBuilder prefix, Object message, String tag) {
        write(prefix, message, tag);
    }

    /** Same as write. */
    public static void appendAndLog(StringBuilder prefix, Object message, String tag) {
        write(prefix, message, tag);
    }

    /** Appends every part to builder in order and returns builder. */
    public static StringBuilder join(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** Appends every part to builder and returns the whole text. */
    public static String concat(StringBuilder builder, Object... parts) {
        return join(builder, parts).toString();
    }

    /** Appends value and then suffix to builder and returns the whole text. */
    public static String appendWithSuffix(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** prefix followed by value. */
    public static String prefixWith(String prefix, String value) {
        return prefix + value;
    }

    /**
     * Drops tail characters from the end and head characters from the start of text:
     * text.substring(head, text.length() - tail). For example ("12.50", 1, 0) gives "12.5", and
     * ("{\"root\":{...}}", 1, 8) gives "{...}".
     */
    public static String dropLast(String text, int tail, int head) {
        return text.substring(head, text.length() - tail);
    }

    /** Same as dropLast. */
    public static String cutEnd(String text, int tail, int head) {
        return dropLast(text, tail, head);
    }

    /** Same as dropLast. */
    public static String slice(String text, int tail, int head) {
        return dropLast(text, tail, head);
    }

    /** Same as dropLast. */
    public static String subString(String text, int tail, int head) {
        return dropLast(text, tail, head);
    }

    /** Same as dropLast. */
    public static String substring(String text, int tail, int head) {
        return dropLast(text, tail, head);
    }

    /** Same as dropLast. */
    public static String part(String text, int tail, int head) {
        return dropLast(text, tail, head);
    }

    /** Same as dropLast. */
    public static String build(String text, int tail, int head) {
        return dropLast(text, tail, head);
    }

    /**
     * Adds row to rows and returns a new, empty object of the same class for the next row. The
     * class needs a no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T appendRow(List<T> rows, T row) {
        rows.add(row);
        try {
            return (T) row.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create a row of " + row.getClass(), e);
        }
    }

    /**
     * Looks up the property named String.format(format, args) and splits its value on separator.
     * A missing or empty value gives null.
     */
    public static String[] joinFormatted(String format, Object[] args, Properties properties, String separator) {
        String value = properties.getProperty(String.format(format, args));
        if (value == null || value.length() == 0) {
            return null;
        }
        return value.split(separator);
    }
}
