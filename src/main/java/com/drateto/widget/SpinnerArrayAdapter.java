/*
 * Feeds a fixed String array to a spinner, inflating Android's stock item and dropdown layouts
 * itself so that text colour, pixel text size and, for the closed view only, gravity come from the
 * setters. Until those setters run, all three values are 0, and colour 0 is fully transparent, so
 * they should be set before the spinner first draws.
 */
package com.drateto.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinnerArrayAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] objects;
    private int textColor;
    private int textGravity;
    private int textSize;

    /**
     * Resource 0 goes to the superclass because both view methods inflate their own layouts; the
     * array is kept so each row's text can be read by position.
     */
    public SpinnerArrayAdapter(Context context, String[] objects) {
        super(context, 0, objects);
        this.context = context;
        this.objects = objects;
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    /**
     * Reuses convertView when one is given and inflates only when it is null; unlike getView, it
     * leaves gravity untouched.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(objects[position]);
        textView.setTextColor(textColor);
        // The size is applied as raw pixels, with no scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(objects[position]);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        textView.setGravity(textGravity);
        return convertView;
    }
}
