/*
 * Declares the Retrofit endpoints of the app's backend: login, registration and tokens, users with
 * their follows and private messages, articles with comments and likes, tags, addresses, carts,
 * products, coupons, points, bounties, bills and orders. A Retrofit instance built elsewhere
 * generates the implementation, and relative paths resolve against that instance's base URL. A
 * method returns a Call, and nothing is sent until execute() or enqueue() runs on it. Each body is
 * read into ApiResponse wrapping the declared payload type. Where a method takes a Schlep header,
 * the given token goes into that header, and Retrofit leaves the header out when the value is
 * null.
 */
package com.garsavo.histreet.api;

import com.talvirio.social.address.detail.AddressForm;
import com.talvirio.social.address.list.AddressPage;
import com.talvirio.social.article.model.Article;
import com.talvirio.social.article.model.ArticleList;
import com.talvirio.social.article.model.ArticlePage;
import com.talvirio.social.article.model.AttitudeActivityPage;
import com.talvirio.social.article.model.AttitudeUserPage;
import com.talvirio.social.article.model.CommentActivityPage;
import com.talvirio.social.article.model.CommentPage;
import com.talvirio.social.article.ArticleAttitude;
import com.talvirio.social.article.ArticleComment;
import com.talvirio.social.banner.BannerList;
import com.talvirio.social.order2.BountyAmount;
import com.talvirio.social.order2.BountyRecordDetail;
import com.talvirio.social.order2.BountyRecordPage;
import com.talvirio.social.order2.BountyRecordPageV2;
import com.talvirio.social.cart.spec.CartItemSpec;
import com.talvirio.social.order.calc.CalculateRequest;
import com.talvirio.social.order.calc.CouponRequest;
import com.talvirio.social.coupon.CouponDetail;
import com.talvirio.social.coupon.CouponItemPage;
import com.talvirio.social.coupon.CouponRecord;
import com.talvirio.social.coupon.UserCouponPage;
import com.talvirio.social.feedback.AppFeedback;
import com.talvirio.social.goods.BillDetail;
import com.talvirio.social.goods.dto.OrderPage;
import com.talvirio.social.goods.ProductSummary;
import com.talvirio.social.complaint.ComplaintForm;
import com.talvirio.social.account.AccountCredentials;
import com.talvirio.social.order2.ApiResult;
import com.talvirio.social.login.response.MessageCenterState;
import com.talvirio.social.nearmall.NearMallPage;
import com.talvirio.social.order.Order;
import com.talvirio.social.points.PointRecordPage;
import com.talvirio.social.points.RecordContent;
import com.talvirio.social.points.UserPoint;
import com.talvirio.social.route.RuleSet;
import com.talvirio.social.shop.list.CategoryPage;
import com.talvirio.social.shop.list.ShopPage;
import com.talvirio.social.tag.TagDetail;
import com.talvirio.social.tag.TagGroupList;
import com.talvirio.social.tag.TagGroupPage;
import com.talvirio.social.update.model.UpdateInfo;
import com.talvirio.social.user.ChatSession;
import com.talvirio.social.user.FollowedUserPage;
import com.talvirio.social.user.dto.RecommendInfo;
import com.talvirio.social.user.RecordPage;
import com.talvirio.social.user.UserDetail;
import com.talvirio.social.user.UserPage;
import com.talvirio.social.user.UserProfile;
import com.talvirio.social.user.model.ChatMessage;
import com.talvirio.social.user.model.UserFollow;
import com.garsavo.histreet.bo.ActionResult;
import com.garsavo.histreet.bo.ApiResponse;
import com.garsavo.histreet.bo.DataDto;
import com.garsavo.histreet.bo.PagedResult;
import com.garsavo.histreet.cart.CartSpec;
import com.garsavo.histreet.checkout.CalculationResult;
import com.garsavo.histreet.checkout.DiscountInfo;
import com.garsavo.histreet.checkout.OrderResult;
import com.garsavo.histreet.cart.merchant.CartList;
import com.garsavo.histreet.paging.PageResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * API对应的接口方法
 *
 */
public interface ApiService {

    /**
     * 登录
     */
    @POST("system/login")
    Call<ApiResponse<UserProfile>> postLogin(@Body String body);
    /**
     * 手机验证码登录
     */
    @POST("system/login/phone")
    Call<ApiResponse<UserProfile>> postSMSLogin(@Body String body);

