// Stand-in for androidx RecyclerView's StaggeredGridLayoutManager (Google's repository is not reachable here): the stand-in RecyclerView stacks one item per row, so every span reports the last visible item.
package androidx.recyclerview.widget;

import java.util.Arrays;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    private final int mSpanCount;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = spanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public int[] findLastVisibleItemPositions(int[] into) {
        if (into == null) {
            into = new int[mSpanCount];
        } else if (into.length < mSpanCount) {
            throw new IllegalArgumentException("Provided int[]'s size must be more than or equal to span count.");
        }
        Arrays.fill(into, mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.findLastVisiblePosition());
        return into;
    }
}
