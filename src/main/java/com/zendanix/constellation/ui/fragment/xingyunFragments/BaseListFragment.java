/*
 * Base for screens that fetch one constellation's fortune and show it in a RecyclerView with
 * pull-to-refresh. onCreateView first picks the constellation: the last stored choice, or else one
 * derived from today's date. onViewCreated then builds the adapter, wires the refresh listener and
 * posts a request to BASE_URL. Subclasses supply three hooks: setFragmentType gives the adapter's
 * type string, setXingyunParams fills the shared params map, and parseDataToXingyunItem turns the
 * response body into items and passes them to the adapter. A refresh gesture does not refetch; it
 * only hides the spinner after a three-second wait.
 */
package com.zendanix.constellation.ui.fragment.xingyunFragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.zendanix.constellation.bean.XingyunItem;
import com.zendanix.constellation.support.XingyunListAdapter;
import com.zendanix.constellation.utils.ConstelllationUtils;
import com.zendanix.constellation.utils.callback.VolleyStringCallback;
import com.zendanix.constellation.utils.network.VolleyRequest;
import com.yyapp.constellation.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListFragment extends Fragment{
    /**
     * Endpoint that onViewCreated passes to requestDataFromNet; it is public and static, so every
     * subclass instance posts to the same URL.
     */
    public static String BASE_URL = "http://api.fortune-service.example/constellation/fortune/getFortune";
    private String TAG = "BaseListFragment";
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The adapter is built with this list, but requestDataFromNet replaces it with a new list; the
     * parser then fills that new list and hands it to the adapter through setData.
     */
    private List<XingyunItem> xingyunItems = new ArrayList<>();
    private RecyclerView rv;
    private VolleyRequest mVolleyRequest;
    /**
     * One map is reused for every request by this fragment, so keys from an earlier call stay in
     * it unless a subclass overwrites them with put.
     */
    private Map<String,String> params = new HashMap<>();
    private String fragmentType;
    private XingyunListAdapter mXingyunListAdapter;
    /**
     * Empty until getDefaultConstellation runs; subclasses swap an empty value for a fixed default
     * name when they build params.
     */
    private String constellationType = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG,"activity:"+getActivity().getClass().toString());
        // Must run before onViewCreated, because that method sends constellationType in the first
        // request.
        getDefaultConstellation();

        return inflater.inflate(R.layout.fragment_xingyun_list,container,false);
    }

    /**
     * Uses the stored choice only when it is non-null and non-empty; otherwise it maps the current
     * Calendar date through date2Constellation.
     */
    private void getDefaultConstellation() {
        if(ConstelllationUtils.getLastChooseConstellation()!=null&&!ConstelllationUtils.getLastChooseConstellation().equals("")){
            constellationType = ConstelllationUtils.getLastChooseConstellation();
        }else{
            Calendar calendar =  Calendar.getInstance();
            constellationType = ConstelllationUtils.date2Constellation(calendar);
        }


        Log.d(TAG,"constellationType:"+constellationType);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        mLayoutManager = new LinearLayoutManager(getActivity());
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.xingyun_list_refresh);
        // The argument is the still-null field; the subclasses shown ignore it and return their
        // own type. This must run before the adapter is built, because the adapter receives
        // fragmentType.
        fragmentType = setFragmentType(fragmentType);
        Log.d(TAG,"fragmentType:"+fragmentType);
        mXingyunListAdapter=new XingyunListAdapter(getActivity(),xingyunItems,fragmentType);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stop the refresh indicator after a fixed delay
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The sleep runs on a worker thread so the UI does not block; the what=1
                        // message then lets the handler clear the spinner on the handler's own
                        // looper thread.
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                    }
                }).start();
            }
        });
        rv = (RecyclerView) view.findViewById(R.id.xingyun_today_rv);
        rv.setLayoutManager(mLayoutManager);
        // The request is asynchronous, so the adapter starts with an empty list and shows rows
        // only after onSuccess parses the response.
        requestDataFromNet(BASE_URL, constellationType);
        mXingyunListAdapter.notifyDataSetChanged();
        rv.setAdapter(mXingyunListAdapter);




    }

    abstract String setFragmentType(String type);

    /**
     * Only what==1 is acted on, by stopping the refresh indicator; other message codes fall
     * through and are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * Subclasses put the request keys for their period into the shared map, using a fixed default
     * name when constellation is empty.
     */
    abstract void setXingyunParams(Map<String,String> params, String constellation);

    public void requestDataFromNet(String url, String consternllation){
        setXingyunParams(params,consternllation);
        Log.e(TAG, "setXingyunParams:"+params.toString());
        // A fresh list per request; the success callback reads this field when the response
        // arrives, so it fills whichever list is current at that moment.
        xingyunItems = new ArrayList<>();
        mVolleyRequest = VolleyRequest.getInstance();
        // The params have to be set on the shared VolleyRequest instance before postStringRequest,
        // which is why the order of these two calls matters.
        mVolleyRequest.setParams(params);
        Log.d(TAG,"params:"+params.toString());
        mVolleyRequest.postStringRequest(url,new VolleyStringCallback(){

            @Override
            public void onSuccess(String string) {
                Log.d(TAG,"onResponse String:"+string);
                // Passes the raw body, the current list and the adapter to the subclass, which
                // parses the body and pushes the result to the adapter itself.
                parseDataToXingyunItem(string,xingyunItems,1,mXingyunListAdapter);


            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    /**
     * Subclasses parse the body, refill xingyunItems in place and call setData on the adapter.
     */
    abstract void parseDataToXingyunItem(String string, List<XingyunItem> xingyunItems, int i, XingyunListAdapter mXingyunListAdapter);


    private void addData() {
        xingyunItems = new ArrayList<>();
        for(int i=0;i<5;i++){
            XingyunItem xingyunItem = new XingyunItem();
            xingyunItems.add(xingyunItem);
        }

    }

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach activity:" + getActivity().getClass().toString());
        super.onAttach(context);
    }
}
