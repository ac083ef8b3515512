/*
 * Tomorrow's fortune page: it builds tomorrow-type request params and turns the response into five
 * list items. The parser requires message "OK". It reads the overall fortunes, LUCK_LOCATION,
 * HELPFULL_CONS, LUCK_NUM, LUCK_COLOR and SUMMARY from data, plus four scores from the nested
 * FORTUNE_LIST. The first item gets the overall and luck fields, and each of the next four gets
 * one list score for its own row. Creation logs and sends an analytics event, and resume and pause
 * are tracked under TAG.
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

public class TomorrowFragment extends BaseListFragment {

    private static final String TAG = "TomorrowFragment";



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        // Sends the "TomorrowFragment" analytics event each time this fragment is created.
        UmengUtils.onEvent(getContext(),"TomorrowFragment");



    }

    @Override
    void setXingyunParams(Map<String, String> params, String constellation) {
	 if("".equals(constellation))
        {
            params.put("constellation","\u767d\u7f8a\u5ea7");
            params.put("type", Constants.TOMORROW_CODE);

        }
        else {

            params.put("constellation",constellation);

        }
        params.put("type", Constants.TOMORROW_CODE);
    }

    @Override
    void parseDataToXingyunItem(String string, List<XingyunItem> xingyunItems, int i, XingyunListAdapter mXingyunListAdapter) {

        JSONObject jsonObject ;
        JSONObject data ;

        try {
            jsonObject = new JSONObject(string);
            // A missing key throws JSONException, which the catch at the end handles; a message
            // other than "OK" leaves the list and adapter untouched.
            String message = jsonObject.getString("message");
            if(message.equals("OK")){
                // Parsing the string form of data, and of FORTUNE_LIST below, accepts either a
                // nested object or JSON text in those fields.
                data = new JSONObject(jsonObject.getString("data"));
                Log.d(TAG,"data:"+data.toString());
                String totalFortune = data.getString("TOTAL_FORTUNE");
                String loveFortune = data.getString("LOVE_FORTUNE");
                String careerFortune = data.getString("CAREER_FORTUNE");
                String trasureFortune = data.getString("TREASURE_FORTUNE");
                String luckLocation =data.getString("LUCK_LOCATION");
                String relateConstellation = data.getString("HELPFULL_CONS");
                Log.d(TAG,"relateConstellation:"+data.getString("HELPFULL_CONS"));
                String luckNum = data.getString("LUCK_NUM");
                String luckColor = data.getString("LUCK_COLOR");
                Log.e(TAG,"luckColor:"+luckColor);
                // This response has no TODAY_REMIND, so SUMMARY fills the TODAY_TIP slot that the
                // adapter's first row reads.
                String todayTip = data.getString("SUMMARY");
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
                xingyunItem1.setNOBLE_CONSTELLATION(relateConstellation);
                xingyunItem1.setLUCK_NUM(luckNum);
                xingyunItem1.setLUCK_COLOR(luckColor);
                // LUCK_LOCATION is set only here among the three subclasses; the other luck fields
                // match the daily page.
                xingyunItem1.setLUCK_LOCATION(luckLocation);
                xingyunItem1.setTODAY_TIP(todayTip);

                Log.d(TAG,luckNum);

                // Items 2 to 5 each hold one list score (total, love, career, treasure), so row
                // position decides which score is shown.
                xingyunItem2.setLIST_TOTAL_FORTUNE(listTotalfortune);
                xingyunItem3.setLIST_LOVE_FORTUNE(listLoveFortune);
                xingyunItem4.setLIST_CAREER_FORTUNE(listCareerFortune);
                xingyunItem5.setLIST_TREASURE_FORTUNE(listTrasureFortune);
                // The list is cleared only after every field has parsed, so the base fragment's
                // list is replaced as a whole or not at all.
                xingyunItems.clear();
                xingyunItems.add(xingyunItem1);
                xingyunItems.add(xingyunItem2);
                xingyunItems.add(xingyunItem3);
                xingyunItems.add(xingyunItem4);
                xingyunItems.add(xingyunItem5);
                mXingyunListAdapter.setData(xingyunItems);
            }

        } catch (JSONException e) {
            // On any parse error the adapter keeps its previous rows.
            e.printStackTrace();
        }
    }

    @Override
    String setFragmentType(String fragmentType) {
        return String.valueOf(XingyunFragmentType.TOMORROW);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts analytics page timing under TAG; onPause closes it with the same name.
        UmengUtils.onOtherResume(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onOtherPause(TAG);
    }
}
