/*
 * Lets the user pick a male and a female zodiac sign and shows a compatibility result fetched from
 * a server. onCreate binds the views, posts a first request for the default pair and attaches a
 * ConstellationMatchAdapter to the result list. Picking from the 3-column popup grid updates one
 * side of the header, copies both header names into the two param fields, shows the progress bar
 * and posts again. On a response whose message is "OK", parseMatchInfo sets the percentage text,
 * packs the result into five MatchItem cards and hands them to the adapter. The two param fields
 * are the state shared between the picker and the request builder.
 */
package com.zendanix.constellation.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zendanix.constellation.MyApplication;
import com.zendanix.constellation.bean.MatchItem;
import com.zendanix.constellation.bean.PopupItem;
import com.zendanix.constellation.callback.IOnRecyclerviewItemClickListener;
import com.zendanix.constellation.support.Constants;
import com.zendanix.constellation.support.ConstellationMatchAdapter;
import com.zendanix.constellation.support.PopupAdapter;
import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.utils.callback.VolleyStringCallback;
import com.zendanix.constellation.utils.network.VolleyRequest;
import com.yyapp.constellation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstellationMatchActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView maleConstellationText, femaleConstellationText;
    private ImageView fanhui;
    private ImageView maleConstellationImage, femaleConstellationImage, closePopupButton;
    private TextView cancertime;
    private TextView taurus_time;
    private PopupWindow popupWindow;
    private RecyclerView popupRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private List<PopupItem> popupItems;
    private PopupAdapter popupAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Starts empty and is given to the adapter in onCreate; each successful response replaces this
     * field with a fresh list, which parseMatchInfo fills and passes to addData.
     */
    private List<MatchItem> items = new ArrayList<>();
    private ConstellationMatchAdapter mAdapter;
    private RecyclerView.LayoutManager mManager;
    private ProgressBar progressBar;
    private VolleyRequest volleyRequest;
    private Map<String, String> params;
    private RelativeLayout rl;
    private TextView index_text;
    private static String TAG = "MatchInfo";
    /**
     * Gender codes passed to popupWindow; its item-click switch tests the literals 0 and 1, so
     * these values must stay 0 and 1.
     */
    private int MALE = 0, FEMALE = 1;
    /**
     * Default pair sent by the first request from onCreate. After each popup pick, both fields are
     * overwritten with the names shown in the header, and setMatchParams reads them whenever a
     * request is built.
     */
    private String maleConstellationParam = "金牛座";
    private String femaleConstellationParam = "巨蟹座";
    private String MATCH_URL = "http://api.constellation.example/constellation/discovery/matchs";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_constellation_match);

        //创建状态栏的管理实例
        SystemBarTintManager conf = new SystemBarTintManager(this);
        conf.setStatusBarTintEnabled(true);//显示状态栏
        conf.setStatusBarTintResource(R.color.style_main);// 设置状态栏的颜色
        UmengUtils.onEvent(ConstellationMatchActivity.this, "match_activity");

        fanhui = (ImageView) findViewById(R.id.fanhui);
        maleConstellationImage = (ImageView) findViewById(R.id.activity_constellation_match_image_male);
        femaleConstellationImage = (ImageView) findViewById(R.id.activity_constellation_match_image_female);
        maleConstellationText = (TextView) findViewById(R.id.cancertime_text);
        femaleConstellationText = (TextView) findViewById(R.id.taurus_text);

        cancertime = (TextView) findViewById(R.id.cancertime);
        taurus_time = (TextView) findViewById(R.id.taurus_time);
        rl = (RelativeLayout) findViewById(R.id.relativeLayout3);

        mRecyclerView = (RecyclerView) findViewById(R.id.activity_constellation_match_rv);
        progressBar = (ProgressBar) findViewById(R.id.activity_constellation_match_progress);
        // The request starts before mAdapter and index_text are assigned below, and parseMatchInfo
        // uses both, so its callback must not run before onCreate has finished.
        requestMatchInfo(maleConstellationParam, femaleConstellationParam);
        mAdapter = new ConstellationMatchAdapter(this, items);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);

        index_text = (TextView) findViewById(R.id.index_text);

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: the back image closes the screen, and each sign image opens the
        // picker for its own side. Any other id is ignored.
        switch (view.getId()) {
            case R.id.fanhui:
                ConstellationMatchActivity.this.finish();
                break;
            case R.id.activity_constellation_match_image_male:
                popupWindow(MALE);
                break;
            case R.id.activity_constellation_match_image_female:
                popupWindow(FEMALE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup on every call. The gender argument is captured by the item listener and
     * decides which half of the header, male (0) or female (1), a pick updates.
     */
    private void popupWindow(final int gender) {
        View popupWindowView = getLayoutInflater().inflate(R.layout.popup_window,
                null);
        // The final true makes the popup focusable, so it receives key input such as back.
        // MATCH_PARENT in both directions lets it cover the whole window.
        popupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.TopFade);
        // The animation style is set before this call so the popup uses it on this showing. It is
        // anchored to rl's window at the top-left corner with no offset.
        popupWindow.showAtLocation(rl, Gravity.TOP | Gravity.LEFT, 0, 0);
        popupWindow.update();

        //在popupwindow中点击阴影使窗口消失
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

        // Must run before the adapter is created, because the adapter is built from popupItems.
        addConstellation();

        popupAdapter = new PopupAdapter(ConstellationMatchActivity.this, popupItems);

        popupAdapter.notifyDataSetChanged();

        popupAdapter.setOnItemClickListener(new IOnRecyclerviewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                popupWindow.dismiss();

                // Position indexes the Constants arrays in the same order addConstellation used.
                // For example, position 3 shows CONSTELLATION_NAME[3], "(" + CONSTELLATION_DATE[3]
                // + ")" and CONSTELLATION_IMAGES[3] on the chosen side.
                switch (gender) {
                    case 0://男
                        cancertime.setText("(" + Constants.CONSTELLATION_DATE[position] + ")");
                        maleConstellationText.setText(Constants.CONSTELLATION_NAME[position]);
                        maleConstellationImage.setImageResource(Constants.CONSTELLATION_IMAGES[position]);
                        // Both names are re-read from the header texts, not just the changed side,
                        // so every request carries the pair currently on screen. Picking a male
                        // sign leaves the female param equal to the female text.
                        maleConstellationParam = String.valueOf(maleConstellationText.getText());
                        femaleConstellationParam = String.valueOf(femaleConstellationText.getText());
                        Log.d(TAG, "params male:" + maleConstellationParam);
                        Log.d(TAG, "params female:" + femaleConstellationParam);
                        // Shown again before each new request; the request callbacks hide it on
                        // both success and failure.
                        progressBar.setVisibility(View.VISIBLE);
                        requestMatchInfo(maleConstellationParam, femaleConstellationParam);
                        break;
                    case 1://女
                        taurus_time.setText("(" + Constants.CONSTELLATION_DATE[position] + ")");
                        femaleConstellationText.setText(Constants.CONSTELLATION_NAME[position]);
                        femaleConstellationImage.setImageResource(Constants.CONSTELLATION_IMAGES[position]);
                        maleConstellationParam = String.valueOf(maleConstellationText.getText());
                        femaleConstellationParam = String.valueOf(femaleConstellationText.getText());
                        Log.d(TAG, "params male:" + maleConstellationParam);
                        Log.d(TAG, "params female:" + femaleConstellationParam);
                        progressBar.setVisibility(View.VISIBLE);
                        requestMatchInfo(maleConstellationParam, femaleConstellationParam);
                        break;
                    default:
                        break;
                }
            }
        });

        popupRecyclerView.setLayoutManager(layoutManager);
        popupRecyclerView.setAdapter(popupAdapter);
    }

    /**
     * The POST body comes from the two fields through setMatchParams, with a new map on every
     * call. The params are set on the shared VolleyRequest instance just before postStringRequest
     * so that this request carries them.
     */
    private void requestMatchInfo(String male, String female) {
        params = new HashMap<>();
        setMatchParams(params);

        volleyRequest = VolleyRequest.getInstance();
        volleyRequest.setParams(params);
        Log.d(TAG, "request params:" + params.toString());
        volleyRequest.postStringRequest(MATCH_URL, new VolleyStringCallback() {
            @Override
            public void onSuccess(String string) {
                Log.d(TAG, "matchInfo:" + string);
                // Success hides the bar with INVISIBLE; failure below uses GONE and leaves the
                // previous result on screen.
                progressBar.setVisibility(View.INVISIBLE);
                // A fresh list, so each response's five cards are collected separately from
                // earlier lists.
                items = new ArrayList<>();
                parseMatchInfo(string, items);
            }

            @Override
            public void onFailure(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.d(TAG, error.toString());
            }
        });
    }

    /**
     * Acts only when "message" equals "OK"; any other message changes nothing. A missing key or
     * malformed JSON throws JSONException, which is caught and printed. Because index_text is set
     * after the first thirteen reads, a missing CONSTELLATION_MALE or CONSTELLATION_FEMALE still
     * updates the percentage but adds no cards.
     */
    private void parseMatchInfo(String string, List<MatchItem> matchItemList) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            String message = jsonObject.getString("message");
            if (message.equals("OK")) {
                // getString followed by a new parse accepts "data" either as a nested object or as
                // a string holding JSON, since getString returns an object as its JSON text.
                JSONObject jsonResult = new JSONObject(jsonObject.getString("data"));
                Log.d(TAG, "jsonResult:" + jsonResult.toString());
                String FRIENDSHIP = jsonResult.getString("FRIENDSHIP");
                String LOVE = jsonResult.getString("LOVE");
                String MARRIAGE = jsonResult.getString("MARRIAGE");
                // Server keys differ from the setter names: KINSHIP feeds FAMILY, RES_COMMENT
                // feeds RESULT and ADVISE feeds ADVICE.
                String FAMILY = jsonResult.getString("KINSHIP");
                String LOVERS = jsonResult.getString("LOVERS");
                String LONGER = jsonResult.getString("LONGER");
                String SPEED_MATCH = jsonResult.getString("SPEED_MATCH");
                String PROPORTION = jsonResult.getString("PROPORTION");
                String RESULT = jsonResult.getString("RES_COMMENT");
                String REQUIRE = jsonResult.getString("REQUIRE");
                String ADVICE = jsonResult.getString("ADVISE");
                String NOTICE = jsonResult.getString("NOTICE");
                String MATCHS = jsonResult.getString("MATCHS");
                // Shown exactly as sent, with no number check; for example, SPEED_MATCH "85"
                // displays as "85%".
                index_text.setText(SPEED_MATCH + "%");

                String constellation_male = jsonResult.getString("CONSTELLATION_MALE");
                String constellation_female = jsonResult.getString("CONSTELLATION_FEMALE");

                // Five cards in a fixed order. The first carries the nine score and summary
                // fields, the next three carry one text each (require, advice, notice), and the
                // last carries MATCHS plus both sign names.
                MatchItem friendship = new MatchItem();
                MatchItem require = new MatchItem();
                MatchItem advice = new MatchItem();
                MatchItem notice = new MatchItem();
                MatchItem matchs = new MatchItem();

                friendship.setFRIENDSHIP(FRIENDSHIP);

                friendship.setLOVE(LOVE);

                friendship.setMARRIAGE(MARRIAGE);

                friendship.setFAMILY(FAMILY);

                friendship.setLOVERS(LOVERS);

                friendship.setLONGER(LONGER);

                friendship.setSPEED_MATCH(SPEED_MATCH);

                friendship.setPROPORTION(PROPORTION);

                friendship.setRESULT(RESULT);

                require.setREQUIRE(REQUIRE);

                advice.setADVICE(ADVICE);

                notice.setNOTICE(NOTICE);

                matchs.setMATCHS(MATCHS);

                matchs.setCONSTELLATION_MALE(constellation_male);

                matchs.setCONSTELLATION_FEMALE(constellation_female);

                matchItemList.add(friendship);

                matchItemList.add(require);

                matchItemList.add(advice);

                matchItemList.add(notice);

                matchItemList.add(matchs);

                // The adapter receives the list only after all five cards have been added, in the
                // order above.
                mAdapter.addData(matchItemList);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The POST parameter keys are constellation_male and constellation_female; the values are
     * whatever the fields hold at call time.
     */
    private void setMatchParams(Map<String, String> params) {
        params.put("constellation_male", maleConstellationParam);
        params.put("constellation_female", femaleConstellationParam);
    }

    /**
     * Builds a new list of 12 items from indices 0 to 11 of the Constants name, date and image
     * arrays, so each of those arrays needs at least 12 entries.
     */
    private void addConstellation() {
        popupItems = new ArrayList<PopupItem>();
        for (int i = 0; i < 12; i++) {
            PopupItem popupItem = new PopupItem();
            popupItem.setText(Constants.CONSTELLATION_NAME[i]);
            popupItem.setText_date(Constants.CONSTELLATION_DATE[i]);
            popupItem.setPic(Constants.CONSTELLATION_IMAGES[i]);
            popupItems.add(popupItem);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed here and in onPause, so each pause pairs with this page's
        // resume.
        UmengUtils.onActivityResume(this, "ConstellationMatchActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onActivityPause(this, "ConstellationMatchActivity");
    }
}
