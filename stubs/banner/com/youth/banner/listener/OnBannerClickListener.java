// Stand-in for Banner 1.4.x (com.youth.banner.listener.OnBannerClickListener), which no registry serves.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /**
     * @param position index of the clicked item in the list given to Banner.setImages
     */
    void OnBannerClick(int position);
}
