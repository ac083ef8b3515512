/*
 * Daily fortune page: it builds today-type request params and turns the response into five list
 * items. The parser requires message "OK". It reads the overall fortunes, HELPFULL_CONS, LUCK_NUM,
 * LUCK_COLOR and TODAY_REMIND from data, and four scores from the nested FORTUNE_LIST. The first
 * item gets the overall and luck fields, and each of the next four gets one list score, so the
 * adapter can map rows by position. Creation logs an analytics event, and resume and pause are
 * tracked under TAG.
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

public class TodayFragment extends BaseListFragment {
    private static final String TAG = "TodayFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the "TodayFragment" analytics event each time this fragment is created.
        UmengUtils.onEvent(getContext(),"TodayFragment");

    }

    /**
     * A public no-argument constructor lets the framework rebuild the fragment when it restores
     * state; it only logs.
     */
    public TodayFragment() {
        Log.d(TAG,"TodayFragment constructed");


    }



    @Override
    void setXingyunParams(Map<String, String> params, String constellation) {
        if("".equals(constellation))
        {
            params.put("constellation","\u767d\u7f8a\u5ea7");
            params.put("type", Constants.TODAY_CODE);

        }
        else {

            params.put("constellation",constellation);

        }
        params.put("type", Constants.TODAY_CODE);
    }

    @Override
    void parseDataToXingyunItem(String string, List<XingyunItem> xingyunItems, int i, XingyunListAdapter mXingyunListAdapter) {
        JSONObject jsonObject ;
        JSONObject data ;

        try {
            jsonObject = new JSONObject(string);
            // A missing "message" or any other missing key throws JSONException, which the catch
            // at the end handles; a message that is not "OK" changes nothing.
            String message = jsonObject.getString("message");
            if(message.equals("OK")){
                // data is read as a string and parsed again, so it works whether the field is a
                // nested object or JSON text; FORTUNE_LIST is handled the same way.
                data = new JSONObject(jsonObject.getString("data"));
                Log.d(TAG,"data:"+data.toString());
                String totalFortune = data.getString("TOTAL_FORTUNE");
                String loveFortune = data.getString("LOVE_FORTUNE");
                String careerFortune = data.getString("CAREER_FORTUNE");
                String trasureFortune = data.getString("TREASURE_FORTUNE");
                Log.d(TAG,"Constellation:"+data.getString("CONSTELLATION"));
                Log.d(TAG,"fortunes:"+totalFortune+","+loveFortune+","+careerFortune+","+trasureFortune);
                String relateConstellation = data.getString("HELPFULL_CONS");
                String luckNum = data.getString("LUCK_NUM");
                String luckColor = data.getString("LUCK_COLOR");
                String todayTip = data.getString("TODAY_REMIND");
                JSONObject listFortune = new JSONObject(data.getString("FORTUNE_LIST"));
                Log.d(TAG,"listFortune:"+listFortune);
                String listTotalfortune = listFortune.getString("TOTAL_FORTUNE");
                String listLoveFortune = listFortune.getString("LOVE_FORTUNE");
                String listCareerFortune = listFortune.getString("CAREER_FORTUNE");
                Log.d(TAG,"career:"+listCareerFortune);
                String listTrasureFortune = listFortune.getString("TREASURE_FORTUNE");
                XingyunItem xingyunItem1 = new XingyunItem();
                XingyunItem xingyunItem2 = new XingyunItem();
                XingyunItem xingyunItem3 = new XingyunItem();
                XingyunItem xingyunItem4 = new XingyunItem();
                XingyunItem xingyunItem5 = new XingyunItem();

                xingyunItem1.setTOTAL_FORTUNE(totalFortune);
                xingyunItem1.setLOVE_FORTUNE(loveFortune);
                xingyunItem1.setCAREER_FORTUNE(careerFortune);
                xingyunItem1.setTREASURE_FORTUNE(trasureFortune);
                // HELPFULL_CONS is stored as NOBLE_CONSTELLATION, and TODAY_REMIND as TODAY_TIP,
                // for the adapter's first row.
                xingyunItem1.setNOBLE_CONSTELLATION(relateConstellation);
                xingyunItem1.setLUCK_NUM(luckNum);
                xingyunItem1.setLUCK_COLOR(luckColor);
                xingyunItem1.setTODAY_TIP(todayTip);

                Log.d(TAG,luckNum);

                // Items 2 to 5 each carry a single list score (total, love, career, treasure), one
                // per row in that order.
                xingyunItem2.setLIST_TOTAL_FORTUNE(listTotalfortune);
                xingyunItem3.setLIST_LOVE_FORTUNE(listLoveFortune);
                xingyunItem4.setLIST_CAREER_FORTUNE(listCareerFortune);
                xingyunItem5.setLIST_TREASURE_FORTUNE(listTrasureFortune);
                // The list is cleared in place, only after every field has parsed, so a failure
                // earlier never empties the rows already shown.
                xingyunItems.clear();
                xingyunItems.add(xingyunItem1);
                xingyunItems.add(xingyunItem2);
                xingyunItems.add(xingyunItem3);
                xingyunItems.add(xingyunItem4);
                xingyunItems.add(xingyunItem5);

                mXingyunListAdapter.setData(xingyunItems);

            }

        } catch (JSONException e) {
            // Any parse error leaves the list and the adapter as they were.
            e.printStackTrace();
        }
    }




    @Override
    String setFragmentType(String fragmentType) {
        String fragmentType1;
        fragmentType1 = String.valueOf(XingyunFragmentType.TODAY);
        Log.d(TAG,fragmentType1);
        return fragmentType1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause to time this page under TAG in analytics.
        UmengUtils.onOtherResume(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onOtherPause(TAG);
    }
}
