/*
 * Shows a fortune reading for a chosen birthday. On start it fills the date label with today's
 * date, turns that text into the birthday string and posts it to the search endpoint through the
 * shared VolleyRequest instance. Picking a date in DateDialog calls back into onDateSet, which
 * rewrites the label and birthday and repeats the request. A good response is parsed into a head
 * item and an overall item that replace the contents of Items, are handed to the adapter, and set
 * the constellation label. birthday is the only state passed from the date sources to the request,
 * so it must be set before requestAnalysisData runs.
 */
package com.zendanix.constellation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zendanix.constellation.bean.InquireItem;
import com.zendanix.constellation.camera.StringUtil;
import com.zendanix.constellation.dialog.BaseDialog;
import com.zendanix.constellation.dialog.DateDialog;
import com.zendanix.constellation.support.InquireConstellationAdapter;
import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.utils.callback.VolleyStringCallback;
import com.zendanix.constellation.utils.network.VolleyRequest;
import com.yyapp.constellation.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InquireActivity extends AppCompatActivity implements DateDialog.OnDateSetListener {
    private static String TAG = InquireActivity.class.getSimpleName();
    // 网络请求
    private VolleyRequest volleyRequest;
    /**
     * Rebuilt on every request, so it carries only the current birthday.
     */
    private Map<String, String> params;
    private static String ANALYSIS_URL = "http://api.app-host.example/constellation/Discovery/search";

    // 运势测算RecyclerView
    private RecyclerView analysisRV;
    private RecyclerView.LayoutManager analysisLayoutManager;
    private InquireConstellationAdapter adapter;
    /**
     * Backing list given to the adapter at construction; parseAnalysisData fills Items instead and
     * passes that list to the adapter.
     */
    private List<InquireItem> mAnalysisItems = new ArrayList<>();

    /**
     * Birthday sent as the request parameter, made from the label text with its 年 and 月 turned
     * into '-' and its 日 removed.
     */
    String birthday;
    String dateString;
    TextView constellation_text;//星座名字
    TextView data_text;//生日日期
    ImageView fanhui;//返回
    RelativeLayout date_kuang;//日期框
    String constellation;
    private DateDialog dateDialog;
    /**
     * List that each accepted response clears and refills with exactly two items before handing it
     * to the adapter.
     */
    private List<InquireItem> Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.inquire);
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintResource(R.color.style_main);


        dateDialog = new DateDialog(this);
        dateDialog.setOnDateSetListener(this);

        // 运势测算
        analysisRV = (RecyclerView) findViewById(R.id.activity_inquire_rv);
        analysisLayoutManager = new LinearLayoutManager(this);
        adapter = new InquireConstellationAdapter(this, mAnalysisItems);
        analysisRV.setLayoutManager(analysisLayoutManager);
        analysisRV.setAdapter(adapter);
        // init must run before the date code below, because that code writes to data_text, which
        // init looks up.
        init();

        //数据设置默认当前系统时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // Today's date in the label format; the replace chain two lines down turns the 年 and 月
        // separators into '-' and drops 日, giving the yyyy-MM-dd shape that is sent.
        String date = simpleDateFormat.format(new java.util.Date());
        data_text.setText(date);                              //当前系统时间
        birthday = data_text.getText().toString();
        birthday = date.replace("年", "-").replace("月", "-").replace("日", "");


        // The first load uses today's date; later loads come from onDateSet.
        requestAnalysisData();
    }

    private void init() {
        constellation_text = (TextView) findViewById(R.id.constellation_text);
        data_text = (TextView) findViewById(R.id.data_text);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        date_kuang = (RelativeLayout) findViewById(R.id.date_kuang);
        date_kuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String birth = "";//生日日期
                // Pre-sets the dialog only when a birthday string is present; otherwise the dialog
                // opens on its own default date.
                if (!StringUtil.isEmpty(birth)) {
                    Calendar calendar = getBirthCalendar(birth);
                    // Calendar.MONTH counts from 0, so one is added to give the dialog a 1-based
                    // month.
                    dateDialog.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                }
                dateDialog.show();
            }
        });
    }

    /**
     * Parses a yyyy-MM-dd string into a Calendar. When parsing fails, the trace is printed and the
     * Calendar keeps the current time, so a Calendar is still returned.
     */
    public Calendar getBirthCalendar(String birth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
        java.util.Date date = new java.util.Date();
        try {
            date = sdf.parse(birth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 请求对应日期的运势测算数据
     */
    private void requestAnalysisData() {
        params = new HashMap<>();
        setParams(params);

        // The parameters are stored on the shared instance, so they are set before
        // postStringRequest is called.
        volleyRequest = VolleyRequest.getInstance();
        volleyRequest.setParams(params);
        volleyRequest.postStringRequest(ANALYSIS_URL, new VolleyStringCallback() {

            @Override
            public void onSuccess(String string) {
                Log.d(TAG, string);
                // Only the success path touches the list; a failure is just logged and the screen
                // keeps its previous reading.
                parseAnalysisData(string, Items);
            }

            @Override
            public void onFailure(VolleyError error) {
                Log.d(TAG, error.toString());
            }
        });
    }

    @Override
    public void onDateSet(BaseDialog dialog, int year, int month, int day) {

        // Builds the same 年/月/日 label format used at startup, passing each part through
        // StringUtil.changeValue.
        dateString = year + "年" + StringUtil.changeValue(month) + "月" + StringUtil.changeValue(day) + "日";
        data_text.setText(dateString);
        // Same conversion as in onCreate; it must happen before requestAnalysisData reads birthday
        // through setParams.
        birthday = dateString.replace("年", "-").replace("月", "-").replace("日", "");

        requestAnalysisData();
    }

    /**
     * 设置请求参数
     */
    private void setParams(Map<String, String> param) {
        param.put("birthday", birthday);     //发送请求时间
    }

    /**
     * The list parameter hides the field of the same name; onSuccess passes Items, so that is the
     * list cleared and refilled.
     */
    private void parseAnalysisData(String result, List<InquireItem> mAnalysisItems) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            Log.e("string", jsonObject.toString());
            String message = jsonObject.getString("message");
            // Any message other than OK leaves the list, the label and the adapter unchanged.
            if (message.equals("OK")) {
                // data is read as a string and parsed again, which works whether the reply holds a
                // nested object or JSON text.
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                String constellation = data.getString("CONSTELLATION");
                // These two values are thrown away, but a missing key still throws JSONException
                // and cancels the whole update.
                data.getString("START_TIME");
                data.getString("END_TIME");

                JSONObject EXT_PARAM = data.getJSONObject("EXT_PARAM");
                String FEATURE = EXT_PARAM.getString("FEATURE");
                String LU_COLOR = EXT_PARAM.getString("LUCK_COLOR");
                String LUCK_NUM = EXT_PARAM.getString("LUCK_NUM");
                String ACT = EXT_PARAM.getString("ACT");
                String MAX_FEATURE = EXT_PARAM.getString("MAX_FEATURE");
                String ADVANTAGE = EXT_PARAM.getString("ADVANTAGE");
                String DISADVANTAGE = EXT_PARAM.getString("DISADVANTAGE");
                String DETAIL = EXT_PARAM.getString("DETAIL");

                InquireItem headItem;
                InquireItem overallItem;

                headItem = new InquireItem();
                overallItem = new InquireItem();

                headItem.setFeatures(FEATURE);

                headItem.setLuckyColor(LU_COLOR);
                headItem.setLuckyNumber(LUCK_NUM);
                headItem.setFeatureData(MAX_FEATURE);
                headItem.setBehaviorData(ACT);
                headItem.setAdvantageData(ADVANTAGE);
                headItem.setDisadvantagesData(DISADVANTAGE);

                overallItem.setOverallData(DETAIL);
                overallItem.setOverall(constellation);

                // 更新界面
                mAnalysisItems.clear();
                mAnalysisItems.add(headItem);
                mAnalysisItems.add(overallItem);

                constellation_text.setText(constellation + ":");
                adapter.setAnalysisData(mAnalysisItems);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onActivityResume(this, "InquireActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onActivityPause(this, "InquireActivity");
    }
}
