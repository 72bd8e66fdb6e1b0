package cn.lorrodex.park.network;

import cn.lorrodex.park.entity.AvailableReserveTime;
import cn.lorrodex.park.entity.Balance;
import cn.lorrodex.park.entity.BankCard;
import cn.lorrodex.park.entity.Bill;
import cn.lorrodex.park.entity.Car;
import cn.lorrodex.park.entity.DrivingPermit;
import cn.lorrodex.park.entity.FloorArea;
import cn.lorrodex.park.entity.Marquee;
import cn.lorrodex.park.entity.MyPark;
import cn.lorrodex.park.entity.OutResult;
import cn.lorrodex.park.entity.Park;
import cn.lorrodex.park.entity.ParkInvoice;
import cn.lorrodex.park.entity.ParkingInvoiceHistory;
import cn.lorrodex.park.entity.ParkingInvoiceInfo;
import cn.lorrodex.park.entity.ReserveInfo;
import cn.lorrodex.park.entity.ReserveOrder;
import cn.lorrodex.park.entity.ReserveState;
import cn.lorrodex.park.entity.ResponseWrapper;
import cn.lorrodex.park.entity.SearchAddress;
import cn.lorrodex.park.entity.SearchPark;
import cn.lorrodex.park.entity.ServiceFeePaidInfo;
import cn.lorrodex.park.entity.ShareParkPriceInfo;
import cn.lorrodex.park.entity.ShareParkRecord;
import cn.lorrodex.park.entity.TempParkFee;
import cn.lorrodex.park.entity.TempParkPayUrl;
import cn.lorrodex.park.entity.TemporaryRecord;
import cn.lorrodex.park.entity.TimeoutInfo;
import cn.lorrodex.park.entity.TimeoutOrder;
import cn.lorrodex.park.entity.User;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Network API
 */
public interface ParkApiService {

    /**
     * 用户－登录/注册
     *
     * @param phone    手机号
     * @param authCode 验证码
     */
    @FormUrlEncoded
    @POST("user/1.0.0/loginOrRegister")
    Observable<ResponseWrapper<User>> loginOrRegister(@Field("phone") String phone, @Field("authCode") String authCode);

    /**
     * 用户－发送验证码
     */
    @FormUrlEncoded
    @POST("user/1.0.0/authCode")
    Observable<ResponseWrapper<Void>> sendAuthCode(@Field("phone") String phone, @Field("imgCode") String imgCode);

    /**
     * 停车－上传车牌
     */
    @FormUrlEncoded
    @POST("car/1.0.0/register")
    Observable<ResponseWrapper<Void>> registerCar(@Field("userId") String userId, @Field("plateNumber") String plateNumber, @Field("plateColor") String plateColor);

    /**
     * 停车－删除车牌
     */
    @FormUrlEncoded
    @POST("car/1.0.0/unregister")
    Observable<ResponseWrapper<Void>> unregisterCar(@Field("userId") String userId, @Field("carId") String carId);

    /**
     * 车牌认证
     */
    @FormUrlEncoded
    @POST("car/1.0.0/auth")
    Observable<ResponseWrapper<Void>> authCar(
            @Field("userId") String userId,
            @Field("carId") String carId,
            @Field("plateNumber") String plateNumber,
            @Field("name") String name,
            @Field("carFrameNo") String carFrameNo,
            @Field("engineNo") String engineNo,
            @Field("brandModel") String brandModel,
            @Field("imgUrl") String imgUrl);

    /**
     * 停车记录
     */
    @FormUrlEncoded
    @POST("record/1.0.0/getParkingRecord")
    Observable<ResponseWrapper<List<TemporaryRecord>>> listTemporaryRecords(@Field("userId") String userId, @Field("getTime") String getTime, @Field("pageNum") String pageNum, @Field("pageSize") String pageSize);

    /**
     * 共享记录
     */
    @FormUrlEncoded
    @POST("record/1.0.0/getShareRecord")
    Observable<ResponseWrapper<List<ShareParkRecord>>> listShareRecords(@Field("userId") String userId, @Field("getTime") String getTime, @Field("pageNum") String pageNum, @Field("pageSize") String pageSize);

