// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (no registry serves the library).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
