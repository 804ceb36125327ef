// Plain stand-in for the list adapter of BaseRecyclerViewAdapterHelper 1.x, which is not served in a
// usable version; written from the app's calls (paged lists with load-more, an end-of-list footer
// and row clicks).
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose data rows are inflated from one item layout and bound through
 * {@link #convert}. Footer views follow the data rows.
 * <p>
 * Load-more: once opened, binding the last data row asks the listener for the next page (posted
 * to the RecyclerView, so it does not run inside its layout pass), unless a request is still
 * pending, loading was ended, or a footer is shown (the callers add the footer when the list has
 * ended). A page handed to notifyDataChangedAfterLoadMore clears the pending request.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder>
{
    private static final int TYPE_DATA = 0;
    private static final int TYPE_FOOTER = 1;

    private final int layoutResId;
    private final List<T> data;
    private final List<View> footerViews = new ArrayList<>();
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled = false;
    private boolean loadMorePending = false;
    private RequestLoadMoreListener loadMoreListener;
    private OnRecyclerViewItemClickListener itemClickListener;

    public interface RequestLoadMoreListener
    {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener
    {
        void onItemClick(View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data)
    {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public T getItem(int position)
    {
        return data.get(position);
    }

    /**
     * Row animations are not played by this stand-in.
     */
    public void openLoadAnimation()
    {
    }

    /**
     * Turns load-more on or off. The callers tell the last page themselves (a footer, or
     * notifyDataChangedAfterLoadMore(false)), so pageSize does not end loading here.
     */
    public void openLoadMore(int pageSize, boolean enable)
    {
        loadMoreEnabled = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener)
    {
        loadMoreListener = listener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener)
    {
        itemClickListener = listener;
    }

    /**
     * Appends a page after the present rows; isNextLoad says whether more pages may be asked for.
     */
    public void notifyDataChangedAfterLoadMore(List<T> list, boolean isNextLoad)
    {
        loadMorePending = false;
        loadMoreEnabled = isNextLoad;
        if (list != null && !list.isEmpty())
        {
            int start = data.size();
            data.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * Ends (false) or continues (true) loading when no page came.
     */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad)
    {
        loadMorePending = false;
        loadMoreEnabled = isNextLoad;
    }

    /**
     * Shows the view as a row after the data rows (and after earlier footers).
     */
    public void addFooterView(View footer)
    {
        footerViews.add(footer);
        notifyItemInserted(data.size() + footerViews.size() - 1);
    }

    @Override
    public int getItemCount()
    {
        return data.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return position < data.size() ? TYPE_DATA : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_FOOTER)
        {
            // Each footer holder is an empty frame; the footer view itself is moved into it when
            // bound, so one footer view never has two parents.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(frame);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION && position < data.size())
                {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        if (position >= data.size())
        {
            View footer = footerViews.get(position - data.size());
            FrameLayout frame = (FrameLayout) holder.itemView;
            if (footer.getParent() != frame)
            {
                if (footer.getParent() != null)
                {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                frame.removeAllViews();
                frame.addView(footer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return;
        }
        convert(holder, data.get(position));
        if (position == data.size() - 1 && canAskForMore())
        {
            loadMorePending = true;
            recyclerView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Checked again: the adapter may have been replaced, or the list ended, since
                    // the row was bound.
                    if (recyclerView != null && loadMoreEnabled && footerViews.isEmpty())
                    {
                        loadMoreListener.onLoadMoreRequested();
                    }
                    else
                    {
                        loadMorePending = false;
                    }
                }
            });
        }
    }

    private boolean canAskForMore()
    {
        return loadMoreEnabled && !loadMorePending && footerViews.isEmpty()
                && loadMoreListener != null && recyclerView != null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
