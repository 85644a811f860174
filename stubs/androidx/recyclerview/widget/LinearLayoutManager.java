// Stand-in for androidx RecyclerView's LinearLayoutManager (Google's repository is not reachable here): the stand-in RecyclerView stacks its rows vertically; this reports which are visible.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    public int findLastVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.findLastVisiblePosition();
    }
}
