/*
 * Process-wide helper reached through getInstance, which lazily builds one shared instance with
 * double-checked locking on a volatile field. It wraps a native HistreetJNI object, created on
 * first use, for encoding and key lookups. It also keeps location running: initDependService
 * starts push and location, a main-looper scan stores the newest last-known fix every five
 * seconds, a listener stores pushed fixes, and recycler stops both. Every other method is a
 * conversion or query over the application context: jump routing from push JSON or links, prices
 * and cart totals computed with BigDecimal, and month-grouped points lists.
 */
package com.garsavo.histreet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.R;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bean.ChoiceResultDto;
import com.garsavo.histreet.bo.BannerBo;
import com.garsavo.histreet.cart.CartQuantity;
import com.garsavo.histreet.cart.merchant.CartMerchantGroup;
import com.garsavo.histreet.cart.merchant.CartProductItem;
import com.garsavo.histreet.jni.HistreetJNI;
import com.garsavo.histreet.managers.FragmentSwitcher;
import com.igexin.sdk.PushManager;
import com.talvirio.social.coupon.CouponDetail;
import com.talvirio.social.coupon.CouponRecord;
import com.talvirio.social.goods.GoodsSpec;
import com.talvirio.social.points.PointRecord;
import com.talvirio.social.route.JumpTarget;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * App 帮助类: push and deep-link jumps, the native (JNI) calls, start-up of the dependent
 * services, device id, network state, version, prices, cart totals and the home layout.
 */
public class AppHelper {

    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(AppHelper.class, true);

    /** Preference name the native encoder reads the server's public key from (see AppSession.savePublicKey). */
    private static final String ENCODE_KEY_NAME = "publicKey";

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more. For example, 13912345678
     * matches, while 12912345678 and 1391234567 do not.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * volatile makes a fully built instance visible to other threads before they skip the locked
     * block in getInstance.
     */
    private static volatile AppHelper instance;

    private HistreetJNI histreetJNI;
    private String deviceUUID;
    /** Null until the network receiver reports; the connectivity service is asked meanwhile. */
    private Boolean networkState;
    private LocationManager locationManager;

    private AppHelper() {
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two racing threads from
     * each creating an instance.
     */
    public static AppHelper getInstance() {
        if (instance == null) {
            synchronized (AppHelper.class) {
                if (instance == null) {
                    instance = new AppHelper();
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return HiStreetApplication.getApp();
    }

    /**
     * synchronized, so concurrent first calls share one native wrapper instead of creating two.
     */
    private synchronized HistreetJNI getJNI() {
        if (histreetJNI == null) {
            histreetJNI = new HistreetJNI();
        }
        return histreetJNI;
    }

    // ---------------------------------------------------------------- native calls

    public String encodeData(String data) {
        // The native encoder is given the context and the preference name, so it reads the public
        // key itself. If that key is not yet saved, the result depends on the native side.
        return getJNI().encodeData(getContext(), ENCODE_KEY_NAME, data);
    }

    public String encodeUserInfo(String userInfo) {
        return getJNI().encodeUserInfoData(userInfo);
    }

    public String decodeUserInfoData(String userInfo) {
        return getJNI().decodeUserInfoData(userInfo);
    }

    public String getSMSAppKey() {
        return getJNI().getSMSAppKey(getContext());
    }

    public String getSMSAppSecret() {
        return getJNI().getSMSAppSecret(getContext());
    }

    /**
     * name: HistreetJNI.NAME_WB_APP_KEY, NAME_QQ_APP_ID, NAME_WX_APP_SECRET or NAME_WX_APP_ID.
     */
    public String getAppIdToName(int name) {
        return getJNI().getAppIdToName(getContext(), name);
    }

    // ---------------------------------------------------------------- start-up

    /**
     * Starts the push service and the location, whose "longitude,latitude" the home tab waits for.
     */
    public void initDependService(Activity activity) {
        // The application context is used so the location manager and push service do not hold on
        // to the activity.
        Context context = activity.getApplicationContext();
        PushManager.getInstance().initialize(context);
        startLocation(context);
    }

    private void startLocation(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // Runs one scan at once, which stores the last known point right away and then reposts
        // itself every five seconds until recycler removes it.
        locationScan.run();
        try {
            for (String provider : locationManager.getProviders(true)) {
                // Registers for every enabled provider, with updates at most every 60 s and only
                // after about 100 m of movement. A SecurityException stops the loop, so providers
                // after the failing one are not registered.
                locationManager.requestLocationUpdates(provider, 60 * 1000L, 100f, locationListener);
            }
        } catch (SecurityException e) {
            // Location permission not granted yet; PermissionHelper asks for it.
            LogUtils.e(logTag, "startLocation", e);
        }
    }

    /**
     * Bound to the main looper, so the scan always runs on the UI thread whatever thread started
     * it.
     */
    private final Handler locationHandler = new Handler(Looper.getMainLooper());

    /**
     * As the map SDK's location client does, stores the latest known location every few seconds,
     * so that it is back soon after a logout clears the preferences.
     */
    private final Runnable locationScan = new Runnable() {
        @Override
        public void run() {
            if (locationManager == null) {
                return;
            }
            try {
                // Picks the most recent fix across all enabled providers by comparing their
                // timestamps. Providers that have no fix are skipped.
                Location latest = null;
                for (String provider : locationManager.getProviders(true)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                        latest = location;
                    }
                }
                if (latest != null) {
                    saveLocation(latest);
                }
            } catch (SecurityException e) {
                LogUtils.e(logTag, "locationScan", e);
            }
            // Reposts even when no fix was found or permission was missing, so the scan keeps
            // running until recycler removes the callback.
            locationHandler.postDelayed(this, 5000L);
        }
    };

    private void saveLocation(final Location location) {
        // The stored "longitude,latitude" string is read before and after writing, so the
        // comparison covers whatever formatting the store applies.
        String before = LocationCityStore.getInstance().getLongitudeLatitude();
        LocationCityStore.getInstance().setLongitudeLatitude(location.getLongitude(), location.getLatitude());
        // Geocoding is skipped only when the point is unchanged and a city name is already stored.
        // A new point, or a missing city, always triggers a lookup.
        if (LocationCityStore.getInstance().getLongitudeLatitude().equals(before) && LocationCityStore.getInstance().getCityName() != null) {
            return;
        }
        // The city of this point, which the place search asks for (the geocoder may go to the network).
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getFromLocation takes latitude first, and asks for at most one address. Only
                    // a non-empty result overwrites the stored city, so a failed lookup keeps the
                    // previous one.
                    List<Address> found = new Geocoder(getContext()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        LocationCityStore.getInstance().setCityName(found.get(0).getLocality());
                    }
                } catch (IOException e) {
                    LogUtils.e(logTag, "saveLocation", e);
                }
            }
        }).start();
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                saveLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Device id: a UUID derived from ANDROID_ID, so it stays the same across starts.
     */
    public void initDeviceId() {
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes is deterministic: the same ANDROID_ID always gives the same UUID. When
        // ANDROID_ID is empty, a random UUID is used, and it lasts only as long as this in-memory
        // field.
        deviceUUID = ResourceUtils.isNullStr(androidId) ? UUID.randomUUID().toString()
                : UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
    }

