/*
 * Shows the personal-info tab: a login entry when no user is known, or the account name, email,
 * constellation text and a matching sign picture when one is. User data reaches the screen by
 * three routes: from UserManage when the view is built, from the LoginActivity result in
 * onActivityResult, and from broadcasts handled by RefreshUIReceiver, whose integer code selects
 * logout (2), profile edit (1) or login (3). Each route stores the user in the userinfo field, and
 * the click listeners read that field only when tapped, so they act on whatever value is current
 * at that moment. The receiver is registered when the view is created and unregistered when it is
 * destroyed.
 */
package com.zendanix.constellation.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanix.constellation.bean.UserInfo;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.support.UserManage;
import com.zendanix.constellation.ui.activity.AboutActivity;
import com.zendanix.constellation.ui.activity.GonggaoActivity;
import com.zendanix.constellation.ui.activity.InquireActivity;
import com.zendanix.constellation.ui.activity.LoginActivity;
import com.zendanix.constellation.ui.activity.MainActivity;
import com.zendanix.constellation.ui.activity.UserActivity;
import com.yyapp.constellation.R;

/*
*个人信息界面*/

public class PersonFragment extends Fragment {
    /**
     * Static handle to the most recent instance, assigned in onCreateView every time a view is
     * built; onDestroyView does not clear it.
     */
    public static PersonFragment s_instance;
    private SharedPreferences sp;
    /**
     * Request code used by both LoginActivity launches; the parameter of the same name in
     * onActivityResult hides this field, and that method branches on resultCode alone.
     */
    public final static int requestCode = 1;
    private static String zh;
    private static String mm;
    public PersonFragment() {
    }
    /**
     * Registers the refresh receiver, inflates the layout, binds every view and click handler,
     * and, if UserManage already holds a user, swaps the login text for the profile block and
     * fills it in before returning the root view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh receiver is made on each view creation and is matched by the unregister call in
        // onDestroyView, so those two steps must stay paired.
        refreshUIReceiver = new PersonFragment.RefreshUIReceiver();
        // Only broadcasts with this exact action string reach the receiver, and their senders put
        // the code and user extras on it. Because no scheduler is passed below, onReceive runs on
        // the main thread.
        IntentFilter filter = new IntentFilter("www.baidu.refresh");
        // 只收本应用（持有该签名权限）发出的广播
        getActivity().registerReceiver(refreshUIReceiver, filter, getActivity().getPackageName() + ".permission.REFRESH", null);
        View rootView = inflater.inflate(R.layout.fragment_person, container, false);
        s_instance = this;
        tv_yuns_head_item_emai_text = (TextView) rootView.findViewById(R.id.tv_yuns_head_item_emai_text);
        person_tu= (ImageView) rootView.findViewById(R.id.person_tu);
        about= (RelativeLayout) rootView.findViewById(R.id.about_kuang);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(),AboutActivity.class);
                startActivity(intent);
            }
        });
        login=(TextView)rootView.findViewById(R.id.person_denglu);
        // Opens LoginActivity for a result so that onActivityResult can fill the profile when it
        // returns.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),LoginActivity.class);
                startActivityForResult(intent,requestCode);
            }
        });
        jump_login_text= (RelativeLayout) rootView.findViewById(R.id.jump_login_text);
        // This row is made visible by the paths that load a user and hidden on logout; a tap hands
        // the current user to UserActivity under the key user_info.
        jump_login_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("jump_login_text",""+userinfo.toString());
                Intent intent = new Intent();
                intent.setClass(getContext(),UserActivity.class);
                intent.putExtra("user_info", userinfo);
                startActivity(intent);
            }
        });
        gonggao_kuang=(RelativeLayout)rootView.findViewById(R.id.gonggao_kuang);
        gonggao_kuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(),GonggaoActivity.class);
                startActivity(intent);
            }
        });
        inquire_kuang= (RelativeLayout) rootView.findViewById(R.id.inquire_kuang);
        inquire_kuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(),InquireActivity.class);
                startActivity(intent);
            }
        });
        name=(TextView)rootView.findViewById(R.id.name);
        constellation=(TextView)rootView.findViewById(R.id.constellation);
        emali_kuang= (RelativeLayout) rootView.findViewById(R.id.emai_kuang);
        // The email row works as either the login entry or the profile entry, depending on
        // userinfo at tap time: null opens LoginActivity for a result, otherwise UserActivity
        // receives the user.
        emali_kuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userinfo==null){
                Intent intent = new Intent();
                intent.setClass(getContext(),LoginActivity.class);
               startActivityForResult(intent,requestCode);
                }else {
                    Log.e("emali_kuang", "" + userinfo.toString());
                    Intent intent = new Intent();
                    intent.setClass(getContext(), UserActivity.class);
                    intent.putExtra("user_info", userinfo);
                    startActivity(intent);
                }
            }
        });
            // UserManage holds the user across screens, since login results store it there and
            // logout clears it, so a user loaded before this view existed is shown at once.
            if (UserManage.getUserinfo() != null) {
                userinfo = UserManage.getUserinfo();
                getActivity().runOnUiThread(new Runnable() {//用已保存的用户信息更新界面
                    @Override
                    public void run() {
                        // Hides the login text and shows the profile block; the logout branch of
                        // the receiver reverses both visibilities.
                        login.setVisibility(View.GONE);
                        jump_login_text.setVisibility(View.VISIBLE);
                        constellation.setText(userinfo.getConstellation());
                        tv_yuns_head_item_emai_text.setText(userinfo.getEmail());
                        name.setText(userinfo.getLoginAccount());
                        // Each of the twelve sign names picks the drawable of the same sign. Any
                        // other value, including an empty one, matches nothing and leaves whatever
                        // image the layout or an earlier update set. The same chain appears in
                        // onCreateView, in both receiver branches and in onActivityResult, so a
                        // new sign image must be added in all four places.
                        if("白羊座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.aries_1);
                        }else if("金牛座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.taurus_1);
                        }else if("双子座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.gemini_1);
                        }else if("巨蟹座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.cancer_1);
                        }else if("狮子座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.leo_1);
                        }else if("处女座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.virgo_1);
                        }else if("天秤座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.libra_1);
                        }else if("天蝎座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.scorpio_1);
                        }else if("射手座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.sagittarius_1);
                        }else if("摩羯座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.capricornus_1);
                        }else if("水瓶座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.aquarius_1);
                        }else if("双鱼座".equals(userinfo.getConstellation())) {
                            person_tu.setImageResource(R.drawable.pisces_1);
                        }
                        // The picture listener is installed only when a user was loaded here, and
                        // it reads userinfo at tap time. A user with an empty constellation goes
                        // to UserActivity; every other case, including a user cleared by logout,
                        // opens MainActivity with index 0 and the current user.
                        person_tu.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (userinfo!=null&&userinfo.getConstellation().equals("")) {
                                            Intent intent = new Intent();
                                            intent.setClass(getContext(), UserActivity.class);
                                            intent.putExtra("user_info", userinfo);
                                            startActivity(intent);
                                        }else {
                                            Intent intent = new Intent();
                                            intent.setClass(getContext(), MainActivity.class);
                                            intent.putExtra("user_info", userinfo);
                                            intent.putExtra("index",0);
                                            startActivity(intent);
                                        }
                                    }
                                }
                        );
                    }
                });
            }
      return rootView;
    }

    TextView login;//登入
    RelativeLayout jump_login_text;//跳转到个人资料界面
    RelativeLayout emali_kuang;
    TextView tv_yuns_head_item_emai_text;
    ImageView person_tu;
    RelativeLayout about;
    RelativeLayout library;
    RelativeLayout gonggao_kuang;
    RelativeLayout inquire_kuang;
    TextView name;
    TextView constellation;
    /**
     * Current user, shared by the click listeners, the receiver and onActivityResult; it is null
     * until one of those loads a user and again after logout.
     */
    UserInfo userinfo;
    private RefreshUIReceiver refreshUIReceiver;
    /**
     * Inner class, not static, so it can reach this fragment's views and userinfo directly. It
     * reads the int extra code, which defaults to -1 when absent, and ignores every value other
     * than 1, 2 or 3.
     */
    public class RefreshUIReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", -1);
            Log.e("RefreshUIReceiver","RefreshUIReceiver="+intent);
            if (code==2){//退出登入
                // Logout clears the field and UserManage's in-memory user, calls saveUserInfo with
                // two empty strings, then restores the signed-out look: login text visible,
                // profile block hidden, email blank and the default head picture.
                getActivity().runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                      userinfo=null;
                      UserManage.setUserinfo(null);
                       UserManage.getInstance().saveUserInfo(getContext(),"","");
                         login.setVisibility(View.VISIBLE);
                         jump_login_text.setVisibility(View.GONE);
                         tv_yuns_head_item_emai_text.setText("");
                         person_tu.setImageDrawable(getResources().getDrawable(R.drawable.head_portrait_1));
                  }
                });
            }else if (code==1){//修改资料之后传回的userinfo数据

                // Profile edit: the updated user arrives in the user_info1 extra and replaces the
                // field whatever its code is, but the screen is refreshed only when getCode()
                // equals "0". This branch leaves UserManage and the login or profile visibility
                // unchanged.
                userinfo=(UserInfo) intent.getSerializableExtra("user_info1");
                Log.e("RefreshUIReceiver","RefreshUIReceiver="+userinfo);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                         if (userinfo.getCode().equals("0")){
                                 name.setText(userinfo.getLoginAccount());
                                 constellation.setText(userinfo.getConstellation());
                             if("白羊座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.aries_1);
                             }else if("金牛座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.taurus_1);
                             }else if("双子座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.gemini_1);
                             }else if("巨蟹座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.cancer_1);
                             }else if("狮子座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.leo_1);
                             }else if("处女座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.virgo_1);
                             }else if("天秤座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.libra_1);
                             }else if("天蝎座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.scorpio_1);
                             }else if("射手座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.sagittarius_1);
                             }else if("摩羯座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.capricornus_1);
                             }else if("水瓶座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.aquarius_1);
                             }else if("双鱼座".equals(userinfo.getConstellation())) {
                                 person_tu.setImageResource(R.drawable.pisces_1);
                             }
                                 // The email is set after the sign picture, but still inside the
                                 // code check, so a user whose code is not "0" changes no text on
                                 // screen.
                                 tv_yuns_head_item_emai_text.setText(userinfo.getEmail());
                         }
                    }
                });
            }else if (code==3){//登入之后
                // Login: as in the profile-edit case, the user comes in user_info1, but here it is
                // also stored in UserManage before the code check. The views are touched directly,
                // without runOnUiThread, which works because onReceive already runs on the main
                // thread.
                userinfo=(UserInfo) intent.getSerializableExtra("user_info1");
                Log.e("RefreshUIReceiver","RefreshUIReceiver="+userinfo);
                UserManage.setUserinfo(userinfo);
                if (userinfo.getCode().equals("0")){
                    login.setVisibility(View.GONE);
                    jump_login_text.setVisibility(View.VISIBLE);
                    constellation.setText(userinfo.getConstellation());
                    tv_yuns_head_item_emai_text.setText(userinfo.getEmail());
                    name.setText(userinfo.getLoginAccount());
                    if("白羊座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.aries_1);
                    }else if("金牛座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.taurus_1);
                    }else if("双子座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.gemini_1);
                    }else if("巨蟹座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.cancer_1);
                    }else if("狮子座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.leo_1);
                    }else if("处女座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.virgo_1);
                    }else if("天秤座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.libra_1);
                    }else if("天蝎座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.scorpio_1);
                    }else if("射手座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.sagittarius_1);
                    }else if("摩羯座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.capricornus_1);
                    }else if("水瓶座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.aquarius_1);
                    }else if("双鱼座".equals(userinfo.getConstellation())) {
                        person_tu.setImageResource(R.drawable.pisces_1);
                    }
                 // Replaces any listener set earlier on the picture, so only the latest one is
                 // kept: an empty constellation opens UserActivity, anything else opens
                 // MainActivity at index 0 with the current user.
                 person_tu.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               if (userinfo.getConstellation().equals("")){
                                   Intent intent=new Intent();
                                   intent.setClass(getContext(),UserActivity.class);
                                   intent.putExtra("user_info", userinfo);
                                   startActivity(intent);
                               }else{
                                   Intent intent = new Intent();
                                   intent.setClass(getContext(), MainActivity.class);
                                   intent.putExtra("user_info", userinfo);
                                   intent.putExtra("index",0);
                                   startActivity(intent);
                               }


                            }

                        }
                );
                }
            }
        }
    }
    /**
     * Handles the return from LoginActivity. Result code 1 means the data carries a user under
     * user_info, which is stored both here and in UserManage; other result codes change nothing.
     * The request code is not checked, so any activity started for a result from this fragment
     * that returns 1 takes this path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            userinfo=(UserInfo) data.getSerializableExtra("user_info");
            UserManage.setUserinfo(userinfo);
            // The views are filled only when getCode() equals "0"; otherwise the user is still
            // kept in the field and in UserManage, but the screen stays as it was.
            if (userinfo.getCode().equals("0")){
                login.setVisibility(View.GONE);
                jump_login_text.setVisibility(View.VISIBLE);
                constellation.setText(userinfo.getConstellation());
                tv_yuns_head_item_emai_text.setText(userinfo.getEmail());
                name.setText(userinfo.getLoginAccount());
                if("白羊座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.aries_1);
                }else if("金牛座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.taurus_1);
                }else if("双子座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.gemini_1);
                }else if("巨蟹座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.cancer_1);
                }else if("狮子座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.leo_1);
                }else if("处女座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.virgo_1);
                }else if("天秤座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.libra_1);
                }else if("天蝎座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.scorpio_1);
                }else if("射手座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.sagittarius_1);
                }else if("摩羯座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.capricornus_1);
                }else if("水瓶座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.aquarius_1);
                }else if("双鱼座".equals(userinfo.getConstellation())) {
                    person_tu.setImageResource(R.drawable.pisces_1);
                }
                person_tu.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This listener also handles a cleared user by opening
                                // LoginActivity without asking for a result, so the outcome of
                                // that login does not come back through onActivityResult.
                                if (userinfo==null){
                                    Log.e("Person_userinfon_null",userinfo+"=null");
                                    Intent intent=new Intent();
                                    intent.setClass(getContext(),LoginActivity.class);
                                    startActivity(intent);
                                }else if (userinfo.getConstellation().equals("")){
                                    Log.e("Person_Constell_0",userinfo.getConstellation()+"=星座");
                                    Intent intent=new Intent();
                                    intent.setClass(getContext(),UserActivity.class);
                                    intent.putExtra("user_info", userinfo);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), MainActivity.class);
                                    intent.putExtra("user_info", userinfo);
                                    intent.putExtra("index",0);
                                    startActivity(intent);
                                }

                            }

                        }
                );
            }

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Starts page statistics under the name PersonFragment, paired with the matching call in
        // onPause.
        UmengUtils.onOtherResume("PersonFragment");
    }
    // 离开这一页时结束页面统计
    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onResume so that each resume has a matching end.
        UmengUtils.onOtherPause("PersonFragment");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver from the same activity it was registered on in onCreateView;
        // the next onCreateView registers a new one.
        getActivity().unregisterReceiver(refreshUIReceiver);
    }
}
