/*
 * Feeds a RecyclerView with fortune data: position 0 becomes a header whose layout and holder
 * depend on fragmentType (TODAY, TOMORROW, WEEK, MONTH or YEAR), and positions 1 to 4 become plain
 * rows for the overall, love, career/study and wealth texts. getItemViewType splits header from
 * rows by position. onCreateViewHolder inflates the matching layout. onBindViewHolder sends
 * headers through setTime, setText and setYunshiRate, and rows through setCommonItem. Every header
 * field is read from items.get(0), while each row reads the item at its own position. fragmentType
 * is only assigned in the constructor, so one adapter instance serves one period for its whole
 * life.
 */
package com.zendanix.constellation.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanix.constellation.bean.XingyunItem;
import com.zendanix.constellation.utils.DateUtil;
import com.yyapp.constellation.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class XingyunListAdapter extends RecyclerView.Adapter{
    private static final String TAG = XingyunListAdapter.class.getSimpleName();
    /**
     * Shared by every bind method: index 0 feeds the header and indexes 1 to 4 feed the four rows.
     * It must be non-null, since getItemCount dereferences it.
     */
    private List<XingyunItem> items;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Must equal one of the five exact uppercase strings matched by the String switches below.
     * Switching on a null String throws NullPointerException.
     */
    private String fragmentType;

    /**
     * Indexed by position - 1 in setCommonItem, so row positions 1 to 4 map to indexes 0 to 3 and
     * each title lines up with the image at the same index.
     */
    static String[] YUNSHI_TITLE = {"整体运势", "爱情运势", "事业学业", "财富运势"};
    static int[] YUNSHI_IMAGE = {R.drawable.wealth_1, R.drawable.love_1, R.drawable.academic_1, R.drawable.wealth_1};
    /**
     * Indexed by score minus one: a score of 1 picks stars_1 and a score of 5 picks stars_5. With
     * five entries, only indexes 0 to 4 are valid.
     */
    static int[] RATE_STARS = {R.drawable.stars_1, R.drawable.stars_2, R.drawable.stars_3, R.drawable.stars_4, R.drawable.stars_5};
    /**
     * Zero-based star indexes that setYunshiRate recomputes on each header bind. Their values are
     * overwritten every time and are read only within that same call.
     */
    private int all;
    private int love;
    private int work;
    private int wealth;

    //设置数据集合，并做更新
    public void setData(List<XingyunItem> items){
        // Only the reference is replaced. notifyDataSetChanged then makes the RecyclerView rebind
        // every visible holder, including the header.
        this.items = items;
        notifyDataSetChanged();
    }

    public XingyunListAdapter(Context context, List<XingyunItem> items, String fragmentType){
        this.items = items;
        this.mContext = context;
        this.fragmentType = fragmentType;
        // Obtained once from the context and reused for every inflate in onCreateViewHolder.
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, so only position 0 takes this branch.
        if(viewType == ITEM_TYPE.ITEM_HEAD.ordinal()){
            //设置不同的ViewHolder
            switch (fragmentType) {
                case "TODAY":
                    View dayView = inflater.inflate(R.layout.yunshi_head_item_day, parent, false);
                    DayHeadViewHolder dayViewHolder = new DayHeadViewHolder(dayView);
                    return dayViewHolder;
                case "TOMORROW":
                    View tomorrowView = inflater.inflate(R.layout.yunshi_head_item_day, parent, false);
                    DayHeadViewHolder tomorrowViewHolder = new DayHeadViewHolder(tomorrowView);
                    return tomorrowViewHolder;
                case "WEEK":
                    View weekView = inflater.inflate(R.layout.yunshi_head_item_week, parent, false);
                    WeekHeadViewHolder weekViewHolder = new WeekHeadViewHolder(weekView);
                    return weekViewHolder;
                case "MONTH":
                    View monthView = inflater.inflate(R.layout.yunshi_head_item_month, parent, false);
                    MonthHeadViewHolder monthViewHolder = new MonthHeadViewHolder(monthView);
                    return monthViewHolder;
                case "YEAR":
                    View yearView = inflater.inflate(R.layout.yunshi_head_item_year, parent, false);
                    YearHeadViewHolder yearViewHolder = new YearHeadViewHolder(yearView);
                    return yearViewHolder;
            }
        }else if(viewType == ITEM_TYPE.ITEM_LIST.ordinal()){

            // Passing parent with attachToRoot false gives the row layout params from the
            // RecyclerView without attaching it; the RecyclerView attaches the view itself.
            View view = inflater.inflate(R.layout.yunshi_item, parent, false);
            CommonViewHolder holder = new CommonViewHolder(view);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, picks the binding path. Any new header holder type
        // has to be added to this check.
        if(holder instanceof DayHeadViewHolder
                || holder instanceof WeekHeadViewHolder
                || holder instanceof MonthHeadViewHolder
                || holder instanceof YearHeadViewHolder){
            // 在顶部的Rv设置 日期，星座等...
            //设置时间
            setTime(holder);
            //设置文字内容
            setText(holder);
            //设置运势
            setYunshiRate(holder);
        }else if(holder instanceof CommonViewHolder){
            CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
            setCommonItem(commonViewHolder, position);
        }
    }

    //设置普通Item
    private void setCommonItem(CommonViewHolder holder, int position) {
        // Position 1 reads index 0 of both arrays. A row at position 5 or above would index past
        // these four-entry arrays, so the list can hold at most five items.
        holder.textTitle.setText(YUNSHI_TITLE[position - 1]);
        holder.imageView.setImageResource(YUNSHI_IMAGE[position - 1]);
        // Picks which getter of this row's own item supplies the text. For example, position 3
        // shows getLIST_CAREER_FORTUNE() of items.get(3), and position 1 shows
        // getLIST_TOTAL_FORTUNE() of items.get(1).
        switch (position){
            case 1:
                holder.textMessage.setText(items.get(position).getLIST_TOTAL_FORTUNE());
                break;
            case 2:
                holder.textMessage.setText(items.get(position).getLIST_LOVE_FORTUNE());
                break;
            case 3:
                holder.textMessage.setText(items.get(position).getLIST_CAREER_FORTUNE());
                break;
            case 4:
                holder.textMessage.setText(items.get(position).getLIST_TREASURE_FORTUNE());
                break;
        }
    }

    //设置具体TXT
    private void setText(RecyclerView.ViewHolder holder) {
        // Each cast matches the holder onCreateViewHolder built, because both switch on the same
        // fragmentType field. TOMORROW fills the same four fields as TODAY from the same item 0,
        // and WEEK puts the TODAY_TIP text into weekReminder.
        switch (fragmentType) {
            case "TODAY":
                DayHeadViewHolder todayViewHolder = (DayHeadViewHolder) holder;
                todayViewHolder.luckyConstellation.setText(items.get(0).getNOBLE_CONSTELLATION());
                todayViewHolder.luckyNum.setText(items.get(0).getLUCK_NUM());
                todayViewHolder.luckyColor.setText(items.get(0).getLUCK_COLOR());
                todayViewHolder.todayReminder.setText(items.get(0).getTODAY_TIP());
                break;
            case "TOMORROW":
                DayHeadViewHolder tomorrowViewHolder = (DayHeadViewHolder) holder;
                tomorrowViewHolder.luckyConstellation.setText(items.get(0).getNOBLE_CONSTELLATION());
                tomorrowViewHolder.luckyNum.setText(items.get(0).getLUCK_NUM());
                tomorrowViewHolder.luckyColor.setText(items.get(0).getLUCK_COLOR());
                tomorrowViewHolder.todayReminder.setText(items.get(0).getTODAY_TIP());
                break;
            case "WEEK":
                WeekHeadViewHolder weekViewHolder = (WeekHeadViewHolder) holder;
                weekViewHolder.luckyConstellation.setText(items.get(0).getNOBLE_CONSTELLATION());
                weekViewHolder.luckyColor.setText(items.get(0).getLUCK_COLOR());
                weekViewHolder.unluckyConstellation.setText(items.get(0).getUNLUCKY_CONSTELLATION());
                weekViewHolder.weekReminder.setText(items.get(0).getTODAY_TIP());
                break;
            case "MONTH":
                MonthHeadViewHolder monthViewHolder = (MonthHeadViewHolder) holder;
                monthViewHolder.monthAdvantage.setText(items.get(0).getMONTH_ADVANTAGE());
                monthViewHolder.monthSummry.setText(items.get(0).getSUMMARY());
                break;
            case "YEAR":
                YearHeadViewHolder yearHeadViewHolder = (YearHeadViewHolder) holder;
                yearHeadViewHolder.yearComment.setText(items.get(0).getYEAR_COMMENT());
                break;
        }
    }

    /**
     * *设置星数
     * @param holder holder
     */
    private void setYunshiRate(RecyclerView.ViewHolder holder) {
        //获取数据， 将总分，爱情分，事业分，财富分 存起来..
        all = Integer.parseInt(items.get(0).getTOTAL_FORTUNE()) - 1;
        // The four scores arrive as strings, are parsed and shifted to zero-based indexes. For
        // example, "4" becomes 3, which selects RATE_STARS[3], stars_4. Non-numeric text throws
        // NumberFormatException, and a score above 5 gives an index past the five-entry array.
        love = Integer.parseInt(items.get(0).getLOVE_FORTUNE()) - 1;
        work = Integer.parseInt(items.get(0).getCAREER_FORTUNE()) - 1;
        wealth = Integer.parseInt(items.get(0).getTREASURE_FORTUNE()) - 1;
        //如果分数小于1 的话，显示一颗星
        all = all < 0 ? 0: all;
        love = love < 0 ? 0: love;
        work = work < 0 ? 0: work;
        wealth = wealth < 0 ? 0: wealth;

        // Converts fragmentType to a code from 0 to 4. An unmatched string leaves -1, so no case
        // in the next switch runs and no stars are set.
        int type = -1;
        switch (fragmentType){
            case "TODAY":
                type = 0;
                break;
            case "TOMORROW":
                type = 1;
                break;
            case "WEEK":
                type = 2;
                break;
            case "MONTH":
                type = 3;
                break;
            case "YEAR":
                type = 4;
                break;
        }

        // All five cases set the same four ImageViews with the same indexes. They differ only in
        // which holder class the holder is cast to.
        switch (type){
            case 0:
                DayHeadViewHolder todayHeadViewHolder = (DayHeadViewHolder) holder;
                todayHeadViewHolder.all.setImageResource(RATE_STARS[all]);
                todayHeadViewHolder.love.setImageResource(RATE_STARS[love]);
                todayHeadViewHolder.work.setImageResource(RATE_STARS[work]);
                todayHeadViewHolder.wealth.setImageResource(RATE_STARS[wealth]);
                break;
            case 1:
                DayHeadViewHolder tomorrowHeadViewHolder = (DayHeadViewHolder) holder;
                tomorrowHeadViewHolder.all.setImageResource(RATE_STARS[all]);
                tomorrowHeadViewHolder.love.setImageResource(RATE_STARS[love]);
                tomorrowHeadViewHolder.work.setImageResource(RATE_STARS[work]);
                tomorrowHeadViewHolder.wealth.setImageResource(RATE_STARS[wealth]);
                break;
            case 2:
                WeekHeadViewHolder weekHeadViewHolder = (WeekHeadViewHolder) holder;
                weekHeadViewHolder.all.setImageResource(RATE_STARS[all]);
                weekHeadViewHolder.love.setImageResource(RATE_STARS[love]);
                weekHeadViewHolder.work.setImageResource(RATE_STARS[work]);
                weekHeadViewHolder.wealth.setImageResource(RATE_STARS[wealth]);
                break;
            case 3:
                MonthHeadViewHolder monthHeadViewHolder = (MonthHeadViewHolder) holder;
                monthHeadViewHolder.all.setImageResource(RATE_STARS[all]);
                monthHeadViewHolder.love.setImageResource(RATE_STARS[love]);
                monthHeadViewHolder.work.setImageResource(RATE_STARS[work]);
                monthHeadViewHolder.wealth.setImageResource(RATE_STARS[wealth]);
                break;
            case 4:
                YearHeadViewHolder yearHeadViewHolder = (YearHeadViewHolder) holder;
                yearHeadViewHolder.all.setImageResource(RATE_STARS[all]);
                yearHeadViewHolder.love.setImageResource(RATE_STARS[love]);
                yearHeadViewHolder.work.setImageResource(RATE_STARS[work]);
                yearHeadViewHolder.wealth.setImageResource(RATE_STARS[wealth]);
                break;
        }
    }

    /**
     * 设置日期和星期
     * @param holder
     */
    private void setTime(RecyclerView.ViewHolder holder) {
        // The month from DateUtil is shifted by one for display; the Calendar.set call below takes
        // the same value as a Calendar month.
        String month = String.valueOf(DateUtil.getMonth() + 1);
        String date = String.valueOf(DateUtil.getDate());
        // Tomorrow rolls over into the next month and year, e.g. 12月31日 gives 1月1日 of the next year.
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.set changes only the year, month and day fields; the time of day from
        // getInstance stays. Only YEAR, MONTH and DATE are read back afterwards.
        tomorrow.set(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getDate() + 1);
        // DateUtil.getDay() minus one is used directly as the index into Constants.DAY for today's
        // weekday label.
        String day = String.valueOf(DateUtil.getDay() - 1);
        String year = String.valueOf(DateUtil.getYear());

        switch (fragmentType){
            case "TODAY":
                DayHeadViewHolder todayHeadViewHolder = (DayHeadViewHolder) holder;
                todayHeadViewHolder.date.setText(year + "年" + month + "月" + date + "日");
                todayHeadViewHolder.day.setText(Constants.DAY[Integer.parseInt(day)]);
                break;
            case "TOMORROW":
                DayHeadViewHolder tomorrowHeadViewHolder = (DayHeadViewHolder) holder;
                tomorrowHeadViewHolder.date.setText(tomorrow.get(Calendar.YEAR) + "年" + (tomorrow.get(Calendar.MONTH) + 1)
                        + "月" + tomorrow.get(Calendar.DATE) + "日");
                // Tomorrow's label is today's index plus one, wrapping 6 back to 0. For example,
                // index 6 shows Constants.DAY[0] and index 2 shows Constants.DAY[3].
                if(Integer.parseInt(day) == 6){
                    tomorrowHeadViewHolder.day.setText(Constants.DAY[0]);
                }else {
                    tomorrowHeadViewHolder.day.setText(Constants.DAY[Integer.parseInt(day) + 1]);
                }
                break;
            // WEEK, MONTH and YEAR headers receive no date text from this method.
            case "WEEK":
                break;
            case "MONTH":
                break;
            case "YEAR":
                break;
        }
    }


    @Override
    public int getItemCount() {
        // The count includes the header, so a five-item list yields one header plus four rows.
        return items.size();
    }


    //获取时间
    public void time(){
        // The pattern uses hh, which is the 12-hour clock field in SimpleDateFormat.
        SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        sDateFormat.format(new Date());
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 maps to the header type; every other position is a plain row.
        return position == 0?ITEM_TYPE.ITEM_HEAD.ordinal():ITEM_TYPE.ITEM_LIST.ordinal();
    }

    /**
     * The ordinals serve as view type ints on both sides, in getItemViewType and
     * onCreateViewHolder, so reordering the constants keeps the two consistent.
     */
    public enum ITEM_TYPE{
        ITEM_HEAD,//顶部
        ITEM_LIST //下面的列表
    }

    //头部每日view
    class DayHeadViewHolder extends RecyclerView.ViewHolder{
        private TextView luckyLocation;
        private TextView luckyTime;
        private TextView month;

        private ImageView all;
        private ImageView love;
        private ImageView work;
        private ImageView wealth;
        private TextView date;
        private TextView day;
        private TextView enDay;
        private TextView luckyConstellation;
        private TextView luckyNum;
        private TextView luckyColor;
        private TextView todayReminder;

        /**
         * Looks up the child views once per holder, so binding does not repeat findViewById. Both
         * TODAY and TOMORROW headers use this holder with the day layout.
         */
        public DayHeadViewHolder(View view) {
            super(view);
            all = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_all);
            love = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_love);
            work = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_work);
            wealth = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_wealth);
            date = (TextView) view.findViewById(R.id.tv_xingyun_head_item_date);
            day = (TextView) view.findViewById(R.id.tv_xingyun_head_item_day);
            enDay = (TextView) view.findViewById(R.id.tv_xingyun_head_item_day_en);

            luckyConstellation = (TextView) view.findViewById(R.id.tv_xingyun_head_item_lucky_constellation);
            luckyNum = (TextView) view.findViewById(R.id.tv_xingyun_head_item_num);
            luckyColor = (TextView) view.findViewById(R.id.tv_xingyun_head_item_color);
            todayReminder = (TextView) view.findViewById(R.id.tv_xingyun_head_item_today_reminder);
        }
    }

    //头部每周view
    class WeekHeadViewHolder extends RecyclerView.ViewHolder{
        private TextView luckyLocation;
        private TextView luckyTime;
        private TextView month;

        private ImageView all;
        private ImageView love;
        private ImageView work;
        private ImageView wealth;
        private TextView date;
        private TextView luckyConstellation;
        private TextView unluckyConstellation;
        private TextView luckyNum;
        private TextView luckyColor;
        private TextView weekReminder;

        /**
         * Resolves the views of the week header layout. The star ImageView ids are the same ones
         * the other header holders use.
         */
        public WeekHeadViewHolder(View view) {
            super(view);
            all = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_all);
            love = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_love);
            work = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_work);
            wealth = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_wealth);
            luckyConstellation = (TextView) view.findViewById(R.id.tv_xingyun_head_item_lucky_constellation);
            unluckyConstellation = (TextView) view.findViewById(R.id.tv_xingyun_head_item_unlucky_constellation);
            luckyNum = (TextView) view.findViewById(R.id.tv_xingyun_head_item_num);
            luckyColor = (TextView) view.findViewById(R.id.tv_xingyun_head_item_color);
            weekReminder = (TextView) view.findViewById(R.id.tv_xingyun_head_item_week_reminder);
        }
    }

    //头部每月view
    class MonthHeadViewHolder extends RecyclerView.ViewHolder{
        private TextView luckyLocation;
        private TextView month;

        private ImageView all;
        private ImageView love;
        private ImageView work;
        private ImageView wealth;
        private TextView yuanfenConstellation;
        private TextView monthDisadvantage;
        private TextView luckyConstellation;
        private TextView unluckyConstellation;
        private TextView monthAdvantage;
        private TextView monthSummry;

        /**
         * Resolves the month header views that setText and setYunshiRate fill: the advantage and
         * summary texts plus the four star images.
         */
        public MonthHeadViewHolder(View view) {
            super(view);
            all = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_all);
            love = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_love);
            work = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_work);
            wealth = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_wealth);
            luckyConstellation = (TextView) view.findViewById(R.id.tv_xingyun_head_item_lucky_constellation);
            unluckyConstellation = (TextView) view.findViewById(R.id.tv_xingyun_head_item_unlucky_constellation);
            monthAdvantage = (TextView) view.findViewById(R.id.tv_xingyun_head_item_month_advantage);
            monthSummry = (TextView) view.findViewById(R.id.tv_xingyun_head_item_month_summary);
        }
    }

    //头部每年view
    class YearHeadViewHolder extends RecyclerView.ViewHolder{
        private ImageView all;
        private ImageView love;
        private ImageView work;
        private ImageView wealth;
        private TextView year;
        private TextView yearComment;

        /**
         * Resolves only the four star images and the year comment, which are all the YEAR header
         * binds.
         */
        public YearHeadViewHolder(View view) {
            super(view);
            all = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_all);
            love = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_love);
            work = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_work);
            wealth = (ImageView) view.findViewById(R.id.iv_xingyun_head_item_wealth);
            yearComment = (TextView) view.findViewById(R.id.tv_xingyun_head_item_year_comment);
        }
    }

    //无头部的view
    class CommonViewHolder extends RecyclerView.ViewHolder{
        TextView textTitle;
        TextView textMessage;
        ImageView imageView;

        /**
         * Resolves the image, title and message views that setCommonItem fills for rows 1 to 4.
         */
        public CommonViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.xingyun_item_image);
            textTitle = (TextView) view.findViewById(R.id.xingyun_item_title);
            textMessage = (TextView) view.findViewById(R.id.xingyun_item_message);
        }
    }
}
