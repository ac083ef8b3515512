/*
 * Hosts five fortune pages (today, tomorrow, week, month and year) in a tabbed ViewPager, under a
 * header showing the chosen constellation's name, icon and date range. The header is first filled
 * from the last remembered choice, or else from today's date. It is then overridden by the
 * logged-in user's constellation if one is stored. A popup grid of the twelve signs and a
 * broadcast receiver both lead to chooseConstellation, which updates the header, asks all five
 * pages to reload for that sign and remembers the choice.
 */
package com.zendanix.constellation.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendanix.constellation.MyApplication;
import com.zendanix.constellation.bean.PopupItem;
import com.zendanix.constellation.bean.UserInfo;
import com.zendanix.constellation.callback.IOnRecyclerviewItemClickListener;
import com.zendanix.constellation.support.Constants;
import com.zendanix.constellation.support.PopupAdapter;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.support.UserManage;
import com.zendanix.constellation.support.XingyunPagerAdapter;
import com.zendanix.constellation.ui.fragment.xingyunFragments.MonthFragment;
import com.zendanix.constellation.ui.fragment.xingyunFragments.TodayFragment;
import com.zendanix.constellation.ui.fragment.xingyunFragments.TomorrowFragment;
import com.zendanix.constellation.ui.fragment.xingyunFragments.WeekFragment;
import com.zendanix.constellation.ui.fragment.xingyunFragments.YearFragment;
import com.zendanix.constellation.utils.ConstelllationUtils;
import com.yyapp.constellation.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XingyunFragment extends Fragment
{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private final String TAG = "XingyunFragment";

    private List<Fragment> fragmentList;
    private XingyunPagerAdapter adapter;

    private ImageView button;
    private ImageView shortCut;
    private PopupWindow popupWindow;
    private List<PopupItem> popupItems;
    private ImageView closePopupButton;
    private RecyclerView popupRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private PopupAdapter popupAdapter;


    private TextView constellationText;
    private ImageView constellationImage;
    private TextView constellationTextDate;

    private UserInfo userInfo;
    private RefreshUIReceiver refreshUIReceiver;


    /**
     * Name of the sign currently shown. Being static, it is shared by every instance of this
     * fragment.
     */
    private static String constellationType = "";
    /**
     * Listed in the same order as Constants.CONSTELLATION_NAME and CONSTELLATION_DATE, so one
     * index picks a sign's name, date range and icon.
     */
    private int[] constellationImages = {R.drawable.aries_1, R.drawable.taurus_1, R.drawable.gemini_1, R.drawable
            .cancer_1, R.drawable.leo_1, R.drawable.virgo_1, R.drawable.libra_1, R.drawable.scorpio_1, R.drawable
            .sagittarius_1, R.drawable.capricornus_1, R.drawable.aquarius_1, R.drawable.pisces_1};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_xingyun, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.xingyun_tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.xingyun_viewpager);
        button = (ImageView) view.findViewById(R.id.home_popup_button);
        shortCut = (ImageView) view.findViewById(R.id.home_popup_shortcut);
        constellationText = (TextView) view.findViewById(R.id.home_up_text);
        constellationTextDate = (TextView) view.findViewById(R.id.home_up_text_date);
        constellationImage = (ImageView) view.findViewById(R.id.home_popup_button);

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow();
            }
        });

        shortCut.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow();
            }
        });

        initFragments();
        // A limit of 5 keeps all five fortune pages instantiated whichever tab is showing.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        setDefaultTopInfo();

        // The receiver is registered for each created view and unregistered in onDestroyView. The
        // permission argument limits which senders can deliver to it.
        refreshUIReceiver = new RefreshUIReceiver();
        // 只收本应用（持有该签名权限）发出的广播
        getActivity().registerReceiver(refreshUIReceiver, new IntentFilter("www.baidu.com"),
                getActivity().getPackageName() + ".permission.REFRESH", null);

        // A stored user constellation overrides the default header set just above. The matching
        // index selects the icon and date text, and the sign is also recorded as the last choice.
        if (UserManage.getUserinfo() != null && !TextUtils.isEmpty(UserManage.getUserinfo().getConstellation()))
        {
            userInfo = UserManage.getUserinfo();
            constellationText.setText(userInfo.getConstellation());
            for (int i = 0; i < Constants.CONSTELLATION_NAME.length; i++)
            {
                if (userInfo.getConstellation().equals(Constants.CONSTELLATION_NAME[i]))
                {
                    button.setImageResource(constellationImages[i]);
                    constellationTextDate.setText("(" + Constants.CONSTELLATION_DATE[i] + ")");
                    // 五个运势页随后按记住的星座加载
                    ConstelllationUtils.setLastChooseConstellation(userInfo.getConstellation(), constellationImages[i],
                            "(" + Constants.CONSTELLATION_DATE[i] + ")");
                }
            }
        }

        return view;

    }

    /**
     * When a previous choice is remembered, the icon, name and dates come from the "constellation"
     * preferences under the keys image, cons and dates. Each falls back to the launcher icon or
     * "0" if absent. Otherwise today's date picks the sign through ConstelllationUtils.
     */
    private void setDefaultTopInfo()
    {
        if (ConstelllationUtils.getLastChooseConstellation() != null &&
                !ConstelllationUtils.getLastChooseConstellation().equals(""))
        {
            constellationType = ConstelllationUtils.getLastChooseConstellation();
            SharedPreferences pref = MyApplication.getContext().getSharedPreferences("constellation", Context
                    .MODE_PRIVATE);
            button.setImageResource(pref.getInt("image", R.mipmap.ic_launcher_round));
            constellationText.setText(pref.getString("cons", "0"));
            constellationTextDate.setText(pref.getString("dates", "0"));

        } else
        {

            Calendar calendar = Calendar.getInstance();
            constellationType = ConstelllationUtils.date2Constellation(calendar);
            button.setImageResource(ConstelllationUtils.date2ConstellationIcons(calendar));
            constellationText.setText(ConstelllationUtils.date2Constellation(calendar));
            constellationTextDate.setText("(" + ConstelllationUtils.date2ConstellationTimes(calendar) + ")");
        }
        Log.d(TAG, "constellationType:" + constellationType);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Rebuilds the twelve grid entries on each call from the three parallel arrays.
     */
    private void addConstellation()
    {
        popupItems = new ArrayList<>();
        for (int i = 0; i < 12; i++)
        {
            PopupItem popupItem = new PopupItem();
            popupItem.setText(Constants.CONSTELLATION_NAME[i]);
            popupItem.setText_date(Constants.CONSTELLATION_DATE[i]);
            popupItem.setPic(constellationImages[i]);
            popupItems.add(popupItem);
        }
    }


    /**
     * Inflates a new full-screen, focusable popup on every open. Tapping its background or close
     * icon dismisses it. Picking a cell dismisses it and then applies the choice. The three-column
     * grid lays the twelve signs out in four rows.
     */
    private void popupWindow()
    {
        View popupWindowView = getActivity().getLayoutInflater().inflate(R.layout.popup_window, null);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.TopFade);
        popupWindow.showAtLocation(button, Gravity.TOP | Gravity.LEFT, 0, 0);
        popupWindow.update();
        popupWindowView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });

        popupRecyclerView = (RecyclerView) popupWindowView.findViewById(R.id.popup_window_rv);
        closePopupButton = (ImageView) popupWindowView.findViewById(R.id.popup_window_item_close);

        closePopupButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        layoutManager = new GridLayoutManager(MyApplication.getContext(), 3);
        addConstellation();
        popupAdapter = new PopupAdapter(getActivity(), popupItems);
        popupAdapter.notifyDataSetChanged();
        popupAdapter.setOnItemClickListener(new IOnRecyclerviewItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                popupWindow.dismiss();
                chooseConstellation(position);
            }
        });
        popupRecyclerView.setLayoutManager(layoutManager);
        popupRecyclerView.setAdapter(popupAdapter);
    }

    /** 选定一个星座：头部显示它，五个运势页按它重新加载，并记住这个选择 */
    private void chooseConstellation(int position)
    {
        constellationType = Constants.CONSTELLATION_NAME[position];
        int image = constellationImages[position];
        String dates = "(" + Constants.CONSTELLATION_DATE[position] + ")";
        constellationText.setText(Constants.CONSTELLATION_NAME[position]);

        // Analytics event per sign index; for example, the first sign sends "select_0".
        UmengUtils.onEvent(getContext(), "select_" + position);

        constellationImage.setImageResource(image);
        constellationTextDate.setText(dates);

        Log.d(TAG,"fragment:"+getActivity().getSupportFragmentManager().getFragments().get(3).getClass().toString());
        Log.e(TAG, "cons type:" + constellationType);
        // The five pages are fetched from the activity's fragment manager at positions 4 through
        // 8, so this depends on them being registered there in today, tomorrow, week, month, year
        // order.
        TodayFragment todayFragment = (TodayFragment) getActivity().getSupportFragmentManager().getFragments()
                .get(4);
        TomorrowFragment tomorrowFragment = (TomorrowFragment) getActivity().getSupportFragmentManager()
                .getFragments().get(5);
        WeekFragment weekFragment = (WeekFragment) getActivity().getSupportFragmentManager().getFragments()
                .get(6);
        MonthFragment monthFragment = (MonthFragment) getActivity().getSupportFragmentManager().getFragments()
                .get(7);
        YearFragment yearFragment = (YearFragment) getActivity().getSupportFragmentManager().getFragments()
                .get(8);
        // All five pages get the same endpoint and sign name; each page handles its own request.
        todayFragment.requestDataFromNet("http://api.app.example/constellation/fortune/getFortune",
                constellationType);

        tomorrowFragment.requestDataFromNet("http://api.app.example/constellation/fortune/getFortune",
                constellationType);

        weekFragment.requestDataFromNet("http://api.app.example/constellation/fortune/getFortune",
                constellationType);

        monthFragment.requestDataFromNet("http://api.app.example/constellation/fortune/getFortune",
                constellationType);

        yearFragment.requestDataFromNet("http://api.app.example/constellation/fortune/getFortune",
                constellationType);
        // Recording the choice lets setDefaultTopInfo restore it the next time the view is
        // created.
        ConstelllationUtils.setLastChooseConstellation(constellationType, image, dates);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        Log.d(TAG, "onActivityCreated executed");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context)
    {
        Log.d(TAG, "onAttach activity:"+getActivity().getClass().toString());
        super.onAttach(context);
    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume executed");
        super.onResume();
        UmengUtils.onOtherResume("XingyunFragment");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        Log.d(TAG, "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        Log.d(TAG, "onPause executed");
        super.onPause();
        UmengUtils.onOtherPause("XingyunFragment");
    }

    @Override
    public void onStop()
    {
        Log.d(TAG, "onStop executed");
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so no receiver outlives the view it
        // updates.
        getActivity().unregisterReceiver(refreshUIReceiver);
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy executed");
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    /**
     * The order added here sets the tab order and the page indexes in the adapter.
     */
    private void initFragments()
    {
        fragmentList = new ArrayList<>();
        fragmentList.add(new TodayFragment());
        fragmentList.add(new TomorrowFragment());
        fragmentList.add(new WeekFragment());
        fragmentList.add(new MonthFragment());
        fragmentList.add(new YearFragment());

        adapter = new XingyunPagerAdapter(getFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);

    }

    /**
     * Reads a serialized UserInfo from the "user_info" extra and shows its constellation name. It
     * then applies the matching sign through chooseConstellation. A name that matches no entry
     * only changes the header text.
     */
    public class RefreshUIReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            userInfo = (UserInfo) intent.getSerializableExtra("user_info");
            Log.e(TAG, "userInfo.getConstellation()=" + userInfo.getConstellation());
            constellationText.setText(userInfo.getConstellation());
            for (int i = 0; i < Constants.CONSTELLATION_NAME.length; i++)
            {
                if (userInfo.getConstellation().equals(Constants.CONSTELLATION_NAME[i]))
                {
                    chooseConstellation(i);
                }
            }


        }
    }
}
