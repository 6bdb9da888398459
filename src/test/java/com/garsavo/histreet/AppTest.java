package com.garsavo.histreet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavo.histreet.ui.act.IndexActivity;
import com.garsavo.histreet.utils.AppSession;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app as a person starts it: from the launcher (IndexActivity), against the server
 * replacement of stubs/server, which every host of the app points at through AppSession's setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            System.setProperty("java.library.path", System.getProperty("java.library.path"));
            server = StubServer.start(0);
            System.setProperty(AppSession.HOST_PROPERTY, server.url());
        }
    }

    /**
     * Each test is a fresh start of the app, as after a new process, but the JVM keeps the app's
     * statics: its singletons start again, the prefs are this test's, and nobody is logged in.
     * The server goes back to its seed data.
     */
    @org.junit.Before
    public void freshStart() throws Exception {
        for (Class<?> c : new Class<?>[]{com.garsavo.histreet.cache.CacheDatabase.class,
                com.garsavo.histreet.managers.ForwardManager.class, com.garsavo.histreet.managers.CacheManager.class,
                com.garsavo.histreet.managers.FragmentArgumentResolver.class, com.garsavo.histreet.utils.AppHelper.class,
                com.garsavo.histreet.utils.AppSession.class, com.garsavo.histreet.utils.BannerUrlParser.class,
                com.garsavo.histreet.utils.ClickUtils.class, com.garsavo.histreet.utils.LocationCityStore.class,
                com.garsavo.histreet.utils.RequestHeadBuilder.class, com.garsavo.histreet.utils.SelectedPicManager.class,
                com.garsavo.histreet.utils.ShareManager.class, com.garsavo.histreet.utils.ViewHelper.class,
                android.support.v4.content.LocalBroadcastManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        java.lang.reflect.Method prefs = com.garsavo.histreet.utils.PreferenceStore.class.getDeclaredMethod("initPreferences");
        prefs.setAccessible(true);
        prefs.invoke(com.garsavo.histreet.utils.PreferenceStore.getInstance());
        if (AppSession.isLogin()) AppSession.exitLogin();
        com.common.lib.util.SessionManager.getInstance().setTokenValue(null);
        server.store.reset();
    }

    /** Lets this test's requests finish and their answers run, so that none lands in the next test. */
    @org.junit.After
    public void settle() throws Exception {
        java.lang.reflect.Field f = com.common.lib.http.retrofit.RetrofitManager.class.getDeclaredField("client");
        f.setAccessible(true);
        okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) f.get(null)).dispatcher();
        waitFor("the requests to settle", () -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        idle(500);
    }

    /** The launcher's activity, then the MainActivity it opens 500 ms later, with home on screen. */
    protected MainActivity launch() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle(600);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(200);
        return main;
    }

    /** Taps tab N (0 home, 1 categories, 2 cart, 3 me) of the home's tab bar. */
    protected static void tapTab(MainActivity main, int n) {
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.tablayout_main);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(n).performClick();
        idle(300);
    }

    /**
     * Logs in as a person does: the cart tab opens the login screen, the phone number shows the
     * login form, then the password and "log in".
     */
    protected static void logIn(MainActivity main, String phone, String password) {
        tapTab(main, 2);
        android.widget.EditText phoneEdt = main.findViewById(R.id.edt_phone);
        phoneEdt.setText(phone);
        View checking = main.findViewById(R.id.pbar_load_phone_no);
        waitFor("the phone check", () -> !checking.isShown());
        android.widget.EditText passwordEdt = main.findViewById(R.id.edt_login_password);
        waitFor("the login form", () -> passwordEdt.isShown());
        passwordEdt.setText(password);
        main.findViewById(R.id.btn_login).performClick();
        waitFor("the login", AppSession::isLogin);
        idle(500);
    }

    /** The next activity started from this one that has the action (others, e.g. permission requests, skipped). */
    protected static Intent nextStarted(android.app.Activity from, String action) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    /** Runs a reload while the phone is offline, so that it fails, then brings the network back. */
    protected static void offline(Runnable reload) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle(300);
        reload.run();
        idle(300);
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle(300);
    }

    /** Runs the main looper for this much app time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for at most 20 s of real time. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            idle(50);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The fragment on top of MainActivity's content, by class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** The row of the list that shows this text, scrolled into view (null if none). */
    protected static View row(RecyclerView list, String label) {
        View v = find(list, label);
        for (int i = 0; v == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(50);
            v = find(list, label);
        }
        while (v != null && v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** The shown text view under v whose text is exactly label (null if none). */
    protected static View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    /** All the text shown in a view tree, for assertions on what a person sees. */
    protected static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
