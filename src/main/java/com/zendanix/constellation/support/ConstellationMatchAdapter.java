/*
 * Shows the match result for a pair of constellations in a RecyclerView: row 0 is a header with
 * four star ratings and several text fields taken from the first MatchItem, and rows 1 to 4 are
 * icon-and-text cards. getItemViewType marks position 0 as the header, onCreateViewHolder inflates
 * the layout for that type, and onBindViewHolder sends position 0 to setHeadItems and the rest to
 * setCommonItems. Body rows take their icon and title from two static four-entry arrays at
 * position minus one and their text from the list element at the same position.
 */
package com.zendanix.constellation.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.constellation.bean.MatchItem;
import com.yyapp.constellation.R;

import java.util.List;

public class ConstellationMatchAdapter extends RecyclerView.Adapter {
    private List<MatchItem> matchItems;
    private LayoutInflater mLayoutInflater;
    /**
     * Titles for rows 1 to 4; setCommonItems replaces row 4's placeholder with the real pair of
     * constellation names.
     */
    private static String[] matchTiitles = new String[]{
            "谈情必读", "恋爱建议", "注意事项", "星座A-星座B"
    };

    /**
     * Icons for rows 1 to 4 at position minus one, which caps the list at five elements: a row 5
     * would read index 4 and throw.
     */
    private static int[] matchImages = new int[]{
            R.drawable.summary_1, R.drawable.love_2, R.drawable.matter_1, R.drawable.proposal_1
    };
    private static String TAG = "MatchAdapter";

    public enum ITEM_TYPE {
        ITEM_HEAD, ITEM_LIST;
    }

    public ConstellationMatchAdapter(Context context, List<MatchItem> matchItems) {
        this.matchItems = matchItems;
        mLayoutInflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the whole list rather than appending to it, then rebinds every row.
     */
    public void addData(List<MatchItem> items) {
        this.matchItems = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE.ITEM_HEAD.ordinal()) {
            View view = mLayoutInflater.inflate(R.layout.constellation_match_head_item, parent, false);
            HeadViewHolder headViewHolder = new HeadViewHolder(view);
            holder = headViewHolder;
        } else {
            View view = mLayoutInflater.inflate(R.layout.yunshi_item, parent, false);
            CommonViewHolder viewHolder = new CommonViewHolder(view);
            holder = viewHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            setHeadItems(holder);
        } else {
            setCommonItems(holder, position);
        }
    }

    private void setCommonItems(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
        commonViewHolder.imageView.setImageResource(matchImages[position - 1]);
        commonViewHolder.textTitle.setText(matchTiitles[position - 1]);
        // Case 4 traces as: text from element 4's getMATCHS(), and a title built from the male
        // name, a hyphen and the female name, e.g. 白羊座-金牛座.
        switch (position) {
            case 1:
                commonViewHolder.textMessage.setText(matchItems.get(position).getREQUIRE());
                break;
            case 2:
                commonViewHolder.textMessage.setText(matchItems.get(position).getADVICE());
                break;
            case 3:
                commonViewHolder.textMessage.setText(matchItems.get(position).getNOTICE());
                break;
            case 4:
                commonViewHolder.textMessage.setText(matchItems.get(position).getMATCHS());
                String maleConstellation = matchItems.get(position).getCONSTELLATION_MALE();
                String femaleConstellation = matchItems.get(position).getCONSTELLATION_FEMALE();
                commonViewHolder.textTitle.setText(maleConstellation + "-" + femaleConstellation);
                break;
        }
    }

    /**
     * Header values copied from element 0 on each header bind; they only carry data from
     * setHeadItems to the views, so they hold whatever header was bound last.
     */
    private int friendship;
    private int love;
    private int marriage;
    private int family;
    private String lovers;
    private String longer;
    private String speedMatch;
    private String proportion;
    private String result;
    /**
     * 设置头条目
     *
     * @param holder
     */
    private void setHeadItems(RecyclerView.ViewHolder holder) {
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        MatchItem matchItem = matchItems.get(0);
        // The four ratings arrive as strings and must parse as integers, else parseInt throws
        // NumberFormatException and the bind fails.
        friendship = Integer.parseInt(matchItem.getFRIENDSHIP());
        love = Integer.parseInt(matchItem.getLOVE());
        marriage  = Integer.parseInt(matchItem.getMARRIAGE());
        family  = Integer.parseInt(matchItem.getFAMILY());
        lovers = matchItem.getLOVERS();
        longer = matchItem.getLONGER();
        speedMatch = matchItem.getSPEED_MATCH();
        proportion = matchItem.getPROPORTION();
        result = matchItem.getRESULT();
        // A rating picks the star image at rating minus one, so a rating of 3 shows RATE_STARS[2];
        // a rating of 0 would read index -1 and throw, so ratings start at 1.
        headViewHolder.friendship.setImageResource(Constants.RATE_STARS[friendship-1]);
        headViewHolder.love.setImageResource(Constants.RATE_STARS[love-1]);
        headViewHolder.marriage.setImageResource(Constants.RATE_STARS[marriage-1]);
        headViewHolder.family.setImageResource(Constants.RATE_STARS[family-1]);
        headViewHolder.lovers.setText(lovers);
        headViewHolder.longer.setText(longer);
        headViewHolder.sppedMatch.setText(speedMatch);
        headViewHolder.proportion.setText(proportion);
        headViewHolder.result.setText(result);

    }

    @Override
    public int getItemCount() {
        // Returns the list size as is, 0 when empty, so setHeadItems never runs on an empty list.
        int itemCount = matchItems.size();
        return itemCount==0?0:itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Same rule as onBindViewHolder: only position 0 is the header, so the holder cast in each
        // bind branch matches the layout inflated for it.
        return position == 0 ? ITEM_TYPE.ITEM_HEAD.ordinal() : ITEM_TYPE.ITEM_LIST.ordinal();
    }


    class CommonViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textTitle;
        TextView textMessage;

        public CommonViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.xingyun_item_image);
            textTitle = (TextView) view.findViewById(R.id.xingyun_item_title);
            textMessage = (TextView) view.findViewById(R.id.xingyun_item_message);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder{

         private ImageView friendship;
         private ImageView love;
         private ImageView marriage;
         private ImageView family;
        private TextView lovers;
        private TextView longer;
        private TextView sppedMatch;
        private TextView proportion;
        private TextView result;

        public HeadViewHolder(View view) {
            super(view);
            friendship = (ImageView) view.findViewById(R.id.iv_match_head_item_friendship);
            love = (ImageView) view.findViewById(R.id.iv_match_head_item_love);
            marriage = (ImageView) view.findViewById(R.id.iv_match_head_item_marriage);
            family = (ImageView) view.findViewById(R.id.iv_match_head_item_family);
            lovers = (TextView) view.findViewById(R.id.tv_match_head_item_lovers);
            longer = (TextView) view.findViewById(R.id.tv_match_head_item_longer);
            sppedMatch = (TextView) view.findViewById(R.id.tv_match_head_item_speedmatch);
            proportion = (TextView) view.findViewById(R.id.tv_match_head_item_proportion);
            result = (TextView) view.findViewById(R.id.tv_match_head_item_result);
        }
    }
}
