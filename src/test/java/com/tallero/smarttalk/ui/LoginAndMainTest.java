/*
 * Tests login and the main screen against the test API server. A good login opens the main screen,
 * closes the login screen and stores the credentials. A refused one shows the server's message and
 * stores nothing. The main screen fills its two lists from the server, and tapping a grid entry
 * opens the list screen for that entry.
 */
package com.tallero.smarttalk.ui;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallero.smarttalk.APPConfig;
import com.tallero.smarttalk.AppTestCase;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.ui.activity.login.LoginActivity;
import com.tallero.smarttalk.ui.activity.main.MainActivity;
import com.tallero.smarttalk.ui.activity.message.SecondMsgActivity;
import com.tallero.smarttalk.utils.JumpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginAndMainTest extends AppTestCase {

    /**
     * Types the fixed phone and the given password into a freshly built login screen and taps
     * login. The returned screen is the one that was tapped.
     */
    private static LoginActivity tryLogin(String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    @Test
    public void goodLoginStoresTheCredentialsAndOpensTheMainScreen() {
        LoginActivity activity = tryLogin(PASSWORD);
        // Waits until the main screen is launched, which happens only after the server accepts the
        // login.
        started(MainActivity.class);
        // The login screen closes itself once the main screen is opened.
        assertTrue(activity.isFinishing());
        assertEquals(PHONE, APPConfig.getUserName());
        assertEquals(PASSWORD, APPConfig.getUserPassword());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity activity = tryLogin("wrong");
        // The refusal text comes from the server's reply and is shown as a toast.
        waitForToast("手机号或密码错误");
        assertFalse(activity.isFinishing());
        // An empty user name shows that a refused login stores nothing.
        assertEquals("", APPConfig.getUserName());
    }

    @Test
    public void mainScreenShowsTheHomeGridAndQuestionsAndOpensAnEntry() {
        login();
        JumpUtils.goMain();
        MainActivity main = started(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.rv_home);
        RecyclerView questions = main.findViewById(R.id.rv_question);
        // Waits until both lists are laid out: nine grid entries and two questions, as served by
        // the test server.
        waitFor(() -> home.getChildCount() == 9 && questions.getChildCount() == 2);
        // Position 1 is the second grid entry, whose title, icon and link are checked below.
        RecyclerView.ViewHolder second = home.findViewHolderForAdapterPosition(1);
        assertEquals("日常聊天", ((TextView) second.itemView.findViewById(R.id.tv_item_home)).getText().toString());
        // The icon is checked by the drawable resource its background was made from.
        assertEquals(R.drawable.icon_home_1, shadowOf(second.itemView.findViewById(R.id.iv_item_home).getBackground()).getCreatedFromResId());
        assertEquals("她说晚安怎么回？", ((TextView) questions.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_content_title)).getText().toString());
        // Tapping the icon opens the list screen, carrying the entry's title across.
        second.itemView.findViewById(R.id.iv_item_home).performClick();
        SecondMsgActivity list = started(SecondMsgActivity.class);
        assertEquals("日常聊天", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }
}
