/*
 * Hosts TestFragment in MainActivity once the home tab has stored the bundled templates, taps the
 * first one and checks that the picker opens with both mode flags and that template's two resource
 * ids saved to preferences.
 */
package com.vr9.cv62.tvl;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.fragment.TestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The test page: the first stored template, tapped, opens the photo picker in matting mode. */
@RunWith(RobolectricTestRunner.class)
public class TestPageTest {

    @Test
    public void firstTemplateOpensThePicker() {
        MainActivity main = Steps.startToMain();
        Steps.openHome(main); // its first visit stores the bundled templates
        TestFragment test = Steps.host(main, new TestFragment());
        // Read only after openHome; before that visit the MbData table holds no bundled templates.
        MbData first = LitePal.findFirst(MbData.class);

        Steps.tap(test.requireView(), R.id.iv_test_mb);
        Steps.follow(AllPhotoActivity.class);
        assertTrue(PreferenceUtil.getBoolean("mainInto", false));
        assertTrue(PreferenceUtil.getBoolean("aiFace", false));
        assertEquals(first.getSrc(), PreferenceUtil.getInt("selectMbBgSrc", 0));
        assertEquals(first.getForegroundSrc(), PreferenceUtil.getInt("selectMbForegroundSrc", 0));
    }
}
