/*
 * Package-private callback whose Click method receives a RecyclerView.ViewHolder.
 */
package com.solnelio.stockgod;

import androidx.recyclerview.widget.RecyclerView;

interface ISearchingItemClickListener {
    void Click(RecyclerView.ViewHolder viewHolder);
}
