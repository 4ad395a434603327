/*
 * Holds the app's configuration strings as static fields: server endpoint URLs, absolute share and
 * download links, storage key names and third-party app ids. Each endpoint URL is BaseUrl with a
 * fixed path appended during class initialization, so the values are fixed from the first use of
 * the class on, and a later change to the system property has no effect. Fields built only from
 * literals are compile-time constants that javac copies into every class using them, so changing
 * one needs those callers recompiled, while BaseUrl-derived fields are read from this class at run
 * time.
 */
package com.app.nightmall.base;

/**
 * Every URL here is built from BaseUrl when the class loads. BaseUrl is read from the system
 * property nightmall.baseUrl, so the backend can be changed without recompiling.
 */
public class ConstantUtils {
    /**
     * Must equal the authority declared for the FileProvider in the manifest, because
     * FileProvider.getUriForFile throws IllegalArgumentException for an authority no provider
     * declares.
     */
    public static final String APP_AUTHORITIES = "com.app.nightmall";//fileProvider的authorities
    /**
     * The default applies only when the property is absent, and the property has to be set before
     * any code first touches ConstantUtils. Every path below starts with a slash, so a value
     * ending in a slash doubles it: a value X/ makes AdvInfo X//appApi/advertisement. Fields that
     * read BaseUrl must stay declared below this one, since static fields are initialized in
     * textual order.
     */
    public static final String BaseUrl = System.getProperty("nightmall.baseUrl", "https://service.shop-backend.example/nightMall");//App基础域名
    /**
     * The share images, homeSharedUrl and updateUrl are absolute links that do not go through
     * BaseUrl, so the nightmall.baseUrl property leaves them unchanged.
     */
    public static final String DetailShareUrlImg = "http://oss.shop-backend.example/Image/goodsshare.png";//商品详情页_分享图片
    public static final String homeShareUrlImg = "http://oss.shop-backend.example/Image/shareicon.png";//app首页_分享图片
    /**
     * Ends with the parameter name code= and no value, so callers append the invitation code
     * directly; with the code ABC the link ends in forApp=Y&code=ABC.
     */
    public static final String homeSharedUrl = "http://service.shop-backend.example/H5/appDownload?forApp=Y"+"&code=";//App首页邀请_分享跳转链接
    public static final String updateUrl = "http://oss.shop-backend.example/app-release.apk";//app升级下载链接
    /**
     * Holds a key name, not a URL; unlike the fields around it, it is not final, so it can be
     * reassigned at run time and is read from this field instead of being inlined into callers.
     */
    public static String ThemeColor = "ThemeColor";//主题色key

    /**
     * SKIP_LOGIN, historyList and agreementProtocol are key names whose text is the key itself, so
     * changing the text changes where values are looked up.
     */
    public static final String SKIP_LOGIN = "skip_login";
    public static final String historyList = "historyList";//搜索历史记录key

    /**
     * 首页
     */
    public static final String AdvInfo = BaseUrl + "/appApi/advertisement";//首页开机广告

    /**
     * From here on each endpoint is BaseUrl plus a fixed path; nothing in this class sets the
     * request method or parameters.
     */
    public static final String UpdateMemberInfo = BaseUrl + "/appApi/member";//根据id 更新 AppMember
    public static final String getCode = BaseUrl + "/commonApi/sms/login/code";//获取验证码
    public static final String login = BaseUrl + "/appApi/auth/login/code";//验证码登录
    public static final String UserInfo = BaseUrl + "/appApi/member/info";//获取 AppMember 信息

    /**
     * CartGoodsInfo is also the prefix of AddCart, deleteGoodsCarts and updateCheckFlag, which
     * append their own sub-paths to the same GoodsCart path.
     */
    public static final String CartGoodsInfo = BaseUrl + "/appApi/GoodsCart";//购物车商品信息

    public static final String UpdateAvatar = BaseUrl + "/oss/upload";//上传图片

    public static final String GoodsIsOnSale = BaseUrl + "/appApi/goods/buyGoodsByIsOnSale";//购买商品是否上架

    public static final String agreementProtocol = "agreement_protocol";// 用户协议

