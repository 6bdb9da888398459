// Stand-in for com.tinker.app.AppHolder of the app maker's Tinker glue (Tinker's sample shape, not published):
// holds the Application for code that runs outside it.
package com.tinker.app;

import android.app.Application;
import android.content.Context;

public class AppHolder {
    public static Application application;
    public static Context context;
}
