/*
 * Collects the backend endpoints as string constants, each made by joining one of the base
 * addresses below with a path and often a query template. Templates containing %s or %d are format
 * strings whose placeholders are filled left to right. A %d slot needs an integer argument, since
 * String.format throws IllegalFormatConversionException when given a String there, while %s
 * accepts any object, including an int page number. Templates that end in a bare "?" have no
 * placeholders, so any parameters must be appended after them. GET_QQ_UNIONID alone uses a fixed
 * host of its own instead of a base.
 */
package com.sellebex;

/**
 * Because this is an interface, every field is implicitly public, static and final. Each value is
 * joined only from string literals and other such constants, which makes it a compile-time
 * constant. javac copies the finished string into every class that refers to it, so a changed base
 * or path takes effect only in classes that are recompiled. Several names share one URL:
 * POST_MALL_GET_PRODUCT_UNLIKE and POST_MALL_GOOD_UNLIKE are identical. The three SEND_*_COMMENTS
 * constants are also identical, and they match the path part of FETCH_COMMENTS, which differs only
 * by its query template.
 */
public interface HttpInterface {

    /**
     * Base for the video, live, comment, user, subscription, token, captcha and points templates,
     * and for the home templates not listed under BASE_API_2. Both "/Points/" and "/points/"
     * prefixes appear among its templates and are kept exactly as written. Arguments follow
     * placeholder order: String.format(LIVE_LIST, "1", "2", 3) yields the live_list path followed
     * by "?category=1&source=2&pageNo=3". CAPTCHA takes the phone string first and an integer type
     * second. FETCH_TOKEN fixes device=android in its query, so only the verify code is supplied.
     */
    String BASE_API_1 = "https://api.videoapp.example/apiv1";

    /**
     * Second base, spelled with a capital "Apiv2". Only HOME_PAGE_2, HOME_CATEGORY and
     * AD_IMAGE_CHECK build on it. HOME_PAGE_2 takes an integer page followed by a channel string,
     * and the other two take only a token. The path differs from BASE_API_1 in its letter case as
     * well as its digit, so moving a template between the two bases means editing the constant it
     * concatenates, not just the number.
     */
    String BASE_API_2 = "https://api.videoapp.example/Apiv2";

    /**
     * Base for every mall template: all the POST_MALL_* constants and GET_MALL_LOTTERY_LIST.
     * POST_MALL_BANNER and POST_MALL_CATEGORY_LIST have no query part. Every other mall template
     * appends "?token=%s", so it takes exactly one argument, the token. For example,
     * String.format(POST_MALL_CART, "abc") gives this base followed by "/cart/get?token=abc".
     * Unlike many BASE_API_1 templates, none of these carries further query fields, so any other
     * request data is not part of these URLs.
     */
    String BASE_API_MALL = "https://api.mall.videoapp.example/v2";

    /**
     * Test-host counterpart of BASE_API_1, with the same "/apiv1" path on a different host. None
     * of the templates in this interface concatenate it. Because they are compile-time constants
     * built on BASE_API_1, pointing one here means changing its prefix in source rather than at
     * run time.
     */
    String BASE_API_1_TEST = "https://capi.videoapp.example/apiv1";

    /**
     * 首页新闻视图（活动）
     */
    String HOME_PAGE = BASE_API_1 + "/home/init?"+"pageNo=%d";

    /**
     * 首页新闻视图（按频道）
     */
    String HOME_PAGE_2 = BASE_API_2 + "/home/init?"+"pageNo=%d&channel=%s";

    /**
     * 首页视图分类
     */
    String HOME_CATEGORY = BASE_API_2 + "/home/category?"+"token=%s";

    /**
     * 首页上报
     */
    String HOME_REPORT = BASE_API_1 + "/home/report?";

    /**
     * 首页相关文章
     */
    String RELATED_ARTICLE = BASE_API_1 + "/home/related_article?"+"Hcatid=%s";

    /**
     * 搜索分类
     */
    String SEARCH_CAT = BASE_API_1 + "/home/searchCat?token=%s";

    /**
     * 关于我们
     */
    String FETCH_PROD_INFO = BASE_API_1 + "/home/aboutus?";

    /**
     * 新闻详情（活动）
     */
    String NEWS_DETAIL = BASE_API_1 + "/video/news_num"+"?vid=%s";

