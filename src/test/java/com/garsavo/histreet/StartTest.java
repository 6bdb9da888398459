/*
 * Checks app start-up against the test server. It covers the launcher with a given location and
 * each tab, recreation after rotation, token renewal with a silent re-login, the update dialog,
 * and the routing rules cached in CacheDatabase. Each test seeds or edits server.store directly,
 * launches MainActivity through the AppTest helpers, then waits for the screen, the local database
 * or the server store to reflect the change. giveLocation, token and loggedInOnServer are
 * package-visible so other tests reuse them.
 */
package com.garsavo.histreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.ui.fragments.FragmentChoice;
import com.garsavo.histreet.ui.fragments.FragmentLoginRegister;
import com.garsavo.histreet.ui.fragments.FragmentMain;
import com.garsavo.histreet.ui.fragments.FragmentProductCategory;
import com.garsavo.histreet.ui.fragments.FragmentQiLeFuMe;
import com.garsavo.histreet.utils.AppSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launch, the session kept alive, the update prompt and the routing rules. */
public class StartTest extends AppTest {

    /**
     * Grants both location permissions and sets a GPS last-known position on the shadowed
     * LocationManager, so a caller must use it before launch. Longitude comes first here, the
     * reverse of the usual latitude-longitude order; for example (116.41, 39.91) sets latitude
     * 39.91. The position is stamped with the current time.
     */
    static void giveLocation(double lng, double lat) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(lng);
        here.setLatitude(lat);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void launcherOpensHomeWithTheNearestMallAndEachTab() {
        giveLocation(116.41, 39.91);
        MainActivity main = launch();
        assertNotNull(fragment(main, FragmentMain.class));
        FragmentChoice home = fragment(main, FragmentChoice.class);
        waitFor("the nearest mall on home", () -> text(home.getView()).contains("Riverside Mall"));

        // Tab 1 holds the category fragment and tab 3 FragmentQiLeFuMe; with nobody logged in, tab
        // 2 brings up FragmentLoginRegister.
        tapTab(main, 1);
        FragmentProductCategory categories = fragment(main, FragmentProductCategory.class);
        waitFor("the mall's categories", () -> text(categories.getView()).contains("Fruit"));
        tapTab(main, 3);
        assertNotNull(fragment(main, FragmentQiLeFuMe.class).getView());
        tapTab(main, 2);
        assertTrue(fragment(main, FragmentLoginRegister.class).isAdded());
    }

    /** Turning the phone recreates the main screen: the app keeps running and shows home again. */
    @Test
    public void rotatingTheMainScreenKeepsHome() {
        MainActivity main = launch();
        // recreate replaces the activity, so the new one is read from MainActivity.instance after
        // idling, and assertNotEquals shows a fresh object took over.
        main.recreate();
        idle(300);
        MainActivity again = MainActivity.instance;
        assertNotEquals(main, again);
        assertTrue(fragment(again, FragmentChoice.class).getView().isShown());
    }

    /** The session token the app sends with each request. */
    static String token() {
        return com.common.lib.util.SessionManager.getInstance().getTokenValue();
    }

    /**
     * True only when the server has a session for the app's current token and that session belongs
     * to userKey; an unknown or dropped token gives false.
     */
    static boolean loggedInOnServer(String userKey) {
        stubserver.Store.Session s = server.store.session(token());
        return s != null && userKey.equals(s.userKey);
    }

    @Test
    public void sessionIsRenewedAndLoggedInAgainWhenTheServerForgetsIt() {
        MainActivity main = launch();
        logIn(main, "13800000001", "pass1234");
        String first = token();
        assertEquals("u1", server.store.session(first).userKey);

        // every 50 minutes the app exchanges its token for a new one
        idle(3_000_000);
        waitFor("a renewed token", () -> !first.equals(token()));
        // The old token must be gone from the store, so renewal replaces the session rather than
        // adding a second one for u1.
        assertNull(server.store.session(first));
        assertEquals("u1", server.store.session(token()).userKey);

        // the server forgets the session (HTTP 666 on its next use): the next start logs in again
        server.store.dropSession(token());
        // This launch still carries the token the server no longer knows; the wait passes only
        // once a new session for u1 exists.
        launch();
        waitFor("a silent login", () -> loggedInOnServer("u1"));
    }

    @Test
    public void newerReleaseIsOfferedAndOkOpensItsDownload() {
        // The release record carries versionCode 2 and a URL on the test server, so the Intent
        // check below can match the apk path.
        server.store.data.put("release", com.alibaba.fastjson.JSON.parseObject("{pkg:'com.garsavo.histreet',versionCode:2,"
                + "remark:'Version 2.0: faster home page',url:'" + server.url() + "/downloads/histreet-2.apk'}"));
        // Kept so the wait can tell a dialog shown by this launch from any dialog that was already
        // the latest.
        android.app.Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        MainActivity main = launch();
        waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("Version 2.0"));
        // The confirm button must start an ACTION_VIEW Intent whose data is the release's url.
        dialog.findViewById(R.id.btn_alert_confrim).performClick();
        Intent view = nextStarted(main, Intent.ACTION_VIEW);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/downloads/histreet-2.apk"));
    }

    @Test
    public void routingRulesAreSyncedFromTheServer() {
        launch();
        // the merchant rule exists only on the server
        waitFor("the server's rules", () -> !CacheDatabase.getInstance().getAppForwardToModelType("http", "/merchants%").isEmpty());
        // Only the first matching row is checked, so the query must return the server's merchant
        // rule with module 6 first.
        assertEquals(6, CacheDatabase.getInstance().getAppForwardToModelType("http", "/merchants%").get(0).getModule());
    }

    @Test
    public void routingRulesFallBackToTheBundledFileWhenTheServerHasNone() {
        // The store's own list is emptied in place and refilled in finally, so later tests get the
        // server's rules back even when an assertion here fails.
        JSONArray rules = server.store.list("forwardRules");
        // A copy is taken because clear empties the very list the store holds.
        JSONArray saved = (JSONArray) rules.clone();
        rules.clear();
        try {
            // Emptying the local table first means a non-zero count can only come from this
            // launch's load.
            CacheDatabase.getInstance().delAppFrowardTable();
            launch();
            waitFor("the bundled rules", () -> CacheDatabase.getInstance().queryAppFrowardCount() > 0);
            // No merchant rule, while the products rule maps to module 1, shows the rows came from
            // the bundled file.
            assertTrue(CacheDatabase.getInstance().getAppForwardToModelType("http", "/merchants%").isEmpty());
            assertEquals(1, CacheDatabase.getInstance().getAppForwardToModelType("http", "/products%").get(0).getModule());
        } finally {
            rules.addAll(saved);
        }
    }
}
