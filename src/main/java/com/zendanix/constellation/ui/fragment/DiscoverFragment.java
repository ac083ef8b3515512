/*
 * Builds the discovery page from fragment_discover and makes the fragment itself the click
 * listener for all six entries. Each click maps the tapped view's id to one activity class and
 * starts that activity with a plain intent that carries no extras. Resume and pause report the
 * page to UmengUtils under the fixed name "DiscoverFragment".
 */
package com.zendanix.constellation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.ui.activity.BookActivity;
import com.zendanix.constellation.ui.activity.ConstellationAnalysisActivity;
import com.zendanix.constellation.ui.activity.ConstellationMatchActivity;
import com.zendanix.constellation.ui.activity.DiscoverHudongActivity;
import com.zendanix.constellation.ui.activity.DiscoverLoveActivity;
import com.zendanix.constellation.ui.activity.DiscoverTezhengActivity;
import com.yyapp.constellation.R;

/*
*发现界面：各入口打开对应页面*/

public class DiscoverFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // machinery adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        // Every id registered here needs a matching case in onClick, because the switch is the
        // only place a target class is chosen.
        rootView.findViewById(R.id.discover_analysis).setOnClickListener(this);
        rootView.findViewById(R.id.discover_match).setOnClickListener(this);
        rootView.findViewById(R.id.discover_hudong).setOnClickListener(this);
        rootView.findViewById(R.id.discover_love).setOnClickListener(this);
        rootView.findViewById(R.id.discover_tezheng).setOnClickListener(this);
        rootView.findViewById(R.id.discover_book).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Class<?> target = null;
        // Resource ids are compile-time constants only in an application module, which is what
        // lets them serve as case labels; in a library module they are not final and this switch
        // would not compile.
        switch (v.getId()) {
            case R.id.discover_analysis://星座解析
                target = ConstellationAnalysisActivity.class;
                break;
            case R.id.discover_match://星座配对
                target = ConstellationMatchActivity.class;
                break;
            case R.id.discover_hudong://星座互动
                target = DiscoverHudongActivity.class;
                break;
            case R.id.discover_love://星座爱情
                target = DiscoverLoveActivity.class;
                break;
            case R.id.discover_tezheng://星座特征
                target = DiscoverTezhengActivity.class;
                break;
            case R.id.discover_book://星座书籍
                target = BookActivity.class;
                break;
        }
        // getContext() is the hosting activity while the fragment is attached, which is the case
        // during a click on its own view.
        startActivity(new Intent(getContext(), target));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments report through onOtherResume and onOtherPause with a fixed name, while the
        // activities in this code pass themselves to onActivityResume.
        UmengUtils.onOtherResume("DiscoverFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onOtherPause("DiscoverFragment");
    }
}
