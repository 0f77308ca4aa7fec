/* Replacement for the ms Banner library (com.ms.banner.holder.BannerViewHolder): builds one page's
 * view and binds that page's data to it. */
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
