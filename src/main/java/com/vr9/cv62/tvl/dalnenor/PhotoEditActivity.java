package com.vr9.cv62.tvl.dalnenor;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Host of TimelineAdapter in a photo edit screen that nothing in the app starts; only the adapter's
 * selection callback is known.
 */
public class PhotoEditActivity extends AppCompatActivity {

    public void onSelectionChanged() {
    }
}
