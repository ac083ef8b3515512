/*
 * Feeds a RecyclerView from a list of PopupItem entries, where each row shows a text, a bracketed
 * date text and an image. Rows are inflated from popup_item, and the inner holder caches their
 * child views once. Binding reads the entry at the row's position. Taps on a row's image go to the
 * listener given to setOnItemClickListener, which is read at tap time, so it can be set or changed
 * after rows exist.
 */
package com.zendanix.constellation.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.constellation.bean.PopupItem;
import com.zendanix.constellation.callback.IOnRecyclerviewItemClickListener;
import com.yyapp.constellation.R;

import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, and the adapter calls no notify method, so changes to this
     * list show only when rows are next rebound.
     */
    private List<PopupItem> popupList;
    private LayoutInflater mLayoutInflater;
    private IOnRecyclerviewItemClickListener mItemClickListener;

    public PopupAdapter(Context context, List<PopupItem> popupItems) {
        this.popupList = popupItems;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView adds the view itself, and adding it here too would make that fail.
        View view = mLayoutInflater.inflate(R.layout.popup_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.itemText.setText(popupList.get(position).getText());
        // A value v from getText_date is shown as (v).
        viewHolder.itemTextDate.setText("(" + popupList.get(position).getText_date() + ")");
        viewHolder.itemButton.setImageResource(popupList.get(position).getPic());
    }

    @Override
    public int getItemCount() {
        return 12;
    }

    public void setOnItemClickListener(IOnRecyclerviewItemClickListener listener){
        mItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView itemText;
        private ImageView itemButton;
        private TextView itemTextDate;

        public ViewHolder(View view) {
            super(view);
            itemText = (TextView) view.findViewById(R.id.popup_window_item_text);
            itemButton = (ImageView) view.findViewById(R.id.popup_window_item_image);
            itemTextDate = (TextView) view.findViewById(R.id.popup_window_item_text_date);
            // Only the image takes clicks, not the whole row.
            itemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener != null){
                        // The position is taken at tap time, so it follows moved rows, and it can
                        // be RecyclerView.NO_POSITION (-1) while a data change awaits layout.
                        mItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
