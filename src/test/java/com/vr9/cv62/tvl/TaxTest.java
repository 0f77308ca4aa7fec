package com.vr9.cv62.tvl;

import com.raldator.tax.ui.TaxAvtivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Job 19: tab 4's button opens the tax module with the contact e-mail. */
@RunWith(RobolectricTestRunner.class)
public class TaxTest {

    @Test
    public void taxButtonOpensTaxModuleWithEmail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Steps.tap(main, R.id.rl_main_tax);
        Steps.tap(main, R.id.tv_tax);
        TaxAvtivity tax = Steps.follow(TaxAvtivity.class);
        assertEquals(CommonUtil.getContactEmail(), tax.getIntent().getStringExtra("email"));
    }
}
