/*
 * Holds one RecyclerView content row, caching its textView1 and imageView1 views from the inflated
 * item layout; findViewById leaves a field null if the layout lacks that id.
 */
package com.ralsaza.umbrella.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaza.umbrella.R;

public class InstructionContentHolder extends RecyclerView.ViewHolder {
    public TextView mTextView1;
    public ImageView mImageView1;
    public InstructionContentHolder(View itemView) {
        super(itemView);
        mTextView1 = itemView.findViewById(R.id.textView1);
        mImageView1 = itemView.findViewById(R.id.imageView1);
    }
}