    /**
     * 共享记录-订单支付
     *
     * @param reserveOrderNo 预约订单号
     * @param orderFee       支付金额
     * @param payWay         支付方式
     * @param clientType     客户端类型
     * @param isTimeOut      是否延时
     * @param feeType        费用类型
     * @param useReserveFee  是否使用预约费
     */
    @FormUrlEncoded
    @POST("shared/1.0.0/timeOutPay")
    Observable<ResponseWrapper<TimeoutOrder>> payTimeoutOrder(@Field("reserveOrderNo") String reserveOrderNo, @Field("orderFee") double orderFee,
                                                              @Field("payWay") String payWay, @Field("clientType") String clientType,
                                                              @Field("isTimeOut") String isTimeOut, @Field("feeType") String feeType,
                                                              @Field("useReserveFee") String useReserveFee);

    /**
     * 共享订单超时申诉
     */
    @FormUrlEncoded
    @POST("shared/1.0.0/spaceException")
    Observable<ResponseWrapper<Void>> reportSpaceException(@Field("reserveOrderNo") String reserveOrderNo, @Field("remark") String remark, @Field("image") String image, @Field("shareReserveType") String reserveType);

    /**
     * 余额记录
     */
    @FormUrlEncoded
    @POST("/userAccChange/1.0.0/getAccChangeRecords")
    Observable<ResponseWrapper<List<Bill>>> listAccountChanges(@Field("userId") String userId, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 根据发生时间查询余额记录
     */
    @FormUrlEncoded
    @POST("/userAccChange/1.0.0/getAccChangeRecords")
    Observable<ResponseWrapper<List<Bill>>> listAccountChangesByTime(@Field("userId") String userId, @Field("getTime") String getTime, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * 余额提现
     */
    @FormUrlEncoded
    @POST("userAccChange/1.0.0/withdraw")
    Observable<ResponseWrapper<Void>> withdraw(@Field("userId") String userId, @Field("amount") String amount);

    /**
     * 申请发票
     */
    @FormUrlEncoded
    @POST("/invoice/1.0.0/invoice")
    Observable<ResponseWrapper<Void>> applyInvoice(
            @Field("userId") String userId,
            @Field("parkingRecordNos") String parkingRecordNos,
            @Field("invoiceType") int invoiceType,
            @Field("invoiceHead") String invoiceHead,
            @Field("ein") String ein,
            @Field("email") String email,
            @Field("address") String address,
            @Field("phone") String phone,
            @Field("openBank") String openBank,
            @Field("bankAccount") String bankAccount,
            @Field("remarks") String remarks);

    /**
     * 我的发票，发票历史
     */
    @FormUrlEncoded
    @POST("invoice/1.0.0/getInvoices")
    Observable<ResponseWrapper<List<ParkingInvoiceHistory>>> listInvoices(@Field("userId") String userId, @Field("getTime") String getTime, @Field("pageNum") String pageNum, @Field("pageSize") String pageSize);

    /**
     * 开票明细，开票明细记录
     */
    @FormUrlEncoded
    @POST("invoice/1.0.0/getParkingRecords")
    Observable<ResponseWrapper<List<ParkInvoice>>> listInvoiceParkingRecords(@Field("openInvoceNo") String openInvoceNo, @Field("getTime") String getTime, @Field("pageNum") String pageNum, @Field("pageSize") String pageSize);

    /**
     * 开票明细，开票订单
     */
    @FormUrlEncoded
    @POST("invoice/1.0.0/getInvoiceOrders")
    Observable<ResponseWrapper<List<ParkInvoice>>> listInvoiceOrders(@Field("userId") String userId, @Field("selDate") String selDate, @Field("getTime") String getTime, @Field("pageNum") String pageNum, @Field("pageSize") String pageSize);

    /**
     * 临停缴费URL
     */
    @FormUrlEncoded
    @POST("pay/1.0.0/payUrl")
    Observable<ResponseWrapper<TempParkPayUrl>> getPayUrl(@Field("plateNumber") String plateNumber, @Field("recordSynId") String recordSynId);

    /**
     * 添加策略
     */
    @FormUrlEncoded
    @POST("sharedReleaseC2C/1.0.0/lotSapce/person/addStrategyInfo")
    Observable<ResponseWrapper<Void>> addStrategyInfo(
            @Field("strategyNo") String strategyNo,
            @Field("startTime") String startTime,
            @Field("endTime") String endTime,
            @Field("unitPrice") String unitPrice);

    /**
     * 删除策略
     */
    @FormUrlEncoded
    @POST("sharedReleaseC2C/1.0.0/lotSapce/person/delStrategyInfo")
    Observable<ResponseWrapper<Void>> deleteStrategyInfo(
            @Field("strategyNo") String strategyNo);

    /**
     * 更新策略日期、价格
     */
    @FormUrlEncoded
    @POST("sharedReleaseC2C/1.0.0/lotSapce/person/updateStrategyInfo")
    Observable<ResponseWrapper<Void>> updateStrategyInfo(
            @Field("strategyNo") String strategyNo,
            @Field("startTime") String startTime,
            @Field("endTime") String endTime,
            @Field("unitPrice") String unitPrice);

    /**
     * 更新策略状态
     */
    @FormUrlEncoded
    @POST("sharedReleaseC2C/1.0.0/lotSapce/person/updateStrategyState")
    Observable<ResponseWrapper<Void>> updateStrategyState(
            @Field("strategyNo") String strategyNo,
            @Field("strategyState") String strategyState);

    /**
     * 增加机械车位未停车次数
     */
    @FormUrlEncoded
    @POST("sharedReleaseC2C/1.0.0/lotSapce/person/incryNonShareCheckNum")
    Observable<ResponseWrapper<Void>> incrementNonShareCheckNum(
            @Field("parkingLotNo") String parkingLotNo);

    /**
     * 给相关人员发送车位二维码
     */
    @FormUrlEncoded
    @POST("sharedReleaseC2C/1.0.0/lotSapce/person/sendSpacePdfToUser")
    Observable<ResponseWrapper<Void>> sendSpacePdf(
            @Field("userMail") String userMail,
            @Field("spaceNo") String spaceNo);

    /**
     * 共享车位支付方式
     */
    @FormUrlEncoded
    @POST("shared/1.0.0/getSharedPayWay")
    Observable<ResponseWrapper<List<String>>> getSharedPayWays(
            @Field("placeholder") String placeholder);

    /**
     * 银行列表查询
     */
    @GET("sharedRelease/banks/query")
    Observable<ResponseWrapper<List<String>>> queryBankNames();

    /**
     * 银行卡添加
     */
    @FormUrlEncoded
    @POST("sharedRelease/bank/bingding")
    Observable<ResponseWrapper<Void>> bindBankCard(
            @Field("userNo") String userNo,
            @Field("bankName") String bankName,
            @Field("bankCardNumber") String bankCardNumber,
            @Field("accountName") String accountName);

    /**
     * 可发布车位信息
     */
    @POST("sharedReleaseC2C/1.0.0/lotSapce/person/releaseSpace")
    Observable<ResponseWrapper<String>> releaseSpace(
            @Body RequestBody requestBody);

    /**
     * 审核共享车位
     */
    @POST("sharedReleaseC2C/1.0.0/lotSapce/person/commitAudit")
    Observable<ResponseWrapper<String>> commitAudit(
            @Body RequestBody requestBody);

    /**
     * 预约共享车位
     */
    @FormUrlEncoded
    @POST("shared/1.0.0/reserveSharedSpace")
    Observable<ResponseWrapper<ReserveOrder>> reserveSharedSpace(
            @Field("parkingLotNo") String parkingLotNo,
            @Field("userId") String userId,
            @Field("inTime") String inTime,
            @Field("outTime") String outTime,
            @Field("carId") String carId,
            @Field("reserveParkingFee") String reserveParkingFee,
            @Field("reserveFee") String reserveFee,
            @Field("payWayEnum") String payWayEnum,
            @Field("clientTypeEnum") String clientTypeEnum);

    /**
     * 用户车牌数据查询
     */
    @GET("car/1.0.0/searchCar")
    Observable<ResponseWrapper<String>> searchCar(@Query("plateNumber") String plateNumber);

    /**
     * 共享车位计价规则及费用接口
     */
    @GET("shared/1.0.0/getSharedSpace")
    Observable<ResponseWrapper<ShareParkPriceInfo>> getSharedSpacePrice(@Query("parkingLotNo") String parkingLotNo,
                                                                        @Query("inTime") String inTime,
                                                                        @Query("outTime") String outTime);

    /**
     * 取消预约共享车位
     */
    @FormUrlEncoded
    @POST("shared/1.0.0/cancelReserve")
    Observable<ResponseWrapper<Void>> cancelReserve(@Field("reserveOrderNo") String reserveOrderNo, @Field("cancelResult") String cancelResult);

    /**
     * 取消预约共享车位-无故障
     */
    @FormUrlEncoded
    @POST("shared/1.0.0/cancelNoFault")
    Observable<ResponseWrapper<Void>> cancelNoFaultReserve(@Field("reserveOrderNo") String reserveOrderNo);

    /**
     * 打开车位锁
     */
    @FormUrlEncoded
    @POST("shared/1.0.0/openLock")
    Observable<ResponseWrapper<String>> openLock(@Field("reserveOrderNo") String reserveOrderNo);

    /**
     * 开锁成功回调
     */
    @FormUrlEncoded
    @POST("shared/1.0.0/openLockSuccCallBack")
    Observable<ResponseWrapper<Void>> reportOpenLockSuccess(@Field("reserveOrderNo") String reserveOrderNo);

    /**
     * 获取驾驶证信息
     */
    @FormUrlEncoded
    @POST("ocr/1.0.0/imgRecognition")
    Observable<ResponseWrapper<DrivingPermit>> recognizeDrivingPermit(@Field("image") String image);

    /**
     * 机械车位相关人员手机号校验验证码
     */
    @FormUrlEncoded
    @POST("sharedReleaseC2C/1.0.0/lotSapce/person/validateVerificationCode")
    Observable<ResponseWrapper<Void>> validateVerificationCode(
            @Field("phoneNo") String phoneNo,
            @Field("authCode") String authCode);

    /**
     * 机械车位相关人员手机号发送验证码
     */
    @FormUrlEncoded
    @POST("sharedReleaseC2C/1.0.0/lotSapce/person/sendVerificationCode")
    Observable<ResponseWrapper<Void>> sendVerificationCode(
            @Field("phoneNo") String phoneNo);

    /**
     * 注册推送ID
     */
    @FormUrlEncoded
    @POST("user/1.0.0/setUserRegId")
    Observable<ResponseWrapper<Void>> registerPushId(@Field("originSystem") int originSystem, @Field("userId") String userId, @Field("regid") String regid, @Field("devicePlatform") int devicePlatform);

    /**
     * 实时同步开票车牌及费用详情列表
     */
    @GET("pay/1.0.0/getBatchParkingFee")
    Observable<ResponseWrapper<List<TempParkFee>>> getBatchParkingFee(@Query("userId") String userId);

    /**
     * 查询我的车牌
     */
    @GET("car/1.0.0/getPlateNumbers")
    Observable<ResponseWrapper<List<Car>>> listPlateNumbers(@Query("userId") String userId);

    /**
     * 银行卡绑定查询
     */
    @GET("sharedRelease/bank/bingding/query")
    Observable<ResponseWrapper<BankCard>> getBankCard(@Query("userNo") String userNo);

    /**
     * 发票明细获取发票信息
     */
    @GET("invoice/1.0.0/getInvoiceInfo")
    Observable<ResponseWrapper<ParkingInvoiceInfo>> getInvoiceInfo(@Query("openNo") String openNo);

    /**
     * 建议列表
     */
    @GET("search/lot/suggest")
    Observable<ResponseWrapper<List<SearchPark>>> suggestParkLots(@Query("prefix") String prefix);

    /**
     * 获取通道状态
     */
    @GET("search/surrounding/accessLot/info")
    Observable<ResponseWrapper<Marquee>> getAccessLotInfo(@Query("lat") String lat, @Query("lon") String lon);

    /**
     * 查询共享订单预约状态
     */
    @GET("shared/1.0.0/getOutResult")
    Observable<ResponseWrapper<OutResult>> getOutResult(@Query("reserveOrderNo") String reserveOrderNo);

    /**
     * 订单页面数据同步
     */
    @GET("shared/1.0.0/getReserveInfo")
    Observable<ResponseWrapper<ReserveInfo>> getReserveInfo(@Query("userId") String userId);

    /**
     * 余额数据同步
     */
    @GET("userAcc/1.0.0/getAvailableAmount")
    Observable<ResponseWrapper<Balance>> getAvailableAmount(@Query("userId") String userId);

    /**
     * 车位搜索
     */
    @GET("search/surrounding/parking/list")
    Observable<ResponseWrapper<List<Park>>> searchParks(
            @Query("lat") String latitude,
            @Query("lon") String longitude);

    /**
     * 根据剩余车位数排序
     */
    @GET("search/surrounding/parking/list")
    Observable<ResponseWrapper<List<Park>>> searchParksByLastSpace(
            @Query("lat") String latitude,
            @Query("lon") String longitude,
            @Query("orderByLastSpaceNum") boolean orderByLastSpaceNum);

    /**
     * 根据价钱排序
     */
    @GET("search/surrounding/parking/list")
    Observable<ResponseWrapper<List<Park>>> searchParksByUnitPrice(
            @Query("lat") String latitude,
            @Query("lon") String longitude,
            @Query("orderByUnitPrice") boolean orderByUnitPrice);

    /**
     * 车位详情搜索
     */
    @GET("search/parking/detail")
    Observable<ResponseWrapper<Park>> getParkDetail(
            @Query("parkingId") String parkingId,
            @Query("lat") String latitude,
            @Query("lon") String lonitude);

    /**
     * 地址联想
     */
    @GET("search/place/suggest")
    Observable<ResponseWrapper<List<SearchAddress>>> suggestAddress(
            @Query("query") String query,
            @Query("region") String region);

    /**
     * 超时时间计算
     */
    @GET("shared/1.0.0/timeOutCalculateFee")
    Observable<ResponseWrapper<TimeoutInfo>> calculateTimeoutFee(@Query("reserveOrderNo") String reserveOrderNo);

    /**
     * 计费规则
     */
    @GET("shared/1.0.0/getTimeRange")
    Observable<ResponseWrapper<AvailableReserveTime>> getTimeRange(@Query("parkingLotNo") String reserveOrderNo);

    /**
     * 结算状态（为支付轮询）
     */
    @GET("shared/1.0.0/getReserveState")
    Observable<ResponseWrapper<ReserveState>> getReserveState(@Query("payOrderNo") String payOrderNo, @Query("feeType") String feeType, @Query("timeoutType") String timeoutType);

    /**
     * 获取已结算超时信息
     */
    @GET("shared/1.0.0/queryPayedTimeoutInfoByOrderNo")
    Observable<ResponseWrapper<ServiceFeePaidInfo>> queryPaidTimeoutInfo(@Query("payOrderNo") String reserveOrderNo, @Query("feeType") String feeType);

    /**
     * 车位导航
     */
    @GET("shared/1.0.0/navigateSpace")
    Observable<ResponseWrapper<String>> navigateSpace(@Query("reserveOrderNo") String reserveOrderNo);

    /**
     * 获取订单Default状态
     */
    @GET("shared/1.0.0/getDefultState")
    Observable<ResponseWrapper<Void>> getDefaultState(@Query("reserveOrderNo") String reserveOrderNo);

    /**
     * 策略列表
     */
    @GET("sharedReleaseC2C/1.0.0/lotSapce/person/getStrategyList")
    Observable<ResponseWrapper<List<MyPark>>> getStrategyList(
            @Query("userNo") String userNo);

    /**
     * 查询车位区域及层级
     */
    @GET("sharedReleaseC2C/1.0.0/lotSapce/person/getLotRegionAndFloor")
    Observable<ResponseWrapper<FloorArea>> getLotRegionAndFloor(
            @Query("parkingLotNo") String parkingLotNo);

    /**
     * 获取车位联系电话列表
     */
    @GET("sharedReleaseC2C/1.0.0/lotSapce/person/getUserBindPhones")
    Observable<ResponseWrapper<String>> getUserBindPhones(
            @Query("parkingLotNo") String parkingLotNo,
            @Query("plateNumber") String plateNumber);

    /**
     * 获取共享车位车场联系电话
     */
    @GET("shared/1.0.0/getShareLotPhone")
    Observable<ResponseWrapper<String>> getShareLotPhone(@Query("parkingLotNo") String parkingLotNo);
}
