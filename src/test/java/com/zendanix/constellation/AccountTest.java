/*
 * Robolectric tests that drive registration, login, profile editing, logout and start-up login
 * through the real activities. After each step they check what the 我的 page (PersonFragment inside
 * MainActivity) shows, what was saved locally and what the backend stores. Each test creates fresh
 * backend accounts, and only the static logged-in user is reset before each test. Wait.until is
 * used wherever a step depends on a reply that arrives asynchronously. The helpers at the end
 * build activities in the states the tests share.
 */
package com.zendanix.constellation;

import static com.zendanix.constellation.Replies.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.yyapp.constellation.R;
import com.zendanix.constellation.bean.UserInfo;
import com.zendanix.constellation.dialog.WheelView;
import com.zendanix.constellation.support.UserManage;
import com.zendanix.constellation.ui.activity.LoginActivity;
import com.zendanix.constellation.ui.activity.MainActivity;
import com.zendanix.constellation.ui.activity.UserActivity;
import com.zendanix.constellation.ui.activity.ZhuceActivity;
import com.zendanix.constellation.ui.fragment.PersonFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

/**
 * Register, login, profile, with 我的 (PersonFragment) following each.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * One password shared by every account the tests create, so any helper can log in without
     * being given it.
     */
    static final String PASSWORD = "secret123";

    @Before
    public void nobodyLoggedIn() {
        UserManage.setUserinfo(null); // static, may be left by an earlier test
    }

    @Test
    public void registerLogsInAndMineShowsTheAccount() throws Exception {
        // MainActivity is built before registering, so the test checks that its existing 我的 view
        // updates without being rebuilt.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = mine(mainController.get());
        String account = newAccount();

        ZhuceActivity zhuce = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
        fill(zhuce, R.id.zhanghao, account, R.id.password, PASSWORD, R.id.atpassword, PASSWORD);
        zhuce.findViewById(R.id.zhuce).performClick();
        // Waiting for isFinishing lets the asynchronous register reply be handled before the
        // assertions run.
        Wait.until(zhuce::isFinishing);

        assertTrue(ShadowToast.showedToast("注册成功"));
        Wait.until(() -> text(mine, R.id.name).equals(account));
        assertEquals(View.GONE, mine.findViewById(R.id.person_denglu).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.jump_login_text).getVisibility());
        assertTrue(UserManage.getInstance().hasUserInfo(context()));
        assertEquals(PASSWORD, UserManage.getInstance().getUserInfo(context()).getPassword());
        // Registering also restarts MainActivity with index 3; newIntent delivers that intent to
        // the running activity, whose pager must then show its fourth page.
        Intent back = shadowOf(zhuce).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("index", -1));
        mainController.newIntent(back);
        assertEquals(3, ((ViewPager) mainController.get().findViewById(R.id.home_viewpager)).getCurrentItem());

        // A second registration of the same account must be refused by the backend and must leave
        // the form open.
        ZhuceActivity again = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
        fill(again, R.id.zhanghao, account, R.id.password, PASSWORD, R.id.atpassword, PASSWORD);
        again.findViewById(R.id.zhuce).performClick();
        Wait.until(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginSavesTheUserAndMineShowsIt() throws Exception {
        String account = accountWithSign("白羊座", "star@mail.com");

        // A wrong password must leave nothing saved, so the later login starts with no stored
        // credentials.
        LoginActivity wrong = login(new Intent(context(), LoginActivity.class), account, "wrong123");
        Wait.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertFalse(UserManage.getInstance().hasUserInfo(context()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mine(main);
        mine.findViewById(R.id.person_denglu).performClick();
        // 我的 starts LoginActivity for a result; reusing that intent keeps the request code that
        // receiveResult needs to route the answer back.
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        LoginActivity login = login(toLogin.intent, account, PASSWORD);
        Wait.until(login::isFinishing);

        // Result code 1 and the "user_info" extra are what MainActivity receives below to show the
        // user.
        assertEquals(1, shadowOf(login).getResultCode());
        UserInfo user = (UserInfo) shadowOf(login).getResultIntent().getSerializableExtra("user_info");
        assertEquals(account, user.getLoginAccount());
        assertEquals(32, user.getSessionId().length());
        UserInfo saved = UserManage.getInstance().getUserInfo(context());
        assertEquals(account, saved.getLoginAccount());
        assertEquals(PASSWORD, saved.getPassword());

        // Robolectric does not pass results between separately built activities, so the login
        // result is handed to main by hand.
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(account, text(mine, R.id.name));
        assertEquals("star@mail.com", text(mine, R.id.tv_yuns_head_item_emai_text));
        // aries_1 is expected because the backend sign of this account was set to 白羊座.
        assertEquals(R.drawable.aries_1, drawableRes(mine, R.id.person_tu));
        assertEquals(View.GONE, mine.findViewById(R.id.person_denglu).getVisibility());
    }

    @Test
    public void profileEditsAreSavedAndMineShowsTheNewSign() throws Exception {
        String account = accountWithSign("白羊座", "old@mail.com");
        MainActivity main = mainLoggedIn(account);
        View mine = mine(main);
        UserActivity profile = profileFrom(main);
        assertEquals("old@mail.com", text(profile, R.id.youxiang_text));
        // An account whose birthday was never set shows 1970-01-01.
        assertEquals("1970-01-01", text(profile, R.id.born_text));
        assertEquals("白羊座", text(profile, R.id.constellation_text));
        ViewGroup decor = (ViewGroup) profile.getWindow().getDecorView(); // the tint strip is added last
        int[] titleBar = new int[2];
        ((View) profile.findViewById(R.id.fanhui).getParent().getParent()).getLocationInWindow(titleBar);
        // The strip's bottom must not lie below the title bar's top, so the tint never covers the
        // title; the grandparent of fanhui is taken as the title bar.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1).getBottom() <= titleBar[1]);

        profile.findViewById(R.id.sex_kuang).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        // Wheel positions count from the first entry, so position 1 on the sex wheel is the second
        // choice, 女.
        spin(sex.findViewById(R.id.wheel), 1);
        sex.findViewById(R.id.sure).performClick();
        assertEquals("女", text(profile, R.id.sex_text));
        assertFalse(sex.isShowing());

        profile.findViewById(R.id.born_kuang).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // Year position 20 from a 1970 start gives 1990, month position 10 gives November and day
        // position 21 gives the 22nd, so the date is 1990-11-22.
        spin(date.findViewById(R.id.year), 1990 - 1970);
        spin(date.findViewById(R.id.month), 10);
        spin(date.findViewById(R.id.day), 21);
        date.findViewById(R.id.sure).performClick();
        assertEquals("1990-11-22", text(profile, R.id.born_text));
        // 22 November is the first day of 射手座, so this checks the boundary day itself.
        assertEquals("射手座", text(profile, R.id.constellation_text));

        profile.findViewById(R.id.youxiang_kuang).performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.edit)).setText("newmail.com");
        // Resetting first makes shownToastCount count only the toasts from this click.
        ShadowToast.reset();
        email.findViewById(R.id.sure).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
        assertTrue(email.isShowing());
        assertEquals("old@mail.com", text(profile, R.id.youxiang_text));
        ((EditText) email.findViewById(R.id.edit)).setText("new@mail.com");
        email.findViewById(R.id.sure).performClick();
        assertEquals("new@mail.com", text(profile, R.id.youxiang_text));
        assertFalse(email.isShowing());

        profile.findViewById(R.id.save).performClick();
        Wait.until(() -> text(mine, R.id.constellation).equals("射手座")); // getAstro: from 11-22 on
        assertTrue(profile.isFinishing());
        assertEquals(R.drawable.sagittarius_1, drawableRes(mine, R.id.person_tu));
        assertEquals("new@mail.com", text(mine, R.id.tv_yuns_head_item_emai_text));
        // The session of the static user is used to read back what the save sent to the backend.
        UserInfo user = UserManage.getUserinfo();
        JSONObject stored = call("https://api.userservice.example/common/User/userInfo?login_account=" + account
                + "&session_id=" + user.getSessionId()).getJSONObject("data");
        // The backend stores 女 as SEX "2".
        assertEquals("2", stored.getString("SEX"));
        assertEquals("1990-11-22", stored.getString("BIRTHDAY"));
        assertEquals("射手座", stored.getString("CONSTELLATION"));
        assertBroadcastsStayInTheApp();
    }

    @Test
    public void profileWithAnExpiredSessionOpensTheDateWheelAndSaysTheSaveFailed() throws Exception {
        String account = newAccount();
        register(account);
        UserInfo user = loggedIn(account);
        user.setSessionId("0"); // no longer valid on the backend: the profile load is refused
        UserActivity profile = Robolectric.buildActivity(UserActivity.class,
                new Intent(context(), UserActivity.class).putExtra("user_info", user)).setup().get();

        // The date row must still open its dialog even though the backend refused the profile
        // load.
        profile.findViewById(R.id.born_kuang).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A save with the refused session must keep the profile open, report the expired login and
        // send no broadcast.
        profile.findViewById(R.id.save).performClick();
        Wait.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void profileRowsShowWhatTheirDialogsGive() throws Exception {
        String account = newAccount();
        register(account);
        UserActivity profile = profile(account);
        // Each pair is the row to tap and the text view that must show the typed value; every one
        // of these dialogs uses the edit and sure ids.
        int[][] editRows = {{R.id.name_kuang, R.id.name_text}, {R.id.signature_kunang, R.id.signature_text},
                {R.id.contactphone_kuang, R.id.contactphone_text}};
        String[] entries = {"小星", "今天也要加油", "13800138000"};
        for (int i = 0; i < editRows.length; i++) {
            profile.findViewById(editRows[i][0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit)).setText(entries[i]);
            ShadowToast.reset();
            dialog.findViewById(R.id.sure).performClick();
            assertEquals(entries[i], text(profile, editRows[i][1]));
            assertFalse(dialog.isShowing());
            // Unlike the email dialog, these dialogs accept their values without any toast.
            assertEquals(0, ShadowToast.shownToastCount());
        }
        // Each triple is the row, its text view and a wheel position. Position 70 showing 170
        // means the stature wheel starts at 100, and position 60 showing 70 means the weight wheel
        // starts at 10. Position 9 on the sign wheel is 摩羯座.
        int[][] wheels = {{R.id.stature_kuang, R.id.stature_text, 70}, {R.id.weight_kuang, R.id.weight_text, 60},
                {R.id.constellation_kuang, R.id.constellation_text, 9}};
        String[] shown = {"170", "70", "摩羯座"}; // not the wheels' starting values
        for (int i = 0; i < wheels.length; i++) {
            profile.findViewById(wheels[i][0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            spin(dialog.findViewById(R.id.wheel), wheels[i][2]);
            dialog.findViewById(R.id.sure).performClick();
            assertEquals(shown[i], text(profile, wheels[i][1]));
            assertFalse(dialog.isShowing());
        }
        profile.findViewById(R.id.save).performClick();
        Wait.until(profile::isFinishing);
        // The profile's own intent carries the user whose session is used to read the stored sign
        // back.
        UserInfo user = (UserInfo) profile.getIntent().getSerializableExtra("user_info");
        assertEquals("摩羯座", call("https://api.userservice.example/common/User/userInfo?login_account=" + account
                + "&session_id=" + user.getSessionId()).getJSONObject("data").getString("CONSTELLATION"));
    }

    @Test
    public void logoutLeavesMineLoggedOutAndForgetsTheCredentials() throws Exception {
        String account = accountWithSign("双鱼座", "fish@mail.com");
        MainActivity main = mainLoggedIn(account);
        View mine = mine(main);
        assertEquals(View.GONE, mine.findViewById(R.id.person_denglu).getVisibility());
        UserActivity profile = profileFrom(main);

        // Logging out must reset the existing 我的 view to its logged-out look and clear the saved
        // credentials.
        profile.findViewById(R.id.exit).performClick();
        Wait.until(() -> mine.findViewById(R.id.person_denglu).getVisibility() == View.VISIBLE);
        assertTrue(profile.isFinishing());
        assertEquals("退出账号成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mine.findViewById(R.id.jump_login_text).getVisibility());
        assertEquals("", text(mine, R.id.tv_yuns_head_item_emai_text));
        assertEquals(R.drawable.head_portrait_1, drawableRes(mine, R.id.person_tu));
        assertFalse(UserManage.getInstance().hasUserInfo(context()));
        assertBroadcastsStayInTheApp();
        // A MainActivity built afterwards must also start logged out, which shows the logout did
        // more than change the existing view.
        View rebuilt = mine(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(View.VISIBLE, rebuilt.findViewById(R.id.person_denglu).getVisibility());
    }

    @Test
    public void startWithSavedCredentialsLogsInAndMineShowsTheAccount() throws Exception {
        String account = accountWithSign("金牛座", "bull@mail.com");
        // Robolectric has already created the application before the credentials are saved, so the
        // start-up request is run by hand below.
        UserManage.getInstance().saveUserInfo(context(), account, PASSWORD);
        View mine = mine(Robolectric.buildActivity(MainActivity.class).setup().get());
        ((MyApplication) context()).init_request(); // what MyApplication.onCreate runs at start

        Wait.until(() -> text(mine, R.id.name).equals(account));
        assertEquals(View.GONE, mine.findViewById(R.id.person_denglu).getVisibility());
        assertEquals("bull@mail.com", text(mine, R.id.tv_yuns_head_item_emai_text));
        assertEquals(R.drawable.taurus_1, drawableRes(mine, R.id.person_tu));
        // The session id must be exactly 32 lowercase hex characters.
        assertTrue(UserManage.getUserinfo().getSessionId().matches("[0-9a-f]{32}"));
    }

    // ------------------------------------------------------------------ helpers

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String newAccount() {
        // nanoTime modulo 100000000 keeps at most eight digits; for example, 1234567890123 gives
        // u67890123ab, so each call normally yields an account the backend has not seen.
        return "u" + System.nanoTime() % 100000000 + "ab";
    }

    /** A plain request to the backend, as the app would send it. */
    static JSONObject call(String url) throws Exception {
        // The reply from Replies.get for the URL is parsed as one JSON object, and a reply that is
        // not JSON throws JSONException.
        return new JSONObject(Replies.get(url));
    }

    static void register(String account) throws Exception {
        // The password goes in twice because the register call takes it together with a
        // confirmation field.
        JSONObject r = call("http://api.app-host.example/common/User/register?login_account=" + account
                + "&password=" + PASSWORD + "&checkpassword=" + PASSWORD);
        // The whole reply is the failure message, so a refused registration shows what the backend
        // answered.
        assertEquals(r.toString(), 0, r.getInt("code"));
    }

    /** A new account whose sign and email are already set on the backend. */
    static String accountWithSign(String sign, String email) throws Exception {
        String account = newAccount();
        register(account);
        // Logs in directly against the backend only to get a SESSION_KEY for the changeInfo call;
        // the app's login screen is not involved.
        String session = call("http://api.app-host.example/common/User/login?login_account=" + account
                + "&password=" + PASSWORD).getJSONObject("data").getString("SESSION_KEY");
        // The sign is URL-encoded because it is Chinese text, while the email is sent as it is;
        // the parameter name constelltion is used as it stands.
        call("https://api.userservice.example/common/User/changeInfo?login_account=" + account + "&session_id="
                + session + "&constelltion=" + URLEncoder.encode(sign, "UTF-8") + "&email=" + email);
        return account;
    }

    static void fill(Activity a, Object... idsAndTexts) {
        // Arguments alternate view id and text; an odd count throws ArrayIndexOutOfBoundsException
        // at the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    static LoginActivity login(Intent intent, String account, String password) {
        // Builds from the given intent, so an intent that MainActivity started for a result keeps
        // its routing; returns without waiting for the reply.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        fill(login, R.id.zhanghao, account, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** The logged-in user, as LoginActivity hands it back. */
    static UserInfo loggedIn(String account) throws Exception {
        LoginActivity login = login(new Intent(context(), LoginActivity.class), account, PASSWORD);
        Wait.until(login::isFinishing);
        return (UserInfo) shadowOf(login).getResultIntent().getSerializableExtra("user_info");
    }

    /** UserActivity started with the logged-in user, once its https load has arrived. */
    static UserActivity profile(String account) throws Exception {
        Intent intent = new Intent(context(), UserActivity.class).putExtra("user_info", loggedIn(account));
        return loaded(Robolectric.buildActivity(UserActivity.class, intent).setup().get());
    }

    static UserActivity loaded(UserActivity profile) throws Exception {
        // A non-empty birthday text is taken as the sign that the profile load has been applied.
        Wait.until(() -> text(profile, R.id.born_text).length() > 0);
        return profile;
    }

    /** MainActivity whose 我的 started LoginActivity and got its result. */
    static MainActivity mainLoggedIn(String account) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mine(main).findViewById(R.id.person_denglu).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = login(toLogin, account, PASSWORD);
        Wait.until(login::isFinishing);
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return main;
    }

    /** The profile 我的 opens when its account row is tapped. */
    static UserActivity profileFrom(MainActivity main) throws Exception {
        // Tapping the account row must start UserActivity; the intent it started is then built
        // into a real activity.
        mine(main).findViewById(R.id.jump_login_text).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        return loaded(Robolectric.buildActivity(UserActivity.class, intent).setup().get());
    }

    static View mine(MainActivity main) {
        // Searches the fragments that the support manager holds, so the pager must have created
        // PersonFragment during setup.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 我的");
    }

    /** Turns a wheel to a position as a finished scroll leaves it. */
    static void spin(WheelView wheel, int position) {
        // setPosition alone leaves the wheel's after-scroll work pending; idling the main looper
        // for 300 ms of virtual time runs it.
        wheel.setPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Every broadcast sent (they carry the user and session) names this app as its only receiver. */
    static void assertBroadcastsStayInTheApp() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The intent's string is the failure message, naming the broadcast that lacked the
            // package.
            assertEquals(sent.toString(), context().getPackageName(), sent.getPackage());
        }
    }

    static int drawableRes(View v, int id) {
        // Robolectric records the resource id each drawable was created from, which identifies the
        // shown image without comparing bitmaps.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
