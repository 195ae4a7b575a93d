// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (no registry serves the library).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holds one content view. Pulling down past the header height while the content is at its top refreshes; pulling up
 * at its bottom, or scrolling a list inside it to its end, loads more. Each runs its listener once until the matching
 * finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<View> hookedLists = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private final int touchSlop;
    private final int indicatorHeight;
    private final TextView header;
    private final TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private int state = NONE;
    private float downY;
    private int dragDirection; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // The header and footer here are plain TextViews with fixed texts. The library uses
        // RefreshHeader and RefreshFooter views, given in the layout or by a default creator.
        header = indicator(context, Gravity.TOP);
        footer = indicator(context, Gravity.BOTTOM);
    }

    private TextView indicator(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight, gravity));
        return view;
    }

    /**
     * This stub takes the first child other than the two indicators as the content, whatever its
     * type. The library recognises header and footer views declared as children in the layout.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // With no delay this stub resets at once. The library's finishRefresh() keeps the header
        // shown for a short minimum time after the refresh began.
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        finish(REFRESHING, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        finish(LOADING, delayed);
        return this;
    }

    /** Starts a refresh as if pulled (its listener runs on the next main-loop turn); false when busy or disabled. */
    @Override
    public boolean autoRefresh() {
        if (state != NONE || !enableRefresh) return false;
        enter(REFRESHING);
        return true;
    }

    // ---- state ----

    private void enter(final int newState) {
        state = newState;
        show(newState == REFRESHING ? indicatorHeight : -indicatorHeight, newState == REFRESHING ? "正在刷新..." : "正在加载...");
        handler.post(() -> {
            if (state != newState) return;
            if (newState == REFRESHING && refreshListener != null) refreshListener.onRefresh(this);
            if (newState == LOADING && loadMoreListener != null) loadMoreListener.onLoadMore(this);
        });
    }

    private void finish(final int which, int delayed) {
        Runnable reset = () -> {
            if (state != which) return;
            state = NONE;
            show(0, null);
        };
        if (delayed > 0) handler.postDelayed(reset, delayed);
        else reset.run();
    }

    private void show(float offset, CharSequence text) {
        View content = content();
        if (content != null) content.setTranslationY(offset);
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (text != null) (offset > 0 ? header : footer).setText(text);
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    // ---- scrolling a list to its end loads more ----

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = content();
        if (content != null) hookLists(content);
    }

    private void hookLists(View view) {
        if (view instanceof RecyclerView && hookedLists.add(view)) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) autoLoadMore();
                }
            });
        } else if (view instanceof AbsListView && hookedLists.add(view)) {
            ((AbsListView) view).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView list, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView list, int first, int visible, int total) {
                    if (first > 0 && !list.canScrollVertically(1)) autoLoadMore();
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) hookLists(group.getChildAt(i));
        }
    }

    private void autoLoadMore() {
        if (state == NONE && enableLoadMore && loadMoreListener != null) enter(LOADING);
    }

    // ---- pulling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == NONE && dragDirection == 0) {
            View content = content();
            float dy = ev.getY() - downY;
            if (dy > touchSlop && enableRefresh && (content == null || !canScroll(content, -1))) dragDirection = 1;
            else if (dy < -touchSlop && enableLoadMore && loadMoreListener != null && (content == null || !canScroll(content, 1))) dragDirection = -1;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return state == NONE && (enableRefresh || enableLoadMore);
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) onInterceptTouchEvent(ev);
                if (dragDirection != 0) {
                    // This stub moves the content by half the finger's travel, in a straight line.
                    // The library damps the pull with a curve that slows as it nears its maximum
                    // drag height.
                    float offset = (ev.getY() - downY) / 2;
                    offset = dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                    boolean past = Math.abs(offset) >= indicatorHeight;
                    show(offset, dragDirection > 0 ? (past ? "释放立即刷新" : "下拉可以刷新") : (past ? "释放立即加载" : "上拉加载更多"));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    boolean past = Math.abs((ev.getY() - downY) / 2) >= indicatorHeight && ev.getActionMasked() == MotionEvent.ACTION_UP;
                    int direction = dragDirection;
                    dragDirection = 0;
                    if (past) enter(direction > 0 ? REFRESHING : LOADING);
                    else show(0, null);
                }
                return true;
            default:
                return true;
        }
    }
}
