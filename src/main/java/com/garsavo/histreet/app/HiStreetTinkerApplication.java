package com.garsavo.histreet.app;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * The Application the manifest names: Tinker's loader application, which hands the work to
 * {@link HiStreetApplication} (a DefaultApplicationLike). 7 is Tinker's "enable all" flag set.
 */
public class HiStreetTinkerApplication extends TinkerApplication {

    public HiStreetTinkerApplication() {
        super(7, "com.garsavo.histreet.app.HiStreetApplication");
    }
}