    /**
     * 商品分类
     */
    public static final String CategoryInfo = BaseUrl + "/appApi/goodsCategory";//所有分类
    public static final String BagSortList = BaseUrl + "/appApi/goodsCategory/first";// 幸运袋分类列表
    public static final String BagDetailInfo = BaseUrl + "/appApi/goodsPassage/luckyBag";// 幸运袋分类列表下面的商品
    public static final String BannerInfo = BaseUrl + "/appApi/banner";//分类_banner
    public static final String CategorySecondInfo = BaseUrl + "/appApi/goodsCategory/second";//分类
    public static final String NoticeInfo = BaseUrl + "/appApi/announcement";//活动公告
    /**
     * Several pairs hold the identical string: GoodsInfo and GoodsDetailInfo, NoticeInfo and
     * announcementDetail, CommentInfo and orderGoodsEvaluate, ManagerOrder and OrderDetail,
     * refundOrder and refundOrderDetail, defaultIdCardInfo and defaultAuth. Editing one field of a
     * pair leaves the other on the old path.
     */
    public static final String GoodsInfo = BaseUrl + "/appApi/goods";// 秒杀,幸运商品列表
    public static final String GoodsDetailInfo = BaseUrl + "/appApi/goods";//商品详情
    public static final String DetailActivities = BaseUrl + "/appApi/goodsDetailMaintenance";// 商品详情活动
    public static final String CommentInfo = BaseUrl + "/appApi/orderGoodsEvaluate";// 获得所有的评论
    public static final String IntegralInfo = BaseUrl + "/appApi/memberPointDetail/inviteInfo";// 获取分享链接信息
    /**
     * InvitationUrl is absolute, with its own port and a route after the # sign, so changing
     * nightmall.baseUrl does not move it.
     */
    public static final String InvitationUrl = "http://service.shop-backend.example:8009/#/pages/index/index";// 邀请页面链接
    /**
     * IdCardInfo shares its memberIdCardInfo base path with AddIdCardInfo, updateIdCardInfo,
     * deleteIdCardInfo and defaultIdCardInfo, while UpdateIdCard uses memberIdCard without Info.
     */
    public static final String IdCardInfo = BaseUrl + "/appApi/memberIdCardInfo";// 获取所有购买人
    public static final String goodsUrge = BaseUrl + "/appApi/goodsUrge";// 提交购物车的需求
    public static final String AddIdCardInfo = BaseUrl + "/appApi/memberIdCardInfo/add";// 添加购买人
    public static final String deleteGoodsCarts = BaseUrl + "/appApi/GoodsCart/deleteGoodsCarts";//删除购物车 根据id批量删除
    public static final String PlaceInfo = BaseUrl + "/appApi/payment/place";// 获得所有的交易地点
    public static final String updateCheckFlag = BaseUrl + "/appApi/GoodsCart/updateCheckFlag";// 修改购物车选择批次状态
    public static final String UpdateIdCard = BaseUrl + "/appApi/memberIdCard/idCard";//修改购买人
    public static final String CommitRefund = BaseUrl + "/appApi/refundOrder/add";//提交申请退款
    /**
     * 优惠商品活动链接专题
     */
    public static final String SpecialGoodsInfo = BaseUrl + "/appApi/specialGoods/threeDay";//商品_专题


