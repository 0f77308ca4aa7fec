/* Replacement for the ms Banner library (com.ms.banner.holder.HolderCreator): the factory that
 * Banner.setPages takes, making one holder per page. */
package com.ms.banner.holder;

public interface HolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
