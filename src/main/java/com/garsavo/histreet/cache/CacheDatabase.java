/*
 * Caches server data in a local SQLite database so screens can show the last loaded content: sale
 * products, articles and banners per model type, addresses, nearby malls, promotion tag groups,
 * and protocol-to-module forwarding rules. A single lazily created instance opens the writable
 * database once, and every reader and writer works on that one handle. Most list writers clear
 * their slot first (the whole table, or the rows of one model type) and then insert the new rows
 * inside one transaction, so a failure part way also rolls back the delete. Nested objects are
 * stored as fastjson text in single columns and parsed back on read. Each reader depends on a
 * column array whose order matches the cursor indices it reads.
 */
package com.garsavo.histreet.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticleForward;
import com.talvirio.social.article.model.Headline;
import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.article.model.Timeline;
import com.talvirio.social.banner.Banner;
import com.talvirio.social.banner.BannerList;
import com.talvirio.social.address.list.AddressItem;
import com.talvirio.social.address.list.AddressPage;
import com.talvirio.social.goods.Mall;
import com.talvirio.social.goods.Merchant;
import com.talvirio.social.nearmall.NearMallItem;
import com.talvirio.social.nearmall.NearMallPage;
import com.talvirio.social.route.Mapping;
import com.talvirio.social.shortcut.Shortcut;
import com.talvirio.social.tag.TagCard;
import com.talvirio.social.tag.TagGroup;
import com.talvirio.social.tag.TagGroupList;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.user.UserProfile;
import com.garsavo.histreet.app.HiStreetApplication;
import com.garsavo.histreet.bo.AppForwardBo;
import com.garsavo.histreet.bo.PagedResult;
import com.garsavo.histreet.bo.ProductListItemDto;
import com.garsavo.histreet.utils.CollectionUtils;
import com.common.lib.util.LogUtils;
import com.garsavo.histreet.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CacheDatabase {

    /**
     * Log tag used by the debug logging in the address, mall and forwarding methods.
     */
    private static final LogUtils.LogTag logTag = LogUtils.getLogTag(CacheDatabase.class, true);

    /**
     * Volatile so that a thread passing the first null check in getInstance without taking the
     * lock sees a fully constructed object, not one whose database field is still unset.
     */
    private static volatile CacheDatabase instance;

    /**
     * Writable handle shared by every method; each public method first checks it for null and then
     * returns an empty list, zero, false or null instead of touching SQLite.
     */
    private SQLiteDatabase database;

    private CacheDatabase() {
        // Built from the application context, so the helper is not tied to the lifetime of any
        // single screen.
        DatabaseHelper sQLiterHelper = new DatabaseHelper(HiStreetApplication.getApp().getApplicationContext(),
                8);
        // Opened in the constructor, so the first getInstance call does the database open (and any
        // create or upgrade work the helper performs) on the calling thread.
        database = sQLiterHelper.getWritableDatabase();
    }

    public static CacheDatabase getInstance() {
        // First unlocked check keeps later calls cheap; only the very first callers contend for
        // the class lock.
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                // Second check under the lock stops two threads that both saw null from each
                // building a separate instance and opening the database twice.
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }


    /**
     * 插入销售数据 缓存
     */
    public synchronized int insertSaleList(PagedResult productListDtoExt) {
        // Result is the number of non-null rows handed to insert. A null page or missing database
        // returns 0 before any delete, so the old cache stays as it was.
        int insertItemSize = 0;
        if (database == null) {
            return insertItemSize;
        }

        if (productListDtoExt == null) {
            return insertItemSize;
        }
        // delTableData opens its own transaction, which nests inside this one; if an insert
        // throws, this outer transaction ends without success and the delete is rolled back with
        // it, so readers still find the previous rows.
        database.beginTransaction();
        try {
            ContentValues contentValues;
            // The whole table is replaced on every call; no rows from an earlier page survive.
            delTableData("sale_list");
            List<ProductListItemDto> productListItemDtoExts = productListDtoExt.getRows();
            // Null items are skipped and not counted, e.g. rows [a, null, b] insert two rows and
            // return 2.
            for (ProductListItemDto productListItemDtoExt : productListItemDtoExts) {
                if (productListItemDtoExt == null) {
                    continue;
                }
                ++insertItemSize;
                contentValues = new ContentValues();
                contentValues.put("viewType", productListItemDtoExt.getViewType());
                // The boolean is stored as an integer 1 or 0, which getCacheSaleProductDto turns
                // back with getInt(1) == 1.
                contentValues.put("isNearbyMall", productListItemDtoExt.isNearbyMall());
                contentValues.put("productKey", productListItemDtoExt.getProductKey());
                contentValues.put("productType", productListItemDtoExt.getProductType());
                contentValues.put("productTypeName", productListItemDtoExt.getProductTypeName());
                contentValues.put("state", productListItemDtoExt.getState());
                contentValues.put("stateName", productListItemDtoExt.getStateName());
                contentValues.put("title", productListItemDtoExt.getTitle());
                contentValues.put("introduce", productListItemDtoExt.getIntroduce());
                contentValues.put("coverUrl", productListItemDtoExt.getCoverUrl());
                contentValues.put("coverSampleUrl",productListItemDtoExt.getCoverSampleUrl());
                // Despite its name, the mallKey column holds the JSON array of the whole malls
                // list; the reader parses column 11 with parseArray into Mall objects.
                contentValues.put("mallKey", JSONObject.toJSONString(productListItemDtoExt.getMalls()));

                Merchant merchantDto = productListItemDtoExt.getMerchant();
                // With no merchant the mallName column stays NULL for this row.
                if (merchantDto != null) {
                    // The mallName column holds the JSON of the full Merchant object, read back
                    // from column 12 with parseObject.
                    contentValues.put("mallName",JSONObject.toJSONString(merchantDto));
                }
                contentValues.put("price", productListItemDtoExt.getPrice());
                contentValues.put("originalPrice", productListItemDtoExt.getOriginalPrice());
                // Stored as 1 or 0 like isNearbyMall and read back at index 15.
                contentValues.put("isFree", productListItemDtoExt.getIsFree());
                database.insert("sale_list", null, contentValues);
            }
            // Must run before the finally block, otherwise endTransaction rolls back both the
            // delete and the inserts.
            database.setTransactionSuccessful();
        }finally {
            // An exception raised while ending the transaction is printed and not rethrown, so the
            // caller still receives the insert count.
            try {
                database.endTransaction();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return insertItemSize;
    }

    /**
     * 获取销售列表数据
     */
    public synchronized List<ProductListItemDto> getCacheSaleProductDto() {
        // The result is never null; with no database or no rows the caller gets an empty list.
        List<ProductListItemDto> productListItemDtoExts = new ArrayList<ProductListItemDto>();
        if (database == null) {
            return productListItemDtoExts;
        }
        database.beginTransaction();
        try {
            // Cursor indices 0 to 15 below follow the order of getSaleListColumns; a column added
            // there must be read at the matching index here. Rows come back ordered by the id
            // column.
            Cursor cursor = database.query("sale_list",
                    getSaleListColumns(), null, null, null, null, "id");
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    ProductListItemDto productListItemDtoExt = new ProductListItemDto();
                    productListItemDtoExt.setViewType(cursor.getInt(0));
                    // Any stored value other than 1 reads as false.
                    productListItemDtoExt.setNearbyMall(cursor.getInt(1) == 1 ? true : false);
                    productListItemDtoExt.setProductKey(cursor.getString(2));
                    productListItemDtoExt.setProductType(cursor.getInt(3));
                    productListItemDtoExt.setProductTypeName(cursor.getString(4));
                    productListItemDtoExt.setState(cursor.getInt(5));
                    productListItemDtoExt.setStateName(cursor.getString(6));
                    productListItemDtoExt.setTitle(cursor.getString(7));
                    productListItemDtoExt.setIntroduce(cursor.getString(8));
                    productListItemDtoExt.setCoverUrl(cursor.getString(9));
                    productListItemDtoExt.setCoverSampleUrl(cursor.getString(10));

                    String mallListJson = cursor.getString(11);
                    // Column 11 is the mallKey column written as a JSON array by insertSaleList.
                    List<Mall> mallDtos = JSONObject.parseArray(mallListJson, Mall.class);
                    productListItemDtoExt.setMalls(mallDtos);

                    String merchantDtoJson = cursor.getString(12);
                    // Column 12 is the mallName column holding the merchant JSON.
                    Merchant merchantDto = JSONObject.parseObject(merchantDtoJson, Merchant.class);
                    productListItemDtoExt.setMerchant(merchantDto);

                    productListItemDtoExt.setPrice(cursor.getString(13));
                    productListItemDtoExt.setOriginalPrice(cursor.getString(14));
                    // Same 1-or-0 encoding as isNearbyMall; anything else reads as false.
                    productListItemDtoExt.setIsFree(cursor.getInt(15) == 1 ? true : false);

                    productListItemDtoExts.add(productListItemDtoExt);

                }
                // Closed before the transaction is marked successful; the list already holds every
                // row.
                cursor.close();
            }
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return productListItemDtoExts;
    }

    /**
     * 把资讯数据插入缓存
     * @param modelType 功能窗口的id
     * @return 返回录入的数量
     */
    public synchronized int insertArticleList(ArticlePage articleListDto,int modelType) {
        // Returns the number of non-null articles handed to insert for this model type; 0 with no
        // page or no database, in which case nothing is deleted.
        int insertItemSize = 0;
        if (database == null) {
            return insertItemSize;
        }
        if (articleListDto == null) {
            return insertItemSize;
        }
        // The delete of this model type and the new inserts share one transaction, so an exception
        // in between leaves the earlier cached articles in place.
        database.beginTransaction();
        try {
            ContentValues contentValues;
        // Only rows of this model type are removed; articles cached for other model types stay.
        // The call re-enters the same object monitor, which Java allows for synchronized methods.
        delArticleToModelType(modelType);
        // Iterates over a copy of the page's rows, so the loop works on a fixed list.
        List<Article> articleDtoList = new ArrayList<Article>(articleListDto.getRows());
        for (Article articleDto : articleDtoList) {
            if (articleDto == null) {
                continue;
            }
            ++insertItemSize;
            contentValues = new ContentValues();
            contentValues.put("article_key", articleDto.getKey());
            // Tags each row with its model type so several windows share one table;
            // getCacheArticleDto and delArticleToModelType filter on this column.
            contentValues.put("model_type" , modelType);
            contentValues.put("type" , articleDto.getType());

            contentValues.put("location", articleDto.getLocation());
            contentValues.put("width" , articleDto.getWidth());
            contentValues.put("height" , articleDto.getHight());
            // Stored as 1 or 0 and read back with getInt(5) == 1.
            contentValues.put("attitude" , articleDto.getAttitude());
            // Read back as a string and parsed with Long.parseLong in getCacheArticleDto.
            contentValues.put("publishTime" , articleDto.getPublishTime());
            contentValues.put("commentCount" , articleDto.getCommentCount());
            contentValues.put("attitudeCount" , articleDto.getAttitudeCount());

            UserProfile userDto = articleDto.getUser();
            // Each nested object is written as JSON only when present; otherwise its column stays
            // NULL, and the reader's isNullStr check leaves that field unset.
            if (userDto != null) {
                contentValues.put("user" , JSON.toJSONString(userDto));
            }

            List<Shortcut> medalDtos = articleDto.getMedals();
            // Empty lists are not written either, so an article with an empty medal list comes
            // back from the cache with medals unset rather than as an empty list.
            if (CollectionUtils.isNotEmpty(medalDtos)) {
                contentValues.put("medals" , JSON.toJSONString(medalDtos));
            }

            List<TagSummary> tagDtos = articleDto.getTags();
            if (CollectionUtils.isNotEmpty(tagDtos)) {
                contentValues.put("tags" , JSON.toJSONString(tagDtos));
            }
            Headline articleHeadlineDto = articleDto.getHeadline();
            if (articleHeadlineDto != null) {
                contentValues.put("headline" , JSON.toJSONString(articleHeadlineDto));
            }
            Timeline articleTimelineDto = articleDto.getTimeline();
            if (articleTimelineDto != null) {
                contentValues.put("timeline" , JSON.toJSONString(articleTimelineDto));
            }
            ArticleForward forwardArticleDto = articleDto.getForward();
            if (forwardArticleDto != null) {
                contentValues.put("forward" , JSON.toJSONString(forwardArticleDto));
            }
            List<UserProfile> userDtos = articleDto.getRelativeUser();
            // Same rule as medals and tags: an empty relative-user list is stored as NULL.
            if(CollectionUtils.isNotEmpty(userDtos)){
                contentValues.put("relativeUser" , JSON.toJSONString(userDtos));
            }

            database.insert("article", null, contentValues);

        }
            // Reached only when every insert ran without throwing; the delete and inserts commit
            // together.
            database.setTransactionSuccessful();

        }finally {
            try {
                // As in insertSaleList, an exception from endTransaction is printed and the count
                // is returned anyway.
                database.endTransaction();
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return insertItemSize;
    }

    /**
     * 获取缓存资讯数据
     * @param modelType 功能窗口的id
     * @return 返回缓存的资讯
     */
    public synchronized List<Article> getCacheArticleDto(int modelType) {
        // Never null; no database or no matching rows give an empty list.
        List<Article> articleDtos = new ArrayList<Article>();
        if (database == null) {
            return articleDtos;
        }
        database.beginTransaction();
        try {
            // Filters on model_type, passed as a string argument, and orders by the id column;
            // indices 0 to 15 follow getArticleColumns.
            Cursor cursor = database.query("article",
                    getArticleColumns(), "model_type = ?", new String[] { String.valueOf(modelType) }, null, null, "id");
            // The query result is used without a null check, unlike the sale list reader.
            while (cursor.moveToNext()) {
                Article articleDto = new Article();
                articleDto.setKey(cursor.getString(0));
                articleDto.setType(cursor.getInt(1));
                articleDto.setLocation(cursor.getString(2));
                articleDto.setWidth(cursor.getInt(3));
                articleDto.setHight(cursor.getInt(4));
                articleDto.setAttitude(cursor.getInt(5) == 1 ? true : false);
                String publishTime = cursor.getString(6);
                // A NULL publish time is replaced with the current time in milliseconds.
                // Non-numeric text would make parseLong throw, which ends the transaction without
                // marking it successful and propagates to the caller.
                if (publishTime == null)
                    publishTime = System.currentTimeMillis() + "";
                articleDto.setPublishTime(Long.parseLong(publishTime));
                articleDto.setCommentCount(cursor.getInt(7));
                articleDto.setAttitudeCount(cursor.getInt(8));
                String userJson = cursor.getString(9);
                // A NULL or empty user column leaves the user unset on the rebuilt article.
                if(!ResourceUtils.isNullStr(userJson)){
                    articleDto.setUser(JSON.parseObject(userJson,UserProfile.class));
                }
                String medalsJson = cursor.getString(10);
                if(!ResourceUtils.isNullStr(medalsJson)){
                    articleDto.setMedals(JSON.parseArray(medalsJson,Shortcut.class));
                }
                String tagsJson = cursor.getString(11);
                if(!ResourceUtils.isNullStr(tagsJson)){
                    articleDto.setTags(JSON.parseArray(tagsJson,TagSummary.class));
                }
                String headlineJson = cursor.getString(12);
                if(!ResourceUtils.isNullStr(headlineJson)){
                    articleDto.setHeadline(JSON.parseObject(headlineJson,Headline.class));
                }
                String timelineJson = cursor.getString(13);
                if(!ResourceUtils.isNullStr(timelineJson)){
                    articleDto.setTimeline(JSON.parseObject(timelineJson,Timeline.class));
                }
                String frowardJson = cursor.getString(14);
                if(!ResourceUtils.isNullStr(frowardJson)){
                    articleDto.setForward(JSON.parseObject(frowardJson,ArticleForward.class));
                }

                cursor.getColumnCount();
                // Column 15 is relativeUser, the JSON array of related users.
                String relativeUser = cursor.getString(15);
                if(!ResourceUtils.isNullStr(relativeUser)){
                    articleDto.setRelativeUser(JSON.parseArray(relativeUser,UserProfile.class));
                }

                // Articles are added in cursor order, so the list follows the id ordering of the
                // query.
                articleDtos.add(articleDto);
            }
            cursor.close();
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }

        return articleDtos;
    }

    /**
     * 根据功能窗口id 删除资讯缓存
     */
    public synchronized boolean delArticleToModelType(int modelType) {
        // Returns false with no database. Otherwise true only when at least one row was deleted,
        // e.g. a model type with no cached articles returns false even though the delete ran.
        boolean isSuccess = true;
        if (database == null) {
            return !isSuccess;
        }
        database.beginTransaction();
        try {
            // The model type is passed as a bound string argument against the model_type column.
            int result = database.delete("article", "model_type = ?", new String[] { String.valueOf(modelType) });
            isSuccess = result > 0 ? true : false;
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return isSuccess;
    }

    private String[] getSaleListColumns() {
        // Order must match the indices read in getCacheSaleProductDto: 0 is viewType, 11 is
        // mallKey (malls JSON), 12 is mallName (merchant JSON), 15 is isFree.
        String[] colums = new String[] { "viewType",
                                        "isNearbyMall",
                                        "productKey",
                                        "productType",
                                        "productTypeName",
                                        "state",
                                        "stateName",
                                        "title",
                                        "introduce",
                                        "coverUrl",
                                        "coverSampleUrl",
                                        "mallKey",
                                        "mallName",
                                        "price",
                                        "originalPrice",
                                        "isFree"
                                        };
        return colums;
    }

    private String[] getArticleColumns() {
        // Order must match the indices in getCacheArticleDto; model_type is not selected because
        // the caller already supplied it as the filter.
        String[] colums = new String[] { "article_key",
                                        "type",
                                        "location",
                                        "width",
                                        "height",
                                        "attitude",
                                        "publishTime",
                                        "commentCount",
                                        "attitudeCount",
                                        "user",
                                        "medals",
                                        "tags",
                                        "headline",
                                        "timeline",
                                        "forward",
                                        "relativeUser"
                                        };
        return colums;
    }

    /**
     * 插入首页和发现页banner数据
     *
     * @param bannerListDto 首页和发现页banner数据
     */
    public synchronized int insertBannerData(BannerList bannerListDto,int modelType) {
        // Counts the non-null banners inserted for this model type; a null list or a missing
        // database returns 0 without deleting anything.
        int insertItemCount = 0;
        if (bannerListDto == null) {
            return insertItemCount;
        }
        if (database == null) {
            return insertItemCount;
        }
        // The delete and the inserts run in one transaction, so a thrown insert restores the
        // earlier banners of this model type.
        database.beginTransaction();
        try {
            ContentValues contentValues;
        // The old banners of this model type are removed even when the new list turns out empty,
        // so an empty response clears that model type's cache and returns 0.
        delBannerToModelType(modelType);
        List<Banner> bannerDtos = bannerListDto.getBanners();
        if (CollectionUtils.isNotEmpty(bannerDtos)) {
            for (Banner bannerDto : bannerDtos) {
                if (bannerDto == null) {
                    continue;
                }
                ++insertItemCount;
                contentValues = new ContentValues();
                // Tags the row so getBannerToModelType and delBannerToModelType can select by
                // window.
                contentValues.put("model_type" , modelType);
                contentValues.put("title", bannerDto.getTitle());
                contentValues.put("img", bannerDto.getImg());
                contentValues.put("url", bannerDto.getUrl());
                database.insert("banner", null, contentValues);
            }
        }
        database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return insertItemCount;
    }

    public synchronized List<Banner> getBannerToModelType(int modelType){
        // Never null; the three columns map by getBannerColumns order: 0 title, 1 img, 2 url.
        List<Banner> bannerDtos = new ArrayList<Banner>();
        if (database == null) {
            return bannerDtos;
        }
        database.beginTransaction();
        try {
            // Rows are limited to the given model type and kept in id order.
            Cursor cursor = database.query("banner",
                    getBannerColumns(), "model_type = ?", new String[] { String.valueOf(modelType) }, null, null, "id");
            while (cursor.moveToNext()) {
                Banner bannerDto = new Banner();
                bannerDto.setTitle(cursor.getString(0));
                bannerDto.setImg(cursor.getString(1));
                bannerDto.setUrl(cursor.getString(2));

                bannerDtos.add(bannerDto);
            }
            cursor.close();
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return bannerDtos;
    }

    public synchronized boolean delBannerToModelType(int modelType){
        // Returns false with no database; otherwise true only when at least one banner row for the
        // model type was deleted.
        boolean isSuccess = true;
        if (database == null) {
            return !isSuccess;
        }
        database.beginTransaction();
        try {
            // Only this model type's banners are deleted; the rest of the table stays.
            int result = database.delete("banner", "model_type = ?", new String[] { String.valueOf(modelType) });
            isSuccess = result > 0 ? true : false;
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return isSuccess;

    }

    private String[] getBannerColumns() {
        // Order must match the indices in getBannerToModelType.
        String[] colums = new String[] { "title",
                "img",
                "url"
        };
        return colums;
    }

    /**
     * 插入地址列表
     */
    public synchronized int insertLogisticListDto(AddressPage userLogisticsListDto) {
        // Counts the non-null addresses inserted. A null page returns 0 and leaves the table
        // alone, while a page with no rows still clears it.
        int insertItemCount = 0;
        if (userLogisticsListDto == null) {
            return insertItemCount;
        }
        if (database == null) {
            return insertItemCount;
        }
        // Clearing and inserting share one transaction, so a thrown insert keeps the previous
        // address list.
        database.beginTransaction();
        try {
            ContentValues contentValues;
        // The table name is used exactly as spelled here, and the reader and column helper depend
        // on the same spelling.
        delTableData("exrpess_address_list");
        List<AddressItem> userLogisticsListItemDtos = userLogisticsListDto.getRows();
        if (CollectionUtils.isNotEmpty(userLogisticsListItemDtos)) {
            for (AddressItem userLogisticsListItemDto : userLogisticsListItemDtos) {
                // Null entries are skipped and not counted.
                if (userLogisticsListItemDto != null) {
                    ++insertItemCount;
                    contentValues = new ContentValues();
                    contentValues.put("logistics_key", userLogisticsListItemDto.getKey());
                    contentValues.put("logistics_phone", userLogisticsListItemDto.getPhone());
                    contentValues.put("logistics_person_name", userLogisticsListItemDto.getPersonName());
                    contentValues.put("logistics_location", userLogisticsListItemDto.getLocation());
                    database.insert("exrpess_address_list", null, contentValues);
                }
            }
        }
        database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return insertItemCount;
    }

    /**
     * 获取地址列表缓存数据
     */
    public synchronized AddressPage getUserLogisticsListDto() {
        // Null only when there is no database; otherwise the caller gets a page, possibly with an
        // empty row list.
        AddressPage userLogisticsListDto = null;
        if (database == null) {
            return userLogisticsListDto;
        }
        database.beginTransaction();
        try {
            // Columns map by getLogisticsColumns order: 0 key, 1 person name, 2 phone, 3 location,
            // which differs from the put order in the writer.
            Cursor cursor = database.query("exrpess_address_list",
                    getLogisticsColumns(), null, null, null, null, "id");
            if (cursor != null) {
                userLogisticsListDto = new AddressPage();
                List<AddressItem> userLogisticsListItemDtos = new ArrayList<AddressItem>();
                while (cursor.moveToNext()) {
                    AddressItem userLogisticsListItemDto = new AddressItem();
                    userLogisticsListItemDto.setKey(cursor.getString(0));
                    userLogisticsListItemDto.setPersonName(cursor.getString(1));
                    userLogisticsListItemDto.setPhone(cursor.getString(2));
                    userLogisticsListItemDto.setLocation(cursor.getString(3));
                    userLogisticsListItemDtos.add(userLogisticsListItemDto);
                }
                // Total is the number of cached rows read back, e.g. three stored addresses give a
                // total of 3, whatever total the server reported.
                userLogisticsListDto.setTotal(userLogisticsListItemDtos.size());
                userLogisticsListDto.setRows(userLogisticsListItemDtos);
                // Logs the whole rebuilt page, including names, phones and locations, as JSON.
                LogUtils.d(logTag, "geUserLogisticsListDto", "userLogisticsListDto:" + JSON.toJSONString(userLogisticsListDto));
                cursor.close();
            }
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return userLogisticsListDto;
    }

    /**
     * 插入附近地址列表
     */
    public synchronized int insertMallListDto(NearMallPage bizoneListDto) {
        // The whole mall list is stored as one row, so the result is 1 when rows were written and
        // 0 otherwise.
        int insertItemCount = 0;
        if (bizoneListDto == null) {
            return insertItemCount;
        }
        if (database == null) {
            return insertItemCount;
        }
        // The clear and the single insert share one transaction, so a failed insert keeps the
        // earlier row.
        database.beginTransaction();
        try {
            ContentValues contentValues;
        // The table is emptied first, which keeps it at no more than one row after each call.
        delTableData("mall_list");
        List<NearMallItem> bizoneListItemDtos = bizoneListDto.getRows();
        if (CollectionUtils.isNotEmpty(bizoneListItemDtos)) {
            // Debug log of the complete row list as JSON.
            LogUtils.d(logTag, "insertMallListDto", "bizoneListItemDtos:" + JSON.toJSONString(bizoneListItemDtos));
            // Counted once per page, not once per mall item.
            ++insertItemCount;
            contentValues = new ContentValues();
            contentValues.put("near_mall_key", bizoneListDto.getNearMallKey());
            // The mall items travel as one JSON array in the mall_rows column and are parsed back
            // with parseArray in getBizoneListDto.
            contentValues.put("mall_rows", JSON.toJSONString(bizoneListItemDtos));
            database.insert("mall_list", null, contentValues);

        }
        database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return insertItemCount;
    }

    /**
     * 获取附近列表缓存数据
     */
    public synchronized NearMallPage getBizoneListDto() {
        // Stays null when the table is empty or there is no database.
        NearMallPage bizoneListDto = null;
        if (database == null) {
            return bizoneListDto;
        }
        database.beginTransaction();
        try {
            Cursor cursor = database.query("mall_list",
                    getBizoneColumns(), null, null, null, null, "id");
            if (cursor != null) {
                // Each row builds a fresh page, so if several rows existed the last one read would
                // win; insertMallListDto keeps the table at one row.
                while (cursor.moveToNext()) {
                    bizoneListDto = new NearMallPage();
                    bizoneListDto.setNearMallKey(cursor.getString(0));
                    String malls = cursor.getString(1);
                    // With no stored list, rows and total stay unset on the page.
                    if(!ResourceUtils.isNullStr(malls)){
                        bizoneListDto.setRows(JSON.parseArray(malls,NearMallItem.class));
                        bizoneListDto.setTotal(bizoneListDto.getRows().size());
                    }
                }
                // Logs the result, which may be null when no row was found.
                LogUtils.d(logTag, "getBizoneListDto", "bizoneListDto:" + JSON.toJSONString(bizoneListDto));
                cursor.close();
            }
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return bizoneListDto;
    }

    /**
     * 插入tag促销标签
     */
    public synchronized int insertTagPromotionsGroupDto(TagGroupList tagGroupDto) {
        // Counts the non-null groups inserted; a null group list or a missing database returns 0
        // without clearing anything.
        int insertItemCount = 0;
        if (tagGroupDto == null) {
            return insertItemCount;
        }
        if (database == null) {
            return insertItemCount;
        }
        // Clearing and inserting share one transaction, so a thrown insert keeps the earlier tag
        // groups.
        database.beginTransaction();
        try {
            ContentValues contentValues;
        // Every call replaces all cached groups, even when the new list is empty.
        delTags();
        List<TagGroup> tagListDto = tagGroupDto.getGroups();
        if (CollectionUtils.isNotEmpty(tagListDto)) {
            for (TagGroup tagDto : tagListDto) {
                if (tagDto != null) {
                    ++insertItemCount;
                    contentValues = new ContentValues();
                    contentValues.put("title", tagDto.getTitle());
                    // Each group is one row: its title plus its tags as a JSON array, read back as
                    // TagCard objects.
                    contentValues.put("tags", JSON.toJSONString(tagDto.getTags()));
                    database.insert("tag_promotions_list", null, contentValues);
                }
            }
        }
        database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return insertItemCount;
    }

    /**
     * 获取tag促销标签列表缓存数据
     */
    public synchronized TagGroupList getTagPromotionsGroupDto() {
        // Null only with no database; otherwise a group list is always set, possibly empty.
        TagGroupList tagPromotionsGroupDto = null;
        if (database == null) {
            return tagPromotionsGroupDto;
        }
        database.beginTransaction();
        try {
            tagPromotionsGroupDto = new TagGroupList();
            List<TagGroup> tagListDto = new ArrayList<TagGroup>();
            // Columns map by getTagPromotionsColumns order: 0 title, 1 tags JSON.
            Cursor cursor = database.query("tag_promotions_list",
                    getTagPromotionsColumns(), null, null, null, null, "id");
            while (cursor.moveToNext()) {
                TagGroup tagDto = new TagGroup();
                tagDto.setTitle(cursor.getString(0));
                String tags = cursor.getString(1);
                // A group with no stored tags keeps its tags unset.
                if(!ResourceUtils.isNullStr(tags)){
                    tagDto.setTags(JSON.parseArray(tags,TagCard.class));
                }
                tagListDto.add(tagDto);

            }
            cursor.close();
            tagPromotionsGroupDto.setGroups(tagListDto);
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return tagPromotionsGroupDto;
    }

    /**
     * 删除tags表数据
     */
    public synchronized boolean delTags() {
        // Same result rule as delTableData: true only when rows were removed.
        return delTableData("tag_promotions_list");
    }

    private String[] getTagPromotionsColumns() {
        // Order must match the indices in getTagPromotionsGroupDto.
        String[] colums = new String[] { "title",
                "tags"
        };
        return colums;
    }

    private String[] getBizoneColumns() {
        // Order must match the indices in getBizoneListDto: 0 key, 1 JSON rows.
        String[] colums = new String[] { "near_mall_key",
                "mall_rows"
        };
        return colums;
    }

    private String[] getLogisticsColumns() {
        // Order must match the indices in getUserLogisticsListDto.
        String[] colums = new String[] { "logistics_key",
                "logistics_person_name",
                "logistics_phone",
                "logistics_location",

        };
        return colums;
    }


    /**
     * 删除所有缓存
     */
    public boolean delAllCacheData(){
        // Clears only the tag, banner and article tables; sale_list, the address list, mall_list
        // and http_mapping keep their rows. The first two results are discarded, so the return
        // value reflects only the article table.
        delTableData("tag_promotions_list");
        delTableData("banner");
        return delTableData("article");
    }

    /**
     * 根据数据库表名删除表数据
     */
    public boolean delTableData(String tableName) {
        // Runs in its own transaction, which nests inside the caller's transaction when called
        // from a writer. Returns true only when delete reports a positive row count, so an already
        // empty table gives false.
        boolean isSuccess = true;
        if (database == null && tableName != null) {
            return !isSuccess;
        }
        database.beginTransaction();
        try {
            int result = database.delete(tableName, null, null);
            isSuccess = result > 0 ? true : false;
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return isSuccess;
    }

    /**
     * 删除转发表数据
     */
    public synchronized boolean delAppFrowardTable(){
        // Clears every forwarding rule regardless of protocol.
        return delTableData("http_mapping");
    }

    /**
     * 查询转发表数据条数
     */
    public synchronized long queryAppFrowardCount(){
        // Counts rows across all protocols.
        return queryTableCount("http_mapping");
    }

    /**
     * 查询表记录条数
     */
    public synchronized long queryTableCount(String tableName){
        // count(*) always yields exactly one row, so moveToFirst followed by getLong(0) reads the
        // count; an empty table gives 0 and a missing database also returns 0.
        long count = 0l;
        if (database == null) {
            return count;
        }
        database.beginTransaction();
        try {
            // The table name goes straight into the SQL text, so callers pass one of this class's
            // fixed table names.
            String Sql = "select count(*) from " + tableName;
            Cursor cursor = database.rawQuery(Sql, null);
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * 插入转发规则
     */
    public synchronized int insertHttpMappingListDto(String protocol,List<Mapping> appForwardBos) {
        // Appends rules and does not clear earlier ones; to replace the rules rather than add to
        // them, delAppFrowardTable has to run first. A null list or an empty protocol returns 0
        // before any write.
        int insertItemCount = 0;
        if (appForwardBos == null||ResourceUtils.isNullStr(protocol)) {
            return insertItemCount;
        }
        if (database == null) {
            return insertItemCount;
        }
        // All rows of one call commit together or not at all.
        database.beginTransaction();
        try {
            ContentValues contentValues;
            //处理http转发
            if (CollectionUtils.isNotEmpty(appForwardBos)) {
                for (Mapping appForwardBo : appForwardBos) {
                    if (appForwardBo != null) {
                        ++insertItemCount;
                        contentValues = new ContentValues();
                        // Every row written by this call carries the same protocol, which
                        // getAppForwardToModelType matches exactly.
                        contentValues.put("protocol", protocol);
                        contentValues.put("pattern", appForwardBo.getPattern());
                        // Weight decides the order of lookup results, highest first.
                        contentValues.put("weight", appForwardBo.getWeight());
                        contentValues.put("module", appForwardBo.getModule());
                        contentValues.put("tag", appForwardBo.getTag());
                        database.insert("http_mapping", null, contentValues);
                    }
                }
            }
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return insertItemCount;
    }


    /**
     * 根据协议和pattern表达式 查询应该转发到哪个功能窗口
     */
    public synchronized List<AppForwardBo> getAppForwardToModelType(String protocol,String pattern){
        // Never null; an empty list means no rule matched.
        List<AppForwardBo> appForwardBoList = new ArrayList<AppForwardBo>();
        if (database == null) {
            return appForwardBoList;
        }
        database.beginTransaction();
        try {
            // The protocol must match exactly, while the pattern is compared with SQL LIKE, so %
            // and _ in the argument act as wildcards. Results come highest weight first, e.g.
            // rules with weights 5 and 10 return the 10 rule at index 0.
            Cursor cursor = database.query("http_mapping",
                            getHttpMappingColumns(),
                            "protocol = ? and pattern like ?",
                            new String[] { protocol, String.valueOf(pattern) },null, null,"weight desc");

            // Logs how many rules matched before they are read.
            LogUtils.d(logTag, "getAppForwardToModelType", "count:" + cursor.getCount());
            while (cursor.moveToNext()) {
                AppForwardBo bannerDto = new AppForwardBo();
                bannerDto.setProtocol(cursor.getString(0));
                bannerDto.setPattern(cursor.getString(1));
                // Index 2 is module and index 3 is weight, following getHttpMappingColumns rather
                // than the put order in insertHttpMappingListDto.
                bannerDto.setModule(cursor.getInt(2));
                bannerDto.setWeight(cursor.getInt(3));
                bannerDto.setTag(cursor.getString(4));
                appForwardBoList.add(bannerDto);
            }
            cursor.close();
            database.setTransactionSuccessful();
        }finally {
            database.endTransaction();
        }
        return appForwardBoList;
    }


    private String[] getHttpMappingColumns() {
        // Order must match the indices in getAppForwardToModelType.
        return new String[]{
                "protocol",
                "pattern",
                "module",
                "weight",
                "tag"
        };
    }

    public synchronized void closeDb() {
        // Closing also drops the singleton, so the next getInstance builds a new object and
        // reopens the database. An earlier reference to this object still holds the closed handle
        // in a non-null field, so callers must fetch a fresh instance after closing.
        if (database != null) {
            database.close();
            instance = null;
        }
    }

}
