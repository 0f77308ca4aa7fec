/*
 * Shows up to three image URLs in a fixed layout of three ImageViews, loading each with Glide and
 * hiding the slots that have no URL.
 */
package com.vr9.cv62.tvl.dalnenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vr9.cv62.tvl.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class BabyLayoutTypeA extends ConstraintLayout {
    public Context context;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;

    public BabyLayoutTypeA(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_photo_type_0, this);
        this.context = context;
        initViews();
    }

    private void initViews() {
        imageView1 = (ImageView) findViewById(R.id.iv_1);
        imageView2 = (ImageView) findViewById(R.id.iv_2);
        imageView3 = (ImageView) findViewById(R.id.iv_3);
    }

    public void setSrc(List<String> urls) {
        // A null or empty list returns without touching any view, so earlier images and visibility
        // stay as they were.
        if (urls == null || urls.size() == 0) {
            return;
        }
        Glide.with(context).load(urls.get(0)).into(imageView1);

        // After the first URL, a single URL hides both other slots, two show only the second, and
        // three or more fill all three slots; for five URLs, indices 0 to 2 are loaded and the
        // rest are ignored.
        if (urls.size() == 1) {
            imageView2.setVisibility(GONE);
            imageView3.setVisibility(GONE);
            return;
        } else if (urls.size() == 2) {
            imageView2.setVisibility(VISIBLE);
            imageView3.setVisibility(GONE);
            Glide.with(context).load(urls.get(1)).into(imageView2);
        } else if (urls.size() > 2) {
            imageView2.setVisibility(VISIBLE);
            imageView3.setVisibility(VISIBLE);
            Glide.with(context).load(urls.get(1)).into(imageView2);
            Glide.with(context).load(urls.get(2)).into(imageView3);
        }
    }
}
