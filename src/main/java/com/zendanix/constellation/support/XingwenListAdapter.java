/*
 * Binds a list of XingwenItem entries to RecyclerView rows that show a title, an add time and an
 * image. Rows come from xingwen_item, and the inner holder caches their views. On each bind the
 * image is fetched through the shared VolleyRequest instance into the row's ImageView. setData
 * swaps the list and redraws all rows, and a tap anywhere on a row reaches the listener set by
 * setOnClickListener, together with the row's adapter position.
 */
package com.zendanix.constellation.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.constellation.bean.XingwenItem;
import com.zendanix.constellation.callback.IOnRecyclerviewItemClickListener;
import com.zendanix.constellation.utils.network.VolleyRequest;
import com.yyapp.constellation.R;

import java.util.List;

/**
 * 星闻列表适配器
 */
public class XingwenListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; getItemCount reads its size, so it must not be null while the adapter is
     * attached.
     */
    private List<XingwenItem> xingwenItems;
    private LayoutInflater mLayoutInflater;
    private IOnRecyclerviewItemClickListener mClickListener;
    private VolleyRequest mVolleyRequest;

    class XingwenViewHolder extends RecyclerView.ViewHolder {
        private TextView xingwenTitle;
        private TextView xingwenDate;
        private ImageView xingwenImage;

        public XingwenViewHolder(View view) {
            super(view);
            xingwenTitle = (TextView) view.findViewById(R.id.xingwen_item_title);
            xingwenDate = (TextView) view.findViewById(R.id.xingwen_item_date);
            xingwenImage = (ImageView) view.findViewById(R.id.xingwen_item_image);
            // The whole row view is the click target.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickListener != null){
                        // The position is read at tap time, so it stays correct after setData, and
                        // it may be RecyclerView.NO_POSITION (-1) during a pending update.
                        mClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    public XingwenListAdapter(Context context, List<XingwenItem> itemList) {
        this.xingwenItems = itemList;
        mLayoutInflater = LayoutInflater.from(context);
        // Fetched once here and reused for every bind.
        mVolleyRequest = VolleyRequest.getInstance();
    }

    public void setData(List<XingwenItem> itemList) {
        this.xingwenItems = itemList;
        // Full refresh: every visible row is rebound, with no per-item change animations.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.xingwen_item, parent , false);
        RecyclerView.ViewHolder viewHolder = new XingwenViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XingwenViewHolder viewHolder = (XingwenViewHolder)holder;
        viewHolder.xingwenTitle.setText(xingwenItems.get(position).getTITLE());
        viewHolder.xingwenDate.setText(xingwenItems.get(position).getADD_TIME());
        // Issued on every bind, including when a recycled holder is reused for another position.
        mVolleyRequest.getImageRequest(viewHolder.xingwenImage,
                xingwenItems.get(position).getIMG());
    }

    @Override
    public int getItemCount() {
        return xingwenItems.size();
    }

    public void setOnClickListener (IOnRecyclerviewItemClickListener clickListener){
        this.mClickListener = clickListener;
    }

}
