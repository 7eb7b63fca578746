package app.common.account;

import com.alnotix.android.common.model.AccessToken;
import com.alnotix.android.common.model.Bid;
import com.alnotix.android.common.model.BidDetail;
import com.alnotix.android.common.model.Book;
import com.alnotix.android.common.model.Car;
import com.alnotix.android.common.model.Company;
import com.alnotix.android.common.model.Contact;
import com.alnotix.android.common.model.Credentials;
import com.alnotix.android.common.model.Dajian;
import com.alnotix.android.common.model.Driver;
import com.alnotix.android.common.model.Id;
import com.alnotix.android.common.model.Invoice;
import com.alnotix.android.common.model.Jiuyuan;
import com.alnotix.android.common.model.JiuyuanCancellation;
import com.alnotix.android.common.model.JiuyuanOrder;
import com.alnotix.android.common.model.Member;
import com.alnotix.android.common.model.Offer;
import com.alnotix.android.common.model.Refund;
import com.alnotix.android.common.model.Site;
import com.alnotix.android.common.model.WxpayResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 本应用向App Server查询、提交、更改数据的接口定义。
 */
public interface ApiService {
    /**
     * 客户会员提交验证码请求
     *
     * @param member 注册成员信息
     * @return 无返回
     */
    @POST("/rest/v1/members/verify-code")
    Observable<Void> sendVerifyCode(
            @Header("Site") Site siteName,
            @Body Member member
    );

    /**
     * 客户会员注册
     *
     * @param verifyCode 注册时输入的验证码
     * @param member     注册成员信息
     * @return 无返回
     */
    @POST("/rest/v1/members")
    Observable<Void> registerMember(
            @Header("Verify_Code") String verifyCode,
            @Body Member member
    );

    /**
     * 客户会员修改
     *
     * @param member 会员信息
     * @return 无返回
     */
    @PUT("/rest/v1/members")
    Observable<Void> updateMember(
            @Body Member member
    );

    /**
     * 客户会员注销
     *
     * @return 无返回
     */
    @GET("/rest/v1/members/cancel")
    Observable<Void> cancel();

    /**
     * 客户会员取回登录密码请求
     *
     * @param member 会员信息
     * @return 无返回
     */
    @POST("/rest/v1/members/random-pwd")
    Observable<Void> requestRandomPassword(
            @Header("Site") Site siteName,
            @Body Member member
    );

    /**
     * 用户名密码模式获取Access Token
     *
     * @param appId       client_id
     * @param appSecret   client_secret
     * @param phoneNumber 会员登录名
     * @param password    会员登录密码
     * @param scope       客户端类型
     * @return Access Token
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=password")
    Observable<AccessToken> requestAccessToken(
            @Field("client_id") Long appId,
            @Field("client_secret") String appSecret,
            @Field("username") String phoneNumber,
            @Field("password") String password,
            @Query("scope") String scope
    );

    /**
     * 刷新Access Token
     *
     * @param appId        client_id
     * @param appSecret    client_secret
     * @param refreshToken 保存的Refresh Token
     * @return Access Token
     */
    @FormUrlEncoded
    @POST("/oauth/token?grant_type=refresh_token")
    Call<AccessToken> refreshAccessToken(
            @Field("client_id") Long appId,
            @Field("client_secret") String appSecret,
            @Field("refresh_token") String refreshToken
    );

    /**
     * 当前会员信息查询
     *
     * @return 会员信息
     */
    @GET("/rest/v1/members/current")
    Observable<Member> getCurrentMember();

    /**
     * 获得阿里云OSS STS临时凭证
     *
     * @return 临时凭证
     */
    @GET("/rest/v1/members/sts-token")
    Call<Credentials> getStsToken();

    /**
     * 提交当前司机的设备标识
     *
     * @param device 设备标识
     * @return 无返回
     */
    @GET("/rest/v1/drivers/device/{device}")
    Observable<Void> getDriverByDevice(
            @Path("device") String device
    );

    /**
     * 司机注册
     *
     * @param driver 司机注册信息
     * @return 司机ID
     */
    @POST("/rest/v1/drivers")
    Observable<Id> createDriver(
            @Body Driver driver
    );