    /**
     * 图片详情
     */
    String PIC_DETAIL = BASE_API_1 + "/pic/pic_detail?";

    /**
     * 分享新闻到大富翁
     */
    String GET_SHARE_NEWS = BASE_API_1 + "/Points/shareNews?";

    /**
     * 直播详情
     */
    String LIVE_DETAIL = BASE_API_1 + "/live/live_detail"+"?id=%s";

    /**
     * 直播源（活动）
     */
    String LIVE_SOURCE = BASE_API_1 + "/live/source?";

    /**
     * 直播列表（活动）
     */
    String LIVE_LIST = BASE_API_1 + "/live/live_list"+"?category=%s&source=%s"+"&pageNo=%d";

    /**
     * mall首页
     */
    String POST_MALL_BANNER = BASE_API_MALL + "/banner/list";

    /**
     * 商品列表
     */
    String POST_MALL_PRODUCT = BASE_API_MALL + "/product/list" + "?token=%s";

    /**
     * 详情
     */
    String POST_MALL_GET_PRODUCT_DETAIL = BASE_API_MALL + "/product/get" + "?token=%s";

    /**
     * 点赞商品列表
     */
    String POST_MALL_GET_PRODUCT_LIKE = BASE_API_MALL + "/product/liked/list" + "?token=%s";

    /**
     * 点赞
     */
    String POST_MALL_GOOD_LIKE = BASE_API_MALL + "/product/like" + "?token=%s";

    /**
     * 商品详情直接购买
     */
    String POST_MALL_GOOD_DETAIL_PURCHASE = BASE_API_MALL + "/product/purchase" + "?token=%s";

    /**
     * 去赞
     */
    String POST_MALL_GET_PRODUCT_UNLIKE = BASE_API_MALL + "/product/unlike" + "?token=%s";

    /**
     * 商品分类列表
     */
    String POST_MALL_CATEGORY_LIST = BASE_API_MALL + "/category/list";

    /**
     * 获取购物车
     */
    String POST_MALL_CART = BASE_API_MALL + "/cart/get" + "?token=%s";

    /**
     * 选择支付方式
     */
    String POST_MALL_PAYMENT_LIST = BASE_API_MALL + "/payment/types/list" + "?token=%s";

    /**
     * 用户收货地址列表
     */
    String POST_MALL_CONSINGEE = BASE_API_MALL + "/consignee/list" + "?token=%s";

    /**
     * 地区
     */
    String POST_MALL_REGOION_LIST = BASE_API_MALL + "/region/list" + "?token=%s";

    /**
     * 增加用户收货地址
     */
    String POST_MALL_CONSIGNEE_ADD = BASE_API_MALL + "/consignee/add" + "?token=%s";

    /**
     * 修改用户收货地址
     */
    String POST_MALL_CONSIGNEE_UPDATE = BASE_API_MALL + "/consignee/update" + "?token=%s";

    /**
     * 删除用户收货地址
     */
    String POST_MALL_CONSIGNEE_DELETE = BASE_API_MALL + "/consignee/delete" + "?token=%s";

    /**
     * 加入购物车
     */
    String POST_MALL_CART_ADD = BASE_API_MALL + "/cart/add" + "?token=%s";

    /**
     * 删除购物车商品
     */
    String POST_MALL_CART_DELETE = BASE_API_MALL + "/cart/delete" + "?token=%s";

    /**
     * 更新购物车
     */
    String POST_MALL_CART_UPDATE = BASE_API_MALL + "/cart/update" + "?token=%s";

    /**
     * 选择商品结算
     */
    String POST_MALL_CART_CHECKOUT = BASE_API_MALL + "/cart/checkout" + "?token=%s";

    /**
     * 商品价格计算
     */
    String POST_MALL_ORDER_PRICE = BASE_API_MALL + "/order/price" + "?token=%s";

    /**
     * 创建并确认订单
     */
    String POST_MALL_ORDER_CONFIRM = BASE_API_MALL + "/order/confirm" + "?token=%s";

    /**
     * 获得当前用户的现金券可用列表
     */
    String POST_MALL_CASHGIFT_AVAILABLE = BASE_API_MALL + "/cashgift/available" + "?token=%s";

    /**
     * 支付订单
     */
    String POST_MALL_PAY = BASE_API_MALL + "/payment/pay" + "?token=%s";

