/*
 * Shows a paged list of articles fetched by POST, with pull-to-refresh and load-more at the
 * bottom. onCreateView builds the views and calls onRefresh, which resets page to 1 and calls
 * requestXingwenArticals. Its success callback clears the shared xingwenItems list on page 1, then
 * parseStringToXingwenItem appends the parsed items and updates totalRecord. The load-more
 * listener compares the list size with totalRecord to decide whether to fetch the next page or
 * mark the list ended and drop the footer. Tapping a row opens the detail screen for that article.
 */
package com.zendanix.constellation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.google.gson.Gson;
import com.zendanix.constellation.View.SampleFooter;
import com.zendanix.constellation.bean.XingwenItem;
import com.zendanix.constellation.callback.IOnRecyclerviewItemClickListener;
import com.zendanix.constellation.support.DebugSetting;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.support.XingwenListAdapter;
import com.zendanix.constellation.ui.activity.XingwenDetailActivity;
import com.zendanix.constellation.utils.callback.VolleyStringCallback;
import com.zendanix.constellation.utils.network.VolleyRequest;
import com.yyapp.constellation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XingwenFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    private Toolbar toolbar;
    private RecyclerView.LayoutManager mLayoutManager;
    private LuRecyclerView mRecycler;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Total article count from the latest parsed response. It stays zero until the first
     * successful parse, so load-more treats the list as ended until then.
     */
    private int totalRecord;
    private XingwenListAdapter mXingwenListAdapter;
    private VolleyRequest mVolleyRequest;
    private SampleFooter footView;

    private Gson gson;

    /**
     * The same list instance is handed to XingwenListAdapter and read by the click handler, so an
     * adapter position indexes straight into it.
     */
    private List<XingwenItem> xingwenItems = new ArrayList<>();

    static String XINGWEN_URL = "http://api.app.example/constellation/Article/articleList";
    static String TEST_URL = "http://gank.io/api/data/Android/10/1";
    private static String TAG = "XingwenFragment";
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * Page number sent to the server, starting at 1. onRefresh resets it, load-more increments it,
     * and a failed later page rolls it back.
     */
    private int page = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_xingwen, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.xingwen_toolbar);

        // Obtained once here; requestXingwenArticals sets its params immediately before each post.
        mVolleyRequest = VolleyRequest.getInstance();
        initview(view);

        return view;
    }

    /**
     * True until the first onRefresh. The first call only hides the footer; later calls add it
     * back, because load-more may have removed it from the wrapper adapter.
     */
    private boolean isInit = true;

    private void initview(View rootView)
    {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.base_color);
        mRecycler = (LuRecyclerView) rootView.findViewById(R.id.list);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(mLayoutManager);

        mXingwenListAdapter = new XingwenListAdapter(getActivity(), xingwenItems);

        mXingwenListAdapter.setOnClickListener(new IOnRecyclerviewItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                Intent intent = new Intent(getActivity(), XingwenDetailActivity.class);
                // The extras carry the tapped item's link, image and title under these keys.
                intent.putExtra("artical_url", xingwenItems.get(position).getLINK_URL());
                intent.putExtra("image_url" , xingwenItems.get(position).getIMG());
                intent.putExtra("title_url",xingwenItems.get(position).getTITLE());
                startActivity(intent);
            }
        });
        // The wrapper adapter owns the footer, so it can be added and removed without touching the
        // article data.
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(mXingwenListAdapter);
        mRecycler.setAdapter(mLuRecyclerViewAdapter);

        footView = new SampleFooter(getContext());
        mLuRecyclerViewAdapter.addFooterView(footView);

        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {

                DebugSetting.e("++++++++total++++=" + totalRecord);
                // Example: with totalRecord 25 and 20 items loaded, page goes from 2 to 3 after
                // 500 ms and the next page is requested. With 25 loaded, the list is marked
                // finished and the footer is removed.
                if (xingwenItems.size() < totalRecord)
                {
                    DebugSetting.e("++++++++loadMore++++");
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            page++;
                            requestXingwenArticals();
                        }
                    }, 500);

                } else
                {
                    DebugSetting.e("++++++++loadMore++++=the end");
                    mRecycler.setNoMore(true);
                    if (footView != null)
                    {
                        mLuRecyclerViewAdapter.removeFooterView();
                    }

                }
            }
        });


        // Loads page 1 as soon as the views exist. Clearing the swipe spinner keeps only the
        // list's own refresh indicator on this first load.
        onRefresh();
        swipeRefreshLayout.setRefreshing(false);

    }


    private void requestXingwenArticals()
    {

        // Each request asks for 10 items of type 1. refreshComplete(10) in both callbacks uses the
        // same page size.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(10));
        params.put("type", String.valueOf(1));
        mVolleyRequest.setParams(params);
        mVolleyRequest.postStringRequest(XINGWEN_URL, new VolleyStringCallback()
        {
            @Override
            public void onSuccess(String string)
            {
                Log.d(TAG, string);
                // Only a first-page response replaces the list; later pages append to it.
                if (page == 1)
                {
                    xingwenItems.clear();
                }
                parseStringToXingwenItem(string);
                mRecycler.refreshComplete(10);
                if (swipeRefreshLayout != null)
                {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (footView != null)
                {
                    // The footer hidden on the first load is shown again once the server reports
                    // more records than are loaded.
                    if (footView.getVisibility() == View.GONE && xingwenItems.size() < totalRecord)
                    {
                        footView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error)
            {

                Log.d("requestXingwenError", error.toString());
                // Page 1 is never decremented, so a failed refresh still retries page 1.
                if (page > 1)
                {
                    page--; // 这一页没取到：下次加载更多再取它
                }
                mRecycler.refreshComplete(10);
                if (swipeRefreshLayout != null)
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Expects an object whose message is OK and whose data holds totalRecord and a list array of
     * objects with TITLE, IMG, ADD_TIME and LINK_URL. Any other message leaves the items and
     * totalRecord unchanged. A JSONException, such as from a missing key, stops the loop there, so
     * items appended before it stay in the list.
     */
    private void parseStringToXingwenItem(String string)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(string);
            String message = jsonObject.getString("message");
            Log.d(TAG, "message:" + message);
            if (message.equals("OK"))
            {
                String data = jsonObject.getString("data");
                JSONObject jsonData = new JSONObject(data);
                totalRecord = jsonData.getInt("totalRecord");
                String list = jsonData.getString("list");
                if (list != null)
                {
                    JSONArray jsonArray = new JSONArray(list);
                    Log.d(TAG, "jsonArray:" + jsonArray.toString());
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject articleJson = (JSONObject) jsonArray.get(i);
                        String title = articleJson.getString("TITLE");
                        String img = articleJson.getString("IMG");
                        String addTime = articleJson.getString("ADD_TIME");
                        String url = articleJson.getString("LINK_URL");
                        XingwenItem item = new XingwenItem();

                        Log.e("url",url);
                        item.setADD_TIME(addTime);
                        item.setIMG(img);
                        item.setTITLE(title);
                        item.setLINK_URL(url);

                        xingwenItems.add(item);
                        // Passes the same shared list to the adapter after every appended item.
                        mXingwenListAdapter.setData(xingwenItems);
                    }


                }


            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();
        UmengUtils.onActivityResume(getContext(), "XingwenFragment");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        UmengUtils.onActivityPause(getContext(), "XingwenFragment");
    }

    /**
     * Runs both on the first load and on each swipe. Either way it shows the refresh state and
     * restarts from page 1.
     */
    @Override
    public void onRefresh()
    {
        if (isInit)
        {
            footView.setVisibility(View.GONE);
            isInit = false;
        } else
        {
            if (footView != null)
            {
                mLuRecyclerViewAdapter.addFooterView(footView);
                swipeRefreshLayout.setRefreshing(true);
            }
        }
        mRecycler.setRefreshing(true);
        // Resetting page before the request makes the success callback clear the old list.
        page=1;

        requestXingwenArticals();
    }
}