    /**
     * 修改密码登录
     */
    @POST("system/recovery")
    Call<ApiResponse<UserProfile>> postResetPassowrdLogin(@Body String body);

    /**
     * 注册
     */
    @POST("system/register")
    Call<ApiResponse<String>> postRegister(@Body String body);

    /**
     * 注册检查用户名已存在
     */
    @POST("system/validations")
    Call<ApiResponse<ApiResult>> postUserIsExist(@Body AccountCredentials account);

    /**
     * 修改密码检测手机号是否存在
     */
    @POST("system/validations/phones")
    Call<ApiResponse<Object>>  postCheckPhone(@Body String body);

    /**
     * 检测密码
     */
    @POST("system/validations/pwds")
    Call<ApiResponse<Object>>  postCheckPassword(@Body String body);

    /**
     * 修改用户个人信息
     */
    @PATCH("users/{userKey}")
    Call<ApiResponse<String>> postUpdateUserInfo(@Path("userKey")String userKey, @Body com.talvirio.social.user.model.UserProfile info);

    /**
     * 修改Token
     */
    @POST("system/security/renewal")
    Call<ApiResponse<String>> postUpdateToken(@Body String body);

    /**
     * 获取Token
     */
    @POST("system/security")
    Call<ApiResponse<String>> getSecurity();

    /**
     * 退出登录
     */
    @POST("system/logout")
    Call<ApiResponse<String>> postLogout();

    /**
     * APP自动更新检查
     */
    @GET("applications/updates")
    Call<ApiResponse<UpdateInfo>> postUpdateApp(@QueryMap Map<String, String> body);

    /**
     * 获取banner 接口
     */
    @GET("banners")
    Call<ApiResponse<BannerList>> getBanners(@Header("Schlep") String token);

    /**
     * 获取当前用户信息
     */
    @GET("users/currents")
    Call<ApiResponse<UserDetail>> getUserInfo();

    /**
     * Looks up any user by key, not only the current one. The value is URL-encoded into the {key}
     * segment. The path has the same shape as getUserInfo, so passing "currents" here requests
     * exactly the URL getUserInfo uses, and both read into UserDetail.
     */
    @GET("users/{key}")
    Call<ApiResponse<UserDetail>> getUserInfoToKey(@Path("key") String value);

    /**
     * 获取我的消息--提到我的评论
     */
    @GET("comments/gains")
    Call<ApiResponse<CommentActivityPage>> getCommentMeList(@QueryMap Map<String, String> location);

    /**
     * 获取我的消息--被赞
     */
    @GET("attitudes/gains")
    Call<ApiResponse<AttitudeActivityPage>> getLikeMeList(@QueryMap Map<String, String> location);

    /**
     * 获取我发出的评论
     */
    @GET("comments/sources")
    Call<ApiResponse<CommentActivityPage>> getSendCommentList(@QueryMap Map<String, String> location);

    /**
     * 获取我发出的赞
     */
    @GET("attitudes/sources")
    Call<ApiResponse<AttitudeActivityPage>> getSendLikeList(@QueryMap Map<String, String> location);

    /**
     * 订单评论
     */
    @POST("orders/{orderKey}/services")
    Call<ApiResponse<String>> postCustomer(@Path("orderKey") String orderKey, @Body ComplaintForm complaint);


    /**
     * 提交订单收货
     */
    @POST("orders/{orderKey}/receives")
    Call<ApiResponse<String>> postGoodsReceipt(@Path("orderKey") String orderKey);

    /**
     * 添加收货地址
     */
    @POST("logistics")
    Call<ApiResponse<ActionResult>> postAddAddress(@Body AddressForm addressForm);

    /**
     * 删除收货地址
     */
    @DELETE("logistics/{logisticsKey}")
    Call<ApiResponse<ActionResult>> postDelAddress(@Path("logisticsKey") String addressKey);

    /**
     * 更新收货地址
     */
    @PATCH("logistics/{logisticsKey}")
    Call<ApiResponse<ActionResult>> postUpdateAddress(@Path("logisticsKey") String addressKey,
                                                   @Body AddressForm addressForm);

    /**
     * 获取收货地址列表
     */
    @GET("logistics")
    Call<ApiResponse<AddressPage>> getExpressAddress();

    /**
     * 获取收货地址单品列表
     */
    @GET("logistics")
    Call<ApiResponse<AddressPage>> getAddressList(@QueryMap Map<String, String> condition);

