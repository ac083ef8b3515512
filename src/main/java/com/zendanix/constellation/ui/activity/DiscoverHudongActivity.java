/*
 * Shows one "interaction" text for a single zodiac sign, fetched with a GET request and shown as
 * the only row of a list. onCreate binds the header, seeds mDatas with one placeholder row and
 * fills the header in setDefaultTopInfo. That header comes from today's date or from the last
 * choice stored in SharedPreferences, and its sign is copied into stat before qingqiu sends the
 * first request. Picking from the 3-column popup replaces the header and stat, then requests
 * again. A successful response replaces the single row with the INTERACT text and refreshes
 * HomeAdapter.
 */
package com.zendanix.constellation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanix.constellation.MyApplication;
import com.zendanix.constellation.View.RoundImageView;
import com.zendanix.constellation.bean.PopupItem;
import com.zendanix.constellation.callback.IOnRecyclerviewItemClickListener;
import com.zendanix.constellation.support.Constants;
import com.zendanix.constellation.support.PopupAdapter;
import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.utils.ConstelllationUtils;
import com.yyapp.constellation.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DiscoverHudongActivity extends Activity {

    RoundImageView stat_1;

    /**
     * Backs HomeAdapter. initData seeds one entry, and each successful response clears the list
     * and adds one, so it keeps exactly one row.
     */
    private List<String> mDatas;

    private RecyclerView mRecyclerView;

    private HomeAdapter mAdapter;

    private RecyclerView popupRecyclerView;

    private PopupWindow popupWindow;

    private ImageView closePopupButton;

    private RecyclerView.LayoutManager layoutManager;

    private PopupAdapter popupAdapter;

    private List<PopupItem> popupItems;

    private LayoutInflater inflater;

    private Context mContext;

    private final String TAG = "XXXXXX";

    private TextView constellationText, hudong_time;

    ImageView fanhui;

    /**
     * Holds the last INTERACT string received from the server.
     */
    String interact;   //解析的字段处理

    /**
     * The sign name that setDefaultTopInfo chooses for the header; it is then copied into stat.
     */
    private String constellationType = "";

    /**
     * qingqiu sends this name: the header's sign from setDefaultTopInfo, then each popup pick.
     */
    private String stat = "巨蟹座";

    /**
     * Popup and header icons by index, from aries_1 to pisces_1. A popup position indexes this
     * array together with Constants.CONSTELLATION_NAME and CONSTELLATION_DATE, so its order must
     * match theirs.
     */
    private int[] constellationImages = new int[]{R.drawable.aries_1, R.drawable.taurus_1,
            R.drawable.gemini_1, R.drawable.cancer_1, R.drawable.leo_1,
            R.drawable.virgo_1, R.drawable.libra_1, R.drawable.scorpio_1,
            R.drawable.sagittarius_1, R.drawable.capricornus_1,
            R.drawable.aquarius_1, R.drawable.pisces_1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.faxian_hudong);
        SystemBarTintManager conf = new SystemBarTintManager(this);
        conf.setStatusBarTintEnabled(true);//显示状态栏
        conf.setStatusBarTintResource(R.color.style_main);// 设置状态栏的颜色
        UmengUtils.onEvent(this, "hudong_activity");
        hudong_time = (TextView) findViewById(R.id.hudong_time);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscoverHudongActivity.this.finish();
            }
        });
        constellationText = (TextView) findViewById(R.id.star_text1);
        stat_1 = (RoundImageView) findViewById(R.id.star_1);
        stat_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow();
            }
        });
        // initData must run before the adapter and qingqiu so mDatas exists and has a row.
        // setDefaultTopInfo must run before qingqiu so stat holds the header's sign.
        initData();
        setDefaultTopInfo();

        mRecyclerView = (RecyclerView) findViewById(R.id.peidui_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new HomeAdapter());

        inflater = LayoutInflater.from(this);
        qingqiu();
    }

    /**
     * Builds 12 items with names and dates from Constants, but icons from this class's
     * constellationImages rather than Constants.CONSTELLATION_IMAGES.
     */
    private void addItemsData() {
        popupItems = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            PopupItem popupItem = new PopupItem();
            popupItem.setText(Constants.CONSTELLATION_NAME[i]);
            popupItem.setText_date(Constants.CONSTELLATION_DATE[i]);
            popupItem.setPic(constellationImages[i]);
            popupItems.add(popupItem);
        }
    }

    /**
     * Builds a new full-screen, focusable popup on each tap, anchored to stat_1's window at the
     * top-left corner.
     */
    private void popupWindow() {
        View popupWindowView = getLayoutInflater().inflate(R.layout.popup_window, null);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.TopFade);
        popupWindow.showAtLocation(stat_1, Gravity.TOP | Gravity.LEFT, 0, 0);

        // A tap on any part of the root that no child consumes, such as the shaded background,
        // dismisses the popup.
        popupWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupRecyclerView = (RecyclerView) popupWindowView.findViewById(R.id.popup_window_rv);

        closePopupButton = (ImageView) popupWindowView.findViewById(R.id.popup_window_item_close);
        closePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Three columns, so the 12 signs fill four rows.
        layoutManager = new GridLayoutManager(MyApplication.getContext(), 3);

        addItemsData();

        popupAdapter = new PopupAdapter(DiscoverHudongActivity.this, popupItems);

        popupAdapter.notifyDataSetChanged();

        popupAdapter.setOnItemClickListener(new IOnRecyclerviewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For example, position 0 shows CONSTELLATION_NAME[0], "(" + CONSTELLATION_DATE[0]
                // + ")" and aries_1. stat is then read back from the header text, so the new
                // request uses the sign now displayed.
                popupWindow.dismiss();
                constellationText.setText(Constants.CONSTELLATION_NAME[position]);
                hudong_time.setText("(" + Constants.CONSTELLATION_DATE[position] + ")");
                stat_1.setImageResource(constellationImages[position]);
                stat = String.valueOf(constellationText.getText());
                qingqiu();


            }
        });

        popupRecyclerView.setLayoutManager(layoutManager);
        popupRecyclerView.setAdapter(popupAdapter);
    }

    protected void initData() {
        mDatas = new ArrayList<String>();
        // The loop runs once and adds a single-character string made from char 0. It serves as the
        // one placeholder row shown until a response arrives.
        for (int i = 0; i < 1; i++) {
            mDatas.add("" + (char) i);
        }
    }

    /**
     * Sends a GET request through xUtils to the property endpoint; the callbacks below handle the
     * result.
     */
    public void qingqiu() {
        RequestParams params = new RequestParams("http://api.constellation.example/constellation/discovery/property");
        // Sends the name in stat as the constellation query parameter.
        params.addQueryStringParameter("constellation", stat);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the exception's message in a long toast, using the application context
                // from x.app().
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;

                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();

                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "data" must be a JSON object here. A missing key or bad JSON is caught and
                    // printed, and the list keeps its previous row.
                    JSONObject data = jsonObject.getJSONObject("data");
                    interact = data.getString("INTERACT");
                    // Clearing before adding keeps exactly one row. notifyDataSetChanged is what
                    // makes HomeAdapter redraw it.
                    mDatas.clear();
                    mDatas.add(interact);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onActivityResume(this, "DiscoverHudongActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onActivityPause(this, "DiscoverHudongActivity");
    }

    /**
     * With no saved choice (null or ""), the header is derived from the current date through
     * ConstelllationUtils. Otherwise it shows the saved name plus the icon, name and dates stored
     * in preferences. The date branch wraps the dates in parentheses; the saved branch shows the
     * stored "dates" string as is.
     */
    private void setDefaultTopInfo() {
        if (ConstelllationUtils.getLastChooseConstellation() == null || ConstelllationUtils.getLastChooseConstellation().equals("")) {

            Calendar calendar = Calendar.getInstance();
            constellationType = ConstelllationUtils.date2Constellation(calendar);//by日期推算星座，默认显示
            stat_1.setImageResource(ConstelllationUtils.date2ConstellationIcons(calendar));
            constellationText.setText(ConstelllationUtils.date2Constellation(calendar));
            hudong_time.setText("(" + ConstelllationUtils.date2ConstellationTimes(calendar) + ")");

        } else {//历史状态缓存，上次切换到的星座（默认存在就显示上次切换的星座信息）
            constellationType = ConstelllationUtils.getLastChooseConstellation();
            // Reads the "constellation" preferences file, keys image, cons and dates. The
            // fallbacks are R.mipmap.ic_launcher_round and "0".
            SharedPreferences prefs_cons = MyApplication.getContext().getSharedPreferences("constellation", Context.MODE_PRIVATE);
            stat_1.setImageResource(prefs_cons.getInt("image", R.mipmap.ic_launcher_round));
            constellationText.setText(prefs_cons.getString("cons", "0"));
            hudong_time.setText(prefs_cons.getString("dates", "0"));


        }
        // 首次请求查询顶部显示的星座
        stat = constellationType;
    }

    /**
     * One row per mDatas entry. The adapter reads the activity's list directly, so edits to mDatas
     * appear only after notifyDataSetChanged.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so RecyclerView can add the view itself, while parent still
            // supplies the layout params.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    DiscoverHudongActivity.this).inflate(R.layout.hudong_item,
                    parent, false));

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            holder.tv.setText(mDatas.get(position));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyViewHolder(View view) {
                super(view);
                tv = (TextView) view.findViewById(R.id.message);
            }
        }
    }

}
