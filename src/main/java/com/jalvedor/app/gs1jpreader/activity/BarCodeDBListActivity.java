/*
 * Lists saved scans from LogDatabase one page at a time. Pull-to-refresh reloads page 1, and
 * reaching the bottom loads the next page. The logs list is the same instance the adapter
 * displays, so loadLogs changes it in place and then notifies the adapter. Tapping an entry opens
 * the detail screen with the parcelled result. The screen also finishes when the detail screen
 * broadcasts its close action.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BarCodeLogAdapter;

import com.jalvedor.app.gs1jpreader.R;
import com.jalvedor.app.gs1jpreader.model.BarCodeLogResult;
import com.jalvedor.app.gs1jpreader.view.RecyclerViewWithEmpty;

import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import db.LogDatabase;

import java.util.ArrayList;
import java.util.List;

public class BarCodeDBListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public RecyclerViewWithEmpty recyclerView;
    public BarCodeLogAdapter logAdapter;
    public ImageView backButton;
    public LocalBroadcastManager broadcastManager;
    public BroadcastReceiver closeReceiver;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Guards onScrollToBottom. loadLogs sets and clears it within one synchronous call on the main
     * thread.
     */
    public boolean loading = false;
    /**
     * The highest page loaded so far. loadLogs advances it after loading a later page.
     */
    public int currentPage = 1;
    /**
     * Shared with logAdapter, so it must be cleared and refilled, never replaced with a new list.
     */
    public List logs = new ArrayList();
    public LinearLayout loadingLayout;

    @Override
    public void onRefresh() {
        refreshLogs();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.iv_back == id) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_log);

        registerCloseReceiver();

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this);

        loadingLayout = findViewById(R.id.layout_loading);

        recyclerView = findViewById(R.id.recyclerViewLog);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setEmptyView(findViewById(R.id.view_empty));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The top of the first visible row, or 0 when there are no rows. Swipe-refresh is
                // enabled only while that top is at or below the list edge and the list cannot
                // scroll further up, so pulling down mid-list scrolls instead of refreshing.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                refreshLayout.setEnabled(topRowVerticalPosition >= 0 && recyclerView != null &&  // 滑动到顶部
                        !recyclerView.canScrollVertically(-1));
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        logAdapter = new BarCodeLogAdapter(this, logs);
        logAdapter.setClickListener(new BarCodeLogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BarCodeLogResult result) {
                Intent intent = new Intent(BarCodeDBListActivity.this, BarCodeDBDetailActivity.class);
                intent.putExtra("BAR_CODE_RESULT", result);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(logAdapter);
        recyclerView.setOnScrollToBottomListener(new RecyclerViewWithEmpty.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                if (loading) {
                    return;
                }
                // Requests the page after currentPage. loadLogs itself advances currentPage when
                // rows exist.
                Log.e("BaseActivity", "onScrollToBottom: currentPage = " + currentPage);
                loadingLayout.setVisibility(View.VISIBLE);
                loadLogs(currentPage + 1);
            }
        });
        // The first load runs directly, without showing the loading footer.
        loadLogs(currentPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        broadcastManager.unregisterReceiver(closeReceiver);
    }

    /**
     * Finishes this screen when the detail screen or its close broadcast asks for it.
     */
    public final void registerCloseReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvedor.app.gs1jpreader.activity.BarCodeDBListActivity.close");
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        broadcastManager.registerReceiver(closeReceiver, intentFilter);
    }

    /**
     * The parameter and the local logs shadow the fields of the same names. Page 1 clears the
     * shown list first. Later pages append their rows and advance the field when the list is
     * non-empty. For example, with 20 rows shown, loadLogs(2) appends page 2 and sets currentPage
     * to 2, even if page 2 was empty.
     */
    public final void loadLogs(int currentPage) {
        loading = true;
        List logs = LogDatabase.getInstance(this).getLogs(currentPage);
        loading = false;
        if (currentPage == 1) {
            this.logs.clear();
        }
        if (logs != null && logs.size() > 0) {
            this.logs.addAll(logs);
            this.logAdapter.notifyDataSetChanged();
        }
        if (this.logs.size() > 0 && currentPage != 1) {
            this.currentPage++;
        }
        // Both paths end here, so the footer and the refresh spinner are hidden after every load.
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Resets paging so the reload starts from page 1 and replaces the shown rows.
     */
    public final void refreshLogs() {
        currentPage = 1;
        loadLogs(currentPage);
    }

}
