// Stand-in for ConvenientBanner 2.0.x's CBViewHolderCreator (no registry serves the library).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