    /**
     * 获取购物车列表
     */
    @GET("carts")
    Call<ApiResponse<CartList>> getBuyCartList( @QueryMap Map<String, String>  merchCode);


    /**
     * 获取购物车列表
     */
    @GET("carts/extends")
    Call<ApiResponse<CartList>> getBuyCartToPayCode( @QueryMap Map<String, String>  merchCode);

    /**
     * 添加商品到购物车
     */
    @POST("carts")
    Call<ApiResponse<String>> postAddBuyCart(@Body CartSpec cartItemSpec);

    /**
     * 更新购物车商品
     */
    @PATCH("carts/{cartKey}")
    Call<ApiResponse<String>> updateBuyCartList(@Path("cartKey") String cartKey, @Body CartItemSpec cartItemSpec);

    /**
     * 删除购物车商品
     */
    @DELETE("carts")
    Call<ApiResponse<String>> postDelBuyCart(@Query("cartKey") List<String>  cartKey);

    /**
     * 获取商品详情
     */
    @GET("products/{productKey}")
    Call<ApiResponse<ProductSummary>> getSaleDetailsData(@Path("productKey") String productKey,
                                                  @Query("userKey") String userKey);

    /**
     * 商品列表
     */
    @GET("products")
    Call<ApiResponse<PagedResult>> getSaleListData(@Header("Schlep") String token,
                                                @QueryMap Map<String, String> condition);

    /**
     * 发起消费的接口
     */
    @POST("consumes/{merchandiseKey}/vendors/{vendorKey}")
    Call<ApiResponse<String>> postDoShipment(@Path("merchandiseKey") String merchandiseKey,
                                          @Path("vendorKey") String vendorKey);

    /**
     * 获取省积分配置接口
     */
    @GET("points/introduces")
    Call<ApiResponse<RecordContent>> getUserPointsIntroduces();

    /**
     * 用户积分
     */
    @GET("points/currents")
    Call<ApiResponse<UserPoint>> getUserPoints();

    /**
     * 用户积分记录
     */
    @GET("points/records")
    Call<ApiResponse<PointRecordPage>> getUserPointsRecord(@QueryMap Map<String, String> merchcode);

    /**
     *商家优惠
     */
    @GET("coupons")
    Call<ApiResponse<CouponItemPage>> getArticleCoupons(@Header("Schlep") String token, @QueryMap Map<String, String> condition);


    /**
     *  纸条详情
     */
    @GET("articles")
    Call<ApiResponse<ArticlePage>> getAllHiMsg(@QueryMap Map<String, String> condition, @Header("Schlep") String adds);

    /**
     * 天街首页图标
     */

    @GET("settings/transforms")
    Call<ApiResponse<RuleSet>> getAppForwardList();


    /**
     * 场内点位信息接口
     */
    @GET("bizones")
    Call<ApiResponse<NearMallPage>> requestMallData(@Header("Schlep") String token);

    /**
     * 商家分类名称列表
     */
    @GET("vendors/{vendorKey}")
    Call<ApiResponse<Object>> getMerchandiseList(@Path("vendorKey") String categoryKey);

    /**
     * 获取分类名称列表
     */
    @GET("malls/{mallKey}/categories")
    Call<ApiResponse<CategoryPage>> getCategoryNameList(@Path("mallKey") String mallKey);

    /**
     * Merchant-level counterpart of getCategoryNameList. The merchant key fills {merchantKey}, and
     * the response is read into the same CategoryPage type as the mall-level list, so callers can
     * handle both lists with the same code.
     */
    @GET("merchants/{merchantKey}/categories")
    Call<ApiResponse<CategoryPage>> getMerchantCategoryNameList(@Path("merchantKey") String merchantKey);

    /**
     * 商家列表;
     */
    @GET("malls/{mallKey}/categories/{categoryKey}/merchants")
    Call<ApiResponse<ShopPage>> getCategoryMerchantList(@Path("mallKey") String mallKey, @Path("categoryKey") String categoryKey, @QueryMap Map<String, String> condition);

    /**
     * 场内和类别商品信息接口
     */
    @GET("products")
    Call<ApiResponse<PageResult>> getCategoryProductList(@Header("Schlep") String token, @QueryMap Map<String, String> condition);


    /**
     * 商家优惠券列表
     */
    @GET("coupons")
    Call<ApiResponse<CouponItemPage>> getMerchantSale(@Header("Schlep") String token, @QueryMap Map<String, String> condition);

