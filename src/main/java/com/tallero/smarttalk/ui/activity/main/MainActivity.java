/*
 * Shows two lists fed by two view models: the grid from HomeViewModel for the root entry, and a
 * question list from a second ContentViewModel. Both loads start in initData, after the observers
 * are in place. Each observer skips null, which both view models post on failure, so a failed load
 * leaves its list as it was.
 */
package com.tallero.smarttalk.ui.activity.main;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallero.smarttalk.R;
import com.tallero.smarttalk.base.BaseActivity;
import com.tallero.smarttalk.net.res.QueryCsItemRes;
import com.tallero.smarttalk.ui.adapter.HomeRecycleAdapter;
import com.tallero.smarttalk.ui.adapter.QuestionAdapter;
import com.tallero.smarttalk.ui.viewmodel.ContentViewModel;
import com.tallero.smarttalk.ui.viewmodel.HomeViewModel;
import com.tallero.smarttalk.utils.JumpUtils;

import java.util.ArrayList;

/**
 * The home grid of the root entry's items, each opening its list, and the daily questions.
 */
public class MainActivity extends BaseActivity<HomeViewModel> {
    private static final String HOME_ID = "0";
    private static final String QUESTION_ID = "daily";

    private HomeRecycleAdapter homeAdapter;
    private QuestionAdapter questionAdapter;
    private ContentViewModel contentViewModel;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        homeAdapter = new HomeRecycleAdapter(new ArrayList<>());
        RecyclerView homeRecycle = findViewById(R.id.rv_home);
        homeRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        homeRecycle.setAdapter(homeAdapter);
        // The position indexes the adapter's current data, so the tapped item is the one that is
        // shown.
        homeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            QueryCsItemRes.CsItemsBean item = homeAdapter.getData().get(position);
            JumpUtils.goSecond(item.getId(), item.getItemName());
        });

        questionAdapter = new QuestionAdapter(new ArrayList<>());
        RecyclerView questionRecycle = findViewById(R.id.rv_question);
        questionRecycle.setLayoutManager(new LinearLayoutManager(this));
        questionRecycle.setAdapter(questionAdapter);
        // Comes from the same kind of provider as the base class's model, so it also survives
        // rotation. It must exist before initViewModel observes it.
        contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
    }

    @Override
    protected void initViewModel() {
        viewModel.homeLiveData.observe(this, response -> {
            // Only successes are posted as non-null, so getData is read here only after a success.
            if (response != null) homeAdapter.setNewData(response.getData().getCsItems());
        });
        contentViewModel.contentLiveData.observe(this, response -> {
            if (response != null) questionAdapter.setNewData(response.getData().getPageInfo().getList());
        });
    }

    @Override
    protected void initData() {
        // Runs after initViewModel, so both observers are already registered when the answers
        // arrive.
        viewModel.getHomeData(HOME_ID);
        // Asks for page 1 with 10 per page and an empty content string.
        contentViewModel.getContentData(QUESTION_ID, "", 1, 10);
    }
}
