/*
 * Tests the message list and content screens, including the toll rules. With the server's toll on,
 * users who are not VIP can open only the first five list rows and cannot load more content pages;
 * the locked actions open the pay screen. The tests also cover paging, copying a line, the network
 * error toast and the ad banners. openList and openContent wait for the first data to arrive
 * before a test taps anything.
 */
package com.tallero.smarttalk.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallero.smarttalk.App;
import com.tallero.smarttalk.AppTestCase;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.ui.activity.message.MsgContentActivity;
import com.tallero.smarttalk.ui.activity.message.SecondMsgActivity;
import com.tallero.smarttalk.ui.activity.setting.PayActivity;
import com.tallero.smarttalk.utils.JumpUtils;
import com.tallero.smarttalk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessageScreensTest extends AppTestCase {

    /**
     * Opens the list for id "1" and waits for its seven rows from the test server.
     */
    private static SecondMsgActivity openList() {
        JumpUtils.goSecond("1", "开场破冰");
        SecondMsgActivity list = started(SecondMsgActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_second);
        waitFor(() -> rows.getChildCount() == 7);
        return list;
    }

    /**
     * Works only for rows that are laid out, which holds for the seven rows after openList.
     */
    private static View row(SecondMsgActivity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.rv_second)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(SecondMsgActivity list, int position) {
        row(list, position).findViewById(R.id.rl_item_second).performClick();
    }

    /**
     * Opens content id "101" and waits for the first page, which has ten items.
     */
    private static MsgContentActivity openContent() {
        JumpUtils.goContent("101", "开场白 1", "");
        MsgContentActivity content = started(MsgContentActivity.class);
        waitFor(() -> contentRows(content).getAdapter().getItemCount() == 10);
        return content;
    }

    private static RecyclerView contentRows(MsgContentActivity content) {
        return content.findViewById(R.id.rv_content);
    }

    private static void scrollToEnd(MsgContentActivity content) {
        // Scrolling to the last item is what makes the screen ask for the next page.
        contentRows(content).scrollToPosition(contentRows(content).getAdapter().getItemCount() - 1);
    }

    @Test
    public void tollGatesRowsAfterTheFifthForUsersWhoAreNotVip() {
        // Toll must be set before login, since the login reply sets the user's VIP state.
        server.toll = true;
        login();
        SecondMsgActivity list = openList();
        assertEquals("开场破冰", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // Position 5, the sixth row, is the first that shows the VIP badge.
        assertEquals(View.VISIBLE, row(list, 5).findViewById(R.id.iv_item_vip).getVisibility());
        // The fifth row still opens its content, and its title is passed as the intent extra
        // "title".
        tap(list, 4);
        assertEquals("开场白 5", started(MsgContentActivity.class).getIntent().getStringExtra("title"));
        // The sixth row opens the pay screen instead of the content.
        tap(list, 5);
        started(PayActivity.class);
        list.findViewById(R.id.rl_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void vipAndTollOffOpenEveryRow() {
        server.toll = true;
        // A paid VIP user can open row 6 even with toll on.
        payAndLogin();
        tap(openList(), 6);
        started(MsgContentActivity.class);
        // Then, with toll off and a fresh login, the badge is hidden and the same row opens for
        // this user as well.
        server.toll = false;
        SPUtils.setParam("phone", "");
        login();
        SecondMsgActivity list = openList();
        // INVISIBLE and not GONE, so the badge still takes up its space.
        assertEquals(View.INVISIBLE, row(list, 6).findViewById(R.id.iv_item_vip).getVisibility());
        tap(list, 6);
        started(MsgContentActivity.class);
    }

    @Test
    public void failedListFetchShowsTheNetworkMessage() {
        // Stopping the server before the screen opens makes the list request fail.
        server.stop();
        JumpUtils.goSecond("1", "开场破冰");
        started(SecondMsgActivity.class);
        waitForToast("数据获取失败，请检查网络");
    }

    @Test
    public void contentLoadsMorePagesUntilTheLastAndCopiesARow() {
        login();
        MsgContentActivity content = openContent();
        scrollToEnd(content);
        // The second page adds two items, for 12 in all.
        waitFor(() -> contentRows(content).getAdapter().getItemCount() == 12);
        // A second scroll to the end must not grow the list, because the second page was the last.
        scrollToEnd(content);
        waitFor(() -> contentRows(content).findViewHolderForAdapterPosition(11) != null);
        assertEquals(12, contentRows(content).getAdapter().getItemCount());
        // Copy on the last row puts that row's text on the clipboard and confirms it with a toast.
        contentRows(content).findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tv_content_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) App.getIntance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好，很高兴认识你 12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitForToast("话术已复制");
        content.findViewById(R.id.rl_back).performClick();
        assertTrue(content.isFinishing());
    }

    @Test
    public void tollGatesLoadMoreForUsersWhoAreNotVip() {
        server.toll = true;
        login();
        MsgContentActivity content = openContent();
        scrollToEnd(content);
        // With toll on, loading more shows the unlock toast and opens the pay screen in place of
        // the next page.
        waitForToast("更多内容，请开通会员后解锁！");
        started(PayActivity.class);
        // Still ten items: no further page was added.
        assertEquals(10, contentRows(content).getAdapter().getItemCount());
    }

    @Test
    public void adsShowOnBothListScreensAndABannerErrorHidesTheBanner() {
        login();
        // The ad settings are stored in preferences; initThreeSDK reads them when it starts the ad
        // SDK.
        SPUtils.setParam("isAd", "1");
        SPUtils.setParam("adFullAd", "full");
        SPUtils.setParam("adBannerAd", "banner");
        SPUtils.setParam("adAppid", "ad-app");
        App.getIntance().initThreeSDK();
        SecondMsgActivity list = openList();
        ViewGroup banner = list.findViewById(R.id.rl_ad);
        // The list screen shows its banner, which holds one view whose text is "AD".
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("AD", ((TextView) banner.getChildAt(0)).getText().toString());
        // The full-screen ad appears as a dialog. It is dismissed so the next screen's dialogs can
        // be checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // An empty ad app id with a new init makes the banner fail, and the content screen then
        // hides its banner as GONE.
        SPUtils.setParam("adAppid", "");
        App.getIntance().initThreeSDK();
        MsgContentActivity content = openContent();
        assertEquals(View.GONE, content.findViewById(R.id.rl_ad).getVisibility());
    }
}
