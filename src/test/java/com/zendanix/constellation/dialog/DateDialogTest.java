package com.zendanix.constellation.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yyapp.constellation.R;
import com.zendanix.constellation.ui.activity.InquireActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DateDialogTest {

    /** Scrolls the wheel to a position and lets go, as a finger does. */
    private static void turn(WheelView wheel, int position) {
        wheel.setPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View scroller = wheel.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The entries the wheel shows: its visible, non-blank rows. */
    private static int entries(WheelView wheel) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) wheel.getChildAt(0)).getChildAt(0);
        int n = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && row.getText().length() > 0) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void februaryHas29DaysOnlyInLeapYears() {
        InquireActivity activity = Robolectric.buildActivity(InquireActivity.class).setup().get();
        activity.findViewById(R.id.date_kuang).performClick();
        DateDialog dialog = (DateDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        WheelView year = dialog.findViewById(R.id.year);
        WheelView month = dialog.findViewById(R.id.month);
        WheelView day = dialog.findViewById(R.id.day);

        turn(year, 2020 - DateDialog.START_YEAR);
        turn(month, 1);
        assertEquals(29, entries(day));
        turn(year, 2021 - DateDialog.START_YEAR);
        assertEquals(28, entries(day));
        turn(year, 2000 - DateDialog.START_YEAR);
        assertEquals(29, entries(day));

        // The 29th chosen in 2000, then a common year: the day falls back to the 28th.
        turn(day, 28);
        turn(year, 2021 - DateDialog.START_YEAR);
        assertEquals(28, entries(day));
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("2021年02月28日", ((TextView) activity.findViewById(R.id.data_text)).getText().toString());
    }
}