    /**
     * 获取点控数据
     */
    @GET("settings/pages/modules/{moduleKey}/datas")
    Call<ApiResponse<DataDto>> getDataToModuleKeyList( @Path("moduleKey") String moduleKey, @QueryMap Map<String, String> condition);

    /**
     * 获取点控数据
     */
    @GET("settings/pages/modules/{moduleKey}/datas")
    Call<ApiResponse<String>> getDataProductList(@Path("moduleKey") String moduleKey, @QueryMap Map<String, String> condition);


    /**
     * 获取点控布局；
     */
    @GET("settings/pages/{pageKey}/layouts")
    Call<ApiResponse<String>> getLayoutAndDataList(@Path("pageKey") String pageKey, @QueryMap Map<String, Object> condition);

    /**
     * 获取推荐标签接口
     */
    @GET("tags/promotions")
    Call<ApiResponse<TagGroupList>> getRecommendTag(@Header("Schlep") String token);

    /**
     * 获取消息页接口--推荐标签
     */
    @GET("tags/recommends")
    Call<ApiResponse<TagGroupPage>> getPublishMsgRecommendTag(@QueryMap Map<String, String> condition);

    /**
     * 天街消息发布
     */
    @POST("articles")
    Call<ApiResponse<String>> postPublishArticle(@Body com.talvirio.social.article.param.Article hiBean);

    /**
     * 储备赏论点赞
     */
    @POST("articles/{key}/attitudes")
    Call<ApiResponse<String>> postLikeArticle(@Path("key") String id, @Body ArticleAttitude start);

    /**
     * 标签详情
     */
    @GET("tags/{tagKey}")
    Call<ApiResponse<TagDetail>> getTagInfo(@Path("tagKey") String tagKey);

    /**
     * 标签关联用户获取
     */
    @GET("tags/{tagKey}/users")
    Call<ApiResponse<UserPage>> getTagToUserListDto(@Path("tagKey") String tagKey,@QueryMap Map<String, String> location);

    /**
     * 文章点赞列表
     */
    @GET("articles/{key}/attitudes")
    Call<ApiResponse<AttitudeUserPage>> getArticleAttitudes(@Path("key") String key, @QueryMap Map<String, String> location);

    /**
     * 文章评论列表
     */
    @GET("articles/{key}/comments")
    Call<ApiResponse<CommentPage>> getArticleComments(@Path("key") String key, @QueryMap Map<String, String> location);

    /**
     * 文章删除
     */
    @DELETE("articles/{key}")
    Call<ApiResponse<String>> deleteArticle(@Path("key") String key);

    /**
     * 删除文章评论
     */
    @DELETE("articles/{key}/comments/{commentKey}")
    Call<ApiResponse<String>> deleteArticleComment(@Path("key") String key, @Path("commentKey") String commentKey);

    /**
     * 评论回帖
     */
    @POST("articles/{key}/comments")
    Call<ApiResponse<String>> postPublishArticleComment(@Path("key") String key, @Body ArticleComment start);
    /**
     * 相关文章
     */
    @GET("articles/{key}/relarticles")
    Call<ApiResponse<ArticleList>> getArticleRelarticles(@Path("key") String condition);

    /**
     * 文章详情
     */
    @GET("articles/{key}")
    Call<ApiResponse<Article>> getArticleDetails(@Path("key") String key);


    /**
     * 私信列表
     */
    @GET("users/messages")
    Call<ApiResponse<RecordPage>> getPrivateMsgList();

    /**
     * Fetches the conversation with one user. userKey fills the path, and each condition entry
     * becomes one query parameter. Retrofit rejects a null map, key or value when it builds the
     * request, so callers must drop empty entries first.
     */
    @GET("users/{userKey}/dialogs")
    Call<ApiResponse<ChatSession>> getPrivateMsgDialogue(@Path("userKey") String userKey,@QueryMap Map<String, String> condition);

    /**
     * DELETE on the same path that publishPrivateMsg posts to. Only the HTTP verb tells removing
     * the message record with that user apart from sending a new message to them.
     */
    @DELETE("users/{userKey}/messages")
    Call<ApiResponse<String>> delDialogRecord(@Path("userKey") String userKey);

    /**
     * Sends one ChatMessage to the user named in the path. The body is serialized by the converter
     * registered on the Retrofit instance, and the reply payload is a plain string inside
     * ApiResponse.
     */
    @POST("users/{userKey}/messages")
    Call<ApiResponse<String>> publishPrivateMsg(@Path("userKey") String userKey,@Body ChatMessage message);

