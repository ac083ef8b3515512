/*
 * Builds the yearly fortune list on top of BaseListFragment in the same way as the weekly one. The
 * request type is Constants.YEAR_CODE, and the summary row carries YEAR_COMMENT instead of the
 * weekly extras. Rows are replaced only after the whole reply parses.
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

public class YearFragment extends BaseListFragment {
    private static final String TAG = "YearFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUtils.onEvent(getContext(), TAG);
    }

    /**
     * "type" is always Constants.YEAR_CODE. Only an empty constellation gets the fixed default,
     * and null passes through as is.
     */
    @Override
    void setXingyunParams(Map<String, String> params, String constellation) {
        // Falls back to Aries when no constellation is given
        if("".equals(constellation)){
            params.put("constellation", "白羊座");
            params.put("type", Constants.YEAR_CODE);
        }else {
            params.put("constellation", constellation);
        }
        params.put("type", Constants.YEAR_CODE);
    }

    @Override
    void parseDataToXingyunItem(String response, List<XingyunItem> list, int loadType, XingyunListAdapter adapter) {
        // A reply whose "message" is not "OK" is ignored. A JSONException from any missing key is
        // only printed, and the old rows stay because list.clear has not run yet.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.getString("message");
            if (message.equals("OK")) {
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                Log.d(TAG, "data:" + data.toString());

                String totalFortune = data.getString("TOTAL_FORTUNE");
                String loveFortune = data.getString("LOVE_FORTUNE");
                String careerFortune = data.getString("CAREER_FORTUNE");
                String trasureFortune = data.getString("TREASURE_FORTUNE");
                Log.d(TAG, "fortunes:" + totalFortune + "," + loveFortune + ","
                        + careerFortune + "," + trasureFortune);
                String constellation = data.getString("CONSTELLATION");
                Log.d(TAG, "Constellation:" + constellation);
                // YEAR_COMMENT is the only field beyond the four fortunes that the yearly summary
                // row keeps. CONSTELLATION is read here just for logging.
                String yearComment = data.getString("YEAR_COMMENT");
                JSONObject listFortune = new JSONObject(data.getString("FORTUNE_LIST"));
                Log.d(TAG, "listFortune:" + listFortune);
                String listTotalFortune = listFortune.getString("TOTAL_FORTUNE");
                String listLoveFortune = listFortune.getString("LOVE_FORTUNE");
                String listCareerFortune = listFortune.getString("CAREER_FORTUNE");
                Log.d(TAG, "career:" + listCareerFortune);
                String listTeasureFortune = listFortune.getString("TREASURE_FORTUNE");

                // item1 holds the top-level fortunes and the year comment. Items 2 to 5 hold one
                // FORTUNE_LIST value each, in the order total, love, career, treasure.
                XingyunItem item1 = new XingyunItem();
                XingyunItem item2 = new XingyunItem();
                XingyunItem item3 = new XingyunItem();
                XingyunItem item4 = new XingyunItem();
                XingyunItem item5 = new XingyunItem();
                item1.setTOTAL_FORTUNE(totalFortune);
                item1.setLOVE_FORTUNE(loveFortune);
                item1.setCAREER_FORTUNE(careerFortune);
                item1.setTREASURE_FORTUNE(trasureFortune);
                item1.setYEAR_COMMENT(yearComment);
                item2.setLIST_TOTAL_FORTUNE(listTotalFortune);
                item3.setLIST_LOVE_FORTUNE(listLoveFortune);
                item4.setLIST_CAREER_FORTUNE(listCareerFortune);
                item5.setLIST_TREASURE_FORTUNE(listTeasureFortune);
                // The list is refilled in place with exactly five rows and then handed to the
                // adapter.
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
     * Returns YEAR as a string regardless of the argument.
     */
    @Override
    String setFragmentType(String fragmentType) {
        return String.valueOf(XingyunFragmentType.YEAR);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onOtherResume(TAG);
    }

    /**
     * Paired with onResume so the paused state is reported under the same TAG.
     */
    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onOtherPause(TAG);
    }
}