    /**
     * 获取订单分页列表
     */
    String POST_MALL_ORDER_LIST = BASE_API_MALL + "/order/list" + "?token=%s";

    /**
     * 取消点赞
     */
    String POST_MALL_GOOD_UNLIKE = BASE_API_MALL + "/product/unlike" + "?token=%s";

    /**
     * 获取订单详情
     */
    String POST_MALL_ORDER_GET = BASE_API_MALL + "/order/get" + "?token=%s";

    /**
     * 获取物流
     */
    String POST_MALL_SHIPPING_STAUS = BASE_API_MALL + "/shipping/status/get" + "?token=%s";

    /**
     * 物流公司列表
     */
    String POST_MALL_VENDOR_LIST = BASE_API_MALL + "/shipping/vendor/list" + "?token=%s";

    /**
     * 评论
     */
    String POST_MALL_COMMENT_REVIEW = BASE_API_MALL + "/order/review" + "?token=%s";

    /**
     * 获取所有评论
     */
    String POST_MALL_REVIEW_GOOD = BASE_API_MALL + "/review/product/list" + "?token=%s";

    /**
     * 获得所有现金券列表
     */
    String POST_MALL_CASHGIFT = BASE_API_MALL + "/cashgift/list" + "?token=%s";

    /**
     * 取消订单
     */
    String POST_MALL_ORDER_CANCEL= BASE_API_MALL + "/order/cancel" + "?token=%s";

    /**
     * 获取用户抽奖信息
     */
    String POST_MALL_LOTTERY_INDEX= BASE_API_MALL + "/lottery/index" + "?token=%s";

    /**
     * 开始抽奖
     */
    String POST_MALL_LOTTERY_START= BASE_API_MALL + "/lottery/startlottery" + "?token=%s";

    /**
     * 抽奖设置
     */
    String POST_MALL_LOTTERY_SETTING= BASE_API_MALL + "/lottery/setting" + "?token=%s";

    /**
     * 抽奖列表
     */
    String GET_MALL_LOTTERY_LIST= BASE_API_MALL + "/lottery/list" + "?token=%s";

    /**
     * 可用积分
     */
    String POST_MALL_SCORE_GET = BASE_API_MALL + "/score/get" + "?token=%s";

    /**
     * 用户评论
     */
    String FETCH_COMMENTS = BASE_API_1 + "/comment?"+"contentId=%s&catId=%s&pageNo=%d&pageSize=%d";

    /**
     * 评论的评论
     */
    String FETCH_COMMENTS_IN_COMMENT = BASE_API_1 + "/comment?"+"contentId=%s&catId=%s&commentId=%s&pageNo=%d&pageSize=%d";

    /**
     * 搜索结果
     */
    String HOME_SEARCH = BASE_API_1 + "/home/search"+"?search=%s&pageNo=%d&pageSize=%d&type=%s";

    /**
     * 简装目录
     */
    String SIMPLE_CATALOG = BASE_API_1 + "/live/init?pageNo=%d";

    /**
     * 关注
     */
    String ATTENTION = BASE_API_1 + "/home/user_focus?"+"pageNo=%d";

    /**
     * 收藏
     */
    String COLLECTION = BASE_API_1 + "/home/user_collection?"+"pageNo=%d";

    /**
     * 订阅
     */
    String SUBSCRIBE = BASE_API_1 + "/subscription/subscibe?"+"pageNo=%d";

    /**
     * 订阅频道
     */
    String FETCH_CHANNEL = BASE_API_1 + "/home/news_category?";

    /**
     * 主播列表
     */
    String ANCHOR_RANK_LIST = BASE_API_1 + "/live/anchorl?" + "pageNo=" + "%d" + "&" + "isOnlive=" + "%s";

    /**
     * 主播详情
     */
    String ANCHOR_DETAIL = BASE_API_1 + "/live/anchord?" + "id=" + "%s";

    /**
     * 收藏直播间 全屏
     */
    String FOCUS_ANCHOR_IN_LIVE = BASE_API_1 + "/live/live_focus?";

    /**
     * 收藏直播间
     */
    String FOCUS_ANCHOR = BASE_API_1 + "/live/anchorFocus?";

    /**
     * 上传头像
     */
    String UPLOAD_AVATAR = BASE_API_1 + "/user/avatar?";

