package com.zendanix.constellation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.yyapp.constellation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountValidationTest {
    private static final String ACCOUNT_FORMAT = "账号格式不对，请输入2-16位数字或字母";
    private static final String PASSWORD_FORMAT = "密码格式不对，请输入6-20位数字或字母";

    private static String submit(Activity screen, int button, String account, String password, String repeat) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.zhanghao)).setText(account);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        if (repeat != null) {
            ((EditText) screen.findViewById(R.id.atpassword)).setText(repeat);
        }
        screen.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The checks both screens share; a 2-letter account passes on to the password check. */
    private static void checkAccountAndPassword(Activity screen, int button, String repeat) {
        assertEquals("请输入账号", submit(screen, button, "", "abc123", repeat));
        assertEquals(ACCOUNT_FORMAT, submit(screen, button, "a", "abc123", repeat));
        assertEquals(ACCOUNT_FORMAT, submit(screen, button, "ab!", "abc123", repeat));
        assertEquals(ACCOUNT_FORMAT, submit(screen, button, "abcdefghij12345678901", "abc123", repeat));
        assertEquals("请输入密码", submit(screen, button, "ab", "", repeat));
        assertEquals(PASSWORD_FORMAT, submit(screen, button, "ab", "abc12", repeat));
        assertEquals(PASSWORD_FORMAT, submit(screen, button, "ab", "abc12!", repeat));
    }

    /** Nothing was sent: no reply toast (登录成功/注册成功 or the backend's message) arrives later. */
    private static void assertNoRequest(Activity screen) throws Exception {
        int shown = ShadowToast.shownToastCount();
        String last = ShadowToast.getTextOfLatestToast();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(shown, ShadowToast.shownToastCount());
        assertEquals(last, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loginAndRegisterRefuseMalformedInputWithoutARequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        checkAccountAndPassword(login, R.id.login, null);
        assertNoRequest(login);

        ZhuceActivity register = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
        checkAccountAndPassword(register, R.id.zhuce, "");
        assertEquals("请输入重复密码", submit(register, R.id.zhuce, "ab", "abc123", ""));
        assertEquals(PASSWORD_FORMAT, submit(register, R.id.zhuce, "ab", "abc123", "abc12"));
        assertNoRequest(register);
    }
}