    /**
     * Lists fans with no user key in the path; getFansListToUserKey is the variant for a named
     * user. Each thisPage entry is appended as a query parameter, so a map with two entries yields
     * two parameters on the URL.
     */
    @GET("users/relationships/fans")
    Call<ApiResponse<UserPage>> getFansList( @QueryMap Map<String, String> thisPage);

    /**
     * Follow-list counterpart of getFansList, with the same paging map and UserPage result. The
     * variant for another user, getFollowListToUserKey, is declared as POST rather than GET.
     */
    @GET("users/relationships/follows")
    Call<ApiResponse<UserPage>> getFollowList( @QueryMap Map<String, String> thisPage);

    /**
     * Queries the users collection with arbitrary condition parameters. Unlike the fan and follow
     * lists, it reads into FollowedUserPage, so its results are not interchangeable with UserPage
     * at call sites.
     */
    @GET("users")
    Call<ApiResponse<FollowedUserPage>> getUserListToUserKey(@QueryMap Map<String, String> condition);

    /**
     * Fans of a specific user. The argument named fid fills {userKey}, and the thisPage entries
     * follow the path as query parameters.
     */
    @GET("users/relationships/fans/{userKey}")
    Call<ApiResponse<UserPage>> getFansListToUserKey(@Path("userKey") String fid, @QueryMap Map<String, String> thisPage);

    /**
     * Declared as POST, not GET, so the thisPage entries travel as query parameters on a POST
     * request. The argument named tag fills {userKey}, and the result is read into UserPage like
     * the other relationship lists.
     */
    @POST("users/relationships/follows/{userKey}")
    Call<ApiResponse<UserPage>> getFollowListToUserKey(@Path("userKey") String tag, @QueryMap Map<String, String> thisPage);

    /**
     * Posts a UserFollow body to users/follows. The reply payload is a plain string rather than a
     * user page, so any updated relationship list has to come from the list endpoints above.
     */
    @POST("users/follows")
    Call<ApiResponse<String>> postFollowUser(@Body UserFollow userFollow);

    /**
     * The result type here is the RecommendInfo from the user.dto package imported at the top. It
     * is not the user.model class that is posted as the body to the same path.
     */
    @GET("users/recommends")
    Call<ApiResponse<RecommendInfo>> getUserRecommendInviationCode();

    /**
     * Pages system messages through the condition map. The result is the ArticlePage from the
     * login.response package. It is written fully qualified because the simple name ArticlePage is
     * already imported from article.model for getAllHiMsg.
     */
    @GET("messages/systems")
    Call<ApiResponse<com.talvirio.social.login.response.ArticlePage>> getUserSystemMsgList(@QueryMap Map<String, String> condition);

    /**
     * Same path as getUserRecommendInviationCode, but sent as POST with a user.model.RecommendInfo body.
     */
    @POST("users/recommends")
    Call<ApiResponse<String>> postReceiverInviationCode(@Body com.talvirio.social.user.model.RecommendInfo body);

    /**
     * Takes no parameters and reads a MessageCenterState from messages/states, a sibling of the
     * messages/systems path that getUserSystemMsgList pages through.
     */
    @GET("messages/states")
    Call<ApiResponse<MessageCenterState>> getUserSystemMsgInfo();

    /**
     * 获取用户优惠券列表的接口
     */
    @GET("coupons/users")
    Call<ApiResponse<UserCouponPage>> getUsersCouponsList(@QueryMap Map<String, String> thisPage, @Query("state")String... key);

    /**
     * 获取用户优惠券详情的接口
     */
    @GET("coupons/users/instances/{couponsKey}")
    Call<ApiResponse<CouponRecord>> getUsersCouponsDetails(@Path("couponsKey") String couponsKey);

    /**
     * 创建订单
     */
    @POST("bills")
    Call<ApiResponse<OrderResult>> postCreateOrder( @Body String body);

    /**
     * 支付
     */
    @POST("bills/payments/apps")
    Call<ApiResponse<String>> postPaySign( @Body String body);

    /**
     * 获取HST列表（奖励积分和可用积分）
     */
    @GET("bounties")
    Call<ApiResponse<BountyAmount>> getBountyCount();

    /**
     * 积分列表
     */
    @GET("bounties/orders")
    Call<ApiResponse<com.talvirio.social.order2.OrderPage>> getBountyList(@QueryMap Map<String, String> condition);