    /**
     * 更新昵称
     */
    String UPDATE_USER_NICK = BASE_API_1 + "/user/usernick?";

    /**
     * 到资源网页
     */
    String GET_WAP_URL = BASE_API_1 + "/token/open_app?" + "token=" + "%s" + "&" + "aid=" + "%s";

    /**
     * 获取大富翁激励
     */
    String GET_ROTATIONMAP = BASE_API_1 + "/Points/getRotationMap?" + "token=%s";

    /**
     * 获取大富翁个人等级
     */
    String GET_USER_Detail = BASE_API_1 + "/Points/userDetail?" + "token=%s";

    /**
     * 获取积分明细
     */
    String GET_INTEGRAL_DETAIL = BASE_API_1 + "/Points/integralDetail?" + "token=%s&types=%s&pageNo=%s";

    /**
     * 收集问题
     */
    String FEEDBACK = BASE_API_1 + "/user/feedback?";

    /**
     * 视频源信息
     */
    String VIDEO_SOURCE = BASE_API_1 + "/video/catid?";

    /**
     * 视频列表
     */
    String VIDEO_LIST = BASE_API_1 + "/video/vlist?" + "pageNo=%d" + "&pageSize=" + "%d" + "&nid=" + "%s";

    /**
     * 视频详情
     */
    String VIDEO_DETAIL = BASE_API_1 + "/video/detail?" + "id=" + "%s";

    /**
     * 关注视频提供者
     */
    String SUBSCRIBE_VIDEO_PROVIDER = BASE_API_1 + "/subscription/addsubscibe?";

    /**
     * 添加感兴趣频道
     */
    String ADD_CHANNEL = BASE_API_1 + "/subscription/addInterest?";

    /**
     * 删除我的订阅
     */
    String DEL_SUBSCRIBE = BASE_API_1 + "/subscription/delsubscibe?";

    /**
     * 删除我的关注
     */
    String USER_FOCUS_DEL = BASE_API_1 + "/home/user_focus_del?";

    /**
     * 点赞
     */
    String PRAISE_VIDEO = BASE_API_1 + "/video/addTopstep?" + "act=" + "%s" + "&" + "vid="
            + "%s" + "&typeid=" + "%s";

    /**
     * 视频收藏
     */
    String FOCUS_VIDEO = BASE_API_1 + "/video/collection?" + "id=" + "%s" + "&opType=" +
            "%s" + "&catid=" + "%s" + "&typeid=" + "%s";

    /**
     * 取消点赞
     */
    String NOT_PRAISE_VIDEO = BASE_API_1 + "/video/delTopstep?" + "vid=" + "%s" + "&typeid=" +
            "%s";

    /**
     * 更新用户Token
     */
    String FETCH_TOKEN = BASE_API_1 + "/token?device=android&" + "verifycode=" + "%s";

    /**
     * 推送 videoId 添加历史记录
     */
    String ADD_WATCH_HIS = BASE_API_1 + "/video/addVideoHistory?";

    /**
     * 一级发表评论
     */
    String SEND_THEME_COMMENTS = BASE_API_1+"/comment?";

    /**
     * 二级发表评论
     */
    String SEND_COMMENTS_COMMENTS = BASE_API_1+"/comment?";

    /**
     * 三级发表评论
     */
    String SEND_COMMENTS_IN_COMMENTS = BASE_API_1+"/comment?";

    /**
     * 评论点赞
     */
    String COMMENT_SUPPORT = BASE_API_1 +"/comment/support";

    /**
     * 视频播放记录
     */
    String VIDEO_HISTORY = BASE_API_1+"/video/videoHistory?"+"pageNo=%d";

    /**
     * 视频删除记录
     */
    String VIDEO_DEL_HISTORY = BASE_API_1 +"/video/delVideoHistory?";

    /**
     * 启动页
     */
    String BOOT_IMAGE_CHECK = BASE_API_1 + "/home/startimg?";

    /**
     * 启动页
     */
    String AD_IMAGE_CHECK = BASE_API_2 + "/set/getSplash?token=%s";

    /**
     * 检测更新
     */
    String UPDATE_CHECK = BASE_API_1 + "/home/version?";

    /**
     * 绑定个推
     */
    String POST_GETUI_CLIENT = BASE_API_1 + "/user/bindClientId?";

