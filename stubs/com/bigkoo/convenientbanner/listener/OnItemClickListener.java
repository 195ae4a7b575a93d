// Stand-in for ConvenientBanner 2.0.x's OnItemClickListener (no registry serves the library).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
