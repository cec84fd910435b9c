/*
 * Holds a RecyclerView row's text view, looked up once in the constructor, so binding a tab only
 * needs SetText.
 */
package com.solnelio.stockgod;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TabViewHolder extends RecyclerView.ViewHolder{
    private TextView textView;

    public TabViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView4);
    }

    public void SetText(String text) {
        textView.setText(text);
    }
}
