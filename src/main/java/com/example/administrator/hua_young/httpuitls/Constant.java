/*
 * Collects the server request addresses the app uses as static string constants: two service base
 * paths, two image base paths, and one constant per endpoint made by appending a relative path to
 * a base. Endpoints on MainHost use either a user/ or a user2/ segment, while every endpoint on
 * MainHost2 sits under Android/user/. Nothing is computed at run time and the class holds no
 * state, so its constants are read directly without creating an instance.
 */
package com.example.administrator.hua_young.httpuitls;

public class Constant {
    /**
     * Base for most endpoints; it ends with a slash, so each suffix below starts without one. The
     * segment after it does not follow the field names: selectuserUrl uses user2/ while
     * updatemessageUrl uses user/, so check the exact suffix when adding or moving an endpoint.
     */
    public static final String MainHost = "http://203.0.113.10:8080/Young_user/";
    /**
     * Second service base, also slash-terminated, used here only by the endpoints whose suffix
     * begins with Android/user/; editing MainHost leaves them unchanged, so each base has to be
     * kept pointing at its intended server on its own.
     */
    public static final String MainHost2 = "http://203.0.113.10:8080/Young/";
    //图片
    public static final String imageUrl = "http://203.0.113.10:8080/photo/";
    /**
     * A second image base alongside imageUrl; both end with a slash so a relative image path can
     * be appended directly, and they differ only in the last path segment.
     */
    public static final String imageUrl2 = "http://203.0.113.10:8080/picture/";

    /**
     * MainHost and the suffix are both constant expressions, so this concatenation is folded at
     * compile time and copied into any class that reads it; after editing a base, the classes that
     * use these constants must be recompiled as well.
     */
    public static final String doLoginUrl = MainHost + "user/login";
    /**
     * Shares the user/ segment with doLoginUrl and differs only in its final segment.
     */
    public static final String codeLoginUrl = MainHost + "user/yzm";
    //修改密码
    public static final String updatepasswordUrl = MainHost + "user/updatepassword";
    //注册
    public static final String registryUrl = MainHost + "user/register";
    //手机认证
    public static final String boundphoneUrl = MainHost + "user/boundphone";
    //其它登录
    public static final String otherUrl = MainHost + "user/Other";
    //获取最后一次步数和体重
    public static final String messageUrl = MainHost + "user/message";
    //实名认证
    public static final String identityUrl = MainHost + "user/identity";
    //意见反馈
    public static final String opinionUrl = MainHost + "user/opinion";
    //用户协议
    public static final String agreementUrl = MainHost + "user/agreement";
    //获取个人信息
    public static final String selectuserUrl = MainHost + "user2/selectuser";
    //修改个人信息
    public static final String updatemessageUrl = MainHost + "user/updatemessage";
    //查询实名认证
    public static final String selectidentityUrl = MainHost + "user/selectidentity";
    //更改头像
    public static final String updateouxiang = MainHost + "user/updateouxiang";
    //查看是否是最新版本
    public static final String updateVersionUrl = MainHost + "user/versions";
    //获取历史记录
    public static final String stepUrl = MainHost + "user/step";
    /**
     * weightUrl and weightAllUrl belong to the same history group as stepUrl above and use the
     * same user/ segment of MainHost.
     */
    public static final String weightUrl = MainHost + "user/weight";
    /**
     * Differs from weightUrl only by the all ending in the final segment.
     */
    public static final String weightAllUrl = MainHost + "user/weightall";

    //上传体重
    public static final String addweightUrl = MainHost + "user/addweight";
    //上传图片
    public static final String addphotoUrl = MainHost + "user/addphoto";
    //查询图片
    public static final String showphotoUrl = MainHost + "user/selectphoto";
    //删除图片
    public static final String deletephotoUrl = MainHost + "user/deletephoto";
    //钱包充值
    public static final String topupUrl = MainHost + "user/topup";
    //查询银行卡信息
    public static final String selectbankUrl = MainHost + "user/selectbank";
    //删除银行卡信息
    public static final String deletebankUrl = MainHost + "user/deletebank";
    //添加银行卡信息
    public static final String addbankUrl = MainHost + "user/addbank";
    //微信支付
    public static final String weixinUrl = MainHost + "user/weixin";
    //支付宝
    public static final String alipayUrl = MainHost + "user/alipay";
    //钱包查询
    public static final String selectwalletUrl = MainHost + "user/wallet";
    //查询账单
    public static final String selectBillUrl = MainHost + "user/selectbill";
    //添加账单
    public static final String addbillUrl = MainHost + "user/addbill";
    //更新步数记录
    public static final String addstepUrl = MainHost + "user/addstep";
    //金钱
    public static final String shopUrl = MainHost + "user/shop";

