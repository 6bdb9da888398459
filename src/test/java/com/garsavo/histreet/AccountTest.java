package com.garsavo.histreet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.lib.util.SessionManager;
import com.garsavo.histreet.bo.LoginUserBo;
import com.garsavo.histreet.bo.TipMsgBo;
import com.garsavo.histreet.ui.fragments.*;
import com.garsavo.histreet.utils.AppSession;
import com.garsavo.histreet.views.adapters.MeRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/** Accounts: log-in, registration, passwords, log-out, profile, referrals and the user agreement, and the rules they rest on. */
public class AccountTest extends AppTest {
    private static final AtomicInteger seq = new AtomicInteger(new Random().nextInt(5000));
    /** A fresh start has none of the earlier tests' SMS handlers (the JVM keeps the SMS stand-in's list; AppTest renews LocalBroadcastManager). */
    @Before
    public void noStaleSmsHandlers() throws Exception {
        java.lang.reflect.Field f = cn.smssdk.SMSSDK.class.getDeclaredField("handlers");
        f.setAccessible(true);
        ((java.util.List<?>) f.get(null)).clear();
    }

    /** The screen's own message for an empty password, the server's for a wrong one, then "Me" shows the user. */
    @Test
    public void logInReportsEmptyAndWrongPasswordsThenShowsTheUser() {
        MainActivity main = launch();
        View login = openLogin(main);
        enterPhone(login, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("Please enter your password", text(login, R.id.tv_login_err_msg_tip));
        type(login, R.id.edt_login_password, "wrong1");
        click(login, R.id.btn_login);
        waitFor("the server's error", () -> text(login, R.id.tv_login_err_msg_tip).equals("Wrong phone number or password"));
        assertFalse(AppSession.isLogin());
        type(login, R.id.edt_login_password, "pass1234");
        click(login, R.id.btn_login);
        waitFor("the login", AppSession::isLogin);
        tapTab(main, 3);
        waitFor("Alice on Me", () -> text(fragment(main, FragmentQiLeFuMe.class).getView()).contains("Alice"));
        idle(500);
        assertFalse("only clerks have referrals", rows(main).contains("My referrals"));
    }

    /** A refused key request at log-in takes the "logging in" tip away and shows an error. */
    @Test
    public void refusedKeyRequestEndsTheLogin() {
        View login = openLogin(launch());
        enterPhone(login, "13800000001");
        server.store.data.put("securityRefusal", "Service busy, try again later");
        type(login, R.id.edt_login_password, "pass1234");
        click(login, R.id.btn_login);
        waitFor("the logging-in tip gone", () -> !login.findViewById(R.id.include_data_load_tip_layout).isShown());
        assertNotEquals("", text(login, R.id.tv_login_err_msg_tip));
        assertFalse(AppSession.isLogin());
    }

    /** An unknown phone opens the register form; a wrong SMS code is refused, the sent one registers and logs in; a relaunch logs in silently. */
    @Test
    public void register() {
        String phone = newPhone("1390000");
        MainActivity main = launch();
        View login = openLogin(main);
        enterPhone(login, phone);
        assertEquals("Register", text(login, R.id.tv_phone_title));
        click(login, R.id.btn_getcode);
        String code = smsCode(phone);
        type(login, R.id.edt_phone_code, code.equals("0000") ? "1111" : "0000");
        type(login, R.id.edt_password, "secret1");
        click(login, R.id.cb_user_protocol);
        click(login, R.id.btn_login);
        waitFor("the refusal", () -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.find("users", u -> phone.equals(u.getString("phone"))).isEmpty());
        type(login, R.id.edt_phone_code, code);
        click(login, R.id.btn_login);
        waitFor("the login", AppSession::isLogin);
        JSONObject u = server.store.find("users", x -> phone.equals(x.getString("phone"))).get(0);
        assertEquals("secret1", u.getString("password"));
        String token = SessionManager.getInstance().getTokenValue();
        assertEquals(u.getString("key"), server.store.session(token).userKey);
        main.finish();
        launch();
        waitFor("the silent login", () -> {
            String t = SessionManager.getInstance().getTokenValue();
            return !token.equals(t) && server.store.session(t) != null && u.getString("key").equals(server.store.session(t).userKey);
        });
    }

    /** B3: "forgot password" carries the phone to the SMS screen; the sent code leads to a new password that logs in; later only it works. */
    @Test
    public void forgotPassword() {
        JSONObject u = newUser("1370000", "oldpass1");
        String p = u.getString("phone");
        MainActivity main = launch();
        View login = openLogin(main);
        enterPhone(login, p);
        click(login, R.id.tv_forget_password);
        View retrieve = fragment(main, FragmentRetrievePassword.class).getView();
        assertEquals(p, text(retrieve, R.id.edt_phone_number));
        click(retrieve, R.id.btn_getcode);
        type(retrieve, R.id.edt_phone_code, smsCode(p));
        click(retrieve, R.id.btn_next);
        waitFor("the reset screen", () -> fragment(main, FragmentResetPassword.class) != null);
        View reset = fragment(main, FragmentResetPassword.class).getView();
        type(reset, R.id.edt_password, "newpass3");
        type(reset, R.id.edt_retry_password, "newpass3");
        click(reset, R.id.btn_next);
        waitFor("the login", AppSession::isLogin);
        assertEquals(u.getString("key"), server.store.session(SessionManager.getInstance().getTokenValue()).userKey);
        openSettings(main);
        click(fragment(main, FragmentSetting.class).getView(), R.id.btn_exit_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_confrim).performClick();
        idle(300);
        openLogin(main);
        onlyNewPasswordWorks(main, u, "oldpass1", "newpass3");
    }

    /** A wrong old password is refused; a new one logs out and opens login, where only the new one works. */
    @Test
    public void changePasswordThroughTheOldOne() {
        JSONObject u = newUser("1360000", "oldpass1");
        MainActivity main = launch();
        logIn(main, u.getString("phone"), "oldpass1");
        View original = openChangePassword(main);
        type(original, R.id.edt_original_password, "nope123");
        click(original, R.id.btn_next);
        waitFor("the server's error", () -> text(original, R.id.tv_err_msg_tip).equals("Wrong password"));
        saveNewPassword(newPasswordScreen(main, original, "oldpass1"), "newpass2");
        onlyNewPasswordWorks(main, u, "oldpass1", "newpass2");
    }

    /** The SMS path of the password change: the account's phone (shown masked) gets the code, which leads to the new password; then only it works. */
    @Test
    public void changePasswordThroughSms() {
        JSONObject u = newUser("1350000", "oldpass1");
        String p = u.getString("phone");
        MainActivity main = launch();
        logIn(main, p, "oldpass1");
        click(openChangePassword(main), R.id.tv_forget_password);
        View code = fragment(main, FragmentInputVerificationCode.class).getView();
        assertEquals(p.substring(0, 3) + "****" + p.substring(7), text(code, R.id.tv_phone_number_value));
        click(code, R.id.btn_send_verification_code);
        waitFor("the SMS", () -> smsCode(p) != null);
        type(code, R.id.edt_input_verification_code, smsCode(p));
        click(code, R.id.btn_submit);
        waitFor("the new-password screen", () -> fragment(main, FragmentInputNewPassword.class) != null);
        saveNewPassword(fragment(main, FragmentInputNewPassword.class).getView(), "newpass4");
        onlyNewPasswordWorks(main, u, "oldpass1", "newpass4");
    }

    /** B5: "log out" ends the server session, leaves "Me" logged out and keeps only the phone. */
    @Test
    public void logOut() {
        MainActivity main = launch();
        logIn(main, "13800000001", "pass1234");
        String token = SessionManager.getInstance().getTokenValue();
        assertNotNull(server.store.session(token));
        openSettings(main);
        click(fragment(main, FragmentSetting.class).getView(), R.id.btn_exit_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_confrim).performClick();
        idle(300);
        waitFor("the session's end", () -> server.store.session(token) == null);
        assertFalse(AppSession.isLogin());
        LoginUserBo kept = JSON.parseObject(AppSession.getUserMsg(), LoginUserBo.class);
        assertEquals("13800000001", kept.getMobileNumber());
        assertNull(kept.getPassword());
        assertNull(AppSession.getPublicKey());
        tapTab(main, 3);
        ((RecyclerView) main.findViewById(R.id.rv_fragment_me)).scrollToPosition(0);
        idle(100);
        assertTrue(text(fragment(main, FragmentQiLeFuMe.class).getView()).contains("Not logged in"));
    }

    /** Nickname, signature, gender and a camera picture (cropped) are stored on the server and shown on "Me". */
    @Test
    public void editProfile() throws Exception {
        JSONObject u = newUser("1340000", "pass5678");
        MainActivity main = launch();
        logIn(main, u.getString("phone"), "pass5678");
        View edit = openProfile(main);
        type(edit, R.id.edt_user_nickname, "Nina");
        type(edit, R.id.edt_update_signed, "Loves markets");
        click(edit, R.id.tv_grander_value);
        pick(1);
        assertEquals("Female", text(edit, R.id.tv_grander_value));
        click(edit, R.id.img_user_icon);
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        pick(0);
        picture(nextStarted(main, MediaStore.ACTION_IMAGE_CAPTURE).getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        main.onActivityResult(100, Activity.RESULT_OK, null);
        byte[] cropped = picture(nextStarted(main, "com.android.camera.action.CROP").getParcelableExtra("output"));
        main.onActivityResult(401, Activity.RESULT_OK, null);
        click(edit, R.id.btn_next);
        waitFor("the saved profile", () -> "Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Nina", u.getString("name"));
        assertEquals("Loves markets", u.getString("userSignature"));
        assertEquals(1, (int) u.getInteger("sex"));
        assertArrayEquals(cropped, read(u.getString("avatar")));
        assertEquals(u.getString("avatar"), AppSession.getUserBo().iconPath);
        click(edit, R.id.btn_back);
        waitFor("Nina on Me", () -> text(fragment(main, FragmentQiLeFuMe.class).getView()).contains("Nina"));
    }

    /** A clerk (Bob) gets the referrals row; a refresh after the server drops the role removes it. */
    @Test
    public void merchantClerkSeesReferrals() {
        JSONObject bob = server.store.user("u2");
        MainActivity main = launch();
        logIn(main, "13800000002", "secret99");
        tapTab(main, 3);
        waitFor("the referrals row", () -> rows(main).contains("My referrals"));
        try {
            bob.put("isMerchantClerk", false);
            fragment(main, FragmentQiLeFuMe.class).onRefresh();
            waitFor("no referrals row", () -> !rows(main).contains("My referrals"));
        } finally {
            bob.put("isMerchantClerk", true);
        }
    }

    /** The register form's agreement link opens the in-app web page at the agreement the server serves. */
    @Test
    public void userAgreement() throws Exception {
        MainActivity main = launch();
        View login = openLogin(main);
        enterPhone(login, newPhone("1380099"));
        click(login, R.id.tv_user_protocol_title);
        WebView web = fragment(main, FragmentWebViewContent.class).getView().findViewById(R.id.wv_show_html_content);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/"));
        assertTrue(new String(read(url), "UTF-8").contains("<h1>User agreement</h1>"));
    }

    /** The register form checks the phone, the code and the password length before anything is sent. */
    @Test
    public void registerFormChecksItsFields() {
        View login = openLogin(launch());
        enterPhone(login, newPhone("1200000"));
        click(login, R.id.btn_getcode);
        assertEquals("Invalid phone number", text(login, R.id.tv_register_err_msg_tip));
        click(login, R.id.cb_user_protocol);
        click(login, R.id.btn_login);
        assertEquals("Please enter the verification code", text(login, R.id.tv_register_err_msg_tip));
        type(login, R.id.edt_phone_code, "1234");
        type(login, R.id.edt_password, "abcde");
        click(login, R.id.btn_login);
        assertEquals("Password must be at least 6 characters", text(login, R.id.tv_register_err_msg_tip));
    }

    /** The new-password form checks both fields, their length and their match before anything is sent. */
    @Test
    public void newPasswordFormChecksItsFields() {
        JSONObject u = newUser("1330000", "oldpass1");
        MainActivity main = launch();
        logIn(main, u.getString("phone"), "oldpass1");
        View fresh = newPasswordScreen(main, openChangePassword(main), "oldpass1");
        String[][] cases = {{"", "", "Please enter your password"}, {"abcdef", "", "Please enter the password again"},
                {"abc12", "abc12", "Password must be at least 6 characters"}, {"abcdef", "abcdeg", "The two passwords do not match"}};
        for (String[] c : cases) {
            type(fresh, R.id.edt_new_password, c[0]);
            type(fresh, R.id.edt_confirm_password, c[1]);
            click(fresh, R.id.btn_save);
            assertEquals(c[2], text(fresh, R.id.tv_err_msg_tip));
        }
        assertEquals("oldpass1", u.getString("password"));
        assertTrue(AppSession.isLogin());
    }

    /** The settings' account row masks the middle four digits, also when they repeat the first ones. */
    @Test
    public void settingsMaskTheMiddleOfThePhone() {
        JSONObject u = newUser("1381381", "pass1381");
        MainActivity main = launch();
        logIn(main, u.getString("phone"), "pass1381");
        openSettings(main);
        assertNotNull(find(fragment(main, FragmentSetting.class).getView(), "138****" + u.getString("phone").substring(7)));
    }

    /** An expired session (HTTP 666) logs in again with the stored phone and password; the next save succeeds. */
    @Test
    public void expiredSessionLogsInAgain() {
        JSONObject u = newUser("1320000", "pass6666");
        MainActivity main = launch();
        logIn(main, u.getString("phone"), "pass6666");
        String token = SessionManager.getInstance().getTokenValue();
        server.store.dropSession(token);
        View edit = openProfile(main);
        type(edit, R.id.edt_user_nickname, "Otto");
        click(edit, R.id.btn_next);
        waitFor("a new session", () -> {
            String t = SessionManager.getInstance().getTokenValue();
            return t != null && !t.equals(token) && server.store.session(t) != null && u.getString("key").equals(server.store.session(t).userKey);
        });
        assertNotEquals("Otto", u.getString("name"));
        click(edit, R.id.btn_next);
        waitFor("the saved name", () -> "Otto".equals(u.getString("name")));
    }

    /** The login at each start saves the server's profile also for a user without a picture; "Me" shows it. */
    @Test
    public void startLoginSavesTheProfileOfAUserWithoutAPicture() {
        JSONObject u = newUser("1310000", "pass7777");
        u.remove("avatar");
        MainActivity main = launch();
        logIn(main, u.getString("phone"), "pass7777");
        u.put("name", "Renamed");
        main.finish();
        MainActivity again = launch();
        waitFor("the new name saved", () -> "Renamed".equals(AppSession.getUserBo().nickname));
        tapTab(again, 3);
        assertTrue(text(fragment(again, FragmentQiLeFuMe.class).getView()).contains("Renamed"));
    }

    // --- steps -------------------------------------------------------------------------------

    private static String newPhone(String prefix7) {
        return prefix7 + String.format("%04d", seq.getAndIncrement() % 10000);
    }

    /** A user the server knows, with a phone no other test uses. */
    private static JSONObject newUser(String prefix7, String password) {
        String phone = newPhone(prefix7);
        return server.store.add("users", JSON.parseObject("{\"phone\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"name\":\"User" + phone.substring(7) + "\",\"sex\":2,\"avatar\":\"" + server.url() + "/images/u1.png\",\"type\":1,\"fans\":[]}"));
    }

    /** "Me" → the name: the login screen when logged out, the profile editor when logged in. */
    private static View openLogin(MainActivity main) {
        tapTab(main, 3);
        ((RecyclerView) main.findViewById(R.id.rv_fragment_me)).scrollToPosition(0);
        idle(100);
        main.findViewById(R.id.tv_fragment_qi_le_fu_head_user_name).performClick();
        idle(300);
        return loginView(main);
    }

    private static View openProfile(MainActivity main) {
        openLogin(main);
        return fragment(main, FragmentEditUserInfo.class).getView();
    }

    private static View loginView(MainActivity main) {
        FragmentLoginRegister f = fragment(main, FragmentLoginRegister.class);
        return f == null ? null : f.getView();
    }

    /** Types the phone and waits for the server's answer (the spinner) that picks the login or register form. */
    private static void enterPhone(View login, String phone) {
        type(login, R.id.edt_phone, phone);
        waitFor("the phone check", () -> !login.findViewById(R.id.pbar_load_phone_no).isShown());
    }

    private static void openSettings(MainActivity main) {
        tapTab(main, 3);
        tapRow(main.findViewById(R.id.rv_fragment_me), "Settings");
    }

    /** Settings → account and security → change password. */
    private static View openChangePassword(MainActivity main) {
        openSettings(main);
        tapRow(fragment(main, FragmentSetting.class).getView(), "Account and security");
        tapRow(fragment(main, FragmentAccountSet.class).getView(), "Change password");
        return fragment(main, FragmentOriginalPassword.class).getView();
    }

    private static View newPasswordScreen(MainActivity main, View original, String oldPassword) {
        type(original, R.id.edt_original_password, oldPassword);
        click(original, R.id.btn_next);
        waitFor("the new-password screen", () -> fragment(main, FragmentInputNewPassword.class) != null);
        return fragment(main, FragmentInputNewPassword.class).getView();
    }

    /** The last code the SMS stand-in "sent" to this phone (it writes it to the log). */
    private static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("SMSSDK")) {
            if (l.msg.contains(" " + phone + ": ")) code = l.msg.substring(l.msg.length() - 4);
        }
        return code;
    }

