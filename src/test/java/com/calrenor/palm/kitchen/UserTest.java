/*
 * Covers accounts and the My tab under Robolectric: password, code and social login, registration,
 * password reset, tags, taste answers, follows, points, settings and profile edits. The helpers
 * chain together. loginScreen launches the app and opens the login screen, codeSent follows a
 * login link to the code screen and has a code sent, myTab signs in through the My tab and hands
 * the result back to the main screen, and open taps a My-tab row and builds the screen it started.
 * Most checks read the stored user through ZFactoryImpl's user manager. Several tests sign in
 * again on a new login screen, so the values come back from the server.
 */
package com.calrenor.palm.kitchen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBean;
import com.calrenor.palm.kitchen.module.eventbus.ZEventBusManage;
import com.calrenor.palm.kitchen.ui.guide.ZAnimatorActivity;
import com.calrenor.palm.kitchen.ui.like.ZLikeActivity;
import com.calrenor.palm.kitchen.ui.login.ZCodeActivity;
import com.calrenor.palm.kitchen.ui.login.ZLoginActivity;
import com.calrenor.palm.kitchen.ui.login.ZLoginServerActivity;
import com.calrenor.palm.kitchen.ui.login.ZLoginSubActivity;
import com.calrenor.palm.kitchen.ui.login.ZRFpwActivity;
import com.calrenor.palm.kitchen.ui.login.ZTelLoginActivity;
import com.calrenor.palm.kitchen.ui.share.ZShareActivity;
import com.calrenor.palm.kitchen.ui.tag.ZTagActivity;
import com.calrenor.palm.kitchen.ui.tag.ZTasteActivity;
import com.calrenor.palm.kitchen.ui.user.ZSettingActivity;
import com.calrenor.palm.kitchen.view.ZToolBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's account and profile. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    private static Activity loginScreen() throws Exception {
        // The app is launched first, so its start-up has run before the login screen is created.
        AppRun.launch();
        return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZLoginActivity.class));
    }

    /**
     * Finds the view by id name and sets its text. The cast fails if that view is not an EditText.
     */
    private static void type(Activity activity, String idName, String text) {
        ((EditText) AppRun.find(activity, idName)).setText(text);
    }

    /** Opens the code screen by the login screen's link and has the SMS code sent to the number (captcha 2468). */
    private static Activity codeSent(Activity login, String link, String mobile) throws Exception {
        AppRun.clickText(login, link);
        Activity code = AppRun.next(login);
        type(code, "id_tel_edit_view", mobile);
        type(code, "id_verify_edit", "2468");
        // The send tap needs both the number and the captcha filled. The wait lets the send
        // finish, so callers can read its toast.
        AppRun.click(code, "id_code_send");
        AppRun.idle(1000);
        return code;
    }

    /** The main screen on the My tab, logged in as the given seed user through the tab's own login entry. */
    private static Activity myTab(String mobile) throws Exception {
        Activity main = AppRun.main();
        AppRun.clickText(main, "我的");
        AppRun.click(main, "id_user_guide_login");
        // The login entry starts the login screen. Robolectric only records that intent, so it is
        // started here, signed in with password 123456, and must end with RESULT_OK.
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity.RESULT_OK, AppRun.signIn(AppRun.start(loginIntent), mobile, "123456"));
        // Robolectric does not return activity results by itself, so the OK result is handed back
        // to the main screen with no data. The wait then lets the tab show the signed-in user.
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
        AppRun.idle(1000);
        return main;
    }

    /** Taps a row of the My tab and starts the screen it opens, keeping its controller (to pause it). */
    private static ActivityController<? extends Activity> open(Activity main, String idName) throws Exception {
        AppRun.click(main, idName);
        // The intent's class is loaded by name and built with Robolectric's controller. setup runs
        // create, start and resume. The controller is returned so a test can pause the screen
        // later.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        AppRun.idle(1500);
        return c;
    }

    private static boolean shows(Activity activity, String text) {
        // A match must be a whole entry: the text comes after a space or after the colon that ends
        // the screen name, and is followed by " |". So "X: 家常菜王 | ..." matches through the colon
        // branch, while an entry that merely contains the text inside a longer one does not.
        return AppRun.screen(activity).contains(" " + text + " |") || AppRun.screen(activity).contains(": " + text + " |");
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AppCompat AlertDialog or
     * the cast fails.
     */
    private static void confirmDialog() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(500);
    }

    /** Taps the text button at the right of the screen's tool bar. */
    private static void confirmToolBar(Activity activity) throws InterruptedException {
        // The tool bar is looked up from the window's decor view. If the screen has none, bar is
        // null and the click throws.
        ZToolBarLayout bar = toolBar(activity.getWindow().getDecorView());
        bar.getTextConfirm().performClick();
        AppRun.idle(1000);
    }

    private static ZToolBarLayout toolBar(View view) {
        // The search is depth-first, and the first match wins: children are tried in order, and
        // the first subtree holding a ZToolBarLayout returns it. A view that is neither a tool bar
        // nor a group fails the loop test at once and yields null.
        if (view instanceof ZToolBarLayout) {
            return (ZToolBarLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ZToolBarLayout found = toolBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String nickname() {
        // Reads the stored user's nickname. It throws if no user is signed in, because getUser
        // then gives nothing to read from.
        return ZFactoryImpl.newInstance().getUserManager().getUser().getNickname();
    }

    @Test
    public void passwordLoginStoresUserAndWrongPasswordIsRefused() throws Exception {
        Activity login = loginScreen();
        // A wrong password only shows the error toast, so the same login screen is used again for
        // the right password.
        AppRun.signIn(login, "13800000001", "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The right password must end the screen with RESULT_OK and store the seed user, whose
        // nickname is then read.
        assertEquals(Activity.RESULT_OK, AppRun.signIn(login, "13800000001", "123456"));
        assertEquals("小厨新手", nickname());
    }

    @Test
    public void registerWithCaptchaSmsCodeThenPasswordAndNickname() throws Exception {
        Activity code = codeSent(loginScreen(), "注册", "13900000011");
        assertEquals(ZCodeActivity.class, code.getClass());
        // This toast shows that the SMS step accepted the number and the captcha.
        assertEquals("手机验证码已下发，请注意查收！", ShadowToast.getTextOfLatestToast());
        // 123456 is typed as the received code.
        type(code, "id_code_edit", "123456");
        AppRun.clickText(code, "下一步");
        AppRun.idle(1000);
        Activity pwd = AppRun.next(code);
        assertEquals(ZRFpwActivity.class, pwd.getClass());
        type(pwd, "id_nick_edit_view", "新厨子");
        type(pwd, "id_pass_edit_view", "abc123");
        type(pwd, "id_confirm_pass_edit_view", "abc123");
        AppRun.click(pwd, "id_tel_login_btn");
        AppRun.idle(1000);
        // Finishing with OK stores the new account as the current user, so its chosen nickname can
        // be read at once.
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        assertEquals("新厨子", nickname());
        // Signing in on a new login screen with the new password shows that the server kept the
        // account.
        assertEquals(Activity.RESULT_OK, AppRun.signIn(loginScreen(), "13900000011", "abc123"));
    }

    @Test
    public void codeLoginSignsInTheNumberTheCodeWasSentTo() throws Exception {
        Activity code = codeSent(loginScreen(), "忘记密码", "13800000009");
        // The code is sent through the forgot-password link. The code-login screen is then started
        // directly with the same number as login_tel_num.
        Activity tel = AppRun.start(new Intent(code, ZTelLoginActivity.class).putExtra("login_tel_num", "13800000009"));
        type(tel, "id_code_edit", "123456");
        AppRun.clickText(tel, "登录");
        AppRun.idle(1500);
        assertEquals(Activity.RESULT_OK, shadowOf(tel).getResultCode());
        assertEquals("晒图小厨", nickname());
    }

    @Test
    public void tagPagesSaveTheChosenTags() throws Exception {
        AppRun.signIn(loginScreen(), "13800000009", "123456");
        Activity tags = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZTagActivity.class));
        // The tag item must be laid out with a width above zero.
        assertTrue(AppRun.find(tags, "id_tag_item").getMeasuredWidth() > 0);
        AppRun.clickText(tags, "家常菜");
        // The more button moves the tag pager to its second page, index 1.
        AppRun.clickText(tags, "更多");
        AppRun.idle(500);
        assertEquals(1, ((android.support.v4.view.ViewPager) AppRun.find(tags, "id_tag_view_pager")).getCurrentItem());
        AppRun.clickText(tags, "川菜");
        AppRun.click(tags, "id_tag_sure_btn");
        AppRun.idle(1000);
        assertEquals("已经知道你的口味了！", ShadowToast.getTextOfLatestToast());
        // The two chosen tags are stored on the user as their ids joined by a comma.
        assertEquals("2,13", ZFactoryImpl.newInstance().getUserManager().getUser().getUser_tag());
    }

    @Test
    public void introCountsDownAndItsPhoneLoginOpensTheMainScreen() throws Exception {
        // Robolectric moves its clock a whole frame (15 ms) on each vsync, past the 10 ms frame delay of the intro's
        // endless nineoldandroids animator, whose next frame would then always be due: a shorter frame keeps idling finite.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(5));
        // The frame delay set above holds for the rest of this test.
        AppRun.launch();
        Activity intro = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZAnimatorActivity.class));
        AppRun.idle(1500);
        assertTrue(AppRun.screen(intro), AppRun.screen(intro).contains("跳过 "));
        AppRun.clickText(intro, "手机号登录");
        // peek reads the login intent without taking it off the queue.
        Intent loginIntent = shadowOf(intro).peekNextStartedActivity();
        assertEquals(ZLoginSubActivity.class.getName(), loginIntent.getComponent().getClassName());
        AppRun.logIn(intro, loginIntent, "13800000002");
        // After the phone login the intro must start the main screen.
        assertEquals(ZMainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        Activity code = codeSent(loginScreen(), "忘记密码", "13800000010");
        type(code, "id_code_edit", "123456");
        AppRun.clickText(code, "下一步");
        AppRun.idle(1000);
        Activity pwd = AppRun.next(code);
        type(pwd, "id_pass_edit_view", "newpw1");
        type(pwd, "id_confirm_pass_edit_view", "newpw1");
        AppRun.click(pwd, "id_tel_login_btn");
        AppRun.idle(1000);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        assertEquals(Activity.RESULT_OK, AppRun.signIn(loginScreen(), "13800000010", "newpw1"));
    }

    @Test
    public void socialLoginsNeedTheAgreementAndReportCancel() throws Exception {
        Activity login = loginScreen();
        // After the first tap on the agreement toggle the agreement is not accepted, so a social
        // button only shows the service tip. The second tap accepts it.
        AppRun.click(login, "id_select_server_btn");
        AppRun.clickText(login, "微信");
        assertEquals(login.getString(R.string.service_tips), ShadowToast.getTextOfLatestToast());
        AppRun.click(login, "id_select_server_btn");
        for (String sso : new String[]{"QQ", "微信", "微博"}) {
            // Toasts are reset each round, so each cancel toast comes from its own button and not
            // from the one before.
            ShadowToast.reset();
            AppRun.clickText(login, sso);
            assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        }
        // Cancelled social logins leave the login screen open.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void agreementLinkShowsTheServiceText() throws Exception {
        Activity login = loginScreen();
        AppRun.clickText(login, "《用户服务协议》");
        Activity server = AppRun.next(login);
        assertEquals(ZLoginServerActivity.class, server.getClass());
        WebView web = (WebView) AppRun.find(server, "content");
        // The agreement screen loads the service text from the app's assets.
        assertEquals("file:///android_asset/service.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void myTabShowsTheUserAndCountersAfterLogin() throws Exception {
        Activity main = myTab("13800000001");
        assertEquals("小厨新手", ((TextView) AppRun.find(main, "id_user_name")).getText().toString());
        assertEquals("刚开始学做饭", ((TextView) AppRun.find(main, "id_user_present")).getText().toString());
        // Follow and fan counts show in brackets, and the collect count shows as a bare number.
        assertEquals("(3)", ((TextView) AppRun.find(main, "id_follow_num")).getText().toString());
        assertEquals("(2)", ((TextView) AppRun.find(main, "id_befollow_num")).getText().toString());
        assertEquals("4", ((TextView) AppRun.find(main, "id_my_collect_num")).getText().toString());
        // The guide login entry is hidden once a user is signed in.
        assertEquals(View.GONE, AppRun.find(main, "id_user_guide_login").getVisibility());
        assertTrue(AppRun.screen(main), AppRun.screen(main).contains("厨房商城"));
        AppRun.clickText(main, "我的收藏");
        assertEquals(ZLikeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followListUnfollowReachesTheServerAndFansListShowsFans() throws Exception {
        Activity main = myTab("13800000006");
        ActivityController<? extends Activity> follows = open(main, "id_my_follow");
        assertTrue(shows(follows.get(), "家常菜王"));
        RecyclerView list = (RecyclerView) AppRun.find(follows.get(), "id_stickynavlayout_innerscrollview");
        int rows = list.getAdapter().getItemCount();
        ZEventBean followed = new ZEventBean();
        // An event of type 7 posted on the app's event bus must leave the follow list at the same
        // row count.
        followed.setMyType(7);
        ZEventBusManage.post(followed);
        AppRun.idle(1000);
        assertEquals(rows, list.getAdapter().getItemCount());
        // Unfollowing reports its toast at once.
        AppRun.clickText(follows.get(), "取消关注");
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        // The first follow list is paused before another opens, as it would be on a device when a
        // new screen comes up.
        follows.pause();
        AppRun.idle(1000);
        // A new follow list loads from the server, so the unfollowed user must be gone.
        assertFalse(shows(open(main, "id_my_follow").get(), "家常菜王"));
        // The fans list must show its fans entry.
        assertTrue(shows(open(main, "id_my_befollow").get(), "粉丝"));
    }

    @Test
    public void dailySignInAddsTheDaysPoints() throws Exception {
        Activity main = myTab("13800000007");
        Activity sign = open(main, "id_score_sign").get();
        // The balance is read before signing in. After the first day's sign-in, a reopened screen
        // must show five more points: 100 would become "105".
        int before = Integer.parseInt(((TextView) AppRun.find(sign, "tv_score_balance")).getText().toString());
        AppRun.click(sign, "tv_is_sign");
        AppRun.idle(1000);
        // The sign-in dialog reports one day in a row.
        assertEquals("恭喜！您已连续签到1天。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_scoresign_dialog_days)).getText().toString());
        Activity again = open(main, "id_score_sign").get();
        assertEquals(String.valueOf(before + 5), ((TextView) AppRun.find(again, "tv_score_balance")).getText().toString());
    }

    @Test
    public void shareScreenListsTalentsAndFollowsOne() throws Exception {
        Activity main = myTab("13800000008");
        ActivityController<? extends Activity> share = open(main, "id_my_friend_setting");
        assertTrue(shows(share.get(), "烘焙小美"));
        // clickText taps a follow button on the share screen. The followed talent must then appear
        // in a newly opened follow list.
        AppRun.clickText(share.get(), "关注");
        share.pause();
        AppRun.idle(1000);
        assertTrue(shows(open(main, "id_my_follow").get(), "川味老饕"));
    }

    @Test
    public void shareScreenFollowAfterLoginKeepsOneRowPerTalent() throws Exception {
        // No user is signed in here, so the follow tap first starts a login screen.
        Activity share = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ZShareActivity.class));
        AppRun.idle(1500);
        RecyclerView list = (RecyclerView) AppRun.find(share, "id_share_recycler_sticky_view");
        int rows = list.getAdapter().getItemCount();
        assertTrue(rows > 0);
        AppRun.clickText(share, "关注");
        AppRun.logIn(share, shadowOf(share).getNextStartedActivity(), "13800000008");
        // After logging in from that screen, the talent list must keep the same number of rows.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void logoutFromSettingsClearsTheUser() throws Exception {
        Activity main = myTab("13800000004");
        Activity setting = AppRun.start(new Intent(main, ZSettingActivity.class));
        AppRun.click(setting, "tv_btn_exit");
        // Confirming the exit dialog clears the stored user and finishes the settings screen.
        confirmDialog();
        assertNull(ZFactoryImpl.newInstance().getUserManager().getUser());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aboutUsShowsTheContactsFromTheServer() throws Exception {
        // No sign-in is needed: the about page loads its contacts from the server.
        Activity main = AppRun.main();
        AppRun.clickText(main, "我的");
        Activity about = open(main, "id_my_friend_about").get();
        assertTrue(AppRun.screen(about).contains("商务合作：4008001234"));
        AppRun.click(about, "id_business_contact_tv");
        // Tapping the business contact starts a dial intent with the number as a tel: URI.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void partnerPagesOpenTheirWebAddresses() throws Exception {
        Activity main = AppRun.main();
        AppRun.clickText(main, "我的");
        // Each pair is a My-tab row id and the URL its web screen must load in the WebView found
        // by the id name content.
        String[][] pages = {{"id_succ_case", "http://h5.app.example/successful/case.html"},
                {"id_jb_mall", "https://bookstore.example/shop/view_shop.htm"}, {"id_discount", "https://discount.example/"}};
        for (String[] page : pages) {
            WebView web = (WebView) AppRun.find(open(main, page[0]).get(), "content");
            assertEquals(page[1], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void editNicknameFromTheProfileReachesTheServer() throws Exception {
        Activity main = myTab("13800000005");
        Activity info = open(main, "id_user_head_iv").get();
        AppRun.click(info, "id_user_name_layout");
        Intent editIntent = shadowOf(info).getNextStartedActivity();
        // Robolectric only records the edit screen's intent, so it is started by hand.
        Activity edit = AppRun.start(editIntent);
        type(edit, "id_name_edit", "蔬食达人");
        confirmToolBar(edit);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The OK result is delivered back to the profile screen, which must then show the new
        // name.
        shadowOf(info).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("蔬食达人", ((TextView) AppRun.find(info, "id_user_name")).getText().toString());
        // Signing in again reloads the user from the server, so the nickname check shows that the
        // server kept it.
        AppRun.signIn(loginScreen(), "13800000005", "123456");
        assertEquals("蔬食达人", nickname());
    }

    @Test
    public void tasteQuestionnaireSavesTheAnswers() throws Exception {
        Activity main = myTab("13800000007");
        Activity step = AppRun.start(new Intent(main, ZTasteActivity.class));
        AppRun.clickText(step, "香辣");
        confirmToolBar(step);
        step = AppRun.next(step);
        AppRun.clickText(step, "川菜");
        confirmToolBar(step);
        step = AppRun.next(step);
        ((ViewGroup) AppRun.find(step, "id_taste_tag")).getChildAt(0).performClick();
        // Each taste step is confirmed through its tool bar, and AppRun.next follows to the next
        // step. The fourth confirm finishes the last step. The third step's tag is tapped by
        // position, the first child of id_taste_tag.
        confirmToolBar(step);
        step = AppRun.next(step);
        AppRun.clickText(step, "四川");
        confirmToolBar(step);
        assertTrue(step.isFinishing());
        AppRun.signIn(loginScreen(), "13800000007", "123456");
        // After a fresh sign-in, the answers come back as codes: taste 104, like 202 and province
        // 51.
        ZUser user = ZFactoryImpl.newInstance().getUserManager().getUser();
        assertEquals("104", user.getTaste());
        assertEquals("202", user.getLike());
        assertEquals("51", user.getProvince());
    }

    @Test
    public void myWorksListsOwnPosts() throws Exception {
        Activity main = myTab("13800000002");
        Activity works = open(main, "id_my_works").get();
        // The works screen lists the user's own post as a whole entry.
        assertTrue(shows(works, "宫保鸡丁，花生要最后放"));
    }

    @Test
    public void miGuReadingAsksToBindAPhoneThenOffersMembership() throws Exception {
        Activity main = myTab("13800000006");
        AppRun.click(main, "id_my_migu_read");
        AppRun.idle(1000);
        // The row first opens a dialog that asks to bind a phone number.
        Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.bindphone_dialog_phone_et)).setText("13800000006");
        // The code button sends a check code to the typed number, and the wait lets that request
        // finish.
        bind.findViewById(R.id.bindphone_dialog_checkcode_btn).performClick();
        AppRun.idle(1000);
        ((EditText) bind.findViewById(R.id.bindphone_dialog_checkcode_et)).setText("123456");
        bind.findViewById(R.id.bindphone_dialog_submit).performClick();
        // After submit and the wait, the bind dialog must no longer be showing.
        AppRun.idle(2500);
        assertFalse(bind.isShowing());
        // Opening the row again now leads to the order screen. Its order button starts the web
        // screen on the member page.
        Activity order = open(main, "id_my_migu_read").get();
        AppRun.clickText(order, "我要订购");
        Intent web = shadowOf(order).getNextStartedActivity();
        assertTrue(web.getStringExtra("intent_web_url").endsWith("/h5/member"));
    }

    @Test
    public void myPageBackgroundPictureIsUploadedAndSaved() throws Exception {
        Activity main = myTab("13800000001");
        // An 8x8 PNG is written to the cache directory, so the picker and crop results point at a
        // real file.
        File picture = new File(main.getCacheDir(), "bg-new.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Camera and storage are granted first, so the background tap asks for no permission.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The loop empties the started-activity queue, so the next intent read is the picker that
        // the background tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        AppRun.click(main, "id_bg_iv");
        Intent selector = shadowOf(main).getNextStartedActivity();
        // The picker result carries the file path as image_file_path. The app then starts a crop
        // screen, whose result carries the same path as picPath.
        shadowOf(main).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("image_file_path", picture.getPath()));
        AppRun.idle(500);
        Intent crop = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("picPath", picture.getPath()));
        // The 3000 ms wait lets the upload finish before its success toast is read.
        AppRun.idle(3000);
        assertEquals("背景图片上传成功！", ShadowToast.getTextOfLatestToast());
        AppRun.signIn(loginScreen(), "13800000001", "123456");
        // After signing in again, the user's stored background path must lie under /files/.
        String background = ZFactoryImpl.newInstance().getUserManager().getUser().getBackground();
        assertTrue(background, background.contains("/files/"));
    }
}
