/*
 * Builds the weekly fortune list on top of BaseListFragment. setXingyunParams fills the request
 * parameters, and parseDataToXingyunItem turns the JSON reply into five XingyunItem rows and hands
 * them to the adapter. setFragmentType reports WEEK, and the lifecycle overrides report TAG
 * through UmengUtils.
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

public class WeekFragment extends BaseListFragment {

    private static final String TAG = "WeekFragment";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUtils.onEvent(getContext(), TAG);
    }

    /**
     * "type" always ends up as Constants.WEEK_CODE. An empty constellation is replaced by the
     * fixed name, and any other value, including null, is passed through unchanged.
     */
    @Override
    void setXingyunParams(Map<String, String> params, String constellation) {
        // Falls back to Aries when no constellation is given
        if("".equals(constellation)){
            params.put("constellation", "白羊座");
            params.put("type", Constants.WEEK_CODE);
        }else {
            params.put("constellation", constellation);
        }
        params.put("type", Constants.WEEK_CODE);
    }

    @Override
    void parseDataToXingyunItem(String response, List<XingyunItem> list, int loadType, XingyunListAdapter adapter) {
        // Nothing happens unless the top-level "message" is exactly "OK". Any other message leaves
        // the list and adapter untouched.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.getString("message");
            if (message.equals("OK")) {
                // "data" is read as a string and parsed again into its own object. FORTUNE_LIST
                // below is handled the same way.
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                Log.d(TAG, "data:" + data.toString());

                // Each getString throws JSONException on a missing key, which skips to the catch
                // before list.clear, so a malformed reply keeps the previously shown rows.
                String totalFortune = data.getString("TOTAL_FORTUNE");
                String loveFortune = data.getString("LOVE_FORTUNE");
                String careerFortune = data.getString("CAREER_FORTUNE");
                String trasureFortune = data.getString("TREASURE_FORTUNE");
                Log.d(TAG, "fortunes:" + totalFortune + "," + loveFortune + ","
                        + careerFortune + "," + trasureFortune);
                String constellation = data.getString("CONSTELLATION");
                Log.d(TAG, "Constellation:" + constellation);
                String relateConstellation = data.getString("HELPFULL_CONS");
                String luckColor = data.getString("LUCK_COLOR");
                String weekTip = data.getString("SUMMARY");
                String unluckyConstellation = data.getString("WEEK_CONS");
                // FORTUNE_LIST repeats the four top-level fortune keys, but its values feed the
                // four list rows rather than the summary row.
                JSONObject listFortune = new JSONObject(data.getString("FORTUNE_LIST"));
                Log.d(TAG, "listFortune:" + listFortune);
                String listTotalFortune = listFortune.getString("TOTAL_FORTUNE");
                String listLoveFortune = listFortune.getString("LOVE_FORTUNE");
                String listCareerFortune = listFortune.getString("CAREER_FORTUNE");
                Log.d(TAG, "career:" + listCareerFortune);
                String listTeasureFortune = listFortune.getString("TREASURE_FORTUNE");

                // item1 is the summary row with the top-level fortunes, both constellations, luck
                // color and SUMMARY stored as the tip. Items 2 to 5 each hold one FORTUNE_LIST
                // value in the order total, love, career, treasure.
                XingyunItem item1 = new XingyunItem();
                XingyunItem item2 = new XingyunItem();
                XingyunItem item3 = new XingyunItem();
                XingyunItem item4 = new XingyunItem();
                XingyunItem item5 = new XingyunItem();
                item1.setTOTAL_FORTUNE(totalFortune);
                item1.setLOVE_FORTUNE(loveFortune);
                item1.setCAREER_FORTUNE(careerFortune);
                item1.setTREASURE_FORTUNE(trasureFortune);
                item1.setNOBLE_CONSTELLATION(relateConstellation);
                item1.setLUCK_COLOR(luckColor);
                item1.setUNLUCKY_CONSTELLATION(unluckyConstellation);
                item1.setTODAY_TIP(weekTip);
                item2.setLIST_TOTAL_FORTUNE(listTotalFortune);
                item3.setLIST_LOVE_FORTUNE(listLoveFortune);
                item4.setLIST_CAREER_FORTUNE(listCareerFortune);
                item5.setLIST_TREASURE_FORTUNE(listTeasureFortune);
                // The list is cleared only after every field was read, so it goes straight from
                // the old rows to exactly five new ones.
                list.clear();
                list.add(item1);
                list.add(item2);
                list.add(item3);
                list.add(item4);
                list.add(item5);
                adapter.setData(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns WEEK as a string whatever argument is passed.
     */
    @Override
    String setFragmentType(String fragmentType) {
        return String.valueOf(XingyunFragmentType.WEEK);
    }
    /**
     * Paired with onPause so each visible period is reported under TAG.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onOtherResume(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onOtherPause(TAG);
    }
}
