/*
 * Shows a constellation analysis as a RecyclerView list: row 0 is a header card filled from the
 * first item, and each later row is a titled text card with an icon. getItemViewType marks
 * position 0 as the header type, onCreateViewHolder inflates the matching layout for that type,
 * and onBindViewHolder again branches on position 0 to fill it. Body rows take their icon and
 * default title from two static six-entry arrays indexed by position minus one, and their text
 * from the list element at the same position. The list is held by reference and swapped through
 * setAnalysisData.
 */
package com.zendanix.constellation.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.constellation.bean.AnalysisItem;
import com.yyapp.constellation.R;

import java.util.List;

/**
 *
 * 文件名: ConstellationAnalysisAdapter.java<br/>
 * 功                能：星座详细解析页适配器<br/>
 */
public class ConstellationAnalysisAdapter extends RecyclerView.Adapter {
    /**
     * Backs every row: element 0 feeds the header and element n feeds row n. Must not be null,
     * since getItemCount calls size() on it.
     */
    private List<AnalysisItem> mAnalysisItems;
    private LayoutInflater mLayoutInflater;
    /**
     * Default titles for rows 1 to 6, read at position minus one; the switch in setAnalysisItem
     * then sets its own title for each of those positions.
     */
    private static String[] analysisTitle = new String[]{
            "男性","女性","孩子","星座个性","星座名人","星座总结"
    };
    /**
     * Row icons for rows 1 to 6 at position minus one, so row 1 shows boy_1 and row 6 shows
     * publicity_1. These six entries cap the body rows: a row 7 would read index 6 and throw.
     */
    private static int[] analysisImage = new int[]{
            R.drawable.boy_1,R.drawable.girl_1,R.drawable.children_1,
            R.drawable.personality_1,R.drawable.celebrity_1,R.drawable.publicity_1
    };
    private static String TAG = "AnalysisAdapter";

    public ConstellationAnalysisAdapter(Context context, List<AnalysisItem> items) {
        mAnalysisItems = items;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and rebinds all visible rows through notifyDataSetChanged.
     */
    public void setAnalysisData(List<AnalysisItem> items){
        mAnalysisItems = items;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType is the enum ordinal returned by getItemViewType: 0 selects the header layout,
        // and any other value selects the common card layout.
        if (viewType==ITEM_TYPE.ITEM_HEAD.ordinal()){
            View view = mLayoutInflater.inflate(R.layout.constellation_analysis_head_item, parent, false);
            HeadViewHoder headViewHoder = new HeadViewHoder(view);
            holder = headViewHoder;
        }else{
            View view = mLayoutInflater.inflate(R.layout.yunshi_item, parent, false);
            AnalysisViewHolder viewHolder = new AnalysisViewHolder(view);
            holder = viewHolder;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE.ITEM_HEAD.ordinal():ITEM_TYPE.ITEM_COMMON.ordinal() ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position==0){
            setHeadItems(holder);
        }else{

            setAnalysisItem(holder,position);
        }
    }

    /**
     * Position 2 traces as: icon girl_1, title 女性, then the switch sets the text from element 2's
     * getFEMALE() and the title to its constellation name plus 的女性. Each case reads its own list
     * element, not element 0.
     */
    private void setAnalysisItem(RecyclerView.ViewHolder holder, int position) {
        AnalysisViewHolder viewHolder = (AnalysisViewHolder) holder;
        viewHolder.imageView.setImageResource(analysisImage[position-1]);
        viewHolder.textTitle.setText(analysisTitle[position - 1]);
        switch (position){
            case 1:
                viewHolder.textMessage.setText(mAnalysisItems.get(position).getMALE());
                viewHolder.textTitle.setText(mAnalysisItems.get(position).getCONSTELLATION()+"的男性");
                break;
            case 2:
                viewHolder.textMessage.setText(mAnalysisItems.get(position).getFEMALE());
                viewHolder.textTitle.setText(mAnalysisItems.get(position).getCONSTELLATION()+"的女性");
                break;
            case 3:
                viewHolder.textMessage.setText(mAnalysisItems.get(position).getKID());
                viewHolder.textTitle.setText(mAnalysisItems.get(position).getCONSTELLATION()+"的孩子");
                break;
            case 4:
                viewHolder.textMessage.setText(mAnalysisItems.get(position).getPERSONALITY());
                viewHolder.textTitle.setText(mAnalysisItems.get(position).getCONSTELLATION()+"的基本个性");
                break;
            case 5:
                viewHolder.textMessage.setText(mAnalysisItems.get(position).getFAMOUS_PERSON());
                viewHolder.textTitle.setText(mAnalysisItems.get(position).getCONSTELLATION()+"名人");
                break;
            case 6:
                viewHolder.textMessage.setText(mAnalysisItems.get(position).getSUMMARY());
                viewHolder.textTitle.setText(mAnalysisItems.get(position).getCONSTELLATION()+"总结");
                break;
        }
    }

    /**
     * 设置头条目
     * @param holder
     */
    private void setHeadItems(RecyclerView.ViewHolder holder) {
        HeadViewHoder headHolder = (HeadViewHoder) holder;
        // Reached only for a non-empty list, since getItemCount is 0 for an empty list and no row
        // is then bound.
        AnalysisItem item = mAnalysisItems.get(0);
        headHolder.mascot.setText(item.getMASCOT());
        headHolder.luckyDay.setText(item.getLUCK_DAY());
        headHolder.luckyNum.setText(item.getLUCK_NUM());
        headHolder.loveColor.setText(item.getLOVE_COLOR());
        headHolder.advantage.setText(item.getADVANTAGE());
        headHolder.disadvantage.setText(item.getDISADVANTAGE());
    }

    @Override
    public int getItemCount() {
        // Returns the list size as is, 0 when empty; the list should hold one header element plus
        // at most six body elements.
        int itemCount = mAnalysisItems.size();
        return itemCount== 0?0:itemCount;
    }

    class AnalysisViewHolder extends RecyclerView.ViewHolder{

        private ImageView imageView;
        private TextView textTitle;
        private TextView textMessage;

        public AnalysisViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.xingyun_item_image);
            textTitle = (TextView) view.findViewById(R.id.xingyun_item_title);
            textMessage = (TextView) view.findViewById(R.id.xingyun_item_message);
        }
    }

    class HeadViewHoder extends RecyclerView.ViewHolder{

        private TextView mascot;
        private TextView luckyDay;
        private TextView loveColor;
        private TextView luckyNum;
        private TextView advantage;
        private TextView disadvantage;

        public HeadViewHoder(View view) {
            super(view);
            mascot = (TextView) view.findViewById(R.id.tv_analysis_mascot);
            luckyDay = (TextView) view.findViewById(R.id.tv_analysis_lucky_day);
            loveColor = (TextView) view.findViewById(R.id.tv_analysis_love_color);
            luckyNum = (TextView) view.findViewById(R.id.tv_analysis_lucky_num);
            advantage = (TextView) view.findViewById(R.id.tv_analysis_advantage);
            disadvantage = (TextView) view.findViewById(R.id.tv_analysis_disadvantage);
        }
    }
    /**
     * Only the ordinals are used, as the int view types passed from getItemViewType to
     * onCreateViewHolder.
     */
    public enum ITEM_TYPE {
        ITEM_HEAD,ITEM_COMMON;
    }
}
