/*
 * A Canvas subclass that records draw calls for tests to inspect. Every drawText overload funnels
 * into the String version, and drawRect(RectF) into the float version. Each text, rectangle or
 * line therefore becomes one Op in ops, in draw order, with the paint colour it had at call time.
 * of(), text() and texts() filter that list afterwards. Draw calls that are not overridden here
 * are not recorded.
 */
package com.drateto.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** A canvas that keeps the texts, rectangles and lines drawn on it, each with the paint colour. */
public class WidgetRecordingCanvas extends Canvas {
    /**
     * at holds x,y for text, left,top,right,bottom for a rect, and the start and stop points for a
     * line.
     */
    static class Op {
        final String kind;
        final String text;
        final float[] at;
        final int color;

        Op(String kind, String text, int color, float... at) {
            this.kind = kind;
            this.text = text;
            this.color = color;
            this.at = at;
        }
    }

    final List<Op> ops = new ArrayList<>();

    public WidgetRecordingCanvas(int width, int height) {
        // The bitmap gives the canvas real dimensions matching the view being drawn.
        super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        ops.add(new Op("text", text, paint.getColor(), x, y));
    }

    @Override
    public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        // Each overload turns its slice into a String, so texts are matched the same way whatever
        // overload the view used.
        drawText(text.subSequence(start, end).toString(), x, y, paint);
    }

    @Override
    public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
        drawText(new String(text, index, count), x, y, paint);
    }

    @Override
    public void drawText(String text, int start, int end, float x, float y, Paint paint) {
        drawText(text.substring(start, end), x, y, paint);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        ops.add(new Op("rect", null, paint.getColor(), left, top, right, bottom));
    }

    @Override
    public void drawRect(RectF r, Paint paint) {
        drawRect(r.left, r.top, r.right, r.bottom, paint);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        ops.add(new Op("line", null, paint.getColor(), startX, startY, stopX, stopY));
    }

    /**
     * Returns matching ops in draw order, so tests can pick them by index.
     */
    List<Op> of(String kind) {
        List<Op> out = new ArrayList<>();
        for (Op op : ops) {
            if (op.kind.equals(kind)) {
                out.add(op);
            }
        }
        return out;
    }

    /** The first text drawn that equals the given one, or null. */
    Op text(String text) {
        for (Op op : ops) {
            if (op.kind.equals("text") && text.equals(op.text)) {
                return op;
            }
        }
        return null;
    }

    /**
     * The list of drawn texts, used as assertion messages to show what was drawn when a lookup
     * fails.
     */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Op op : of("text")) {
            out.add(op.text);
        }
        return out;
    }
}
