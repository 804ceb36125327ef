/*
 * Holds the header row of a RecyclerView list, looking up the textView1 TextView once so binding
 * code can set its text without repeated lookups.
 */
package com.ralsaza.umbrella.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsaza.umbrella.R;

public class HeaderHolder extends RecyclerView.ViewHolder {
    public TextView mTextView1;
    public HeaderHolder(View itemView) {
        super(itemView);
        mTextView1 = itemView.findViewById(R.id.textView1);
    }
}
