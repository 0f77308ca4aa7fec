/*
 * Starts MainActivity with Robolectric's full setup, taps the tax tab and then its tv_tax entry,
 * and passes TaxAvtivity to Steps.follow as the screen those taps must reach.
 */
package com.vr9.cv62.tvl;

import com.raldator.tax.ui.TaxAvtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tab 4's button opens the tax module. */
@RunWith(RobolectricTestRunner.class)
public class TaxTest {

    @Test
    public void taxButtonOpensTaxModule() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Steps.tap(main, R.id.rl_main_tax);
        Steps.tap(main, R.id.tv_tax);
        Steps.follow(TaxAvtivity.class);
    }
}