    private static void saveNewPassword(View fresh, String password) {
        type(fresh, R.id.edt_new_password, password);
        type(fresh, R.id.edt_confirm_password, password);
        click(fresh, R.id.btn_save);
    }

    /** On the login screen (logged out, the phone kept): the old password is refused, the new one logs in. */
    private static void onlyNewPasswordWorks(MainActivity main, JSONObject u, String old, String now) {
        waitFor("the login screen", () -> !AppSession.isLogin() && loginView(main) != null && loginView(main).isShown());
        assertEquals(now, u.getString("password"));
        View login = loginView(main);
        assertEquals(u.getString("phone"), text(login, R.id.edt_phone));
        type(login, R.id.edt_login_password, old);
        click(login, R.id.btn_login);
        waitFor("the refusal", () -> text(login, R.id.tv_login_err_msg_tip).equals("Wrong phone number or password"));
        type(login, R.id.edt_login_password, now);
        click(login, R.id.btn_login);
        waitFor("the login", AppSession::isLogin);
    }

    /** The titles of the rows on "Me". */
    private static String rows(MainActivity main) {
        StringBuilder sb = new StringBuilder();
        RecyclerView rv = main.findViewById(R.id.rv_fragment_me);
        for (TipMsgBo t : ((MeRecyclerAdapter) rv.getAdapter()).getTipMsgBos()) sb.append(t.title).append('\n');
        return sb.toString();
    }

    private static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap, then time for the answer (taps on one view count once per 500 ms). */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(600);
    }

    /** The item at this position of the open dialog's list. */
    private static void pick(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice)).performItemClick(null, position, position);
        idle(300);
    }

    /** The phone's media store, asked to scan a camera intent's file:// output (target 28): here it hands the file on as it is. */
    public static class PhoneMediaStore extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** The camera or crop app writes a picture where the app asked; its bytes. */
    private static byte[] picture(Uri where) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        File f = new File(where.getPath());
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), out.toByteArray());
        return out.toByteArray();
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Scrolls the list under root to the row that shows this text and taps it. */
    private static void tapRow(View root, String label) {
        View v = row(list(root), label);
        assertNotNull("no row " + label, v);
        v.performClick();
        idle(300);
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView f = list(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

}