    /**
     * 获取账单列表
     */
    @GET("bills")
    Call<ApiResponse<com.talvirio.social.order.dto.OrderPage>> getBillList(@QueryMap Map<String, String> paramMap);

    /**
     * 获取订单详情
     */
    @GET("bills/{billsKey}")
    Call<ApiResponse<Order>> getBillKeyDetails(@Path("billsKey") String billsKey);

    /**
     * 划算计算
     */
    @POST("bills/calculations")
    Call<ApiResponse<CalculationResult>> postCalculations(@Body DiscountInfo bounties);

    /**
     * 获取预约优惠券列表
     */
    @GET("coupons")
    Call<ApiResponse<CouponItemPage>> getProductSaleList(@Header("Schlep") String token, @QueryMap Map<String, String> paramMap);

    /**
     * 商品预约
     */
    @POST("coupons/receptions")
    Call<ApiResponse<String>> postReceiveSale(@Body CouponRequest body);

    /**
     * 查询支付优惠券
     */
    @POST("coupons/users/discounts")
    Call<ApiResponse<UserCouponPage>> postQueryPayUserSaleList(@Body CalculateRequest calculation);

    /**
     * 获取优惠券列表
     */
    @POST("bills")
    Call<ApiResponse<String>> getReceiverSale(@Body String body);

    /**
     * 获取优惠券列表详情
     */
    @GET("coupons/{couponsKey}")
    Call<ApiResponse<CouponDetail>> getSaleDetails(@Path("couponsKey") String saleKey);

    /**
     * 查询支付
     */
    @GET("bills/{billsKey}")
    Call<ApiResponse<String>> postQueryPayResult(@Path("billsKey") String token);

    /**
     * 预约支付
     */
    @GET("bills")
    Call<ApiResponse<String>> postRetryPay(@Query("orderKey") String token);
    /**
     * 意见反馈
     */
    @POST("suggestions")
    Call<ApiResponse<String>> postSuggestion(@Body AppFeedback productCategory);

    /**
     * 赏金抵扣
     */
    @POST("orders/{orderKey}/closes")
    Call<ApiResponse<String>> postReceiverBounty(@Path("orderKey") String orderKey);

    @GET("")
    Call<ApiResponse<String>> requestDeductibleBounty(@Path("key") String orderKey);

    /**
     * 赏金抵扣
     */
    @POST("bounties/codes/{code}")
    Call<ApiResponse<String>> requestVerificationBounty(@Path("code") String orderKey);

    /**
     * 赏金抵扣记录
     */
    @GET("bounties/codes/consumptions/records")
    Call<ApiResponse<BountyRecordPage>> requestBountyDeductibleRecord(@QueryMap Map<String, String> paramMap);

    /**
     * 获取订单详情
     */
    @GET("orders/{orderKey}")
    Call<ApiResponse<BillDetail>> getOrderDetails(@Path("orderKey") String orderKey);

    /**
     * 获取订单列表
     */
    @GET("orders")
    Call<ApiResponse<OrderPage>> getOrderList( @QueryMap Map<String, String> thisPage);

    /**
     * 获取抵扣金额列表
     */
    @GET("")
    Call<ApiResponse<String>> requestSaleDeductibleRecord( @QueryMap Map<String, String> thisPage);

    /**
     * Sends the amount exactly as the caller formats it, so "12.50" becomes ?payBountyPrice=12.50,
     * and the reply is read as a plain string. The same code segment appears in
     * bounties/codes/{code}: requestUseResult reads it with GET, and requestVerificationBounty
     * calls it with POST.
     */
    @GET("bounties/codes")
    Call<ApiResponse<String>> requestCreateUseCode( @Query("payBountyPrice") String total);

    /**
     * 获取抵扣码
     */
    @GET("bounties/codes/{code}")
    Call<ApiResponse<ApiResult>> requestUseResult( @Path("code") String code);

    /**
     * 赏论抵扣列表
     */
    @GET("bounties/records")
    Call<ApiResponse<BountyRecordPageV2>> requestUseRecordList( @QueryMap Map<String, String> thisPage);

    /**
     * 赏论抵扣记录详情
     */
    @GET("bounties/records/{key}")
    Call<ApiResponse<BountyRecordDetail>> requestUseRecordDetails(@Path("key") String key);

    /**
     * 取消订单
     */
    @DELETE("bills/{billKey}")
    Call<ApiResponse<ActionResult>> delCancelBillKey(@Path("billKey") String billKey, @Query("reason") String reason);

}
