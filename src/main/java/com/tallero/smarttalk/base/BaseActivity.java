/*
 * Gives every screen one shared creation path. Subclasses supply only the layout id and the three
 * init hooks, and they find the views bound, the fields injected and the view model ready by the
 * time initView runs.
 */
package com.tallero.smarttalk.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.ParameterizedType;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds the views, injects the routed extras and creates the view model named by
 * the type argument, then calls initView, initViewModel and initData in that order.
 */
public abstract class BaseActivity<VM extends ViewModel> extends AppCompatActivity {
    protected Activity activity;
    protected VM viewModel;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(layoutId());
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // Reads VM from the direct superclass's type argument, so a screen must extend
        // BaseActivity with a concrete type directly. A deeper subclass, or a raw BaseActivity,
        // makes this cast throw at runtime.
        Class<VM> vmClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The provider keeps the view model across configuration changes, so after a rotation the
        // same instance and its LiveData values come back.
        viewModel = new ViewModelProvider(this).get(vmClass);
        initView(savedInstanceState);
        initViewModel();
        initData();
    }

    protected abstract int layoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initViewModel();

    protected abstract void initData();
}
