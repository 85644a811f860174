// Stand-in for androidx RecyclerView's GridLayoutManager (Google's repository is not reachable here): the stand-in RecyclerView stacks one item per row, so it behaves as a linear list.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
    }
}
