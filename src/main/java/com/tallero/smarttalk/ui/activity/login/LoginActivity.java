/*
 * Sends the typed phone and password to LoginViewModel on a tap and reacts to the posted answer.
 * Success opens the main screen and closes this one; failure shows the message from the server or
 * the network error.
 */
package com.tallero.smarttalk.ui.activity.login;

import android.os.Bundle;
import android.widget.EditText;

import com.tallero.smarttalk.R;
import com.tallero.smarttalk.base.BaseActivity;
import com.tallero.smarttalk.ui.viewmodel.LoginViewModel;
import com.tallero.smarttalk.utils.JumpUtils;
import com.tallero.smarttalk.utils.ToastUtils;

/**
 * Logs in with phone and password, then opens the main screen.
 */
public class LoginActivity extends BaseActivity<LoginViewModel> {
    private EditText mPhoneEt;
    private EditText mPasswordEt;

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPhoneEt = findViewById(R.id.et_phone);
        mPasswordEt = findViewById(R.id.et_password);
        // Only the phone is trimmed. The password is sent exactly as typed, spaces included.
        findViewById(R.id.tv_login).setOnClickListener(v ->
                viewModel.login(mPhoneEt.getText().toString().trim(), mPasswordEt.getText().toString()));
    }

    @Override
    protected void initViewModel() {
        viewModel.loginLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                JumpUtils.goMain();
                // Finishing removes login from the back stack, so pressing back on the main screen
                // does not return here.
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
    }
}