    public String getDeviceUUID() {
        // Computed lazily on first use if initDeviceId was not called earlier.
        if (deviceUUID == null) {
            initDeviceId();
        }
        return deviceUUID;
    }

    public void recycler() {
        // Stops the repeating scan first, then the listener. Nulling the manager also makes any
        // scan that is already queued return without reposting.
        locationHandler.removeCallbacks(locationScan);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
    }

    // ---------------------------------------------------------------- device and app state

    public void setNetworkState(boolean networkState) {
        this.networkState = networkState;
    }

    public boolean isNetworkState() {
        // A value reported by the network receiver takes priority. Until one arrives, the
        // connectivity service is asked on each call, and no active network counts as offline.
        if (networkState != null) {
            return networkState;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public PackageInfo getPackageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(logTag, "getPackageInfo", e);
            return null;
        }
    }

    public String getVersionCode() {
        // Returns the numeric versionCode as text, for example 42 becomes "42".
        return String.valueOf(getPackageInfo().versionCode);
    }

    public boolean isMobileNO(String phone) {
        return phone != null && MOBILE_PATTERN.matcher(phone).matches();
    }

    public int dp2px(int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void toastMessage(final Activity activity, final String message) {
        if (activity == null) {
            return;
        }
        // Posted to the UI thread, so callers may toast from background threads. A null activity
        // shows nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Business name reported to the page statistics: the fragment class name without its
     * "Fragment" prefix. Other classes are not reported (null).
     */
    public String fragmentNameToBusinessName(String fragmentName) {
        // For example, "FragmentHome" gives "Home". A bare "Fragment", or a name without that
        // prefix, gives null.
        if (fragmentName != null && fragmentName.startsWith("Fragment") && fragmentName.length() > "Fragment".length()) {
            return fragmentName.substring("Fragment".length());
        }
        return null;
    }

    /**
     * File path of a picture chosen in the gallery (file, media document or content uri).
     */
    public String getPath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(activity, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A media document id has the form "type:number", such as "image:123". The part after
            // the last colon ("123") is looked up by _ID in the external images table.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            return queryDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{split[split.length - 1]});
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(activity, uri, null, null);
        }
        return null;
    }

    private String queryDataColumn(Activity activity, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read. The cursor is closed in finally whether the read
            // succeeds or throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    // ---------------------------------------------------------------- jumps

    /**
     * Opens the target of a push message: a JumpTarget json {module, params}.
     */
    public void pushMsgJumpFragment(String pushData, FragmentSwitcher switcher) {
        if (switcher == null || ResourceUtils.isNullStr(pushData)) {
            return;
        }
        JumpTarget jump;
        try {
            // Malformed JSON is logged and ignored, so a bad push opens nothing.
            jump = JSON.parseObject(pushData, JumpTarget.class);
        } catch (JSONException e) {
            LogUtils.e(logTag, "pushMsgJumpFragment", e);
            return;
        }
        if (jump != null && jump.getModule() != null) {
            Bundle bundle = new Bundle();
            Map<String, String> params = jump.getParams();
            if (params != null) {
                // Every param is copied into the bundle as a String, so receiving pages read them
                // with getString.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            switcher.switchFragmentToFragmentKey(jump.getModule(), bundle, true);
        }
    }

    /**
     * Opens the page an outside link points at (histreet:// or the app's http(s) hosts), parsed
     * like banner and QR links.
     */
    public void handlerExternalJumpApp(Uri uri, FragmentSwitcher switcher) {
        if (uri == null || switcher == null) {
            return;
        }
        // Shares the banner and QR parser. Links it cannot map to a fragment key are ignored.
        BannerBo bannerBo = BannerUrlParser.newInstance().getBannerBoToProtocol(uri.toString());
        if (bannerBo != null && bannerBo.getFragmentInteger() != null) {
            switcher.switchFragmentToFragmentKey(bannerBo.getFragmentInteger(), bannerBo.getBundle(), true);
        }
    }

    /**
     * Marks the selected main tab: selected state on its icon and title, and the select colour.
     */
    public void updateTabState(int position, List<View> tabViews) {
        if (tabViews == null) {
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            View tabView = tabViews.get(i);
            // A position outside the list leaves every tab unselected.
            boolean selected = i == position;
            tabView.setSelected(selected);
            View icon = tabView.findViewById(R.id.id_tab_checkbox);
            if (icon != null) {
                icon.setSelected(selected);
            }
            TextView title = (TextView) tabView.findViewById(R.id.id_tab_title_tv);
            if (title != null) {
                title.setSelected(selected);
                // The colour is set explicitly, besides the selected state, so both the chosen
                // colour and the default text colour are applied on every call.
                title.setTextColor(title.getResources().getColor(selected ? R.color.base_select_color : R.color.himsg_text_color));
            }
        }
    }

    // ---------------------------------------------------------------- data

    /**
     * The home layout: the layouts answer's data is the json of ChoiceResultDto.
     */
    public ChoiceResultDto getLayoutData(String layoutJson) {
        return JSON.parseObject(layoutJson, ChoiceResultDto.class);
    }

    /**
     * A coupon's details in the shape of a received coupon (same-named properties are copied).
     */
    public CouponRecord couponsToInstance(CouponDetail couponDetail) {
        // Converts by a JSON round trip. Only properties whose names match in both classes are
        // carried over, and the rest stay at their defaults.
        return JSON.parseObject(JSON.toJSONString(couponDetail), CouponRecord.class);
    }

    /**
     * Price with two decimals, e.g. "9.9" gives "9.90". Empty stays "", text that is no number is
     * returned as is.
     */
    public String getPrice(String price) {
        if (ResourceUtils.isNullStr(price)) {
            return "";
        }
        try {
            // Rounds half up to two places after trimming. For example, "1.005" gives "1.01" and "
            // 12 " gives "12.00". toPlainString avoids exponent notation.
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * Highest bounty of the specs, or null when none has one.
     */
    public String getSpecBounty(List<GoodsSpec> specs) {
        BigDecimal max = null;
        if (specs != null) {
            for (GoodsSpec spec : specs) {
                BigDecimal bounty = spec == null ? null : spec.getBountyPrice();
                // compareTo ignores scale, so "1.0" and "1.00" tie and the first one seen is kept.
                // Null specs and specs without a bounty are skipped.
                if (bounty != null && (max == null || bounty.compareTo(max) > 0)) {
                    max = bounty;
                }
            }
        }
        return max == null ? null : max.toPlainString();
    }

    /**
     * True when any spec supports paying with bounty.
     */
    public boolean getIsUseBounty(List<GoodsSpec> specs) {
        if (specs != null) {
            for (GoodsSpec spec : specs) {
                if (spec != null && spec.getIsSupportBounty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Totals of the selected cart lines: pieces (quantity sum), amount (price x quantity) and the
     * number of selected lines.
     */
    public CartQuantity getBuyCartCountPrice(List<CartMerchantGroup> groups) {
        int pieces = 0;
        int lines = 0;
        BigDecimal amount = BigDecimal.ZERO;
        if (groups != null) {
            for (CartMerchantGroup group : groups) {
                for (CartProductItem item : group.getProducts()) {
                    if (!item.isSelect()) {
                        continue;
                    }
                    // A null quantity counts as 0: the line still adds to the line count but adds
                    // no pieces or amount.
                    int quantity = item.getQuantity() == null ? 0 : item.getQuantity();
                    lines++;
                    pieces += quantity;
                    if (ResourceUtils.isNotNullStr(item.getPrice())) {
                        // Example: a line at "2.50" with quantity 3 and a line at "1" with a null
                        // quantity give pieces 3, amount "7.50" and 2 lines. A line with an empty
                        // price adds to pieces but not to the amount.
                        amount = amount.add(new BigDecimal(item.getPrice().trim()).multiply(BigDecimal.valueOf(quantity)));
                    }
                }
            }
        }
        return new CartQuantity(pieces, amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), lines);
    }

    /**
     * Cart keys of the selected lines.
     */
    public List<String> getSelectCart(List<CartMerchantGroup> groups) {
        List<String> cartKeys = new ArrayList<>();
        if (groups != null) {
            for (CartMerchantGroup group : groups) {
                for (CartProductItem item : group.getProducts()) {
                    if (item.isSelect()) {
                        cartKeys.add(item.getCartKey());
                    }
                }
            }
        }
        return cartKeys;
    }

    /**
     * The merchants that have selected lines, each holding only those lines.
     */
    public List<CartMerchantGroup> getSelectProductList(List<CartMerchantGroup> groups) {
        // The new groups hold the same item objects as the source. Only the lists and the group
        // objects are new, so a change to an item shows in both.
        List<CartMerchantGroup> selected = new ArrayList<>();
        if (groups != null) {
            for (CartMerchantGroup group : groups) {
                List<CartProductItem> products = new ArrayList<>();
                for (CartProductItem item : group.getProducts()) {
                    if (item.isSelect()) {
                        products.add(item);
                    }
                }
                if (!products.isEmpty()) {
                    CartMerchantGroup selectedGroup = new CartMerchantGroup();
                    selectedGroup.setMerchant(group.getMerchant());
                    selectedGroup.setSelect(group.isSelect());
                    selectedGroup.setProducts(products);
                    selected.add(selectedGroup);
                }
            }
        }
        return selected;
    }

    /**
     * Sets the merchant flags and every item flag, so the group flags and the totals above stay
     * consistent with the items.
     */
    public void setupAllSelect(List<CartMerchantGroup> groups, boolean isAllSelect) {
        if (groups == null) {
            return;
        }
        for (CartMerchantGroup group : groups) {
            group.setSelect(isAllSelect);
            for (CartProductItem item : group.getProducts()) {
                item.setSelect(isAllSelect);
            }
        }
    }

    /**
     * Points records with a month title row (no record key, remark = title) before each month;
     * month is the yyyyMM the list shown so far ends with (0 for none).
     */
    public List<PointRecord> getInegralBos(List<PointRecord> records, int month) {
        List<PointRecord> result = new ArrayList<>();
        // The current month's year decides whether titles show the year.
        int currentMonth = Integer.parseInt(TimeUtils.getStringTimeToFormat("yyyyMM"));
        int lastMonth = month;
        for (PointRecord record : records) {
            if (record.getRecordTime() != null) {
                int recordMonth = Integer.parseInt(TimeUtils.getStringTimeToFormat("yyyyMM", record.getRecordTime()));
                // Example: with month = 202405 and records from 202405, 202405 and 202404, only
                // one title is added, before the 202404 record. Passing the previous page's last
                // month stops a title from repeating across pages. Records without a time get no
                // title and leave lastMonth as it was.
                if (recordMonth != lastMonth) {
                    PointRecord title = new PointRecord();
                    title.setRemark(getTitle(currentMonth, recordMonth));
                    result.add(title);
                    lastMonth = recordMonth;
                }
            }
            result.add(record);
        }
        return result;
    }

    /**
     * Month title for a yyyyMM value, without the year when it is the current year.
     */
    public String getTitle(int currentYearMonth, int yearMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at 0, so 202403 sets year 2024, month index 2 (March) and day 1.
        calendar.set(yearMonth / 100, yearMonth % 100 - 1, 1);
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY
                | (currentYearMonth / 100 == yearMonth / 100 ? DateUtils.FORMAT_NO_YEAR : DateUtils.FORMAT_SHOW_YEAR);
        return DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(), flags);
    }
}
