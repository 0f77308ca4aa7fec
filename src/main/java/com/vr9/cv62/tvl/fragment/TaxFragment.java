/*
 * Shows one tappable text view that opens TaxAvtivity with the current context and the value of
 * CommonUtil.getContactEmail(). finishCreateView runs after tv_tax is bound and adds the scale
 * touch effect and the click listener. Unlike the settings rows, these clicks have no debounce.
 */
package com.vr9.cv62.tvl.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.raldator.tax.ui.TaxAvtivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.utils.CommonUtil;

public class TaxFragment extends BaseFragment {


    @BindView(R.id.tv_tax)
    public TextView tv_tax;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tax;
    }

    @Override
    public void finishCreateView(Bundle state) {

        addScaleTouch(tv_tax);

        tv_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requireContext() throws if the fragment is detached when the click is delivered.
                TaxAvtivity.startActivity(requireContext(), CommonUtil.getContactEmail());
            }
        });

    }
}
