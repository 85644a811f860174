/*
 * A RecyclerView that swaps itself with an empty-state view while its adapter has no items, and
 * reports when scrolling stops with the last item visible. setAdapter attaches the scroll listener
 * and registers the data observer on the new adapter. It then runs the observer once so visibility
 * matches the starting item count. setEmptyView must come before setAdapter for that first check
 * to apply; otherwise visibility waits for the adapter's next change, insert or remove notice.
 */
package com.jalvedor.app.gs1jpreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewWithEmpty extends RecyclerView {

    /**
     * Null until setEmptyView is called. While it is null, the observer leaves both views'
     * visibility untouched.
     */
    public View emptyView;
    public OnScrollToBottomListener scrollToBottomListener;
    public String logTag = "RecyclerViewWithEmpty";

    public RecyclerViewWithEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Notifies the bottom listener when scrolling stops on the last item
    public OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Stays -1 for any other layout manager type. It then matches the bottom check
                // only when getItemCount() returns 0.
                int lastVisibleItemPosition = -1;
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

                    // Each span reports its own last visible position, so the largest one is the
                    // last item on screen. Example: spans at 7 and 9 give 9.
                    int[] lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                    lastVisibleItemPosition = findMaxValue(lastVisiblePositions);
                }
                // Example: with 20 items, the listener fires only when position 19 is visible as
                // scrolling settles into the idle state.
                if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    if (scrollToBottomListener != null) {
                        Log.e(logTag, "onScrollStateChanged: ");
                        scrollToBottomListener.onScrollToBottom();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Returns the largest entry by a linear scan. An empty array throws
     * ArrayIndexOutOfBoundsException, because values[0] is read first.
     */
    public final int findMaxValue(int[] values) {
        int max = values[0];

        for (int value : values) {
            if (value > max) {
                max = value;
            }
        }

        return max;
    }

    // Shows the empty view instead of the list while the adapter has no items
    public AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    // GONE rather than INVISIBLE takes the list out of the layout while it is
                    // empty.
                    RecyclerViewWithEmpty.this.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    RecyclerViewWithEmpty.this.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Insertions and removals reuse onChanged so visibility follows the new count.
            // Range-change and move events are not overridden and leave visibility as it is.
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Removed first, so a second setAdapter does not add the listener twice.
        removeOnScrollListener(scrollListener);
        addOnScrollListener(scrollListener);
        if (adapter != null) {
            // A null adapter gets no observer. The onChanged call below then does nothing, because
            // getAdapter() returns null.
            adapter.registerAdapterDataObserver(dataObserver);
        }

        // Runs once right away, because registering an observer does not report the current count.
        // Example: an adapter already holding 0 items shows the empty view at once.
        dataObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        this.scrollToBottomListener = listener;
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }
}
