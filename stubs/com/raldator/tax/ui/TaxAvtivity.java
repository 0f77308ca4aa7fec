/* Stand-in for the app maker's tax calculator module (com.raldator.tax): a plain screen that says
 * it is a stand-in and shows the contact e-mail. The class name keeps the module's spelling. */
package com.raldator.tax.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class TaxAvtivity extends AppCompatActivity {

    public static void startActivity(Context context, String contactEmail) {
        Intent intent = new Intent(context, TaxAvtivity.class);
        intent.putExtra("email", contactEmail);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText("个税计算器（替身模块：原税务计算模块不在此构建中）");
        title.setTextSize(18);
        TextView email = new TextView(this);
        email.setText("联系邮箱：" + getIntent().getStringExtra("email"));
        root.addView(title);
        root.addView(email);
        setContentView(root);
    }
}
