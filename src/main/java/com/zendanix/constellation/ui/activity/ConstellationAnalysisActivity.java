/*
 * Shows a detailed profile for one zodiac sign and lets the user switch signs from a grid popup.
 * onCreate fills the header with the last saved sign, or else today's sign, then
 * requestAnalysisData posts the header name to the analyze endpoint. parseAnalysisData turns the
 * reply into seven cards for the adapter. Picking a sign in the popup rewrites the header, posts
 * again and saves the choice through ConstelllationUtils, so the next visit opens on it. The
 * header TextView is the shared state: setParams reads the sign name from it, so it must be
 * updated before each request.
 */
package com.zendanix.constellation.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zendanix.constellation.MyApplication;
import com.zendanix.constellation.bean.AnalysisItem;
import com.zendanix.constellation.bean.PopupItem;
import com.zendanix.constellation.callback.IOnRecyclerviewItemClickListener;
import com.zendanix.constellation.support.Constants;
import com.zendanix.constellation.support.ConstellationAnalysisAdapter;
import com.zendanix.constellation.support.PopupAdapter;
import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.utils.ConstelllationUtils;
import com.zendanix.constellation.utils.callback.VolleyStringCallback;
import com.zendanix.constellation.utils.network.VolleyRequest;
import com.yyapp.constellation.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstellationAnalysisActivity extends AppCompatActivity {

    /**
     * Given to the adapter when it is created; replies reach the adapter through the separate
     * analysisItems list via setAnalysisData.
     */
    private List<AnalysisItem> mAnalysisItems = new ArrayList<>();
    private PopupWindow popupWindow;
    private ImageView constellationImage;
    private ImageView closePopupButton;
    private List<PopupItem> popupItems;
    private TextView constellationText;
    private TextView constellationTextDate;
    private PopupAdapter popupAdapter;
    private RecyclerView popupRecyclerView;
    private RecyclerView analysisRV;
    private RecyclerView.LayoutManager popupLayoutManager;
    private RecyclerView.LayoutManager analysisLayoutManager;
    private ConstellationAnalysisAdapter adapter;
    ImageView fanhui;
    private VolleyRequest volleyRequest;
    private static String ANALYSIS_URL = "http://api.constellation.example/constellation/discovery/analyze";
    private static String TAG = "AnalysisActivity";
    private Map<String,String> params;
    /**
     * Holds the saved or date-derived sign name from setDefaultTopInfo; the request parameter is
     * taken from the header text instead.
     */
    private String constellationType = "";
    /**
     * Reused for every reply: parseAnalysisData clears it and refills it with exactly seven cards.
     */
    private List<AnalysisItem> analysisItems = new ArrayList<>();
    /**
     * Drawables in sign order from Aries to Pisces, indexed by popup position; the chosen entry is
     * the image id saved with the last choice.
     */
    private int[] constellationImages = {R.drawable.aries_1, R.drawable.taurus_1, R.drawable.gemini_1,
            R.drawable.cancer_1, R.drawable.leo_1, R.drawable.virgo_1, R.drawable.libra_1, R.drawable.scorpio_1,
            R.drawable.sagittarius_1, R.drawable.capricornus_1, R.drawable.aquarius_1, R.drawable.pisces_1};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As on the about page, the translucent flag goes before setContentView so the tint
        // manager can color the status bar area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_constellation_analysis);

        //透明状态栏
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // 使用颜色资源
        tintManager.setStatusBarTintResource(R.color.style_main);

        UmengUtils.onEvent(this,"analysis_activity");    //友盟统计
        fanhui = (ImageView)findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        constellationImage = (ImageView) findViewById(R.id.activity_analysis_constellation_image);
        constellationText = (TextView)findViewById(R.id.activity_analysis_constellation_text);
        constellationTextDate = (TextView)findViewById(R.id.activity_analysis_constellation_text_date);
        // Must run before requestAnalysisData, because the request parameter is read from the
        // header text this fills.
        setDefaultTopInfo();
        requestAnalysisData();

        constellationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow();
            }
        });
        analysisRV = (RecyclerView) findViewById(R.id.activity_analysis_rv);
        analysisLayoutManager = new LinearLayoutManager(this);
        adapter = new ConstellationAnalysisAdapter(this,mAnalysisItems);
        analysisRV.setLayoutManager(analysisLayoutManager);
        analysisRV.setAdapter(adapter);
    }

    /**
     * A fresh map is built for each request, so a new sign carries no entries from the previous
     * one; it is logged and set on the shared VolleyRequest before the post.
     */
    private void requestAnalysisData() {
        params = new HashMap<>();
        setParams(params);
        Log.e(TAG,"params:"+params.toString());
        volleyRequest = VolleyRequest.getInstance();
        volleyRequest.setParams(params);
        volleyRequest.postStringRequest(ANALYSIS_URL, new VolleyStringCallback() {
            @Override
            public void onSuccess(String string) {
                Log.d(TAG,string);
                parseAnalysisData(string,analysisItems);
            }

            @Override
            public void onFailure(VolleyError error) {
                Log.d(TAG,error.toString());
            }
        });
    }

    /**
     * The reply needs message "OK" and a data object with all thirteen keys read below. A missing
     * key throws before the list is touched, so the previous cards stay. Card order: mascot
     * (mascot, lucky day, love color, lucky number, strengths, weaknesses), male, female, kid,
     * personality, famous people, summary. Every card after the first also carries the sign name.
     */
    private void parseAnalysisData(String string, List<AnalysisItem> analysisItems) {
        try {
            JSONObject analysisObj = new JSONObject(string);
            String message = analysisObj.getString("message");
            if(message.equals("OK")) {
                JSONObject object = new JSONObject(analysisObj.getString("data"));
                String mascot = object.getString("MASCOT");
                String luckDay = object.getString("LUCK_DAY");
                String loveColor = object.getString("LOVE_COLOR");
                String luckNum = object.getString("LUCK_NUM");
                String adv = object.getString("ADVANTAGE");
                String dis = object.getString("DISADVANTAGE");
                String male = object.getString("MALE");
                String female = object.getString("FEMALE");
                String kid = object.getString("KID");
                String personality = object.getString("PERSONALITY");
                String famousPerson = object.getString("FAMOUS_PERSON");
                String summary = object.getString("SUMMARY");
                String constellation = object.getString("CONSTELLATION");
                AnalysisItem mascotItem = new AnalysisItem();
                AnalysisItem maleItem = new AnalysisItem();
                AnalysisItem femaleItem = new AnalysisItem();
                AnalysisItem kidItem = new AnalysisItem();
                AnalysisItem personalityItem = new AnalysisItem();
                AnalysisItem famousPersonItem = new AnalysisItem();
                AnalysisItem summaryItem = new AnalysisItem();
                mascotItem.setMASCOT(mascot);
                mascotItem.setLUCK_DAY(luckDay);
                mascotItem.setLOVE_COLOR(loveColor);
                mascotItem.setLUCK_NUM(luckNum);
                mascotItem.setADVANTAGE(adv);
                mascotItem.setDISADVANTAGE(dis);
                maleItem.setMALE(male);
                maleItem.setCONSTELLATION(constellation);
                femaleItem.setFEMALE(female);
                femaleItem.setCONSTELLATION(constellation);
                kidItem.setKID(kid);
                kidItem.setCONSTELLATION(constellation);
                personalityItem.setPERSONALITY(personality);
                personalityItem.setCONSTELLATION(constellation);
                famousPersonItem.setFAMOUS_PERSON(famousPerson);
                famousPersonItem.setCONSTELLATION(constellation);
                summaryItem.setSUMMARY(summary);
                summaryItem.setCONSTELLATION(constellation);
                // Clearing happens only after every key has been read, so a parse error never
                // leaves a half-built list.
                analysisItems.clear();
                analysisItems.add(mascotItem);
                analysisItems.add(maleItem);
                analysisItems.add(femaleItem);
                analysisItems.add(kidItem);
                analysisItems.add(personalityItem);
                analysisItems.add(famousPersonItem);
                analysisItems.add(summaryItem);
                adapter.setAnalysisData(analysisItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setDefaultTopInfo() {
        // A null or empty stored value both count as no saved choice.
        if (ConstelllationUtils.getLastChooseConstellation()==null||ConstelllationUtils.getLastChooseConstellation().equals("")){     //如果上次选择的星座为空
            Calendar calendar = Calendar.getInstance();
            // With no saved choice, the sign name, icon, name text and date range are all derived
            // from today's Calendar.
            constellationType = ConstelllationUtils.date2Constellation(calendar);
            constellationImage.setImageResource(ConstelllationUtils.date2ConstellationIcons(calendar));
            constellationText.setText(ConstelllationUtils.date2Constellation(calendar));
            constellationTextDate.setText("(" + ConstelllationUtils.date2ConstellationTimes(calendar) + ")");
        }else {
            // With a saved choice, the header comes from the "constellation" preferences: the
            // image id, the name under "cons" and the date text under "dates". The dates text is
            // stored already wrapped in parentheses, so it is not wrapped again. The missing-value
            // defaults are the launcher icon and "0".
            constellationType = ConstelllationUtils.getLastChooseConstellation();
            SharedPreferences experienceSp = MyApplication.getContext().getSharedPreferences("constellation", Context.MODE_PRIVATE);
            constellationImage.setImageResource(experienceSp.getInt("image", R.mipmap.ic_launcher_round));
            constellationText.setText(experienceSp.getString("cons","0"));
            constellationTextDate.setText(experienceSp.getString("dates","0"));
        }
        Log.d(TAG,"constellationType:"+constellationType);
    }

    private void setParams(Map<String, String> params) {
        // The header's current text becomes the "constellation" parameter; for example, after the
        // first popup entry is picked, it holds CONSTELLATION_NAME[0].
        if (!constellationText.equals("")&&constellationText!=null){
            params.put("constellation", (String) constellationText.getText());
        }else {
            params.put("constellation","白羊座");
        }
        Log.e(TAG,"params:"+params.toString());
    }

    /**
     * A new full-screen, focusable popup is built on every open and anchored at the top left.
     * Tapping the backdrop or the close icon dismisses it. The grid shows three columns over the
     * twelve entries from addConstellation.
     */
    private void popupWindow() {
        View layout = getLayoutInflater().inflate(R.layout.popup_window, null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.TopFade);
        popupWindow.showAtLocation(constellationImage, Gravity.TOP | Gravity.LEFT, 0, 0);
        popupWindow.update();

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupRecyclerView = (RecyclerView) layout.findViewById(R.id.popup_window_rv);
        closePopupButton = (ImageView)layout.findViewById(R.id.popup_window_item_close);
        closePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Three columns over twelve signs gives four rows.
        popupLayoutManager = new GridLayoutManager(MyApplication.getContext(), 3);
        addConstellation();
        popupAdapter = new PopupAdapter(ConstellationAnalysisActivity.this,popupItems);
        popupAdapter.notifyDataSetChanged();
        popupAdapter.setOnItemClickListener(new IOnRecyclerviewItemClickListener() {
            @Override
            public void onItemClick(View view,int position) {
                popupWindow.dismiss();
                //数据传递
                int image = constellationImages[position];
                // Wrapped in parentheses here so that setDefaultTopInfo can show the saved value
                // directly on the next visit.
                String dates =  "(" + Constants.CONSTELLATION_DATE[position] + ")";

                constellationText.setText(Constants.CONSTELLATION_NAME[position]);
                constellationImage.setImageResource(Constants.CONSTELLATION_IMAGES[position]);
                // The header is updated before the request below because setParams reads the sign
                // from constellationText. The choice is saved afterwards from that same text,
                // together with the image and the wrapped dates.
                constellationTextDate.setText("("+Constants.CONSTELLATION_DATE[position]+")");
                //请求接口，更新界面
                requestAnalysisData();
                //持久化最后一次更改的星座
                ConstelllationUtils.setLastChooseConstellation((String)constellationText.getText(),image,dates);
            }
        });
        popupRecyclerView.setLayoutManager(popupLayoutManager);
        popupRecyclerView.setAdapter(popupAdapter);
    }

    /**
     * Assumes the three Constants arrays hold at least twelve entries each, in the same sign order
     * as the popup grid.
     */
    private void addConstellation() {
        popupItems = new ArrayList<>();
        // Each popup item pairs a name, its date range and its icon from the same index, so
        // position i in the grid matches index i in the click handler.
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
        // The same page name is used in onPause, so both reports for this screen carry one label.
        UmengUtils.onActivityResume(this, "ConstellationAnalysisActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onActivityPause(this, "ConstellationAnalysisActivity");
    }
}