    /**
     * 司机信息修改
     *
     * @param driver 司机信息
     * @return 无返回
     */
    @PUT("/rest/v1/drivers")
    Observable<Void> updateDriver(
            @Header("Site") Site siteName,
            @Body Driver driver
    );

    /**
     * 当前登录司机查询
     *
     * @return 司机注册信息
     */
    @GET("/rest/v1/drivers")
    Observable<Driver> getDriver();

    /**
     * 提交司机当前位置
     *
     * @param cityCode 城市代码
     * @param address  地址
     * @param lonlat   经纬度
     * @return 无返回
     */
    @GET("/rest/v1/drivers/location/{city}/{address}/{lonlat}")
    Call<Void> getDriverLocation(
            @Path("city") Integer cityCode,
            @Path("address") String address,
            @Path("lonlat") String lonlat
    );

    /**
     * 大件单查询
     *
     * @param orderId 大件单ID
     * @return 大件单
     */
    @GET("/rest/v1/dajians/{id}")
    Observable<Dajian> getDajian(
            @Path("id") Long orderId
    );

    /**
     * 大件单联系方式查询
     *
     * @param orderId 大件单ID
     * @return 联系方式
     */
    @GET("/rest/v1/dajians/{id}/contact")
    Observable<Contact> getDajianContact(
            @Path("id") Long orderId
    );

    /**
     * 司机大件接单列表
     *
     * @return 接单列表
     */
    @GET("/rest/v1/drivers/dajian/orderlist")
    Observable<List<Book>> getDajianOrderList();

    /**
     * 车单查询
     *
     * @param orderId 车单ID
     * @return 车单详情
     */
    @GET("/rest/v1/cars/{id}")
    Observable<Car> getCar(
            @Path("id") Long orderId
    );

    /**
     * 司机车单接单列表
     *
     * @return 接单列表
     */
    @GET("/rest/v1/drivers/car/orderlist")
    Observable<List<Book>> getCarOrderList();

    /**
     * 司机所属公司信息查询
     *
     * @return 公司信息
     */
    @GET("/rest/v1/drivers/agent")
    Observable<Company> getAgentCompany();

    /**
     * 按指定城市查询司机
     *
     * @param city 城市代码
     * @return 司机列表
     */
    @GET("/rest/v1/companies/driverlist")
    Observable<List<Driver>> getDriverList(@Header("City") Integer city);

    /**
     * 班车司机列表查询
     *
     * @param start 起运地
     * @return 司机列表
     */
    @GET("/rest/v1/drivers/banche")
    Observable<List<Driver>> getBancheDrivers(@Header("Start") Integer start);

    /**
     * 车单查询
     *
     * @param from 起运地城市
     * @param to   目的地城市
     * @param last 前一个取过单ID
     * @param max  最大数量
     * @return 车单列表
     */
    @GET("/rest/v1/cars/search/{first}/{startCitys}/{endCitys}/{maxNum}")
    Observable<List<Car>> searchCars(
            @Path("first") Long last,
            @Path("startCitys") String from,
            @Path("endCitys") String to,
            @Path("maxNum") Long max
    );

    /**
     * 大件单查询
     *
     * @param from 起运地城市
     * @param to   目的地城市
     * @param last 前一个取过单ID
     * @param max  最大数量
     * @return 大件单列表
     */
    @GET("/rest/v1/dajians/search/{first}/{startCitys}/{endCitys}/{maxNum}")
    Observable<List<Dajian>> searchDajians(
            @Path("first") Long last,
            @Path("startCitys") String from,
            @Path("endCitys") String to,
            @Path("maxNum") Long max
    );

    /**
     * 按运输单查询接单
     *
     * @param orderId 运输单ID
     * @return 接单信息
     */
    @GET("/rest/v1/books/shipment/{shipment}")
    Observable<Book> getBookByShipment(
            @Path("shipment") Long orderId
    );

    /**
     * 司机救援工作列表
     *
     * @return 救援订单列表
     */
    @GET("/rest/v1/drivers/jiuyuan/worklist")
    Observable<List<Jiuyuan>> getDriverJiuyuanWorkList();