    /**
     * 第三方登陆
     */
    String OPENID_LOGIN = BASE_API_1 + "/user/openid_login?";

    /**
     * 绑定号码
     */
    String USER_BIND = BASE_API_1 + "/user/user_bind?";

    /**
     * 更换绑定号码
     */
    String CHANGE_BIND_PHONE = BASE_API_1 + "/user/resetMobile?";

    /**
     * 自己账号绑定第三方
     */
    String OPENID_BIND = BASE_API_1 + "/user/openid_bind?";

    /**
     * xm绑定
     */
    String POST_XMPUSH_CLIENT = BASE_API_1 + "/user/bindClientId?" + "token=%s";

    /**
     * 登陆
     */
    String USER_LOGIN = BASE_API_1 + "/user/login?";

    /**
     * QQ登录获取unionID
     */
    String GET_QQ_UNIONID = "https://graph.qq.com/oauth2.0/me?" + "access_token=%s&unionid=1";

    /**
     * 第三方登陆解绑定
     */
    String OPENID_UNBIND = BASE_API_1 + "/user/openid_unbind?";

    /**
     * 重置密码
     */
    String RESET_PWD = BASE_API_1 + "/user/resetpwd?";

    /**
     * 验证码
     */
    String CAPTCHA = BASE_API_1 + "/captcha?" + "userPhone=" + "%s" + "&type=" + "%d";

    /**
     * 注册
     */
    String REGISTER = BASE_API_1 + "/user/register?";

    /**
     * 用户签到任务
     */
    String GET_USER_SIGNTASK = BASE_API_1+"/Points/signTask?";

    /**
     * 用户签到
     */
    String GET_USER_ISSING_IN = BASE_API_1+"/Points/sign?";

    /**
     * 累计签到
     */
    String GET_CUMULATIVE_SIGN = BASE_API_1+"/Points/cumulativeSign?";

    /**
     * 用户动态信息
     */
    String GET_USERS = BASE_API_1+"/user/dynamicInit?token=%s&uid=%d";

    /**
     * 用户签到记录
     */
    String GET_USER_SING_MESSAGE = BASE_API_1+"/Points/sign_recode?token=%s";

    /**
     * 获取用户规则
     */
    String GET_USER_RULES = BASE_API_1 + "/Points/activityRules?token=%s";

    /**
     * 获取公告
     */
    String GET_NOTICE = BASE_API_1+"/user/getNotice?&pageNo=%s&pageSize=%s";

    /**
     * 获取公告详情
     */
    String GET_NOTICE_DETAIL = BASE_API_1 + "/user/getNoticeDetail?&nid=%s";

    /**
     * 用户动态收藏
     */
    String GET_USERS_COLLECT = BASE_API_1 +"/user/dynamicFavorite?token=%s&uid=%d&pageNo=%d&pageSize=%d";

    /**
     * 用户动态订阅
     */
    String GET_USERS_SUBSCRIP = BASE_API_1 +"/user/dynamicSubscribe?token=%s&uid=%d&pageNo=%d&pageSize=%d";

    /**
     * 用户动态评论
     */
    String GET_USER_COMMENT = BASE_API_1 +"/user/dynamicComments?token=%s&uid=%d&pageNo=%d&pageSize=%d";

    /**
     * 签到信息
     */
    String POST_SIGN_DETAIL = BASE_API_1+"/Points/signDetail?token=%s";

    /**
     * 碎片商品
     */
    String GET_SIGIN_GOODINFO = BASE_API_1+"/points/goodinfo?token=%s&fid=%s&pageNo=%s";

    /**
     * 碎片详情
     */
    String GET_SIGIN_DETAILS = BASE_API_1+"/points/gooddetail?token=%s&cid=%s";

    /**
     * 所有地址
     */
    String POST_USERD_DRESS_LIST = BASE_API_1+"/points/addresslist?token=%s&defaultadd=%s&returnPageNo=%s";

    /**
     * 设置默认地址
     */
    String GET_UER_DEFAULTADD = BASE_API_1+"/points/setDefaultAdd?token=%s&addressid=%s";

    /**
     * 添加改地址
     */
    String POST_USERD_DRESS = BASE_API_1+"/points/useaddress?";

    /**
     * 兑换
     */
    String POST_USER_DOEX_CHANGE = BASE_API_1+"/points/doexchange?";
}
