// Stand-in for the youth Banner 1.4.x (com.youth.banner), not served: told the position of the
// picture tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