    /**
     * UpdateAddressWithIdInfo and the later memberAddress fields all share the memberAddress
     * prefix, so they move together when BaseUrl changes but each keeps its own sub-path.
     */
    public static final String UpdateAddressWithIdInfo = BaseUrl + "/appApi/memberAddress/updateWithIdCardInfo";//修改购买人地址
    public static final String qqLogin = BaseUrl + "/appApi/memberTencent/callBack";//qq 登录
    public static final String wxLogin = BaseUrl + "/appApi/wechat/login";//微信登录
    public static final String pending = BaseUrl + "/appApi/order/pending";//订单待付款、待激活数
    public static final String aliPaySign = BaseUrl + "/appApi/pay/aliPaySign";//支付宝
    public static final String wxUnifiedorder = BaseUrl + "/appApi/sciPay/wxUnifiedorder";//微信
    public static final String cancelOrder = BaseUrl + "/appApi/order/cancel";//取消订单
    public static final String orderPassState = BaseUrl + "/appApi/refundOrder/orderPassState";
    public static final String DeleteOrder = BaseUrl + "/appApi/order/delete";//删除订单
    public static final String OrderDetailLogistics = BaseUrl + "/appApi/logistics/first";//物流信息 一级
    public static final String confirmReceived = BaseUrl + "/appApi/order/confirmReceived";//确认收货
    public static final String refundableGoods = BaseUrl + "/appApi/refundOrder/refundableGoods";//可申请退款的商品
    public static final String ConfirmRefundOrder = BaseUrl + "/appApi/refundOrder/confirm";//确认退货
    public static final String addAddressNo = BaseUrl + "/appApi/refundOrder/addAddress";//退款订单填写退货地址
    public static final String SystemMessageInfo = BaseUrl + "/appApi/systemMessage";//系统消息
    public static final String ManagerOrder = BaseUrl + "/appApi/order";//商品支付后订单
    public static final String refundOrderDetail = BaseUrl + "/appApi/refundOrder";//退款详情
    public static final String refundOrder = BaseUrl + "/appApi/refundOrder";//退款订单
    public static final String logoff = BaseUrl + "/appApi/member/logoff";//注销账号
    public static final String announcementDetail = BaseUrl + "/appApi/announcement";//活动公告(新)
    public static final String MyOrder = BaseUrl +"/appApi/order/my";// 我的订单获取订单列表
    public static final String SystemMessageRead = BaseUrl + "/appApi/systemMessage/read";//读取单个系统消息
    public static final String addAddressWithIdInfo = BaseUrl + "/appApi/memberAddress/addWithIdInfo";//增加地址带id
    public static final String memberAddressList = BaseUrl + "/appApi/memberAddress/list";//地址列表
    public static final String memberAddressDetail = BaseUrl + "/appApi/memberAddress/getAddressWithIdInfo";//地址详情
    /**
     * Is the bare memberAddress path, which is also the prefix of the list, detail, add, update
     * and default-address endpoints; the path itself names no delete action.
     */
    public static final String deleteAddressWithIdInfo = BaseUrl + "/appApi/memberAddress";//地址删除
    public static final String defaultAddress = BaseUrl + "/appApi/memberAddress/defaultAddress";//默认地址设置
    public static final String BindQQ = BaseUrl + "/appApi/member/bindTencent";//绑定QQ
    public static final String luckDrawParameter = BaseUrl + "/appApi/luckDrawParameter";//一键参团
    public static final String addluckDraw = BaseUrl + "/appApi/luckDrawMember/add";//凑单加入
    public static final String RefundReasonType = BaseUrl + "/appApi/refundOrder/reasonType";//退款原因类型
    public static final String AddFavorite = BaseUrl + "/appApi/goodsFavorite";//收藏
    public static final String AddFavoriteList = BaseUrl + "/appApi/goodsFavorite/createAll";//收藏列表
    public static final String DelFavorite = BaseUrl + "/appApi/goodsFavorite/delete";//删除收藏
    /**
     * updateApp goes through BaseUrl, while updateUrl, the package download link above, is
     * absolute and does not.
     */
    public static final String updateApp = BaseUrl + "/appApi/message/first";//版本升级
    public static final String secKillOrder = BaseUrl + "/appApi/order/seckill";//秒杀下单
    public static final String orderAmount = BaseUrl + "/appApi/order/orderAmount";//确认金额
    public static final String messageInfo = BaseUrl + "/appApi/systemMessage/isRead";//消息中心
    public static final String messageFlag = BaseUrl + "/appApi/systemMessage/red";//小红点标志
    public static final String AuthMobile = BaseUrl + "/appApi/auth/verify/mobile";//确认编辑手机号验证码是否正确
    public static final String bindMobile = BaseUrl + "/appApi/auth/bindMobile";//绑定手机号
    public static final String BindWx = BaseUrl + "/appApi/auth/bindWechat";//绑定微信
    public static final String payType = BaseUrl + "/appApi/cashier";//支付类型page
    public static final String updateIdCardInfo = BaseUrl + "/appApi/memberIdCardInfo/update";//修改身份证
    public static final String deleteIdCardInfo = BaseUrl + "/appApi/memberIdCardInfo/delete";//删除身份证
    public static final String everyoneSearch = BaseUrl + "/appApi/everyoneSearch";//搜索
    public static final String defaultIdCardInfo = BaseUrl + "/appApi/memberIdCardInfo/default";//设置默认身份证
    public static final String randomSearch = BaseUrl + "/appApi/everyoneSearch/randomSearch";//随机搜索
    public static final String RefundMoneyPoint = BaseUrl + "/appApi/refundOrder/refundMoneyPoint";//退款可退积分金额回显
    public static final String goodsBrand = BaseUrl + "/appApi/goodsBrand/info";//品牌故事
    public static final String goodsBrandInfo = BaseUrl + "/appApi/goodsBrand";//品牌信息
    public static final String theme = BaseUrl + "/appApi/theme";//主题色
    public static final String usablePoint = BaseUrl + "/appApi/order/point";//积分信息
    public static final String TransactionLogisticsInfo = BaseUrl + "/appApi/transactionLogistics";//物流信息
    public static final String OrderDetail = BaseUrl + "/appApi/order";//订单详情
    public static final String LogisticsInfo = BaseUrl + "/appApi/order/logistics";//物流跟踪
    public static final String addSecOrder = BaseUrl + "/appApi/order/add/sec";//下单请求
    public static final String preventPicture = BaseUrl + "/appApi/preventPicture";//防止截图
    public static final String preventScript = BaseUrl + "/appApi/order/preventScript";//防止抢购
    public static final String addOrder = BaseUrl + "/appApi/order/add";//下单请求
    public static final String secKillResult = BaseUrl + "/appApi/order/result";//秒杀抢购结果
    public static final String recommendGoods = BaseUrl + "/appApi/goods/recommend";//推荐商品列表
    public static final String AddCart = BaseUrl + "/appApi/GoodsCart/addOne";//加入购物车
    public static final String luckDrawDate = BaseUrl + "/appApi/luckDraw";//抽奖日期
    public static final String luckDrawGoods = BaseUrl + "/appApi/luckDrawGoods/goods";//抽奖商品的详情
    public static final String luckDrawGoodsDetail = BaseUrl + "/appApi/luckDrawGoods";//抽奖商品的详情
    public static final String luckDrawMember = BaseUrl + "/appApi/luckDrawMember";//抽奖商品的编号
    public static final String feedbackExplain = BaseUrl + "/appApi/feedbackExplain";//售后说明
    public static final String defaultAuth = BaseUrl + "/appApi/memberIdCardInfo/default";//购货自动认证
    public static final String addPushId = BaseUrl + "/appApi/jpushMemberRelation/add";//绑定极光推送
    public static final String inputInvitationCode = BaseUrl + "/appApi/member/inputInvitationCode";//储存邀请码
    public static final String orderGoodsEvaluate = BaseUrl + "/appApi/orderGoodsEvaluate";//评论列表
    public static final String LogisticsRead = BaseUrl + "/appApi/transactionLogistics/read";//物流看看信息传给接服务器
    public static final String creditsActivity = BaseUrl + "/appApi/creditsActivity";//积分兑换商品
    /**
     * The only absolute link among the lucky-draw entries; the other luckDraw fields follow
     * BaseUrl.
     */
    public static final String luckDrawShareUrlImg = "http://oss.shop-backend.example/Image/drawShare.png";//抽奖分享图片
    public static final String homepageImage = BaseUrl + "/appApi/homepageImage";//转盘抽的东西设置的东西
    public static final String luckDrawHelp = BaseUrl + "/appApi/luckDrawHelp/add";//抽奖商品分享好友帮忙


    /**
     * 腾讯QQ AppID
     */

    public static final String tencentAppId = "YOUR_QQ_APP_ID";

    /**
     * APP_ID 替换为你的应用从官方网站申请到的合法appId
     */
    public final static String wxAppId = "YOUR_WECHAT_APP_ID";

    /**
     * 53客服AppID
     */
    public static final String appId53 = "YOUR_53KF_APP_ID";
    /**
     * Like tencentAppId, wxAppId and appId53, arg is a plain literal and therefore a compile-time
     * constant, so a new value only reaches callers once they are recompiled.
     */
    public static final String arg = "YOUR_53KF_ARG";


}
