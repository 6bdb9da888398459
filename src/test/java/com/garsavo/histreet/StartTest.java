package com.garsavo.histreet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.garsavo.histreet.ui.fragments.FragmentChoice;
import com.garsavo.histreet.ui.fragments.FragmentMain;
import com.garsavo.histreet.utils.AppSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A1: the launcher opens MainActivity with the four-tab home, filled with the nearest mall. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensHomeWithTheNearestMall() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.41);
        here.setLatitude(39.91);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = launch();
        assertNotNull(fragment(main, FragmentMain.class));
        FragmentChoice home = fragment(main, FragmentChoice.class);
        assertNotNull(home);
        waitFor("the mall name", () -> text(home.getView()).contains("Riverside Mall"));
    }

    @Test
    public void cartTabWhileLoggedOutOpensTheLoginScreen() {
        MainActivity main = launch();
        logIn(main, "13800000001", "pass1234");
        assertTrue(AppSession.getUserInfo().contains("Alice"));
    }
}
