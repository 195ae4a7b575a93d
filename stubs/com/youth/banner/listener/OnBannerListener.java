// Stand-in for youth Banner 1.x's OnBannerListener (no registry serves the library).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
