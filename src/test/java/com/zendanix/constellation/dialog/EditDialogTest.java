package com.zendanix.constellation.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.yyapp.constellation.R;
import com.zendanix.constellation.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditDialogTest {

    @Test
    public void emailDialogStaysOpenOnABadAddressAndClosesOnAGoodOne() {
        Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Built as UserActivity builds its 邮箱 row's dialog.
        EditDialog dialog = new EditDialog(host, 4);
        dialog.initData("邮箱", "请输入邮箱", 4);
        String[] set = {null};
        dialog.setOnEditSetListener((d, text) -> set[0] = text);
        dialog.show();
        EditText edit = dialog.findViewById(R.id.edit);

        for (String bad : new String[]{"abc", "a@b", "@b.com", "ab@b.c"}) {
            ShadowToast.reset();
            edit.setText(bad);
            dialog.findViewById(R.id.sure).performClick();
            assertTrue(bad, dialog.isShowing());
            assertEquals(bad, "请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        edit.setText("ab@b.cn");
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("ab@b.cn", set[0]);
    }
}
