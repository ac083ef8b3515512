/*
 * Monthly fortune page: it builds month-type request params and turns the response into five list
 * items. The parser requires message "OK" and a data field holding the overall fortunes, SUMMARY,
 * MONTH_ADVANTAGE and a nested FORTUNE_LIST. The first item gets the overall fields, and each of
 * the next four gets one FORTUNE_LIST value, so the adapter can map rows by position. Creation
 * logs an analytics event, and resume and pause are tracked under TAG.
 */
package com.zendanix.constellation.ui.fragment.xingyunFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zendanix.constellation.bean.XingyunItem;
import com.zendanix.constellation.support.Constants;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.support.XingyunFragmentType;
import com.zendanix.constellation.support.XingyunListAdapter;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthFragment extends BaseListFragment {
    private static final  String TAG = "MonthFragment";


    /**
     * Sends the "MonthFragment" analytics event each time this fragment is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUtils.onEvent(getContext(),"MonthFragment");



    }

    @Override
    void setXingyunParams(Map<String, String> params, String constellation) {
        if("".equals(constellation))
        {
            params.put("constellation","\u767d\u7f8a\u5ea7");
            params.put("type", Constants.MONTH_CODE);

        }
        else {

            params.put("constellation",constellation);

        }
        params.put("type", Constants.MONTH_CODE);

    }

    @Override
    void parseDataToXingyunItem(String string, List<XingyunItem> xingyunItems, int i, XingyunListAdapter mXingyunListAdapter) {
        JSONObject jsonObject ;
        JSONObject data;
        try {
            jsonObject = new JSONObject(string);
            // getString throws when the key is missing, and the catch below handles it. Any
            // message other than "OK" leaves both the list and the adapter unchanged.
            String message = jsonObject.getString("message");
            Log.d(TAG,"jsonObject:"+string);
            if(message.equals("OK")){
                // Reading data with getString and parsing it again accepts either a nested object
                // or JSON text in that field; FORTUNE_LIST below is read the same way.
                data = new JSONObject(jsonObject.getString("data"));
                Log.d(TAG,"data:"+data.toString());
                String totalFortune = data.getString("TOTAL_FORTUNE");
                String loveFortune = data.getString("LOVE_FORTUNE");
                String careerFortune = data.getString("CAREER_FORTUNE");
                String trasureFortune = data.getString("TREASURE_FORTUNE");
                String summary = data.getString("SUMMARY");
                Log.d(TAG,"fortunes:"+totalFortune+","+loveFortune+","+careerFortune+","+trasureFortune);

                Log.d(TAG,"Constellation:"+data.getString("CONSTELLATION"));
                String monthAdvantage = data.getString("MONTH_ADVANTAGE");
                Log.e("monthAdvantage++",monthAdvantage);
                JSONObject listFortune = new JSONObject(data.getString("FORTUNE_LIST"));
                Log.d(TAG,"listFortune:"+listFortune);
                String listTotalfortune = listFortune.getString("TOTAL_FORTUNE");
                String listLoveFortune = listFortune.getString("LOVE_FORTUNE");
                String listCareerFortune = listFortune.getString("CAREER_FORTUNE");
                Log.d(TAG,"career:"+listCareerFortune);
                String listTrasureFortune = listFortune.getString("TREASURE_FORTUNE");


                // Five separate items: index 0 carries the overall fields, and indexes 1 to 4 each
                // hold one list fortune (total, love, career, treasure) for its own row.
                XingyunItem xingyunItem1 = new XingyunItem();
                XingyunItem xingyunItem2 = new XingyunItem();
                XingyunItem xingyunItem3 = new XingyunItem();
                XingyunItem xingyunItem4 = new XingyunItem();
                XingyunItem xingyunItem5 = new XingyunItem();


                xingyunItem1.setTOTAL_FORTUNE(totalFortune);
                xingyunItem1.setLOVE_FORTUNE(loveFortune);
                xingyunItem1.setCAREER_FORTUNE(careerFortune);
                xingyunItem1.setTREASURE_FORTUNE(trasureFortune);
                xingyunItem1.setMONTH_ADVANTAGE(monthAdvantage);

                xingyunItem1.setSUMMARY(summary);

                xingyunItem2.setLIST_TOTAL_FORTUNE(listTotalfortune);
                xingyunItem3.setLIST_LOVE_FORTUNE(listLoveFortune);
                xingyunItem4.setLIST_CAREER_FORTUNE(listCareerFortune);
                xingyunItem5.setLIST_TREASURE_FORTUNE(listTrasureFortune);
                // The list is cleared only after every key has been read, so a missing key never
                // leaves it half filled. It is cleared in place because it is the list the base
                // fragment currently holds.
                xingyunItems.clear();
                xingyunItems.add(xingyunItem1);
                xingyunItems.add(xingyunItem2);
                xingyunItems.add(xingyunItem3);
                xingyunItems.add(xingyunItem4);
                xingyunItems.add(xingyunItem5);
                mXingyunListAdapter.setData(xingyunItems);
            }

        } catch (JSONException e) {
            // Any missing or malformed field aborts the whole parse, and the adapter keeps
            // whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    String setFragmentType(String fragmentType) {
        return String.valueOf(XingyunFragmentType.MONTH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page tracking under this fragment's TAG; onPause ends it with the same
        // name.
        UmengUtils.onOtherResume(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onOtherPause(TAG);
    }
}
