/*
 * Shows a constellation lookup result in a RecyclerView: row 0 is a header of seven text fields
 * from the first InquireItem, and later rows use a title-and-text card. getItemViewType marks
 * position 0 as the header, onCreateViewHolder inflates inquire_head_item or inquire_tailitem to
 * match, and onBindViewHolder routes position 0 to setHeadItems and the rest to setAnalysisItem.
 * The list is held by reference and replaced through setAnalysisData, which redraws every row.
 */
package com.zendanix.constellation.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanix.constellation.bean.InquireItem;
import com.yyapp.constellation.R;

import java.util.List;

/**
 * <p/>
 * 文件名: InquireConstellationAdapter.java<br/>
 * 功                能：星座查询页适配器<br/>
 */
public class InquireConstellationAdapter extends RecyclerView.Adapter {
    /**
     * Element 0 feeds the header and element 1 the detail row. Must not be null, since
     * getItemCount calls size() on it.
     */
    private List<InquireItem> mAnalysisItems;
    private LayoutInflater mLayoutInflater;
    private static String TAG = "InquireAdapter";

    public InquireConstellationAdapter(Context context, List<InquireItem> items) {
        mAnalysisItems = items;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and rebinds all visible rows through notifyDataSetChanged.
     */
    public void setAnalysisData(List<InquireItem> items) {
        mAnalysisItems = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType holds the ITEM_TYPE ordinal from getItemViewType: 0 selects the header layout.
        if (viewType == ITEM_TYPE.ITEM_HEAD.ordinal()) {
            View view = mLayoutInflater.inflate(R.layout.inquire_head_item, parent, false);
            HeadViewHoder headViewHoder = new HeadViewHoder(view);
            holder = headViewHoder;
        } else {
            View view = mLayoutInflater.inflate(R.layout.inquire_tailitem, parent, false);
            AnalysisViewHolder viewHolder = new AnalysisViewHolder(view);
            holder = viewHolder;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE.ITEM_HEAD.ordinal() : ITEM_TYPE.ITEM_COMMON.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            setHeadItems(holder);
        } else {

            setAnalysisItem(holder, position);
        }
    }

    /**
     * Reads element 1 itself, not element 0, so a one-element list shows only the header and the
     * detail card needs at least two elements.
     */
    private void setAnalysisItem(RecyclerView.ViewHolder holder, int position) {
        AnalysisViewHolder viewHolder = (AnalysisViewHolder) holder;
         // Only row 1 is filled, titled with getOverall() plus "整体详解". Rows from 2 on bind
         // nothing, so a reused holder keeps its previous text.
         switch (position) {
            case 1:
                viewHolder.textMessage.setText(mAnalysisItems.get(position).getOverallData());
                viewHolder.textTitle.setText(mAnalysisItems.get(position).getOverall()  +"整体详解");
                break;

        }
    }

    /**
     * 设置头条目
     *
     * @param holder
     */
    private void setHeadItems(RecyclerView.ViewHolder holder) {
        HeadViewHoder headHolder = (HeadViewHoder) holder;
        // Reached only for a non-empty list, since getItemCount returns 0 for an empty list and no
        // row is then bound.
        InquireItem item = mAnalysisItems.get(0);
        headHolder.features.setText(item.getFeatures());
        headHolder.luckyColor.setText(item.getLuckyColor());
        headHolder.luckyNumber.setText(item.getLuckyNumber());
        headHolder.featureData.setText(item.getFeatureData());
        headHolder.behaviorData.setText(item.getBehaviorData());
        headHolder.advantageData.setText(item.getAdvantageData());
        headHolder.disadvantagesData.setText(item.getDisadvantagesData());
    }

    @Override
    public int getItemCount() {
        // Returns the list size as is, so there is one row per element and none for an empty list.
        int itemCount = mAnalysisItems.size();
        return itemCount == 0 ? 0 : itemCount;
    }

    /**
     * Card holder for rows after the header, caching its title and text views from
     * inquire_tailitem.
     */
    class AnalysisViewHolder extends RecyclerView.ViewHolder {
        private TextView textTitle;
        private TextView textMessage;

        public AnalysisViewHolder(View view) {
            super(view);
            textTitle = (TextView) view.findViewById(R.id.inquire_title_data);
            textMessage = (TextView) view.findViewById(R.id.inquire_data);
        }
    }

    class HeadViewHoder extends RecyclerView.ViewHolder {

        private TextView features;
        private TextView luckyColor;
        private TextView luckyNumber;
        private TextView featureData;
        private TextView behaviorData;
        private TextView advantageData;
        private TextView disadvantagesData;

        public HeadViewHoder(View view) {
            super(view);
            features = (TextView) view.findViewById(R.id.constellation_features_data);
            luckyColor = (TextView) view.findViewById(R.id.lucky_color_data);
            luckyNumber = (TextView) view.findViewById(R.id.lucky_number_data);
            featureData = (TextView) view.findViewById(R.id.feature_data);
            behaviorData = (TextView) view.findViewById(R.id.behavior_data);
            advantageData = (TextView) view.findViewById(R.id.advantage_data);
            disadvantagesData = (TextView) view.findViewById(R.id.disadvantages_data);
        }
    }

    /**
     * Only the ordinals are used, as the int view types passed from getItemViewType to
     * onCreateViewHolder.
     */
    public enum ITEM_TYPE {
        ITEM_HEAD, ITEM_COMMON;
    }
}
