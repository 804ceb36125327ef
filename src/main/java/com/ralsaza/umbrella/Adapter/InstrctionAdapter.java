/*
 * Feeds a RecyclerView from a list of RecycleViewItemData wrappers, choosing each row's layout
 * from the wrapper's data type. A type of 1 gives a content row, and 0 or any other value gives a
 * header row. getItemViewType maps the data type, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills it from the wrapped InstructionItemData. Content rows also get a
 * picture loaded from the item's photo URL. The list is kept by reference, so its size and order
 * at bind time decide what is shown.
 */
package com.ralsaza.umbrella.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsaza.umbrella.Bean.RecycleViewItemData;
import com.ralsaza.umbrella.Data.InstructionItemData;
import com.ralsaza.umbrella.Holder.HeaderHolder;
import com.ralsaza.umbrella.Holder.InstructionContentHolder;
import com.ralsaza.umbrella.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InstrctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_INSTRUCTION_CONTENT = 1;

    private ArrayList<RecycleViewItemData> dataList;

    public InstrctionAdapter(ArrayList<RecycleViewItemData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder viewHolder = null;

        if(viewType == TYPE_HEADER){
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruction_header_item,parent,false);
            viewHolder = new HeaderHolder(itemView);
        }
        else if(viewType == TYPE_INSTRUCTION_CONTENT){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruction_content_item,parent,false);
            viewHolder = new InstructionContentHolder(itemView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class rather than the data type. Both branches cast getT()
        // to InstructionItemData, so any other payload throws ClassCastException.
        if(holder instanceof HeaderHolder){
            InstructionItemData iid = (InstructionItemData)dataList.get(position).getT();
            ((HeaderHolder) holder).mTextView1.setText(iid.getQuestion());
        }

        if(holder instanceof InstructionContentHolder){
            InstructionItemData iid = (InstructionItemData)dataList.get(position).getT();
            ((InstructionContentHolder) holder).mTextView1.setText(iid.getQuestion());
            // Picasso loads the image asynchronously, so the row can appear before its picture
            // does.
            Picasso.with(holder.itemView.getContext()).load(iid.getPhoto_url()).into(((InstructionContentHolder) holder).mImageView1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a data type of 1 gives TYPE_INSTRUCTION_CONTENT, while 0, 2 or -1 give
        // TYPE_HEADER.
        return (dataList.get(position).getDataType() == 0)? TYPE_HEADER :
                ((dataList.get(position).getDataType() == 1)? TYPE_INSTRUCTION_CONTENT : TYPE_HEADER);
    }

    @Override
    public int getItemCount() {
        // Every position the adapter receives is below this size, so dataList.get(position) is in
        // range.
        return dataList.size();
    }
}