    /**
     * 司机救援接单列表
     *
     * @return 救援订单列表
     */
    @GET("/rest/v1/drivers/jiuyuan/orderlist")
    Observable<List<Jiuyuan>> getJiuyuanOrderList();

    /**
     * 司机接受救援订单
     *
     * @param orderId 救援订单ID
     * @return 无返回
     */
    @GET("/rest/v1/drivers/jiuyuan/{id}/accept")
    Observable<Void> acceptJiuyuanAsDriver(
            @Path("id") Long orderId
    );

    /**
     * 公司认证当前登录司机
     *
     * @param code 认证码
     * @return 无返回
     */
    @GET("/rest/v1/companies/verify-driver/{code}")
    Observable<Void> verifyDriverCompany(
            @Path("code") String code
    );

    /**
     * 救援订单通知
     *
     * @param orderId 救援订单ID
     * @param action  通知动作
     * @return 无返回
     */
    @GET("/rest/v1/jiuyuans/{id}/notification/{action}")
    Observable<Void> notifyJiuyuanAction(
            @Path("id") Long orderId,
            @Path("action") String action
    );


    /**
     * 公司暂停司机
     *
     * @return 无返回
     */
    @GET("/rest/v1/companies/suspend-driver/{driver}")
    Observable<Void> suspendDriver(
            @Header("Site") Site siteName,
            @Path("driver") Long driverId
    );

    /**
     * 公司为救援订单派遣司机
     *
     * @param orderId  救援订单ID
     * @param driverId 司机ID
     * @return 无返回
     */
    @GET("/rest/v1/companies/jiuyuan/{id}/dispatch/{driver}")
    Observable<Void> dispatchDriver(
            @Path("id") Long orderId,
            @Path("driver") Long driverId
    );

    /**
     * 公司救援接单列表
     *
     * @return 救援订单列表
     */
    @GET("/rest/v1/companies/jiuyuan/orderlist")
    Observable<List<Jiuyuan>> getJiuyuanOrderListForCompany();

    /**
     * 公司救援工作列表
     *
     * @return 救援订单列表
     */
    @GET("/rest/v1/companies/jiuyuan/worklist")
    Observable<List<Jiuyuan>> getJiuyuanWorkList();

    /**
     * 公司接受救援订单
     *
     * @param orderId 救援订单ID
     * @return 无返回
     */
    @GET("/rest/v1/companies/jiuyuan/{id}/accept")
    Observable<Void> acceptJiuyuanAsCompany(
            @Path("id") Long orderId
    );

    /**
     * 提交救援订单取消
     *
     * @param cancellation 取消信息
     * @return 取消记录ID
     */
    @POST("/rest/v1/jiuyuan-cancellations")
    Observable<Id> createJiuyuanCancellation(
            @Body JiuyuanCancellation cancellation
    );

    /**
     * 救援订单取消查询
     *
     * @param cancellationId 取消记录ID
     * @return 取消信息
     */
    @GET("/rest/v1/jiuyuan-cancellations/{id}")
    Observable<JiuyuanCancellation> getJiuyuanCancellation(
            @Path("id") Long cancellationId
    );

    /**
     * 公司发票信息
     *
     * @return 发票信息
     */
    @GET("/rest/v1/companies/invoice")
    Observable<Invoice> getInvoice();

    /**
     * 当前公司信息
     *
     * @return 公司信息
     */
    @GET("/rest/v1/companies")
    Observable<Company> getCompany();

    /**
     * 公司提交司机码请求
     *
     * @return 无返回
     */
    @POST("/rest/v1/companies/driver-code")
    Observable<Void> createDriverCode(
            @Header("Site") Site siteName,
            @Body Member member
    );

    /**
     * 救援订单定金查询
     *
     * @param orderId 救援订单ID
     * @return 定金
     */
    @GET("/rest/v1/jiuyuans/{id}/deposit")
    Observable<Float> getJiuyuanDeposit(
            @Path("id") Long orderId
    );

    /**
     * 救援订单微信支付订单生成
     *
     * @param orderId 救援订单ID
     * @return 微信支付订单
     */
    @GET("/rest/v1/jiuyuans/{id}/wxpay")
    Observable<WxpayResponse> getJiuyuanWxpay(
            @Path("id") Long orderId
    );

