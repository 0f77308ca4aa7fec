/*
 * Drives the barrage path from the main screen. The template tab's open button leads to the text
 * input screen, whose done button starts the full-screen display only once text has been entered.
 * The test then checks the display's extras and orientation, and the text and colour of the first
 * row in its list.
 */
package com.vr9.cv62.tvl;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.barrage.ui.BarrageActivity;
import com.raldator.barrage.ui.BarragingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The LED barrage: type a text, pick a colour, the landscape screen scrolls it; the refused licence shows. */
@RunWith(RobolectricTestRunner.class)
public class BarrageTest {

    @Test
    public void typedTextScrollsInTheChosenColour() {
        MainActivity main = Steps.startToMain();
        Steps.tap(main, R.id.rl_main_template);
        Steps.tapAfterPause(main, R.id.tv_open);
        BarrageActivity input = Steps.follow(BarrageActivity.class);
        assertEquals(View.VISIBLE, input.findViewById(R.id.tvSecurity).getVisibility());
        // Without a text it goes nowhere
        Steps.tapAfterPause(input, R.id.tv_done);
        // The empty submit must start nothing. peekNextStartedActivity leaves the queue as it is,
        // so the later follow still sees the display's start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ((EditText) input.findViewById(R.id.et_text)).setText(" 生日快乐 ");
        // The third colour option reaches the display as the colour extra "third", and the text
        // there is painted in color_8253f1_100.
        Steps.tapAfterPause(input, R.id.cl_third);
        Steps.tapAfterPause(input, R.id.tv_done);
        BarragingActivity led = Steps.follow(BarragingActivity.class);
        assertEquals("third", led.getIntent().getStringExtra("color"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, led.getRequestedOrientation());
        TextView text = ((RecyclerView) led.findViewById(R.id.user_notice)).getChildAt(0).findViewById(R.id.tv_text);
        // The input " 生日快乐 " arrives as "生日快乐 ", so the leading space is dropped and the trailing
        // one is kept.
        assertEquals("生日快乐 ", text.getText().toString());
        assertEquals(led.getColor(R.color.color_8253f1_100), text.getCurrentTextColor());
        assertEquals(View.VISIBLE, led.findViewById(R.id.tvSecurity).getVisibility());
    }
}