    //我要发言
    public static final String speakUrl = MainHost + "user2/speak";
    //更新动态
    public static final String updynamicUrl = MainHost + "user2/updynamic";
    //发现
    public static final String peoplenearbyUrl = MainHost + "user2/peoplenearby";
    //动态
    public static final String dynamicUrl = MainHost + "user2/dynamic";
    //通过userid获取动态
    public static final String dynamicbyuseridUrl = MainHost + "user2/dynamicbyuserid";
    //查看知乎
    public static final String circleUrl = MainHost + "user2/circle";
    //分享
    public static final String fenxiangUrl = MainHost + "user2/fenxiang";
    //举报
    public static final String rejectUrl = MainHost + "user2/reject";
    //添加评论
    public static final String addcommentUrl = MainHost + "user2/addcomment";
    //查询评论
    public static final String commentUrl = MainHost + "user2/comment";
    //点赞
    public static final String praiseUrl = MainHost + "user2/praise";
    //评论回复
    public static final String addreplyUrl = MainHost + "user2/addreply";
    //查询回复
    public static final String replyUrl = MainHost + "user2/reply";
    //获取粉丝数量
    public static final String fansnumberUrl = MainHost + "user2/fansnumber";
    //添加关注
    public static final String insertattentionUrl = MainHost + "user2/insertattention";
    //取消关注
    public static final String deleteattentionUrl = MainHost + "user2/deleteattention";
    //好友申请
    public static final String friendUrl = MainHost + "user2/friend";
    //获取好友申请列表
    public static final String addfriendUrl = MainHost + "user2/addfriend";
    //查询用户是否关注
    public static final String attentionUrl = MainHost + "user2/attention";
    //约打功能
    public static final String applyforUrl = MainHost + "user2/applyfor";
    //约打-根据id查询最新的约打
    public static final String applyforbyidUrl = MainHost + "user2/applyforbyid";
    //添加约打申请
    public static final String addapplyforUrl = MainHost + "user2/addapplyfor";
    //获取下载链接
    public static final String huanxinUrl = MainHost + "user/huanxin";
    //添加聊天信息
    public static final String addconversationUrl = MainHost + "user2/addconversation";
    //获取聊天信息列表
    public static final String conversationUrl = MainHost + "user2/conversation";
    //阳动区视频
    public static final String youngVideoUrl = MainHost + "user2/YoungVideo";
    //阳动区文字
    public static final String youngArticleUrl = MainHost + "user2/YoungArticle";
    //阳动区文字
    public static final String youngArticlebyidUrl = MainHost + "user2/youngArticlebyid";
    //配置二维码
    public static final String isExerciseUrl = MainHost2 + "Android/user/isExercise";
    /**
     * Differs from isExerciseUrl above by one trailing letter in the final segment, so the two are
     * easy to swap by mistake; both fall under the preceding comment.
     */
    public static final String isExercisedUrl = MainHost2 + "Android/user/isExercised";
    //教练意见
    public static final String addOpinionUrl = MainHost2 + "Android/user/addOpinion";
    //获取套餐列表
    public static final String listCoursePicturebyidUrl = MainHost2 + "Android/user/listCoursePicturebyid";
    //美团:首次扫码接口
    public static final String firstScanUrl = MainHost2 + "Android/user/firstScan";
    //美团:二次扫码接口
    public static final String secondScanUrl = MainHost2 + "Android/user/secondScan";
    //美团:查询活动接口
    public static final String selectActivityUrl = MainHost2 + "Android/user/selectActivity";
    //阳动区免费视频
    public static final String listVideoUrl = MainHost2 + "Android/user/listVideo";
    //阳动列表下订单
    public static final String reserveUrl = MainHost2 + "Android/user/reserve";
    //支付完成接口
    public static final String paySuccessUrl = MainHost2 + "Android/user/paySuccess";
    //查询商户列表
    public static final String listmerchantpageUrl = MainHost2 + "Android/user/listmerchantpage";
    //根据条件点距离地图位置排序
    public static final String searchmerchantnearbyUrl = MainHost2 + "Android/user/searchmerchantnearby";
    //获取教练列表
    public static final String coachListUrl = MainHost2 + "Android/user/coach";
    //获取教练详细信息
    public static final String coachMessageUrl = MainHost2 + "Android/user/coach/message";
    //根据经纬度位置排序
    public static final String listmerchantnearbyUrl = MainHost2 + "Android/user/listmerchantnearby";
    //QQ
    public static final String QQUrl = MainHost + "user/QQ";
}
