/*
 * Opens the SQLite file hicity.db at a version chosen by the caller and defines its seven cache
 * tables, each built as SQL text by a private builder and keyed by an autoincrement integer id.
 * SQLiteOpenHelper calls onCreate on a fresh database and onUpgrade when the stored version is
 * lower than the one requested. The upgrade path drops and rebuilds article, may empty sale_list,
 * and re-runs five of the builders. Every builder uses CREATE TABLE IF NOT EXISTS, so a table that
 * already exists keeps its current columns.
 */
package com.garsavo.histreet.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.lib.util.LogUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Tag passed to LogUtils for the debug line written at the end of onCreate.
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(DatabaseHelper.class.getSimpleName(), true);

    /**
     * The file name is fixed, so every instance opens the same database, and version alone picks
     * the callback: no schema runs onCreate, and a lower stored version runs onUpgrade.
     */
    public DatabaseHelper(Context context, int version) {
        super(context, "hicity.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate in a transaction, so a failing statement leaves no
        // partial schema and no recorded version.
        db.execSQL(createArticleTableSql());
        db.execSQL(createBannerTableSql());
        db.execSQL(createTagPromotionsTableSql());
        db.execSQL(createSaleListTableSql());
        db.execSQL(createMallListTableSql());
        db.execSQL(createExpressAddressTableSql());
        db.execSQL(createHttpMappingTableSql());
        LogUtils.d(logTag, "onCreate", "onCreate");
    }

    /**
     * Builds http_mapping with protocol, pattern and tag as text and module and weight as
     * integers. SQLite gives varchar(n) text affinity and ignores n, so longer values are stored
     * whole here and in every other table.
     */
    private String createHttpMappingTableSql() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
        stringBuilder.append("http_mapping");
        stringBuilder.append("(id integer primary key autoincrement, ");
        stringBuilder.append("protocol");
        stringBuilder.append(" varchar(10),");
        stringBuilder.append("pattern");
        stringBuilder.append(" varchar(20),");
        stringBuilder.append("module");
        stringBuilder.append(" integer,");
        stringBuilder.append("weight");
        stringBuilder.append(" integer,");
        stringBuilder.append("tag");
        stringBuilder.append(" varchar(10))");
        return stringBuilder.toString();
    }

    /**
     * Builds sale_list with one column per product field. Flags such as isNearbyMall, isFree and
     * isInfinite are integers, but price and originalPrice are text, so ordering by price compares
     * strings: "10" sorts before "9".
     */
    private String createSaleListTableSql(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
        stringBuilder.append("sale_list");
        stringBuilder.append("(id integer primary key autoincrement, ");
        stringBuilder.append("viewType");
        stringBuilder.append(" integer,");
        stringBuilder.append("isNearbyMall");
        stringBuilder.append(" integer,");
        stringBuilder.append("productKey");
        stringBuilder.append(" varchar(15),");
        stringBuilder.append("productType");
        stringBuilder.append(" integer,");
        stringBuilder.append("productTypeName");
        stringBuilder.append(" varchar(15),");
        stringBuilder.append("state");
        stringBuilder.append(" integer,");
        stringBuilder.append("stateName");
        stringBuilder.append(" varchar(15),");
        stringBuilder.append("title");
        stringBuilder.append(" varchar(30),");
        stringBuilder.append("introduce");
        stringBuilder.append(" varchar(30),");
        stringBuilder.append("coverUrl");
        stringBuilder.append(" varchar(30),");
        stringBuilder.append("coverSampleUrl");
        stringBuilder.append(" varchar(30),");
        stringBuilder.append("mallKey");
        stringBuilder.append(" varchar(20),");
        stringBuilder.append("mallName");
        stringBuilder.append(" varchar(20),");
        stringBuilder.append("merchantKey");
        stringBuilder.append(" varchar(20),");
        stringBuilder.append("merchantName");
        stringBuilder.append(" varchar(20),");
        stringBuilder.append("price");
        stringBuilder.append(" varchar(20),");
        stringBuilder.append("originalPrice");
        stringBuilder.append(" varchar(20),");
        stringBuilder.append("isFree");
        stringBuilder.append(" integer,");
        stringBuilder.append("isInfinite");
        stringBuilder.append(" integer)");
        return stringBuilder.toString();
    }

    /**
     * Builds mall_list with two text columns, near_mall_key and mall_rows, besides the id.
     */
    private String createMallListTableSql() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
        stringBuilder.append("mall_list");
        stringBuilder.append("(id integer primary key autoincrement, ");
        stringBuilder.append("near_mall_key");
        stringBuilder.append(" varchar(10),");
        stringBuilder.append("mall_rows");
        stringBuilder.append(" varchar(200))");
        return stringBuilder.toString();
    }

    /**
     * Builds the table named exrpess_address_list; reads and writes must use the name exactly as
     * spelled here. The varchar(11) on logistics_phone is not enforced.
     */
    private String createExpressAddressTableSql(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
        stringBuilder.append("exrpess_address_list");
        stringBuilder.append("(id integer primary key autoincrement, ");
        stringBuilder.append("logistics_key");
        stringBuilder.append(" varchar(10),");
        stringBuilder.append("logistics_person_name");
        stringBuilder.append(" varchar(15),");
        stringBuilder.append("logistics_phone");
        stringBuilder.append(" varchar(11),");
        stringBuilder.append("logistics_location");
        stringBuilder.append(" varchar(50))");
        return stringBuilder.toString();
    }

    /**
     * Builds article, the only table onUpgrade drops and recreates, so after an upgrade its
     * columns match this method; forward and relativeUser are text columns.
     */
    private String createArticleTableSql() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
        stringBuilder.append("article");
        stringBuilder.append("(id integer primary key autoincrement, ");
        stringBuilder.append("article_key");
        stringBuilder.append(" varchar(20),");
        stringBuilder.append("model_type");
        stringBuilder.append(" varchar(5),");
        stringBuilder.append("type");
        stringBuilder.append(" varchar(5),");
        stringBuilder.append("location");
        stringBuilder.append(" varchar(20),");
        stringBuilder.append("width");
        stringBuilder.append(" integer,");
        stringBuilder.append("height");
        stringBuilder.append(" integer,");
        stringBuilder.append("attitude");
        stringBuilder.append(" integer,");
        stringBuilder.append("publishTime");
        stringBuilder.append(" varchar(30),");
        stringBuilder.append("commentCount");
        stringBuilder.append(" integer,");
        stringBuilder.append("attitudeCount");
        stringBuilder.append(" integer,");
        stringBuilder.append("user");
        stringBuilder.append(" varchar(200),");
        stringBuilder.append("medals");
        stringBuilder.append(" varchar(200),");
        stringBuilder.append("tags");
        stringBuilder.append(" varchar(200),");
        stringBuilder.append("headline");
        stringBuilder.append(" varchar(200),");
        stringBuilder.append("timeline");
        stringBuilder.append(" varchar(200),");
        stringBuilder.append("forward");
        stringBuilder.append(" text,");
        stringBuilder.append("relativeUser");
        stringBuilder.append(" text)");

        return stringBuilder.toString();
    }

    /**
     * onUpgrade never calls this builder, so an existing banner table and its rows pass through an
     * upgrade unchanged.
     */
    private String createBannerTableSql() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
        stringBuilder.append("banner");
        stringBuilder.append("(id integer primary key autoincrement, ");
        stringBuilder.append("title");
        stringBuilder.append(" varchar(30),");
        stringBuilder.append("img");
        stringBuilder.append(" varchar(30),");
        stringBuilder.append("url");
        stringBuilder.append(" varchar(30),");
        stringBuilder.append("model_type");
        stringBuilder.append(" varchar(5))");
        return stringBuilder.toString();
    }

    /**
     * Run only from onCreate, so an upgrade never drops, clears or rebuilds tag_promotions_list.
     */
    private String createTagPromotionsTableSql() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
        stringBuilder.append("tag_promotions_list");
        stringBuilder.append("(id integer primary key autoincrement, ");
        stringBuilder.append("title");
        stringBuilder.append(" varchar(30),");
        stringBuilder.append("tags");
        stringBuilder.append(" varchar(30))");
        return stringBuilder.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String delSql = "DROP TABLE article";
        String delSaleTabSql = "DELETE FROM sale_list";
        // Expects article to exist; if it does not, execSQL throws and SQLiteOpenHelper rolls back
        // the upgrade.
        db.execSQL(delSql);
        // newVersion is ignored and only oldVersion matters. An upgrade from 3 keeps the existing
        // sale_list rows, while one from 4 or 5 deletes them; the builder below then leaves the
        // emptied table in place.
        if (oldVersion >= 4)
            db.execSQL(delSaleTabSql);
        // Only article gets the current columns; the four calls after it create tables that are
        // missing, so a column added to their builders never reaches a table that already exists.
        db.execSQL(createArticleTableSql());
        db.execSQL(createSaleListTableSql());
        db.execSQL(createMallListTableSql());
        db.execSQL(createExpressAddressTableSql());
        db.execSQL(createHttpMappingTableSql());
    }
}
