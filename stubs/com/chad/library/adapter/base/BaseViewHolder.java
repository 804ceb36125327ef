// Plain stand-in for the row holder of BaseRecyclerViewAdapterHelper 1.x, which is not served in a
// usable version; written from the app's calls (setText chains, getView, getConvertView).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder
{
    public BaseViewHolder(View view)
    {
        super(view);
    }

    /**
     * Sets the text of the TextView with this id inside the row and returns this holder, so calls
     * chain.
     */
    public BaseViewHolder setText(int viewId, CharSequence text)
    {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * The view with this id inside the row.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId)
    {
        return (V) itemView.findViewById(viewId);
    }

    /**
     * The row's root view.
     */
    public View getConvertView()
    {
        return itemView;
    }
}