    /**
     * 接单微信支付订单生成
     *
     * @param orderId 接单ID
     * @return 微信支付订单
     */
    @GET("/rest/v1/books/wxpay/{id}")
    Observable<WxpayResponse> getBookWxpay(
            @Path("id") Long orderId
    );

    /**
     * 救援订单查询
     *
     * @param orderId 救援订单ID
     * @return 救援订单
     */
    @GET("/rest/v1/jiuyuans/{id}")
    Observable<Jiuyuan> getJiuyuan(
            @Path("id") Long orderId
    );

    /**
     * 救援订单接单信息查询
     *
     * @param orderId 救援订单ID
     * @return 接单信息
     */
    @GET("/rest/v1/jiuyuans/{id}/order")
    Observable<JiuyuanOrder> getJiuyuanOrder(
            @Path("id") Long orderId
    );

    /**
     * 救援参数查询
     *
     * @return 参数
     */
    @GET("/rest/v1/jiuyuans/params")
    Observable<Map<String, Object>> getJiuyuanParams();

    /**
     * 大件参数查询
     *
     * @return 参数
     */
    @GET("/rest/v1/dajians/params")
    Observable<Map<String, Object>> getDajianParams();

    /**
     * 车单参数查询
     *
     * @return 参数
     */
    @GET("/rest/v1/cars/params")
    Observable<Map<String, Object>> getCarParams();

    /**
     * 车单列表查询
     *
     * @return 车单列表
     */
    @GET("/rest/v1/cars")
    Observable<List<Car>> getCarList();

    /**
     * 运输单投标定金查询
     *
     * @param shipmentId 运输单ID
     * @param dealPrice  投标价格
     * @return 定金
     */
    @GET("/rest/v1/bids/shipment/{id}/deposit/{value}")
    Observable<Float> depositBid(
            @Path("id") Long shipmentId,
            @Path("value") Float dealPrice
    );

    /**
     * 提交投标
     *
     * @return 无返回
     */
    @POST("/rest/v1/bids")
    Observable<Void> createBid(
            @Body Bid bid
    );

    /**
     * 投标记录列表查询
     *
     * @return 投标记录列表
     */
    @GET("/rest/v1/bids")
    Observable<List<BidDetail>> getBidList(
            @Header("Site") Site siteName
    );

    /**
     * 按运输单查询投标记录
     *
     * @return 投标记录列表
     */
    @GET("/rest/v1/bids")
    Observable<List<BidDetail>> getBidListByShipment(
            @Header("Shipment") Long shipmentId
    );

    /**
     * 投标联系方式查询
     *
     * @return 联系方式
     */
    @GET("/rest/v1/bids/{bid}/contact")
    Observable<Contact> getBidContact(
            @Path("bid") Long bidId
    );

    /**
     * 投标完成
     *
     * @return 无返回
     */
    @GET("/rest/v1/bids/{bid}/complete")
    Observable<Void> completeBid(
            @Path("bid") Long bidId
    );

    /**
     * 投标取消
     *
     * @param bidId 投标ID
     * @return 无返回
     */
    @GET("/rest/v1/bids/{bid}/cancel")
    Observable<Void> cancelBid(
            @Path("bid") Long bidId
    );

    /**
     * 提交报价
     *
     * @return 报价ID
     */
    @POST("/rest/v1/offers")
    Observable<Id> createOffer(
            @Body Offer offer
    );

    /**
     * 报价列表查询
     *
     * @return 报价列表
     */
    @GET("/rest/v1/offers")
    Observable<List<Offer>> getOfferList();

    /**
     * 删除报价
     *
     * @return 无返回
     */
    @DELETE("/rest/v1/offers")
    Observable<Void> deleteOffer(
            @Body Offer offer
    );

    /**
     * 运输单退款查询
     *
     * @param id 运输单ID
     * @return 退款信息
     */
    @GET("/rest/v1/refunds/shipment/{id}")
    Observable<Refund> getRefundByShipment(
            @Path("id") Long id
    );

    /**
     * 批准运输单退款
     *
     * @param id 运输单ID
     * @return 无返回
     */
    @GET("/rest/v1/refunds/shipment/{id}/approve")
    Observable<Void> approveRefund(
            @Path("id") Long id
    );
}
