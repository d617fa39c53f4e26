/*
 * Holds the server endpoint addresses as static string fields, each built by appending a path to
 * one of two base URLs. Most endpoints use BASE_URL, and a few that carry uploads use BASE_URLUP.
 * Several paths contain placeholders such as {id} or {articleId}, for example itinformationurl,
 * informationdetadls, appraisalresult, babypage_every and canceleventmyadd. Nothing here fills
 * them in, so the text is sent as written unless a caller replaces the placeholder first.
 */
package com.veltedor.babyplan.net;

/**
 * Every member is a static field and there are no methods. Four fields, cirlcPostUrl,
 * cirlcPostintformUrl, eventmorejoiner and eventdetails, are not final, so code can reassign them
 * at run time and readers see whatever value was stored last. personalinformation and
 * updateperinformation hold the same address, so anything that tells those two requests apart has
 * to come from the request itself.
 */
public class httpURL {
	/**
	 * The final fields built from this value are compile-time constants, so Java copies their text
	 * into each class that reads them. A change to BASE_URL or to any such path reaches those
	 * classes only after they are recompiled. The four non-final fields are instead read from this
	 * class at run time.
	 */
	public static final String BASE_URL = "https://api.babyapp.example/";// 正式
	/**
	 * Base for exactly four endpoints: pubilishpost, updateperavatar, pubilishComment and
	 * eventmyadd. Every other path is built on BASE_URL, so moving an endpoint between hosts means
	 * changing which base its field appends to.
	 */
	public static final String BASE_URLUP = "https://upload.babyapp.example:6080/";// 正式上传

	/**
	 * 版本升级
	 */
	public final static String systemversions = BASE_URL + "appNew.do";
	/**
	 * 根据输入账号查询账号信息
	 */
	public final static String itinformationurl = BASE_URL + "app/user/{id}.do";
	/**
	 * 登录
	 */
	public final static String loginurl = BASE_URL + "appLogin.do";
	/**
	 * 修改密码
	 */
	public final static String modifypasswod = BASE_URL+"app/user/modifyPassword.do";
	/**
	 * 退出登录
	 */
	public final static String logouturl = BASE_URL + "appLogout.do";
	/**
	 * 发送短信
	 */
	public final static String registersms = BASE_URL + "appSmsSend.do";
	/**
	 * 绑定手机号
	 */
	public final static String bindphone=BASE_URL+"app/user/bindPhone.do";
	/**
	 * 查询是否绑定手机号
	 */
	public final static String getbindphone=BASE_URL+"app/user/getBindedPhone.do";
	/**
	 * 注册进行验证
	 */
	public final static String registeerfirst = BASE_URL + "appRegisterFirst.do";
	/**
	 * 注册第二步
	 */
	public final static String registeercollect = BASE_URL + "appRegisterSecond.do";
	/**
	 * 忘记密码
	 */
	public final static String resetpassowd = BASE_URL + "appResetPassword.do";
	/**
	 * 第三方登录
	 */
	public final static String thirdAppLogin = BASE_URL + "appThirdPartyLogin.do";
	/**
	 * 获取所有文章信息
	 */
	public final static String informationshouye =BASE_URL + "app/pi/index.do";
	/**
	 * 获取更多文章信息
	 */
	public final static String informationmore =BASE_URL + "app/pi/getMorePIDatas.do";
	/**
	 * 网页 内容 文章
	 */
	public final static String informationdetadls =  BASE_URL + "app/pi/piDetail/{id}.do";
	/**
	 * 查看每日必读内容
	 */
	public final static String informationdaydetadls = BASE_URL + "app/pi/everydayMustSeeDetail/{articleId}.do";
	/**
	 * 删除每日必读
	 */
	public final static String informationdaydelete = BASE_URL + "app/pi/deletePIEverydayMustSee.do";
	/**
	 * 查看文章评论更多内容
	 */
	public final static String informationdetadlscomment =  BASE_URL + "app/pi/getPIMoreComment.do";
	/**
	 * 查看每日必读列表
	 */
	public final static String informatiodaylist =  BASE_URL + "app/pi/getPIEverydayMustSee.do";
	/**
	 * 获取首页信息
	 */
	public final static String homepage =  BASE_URL + "app/index.do";

	/**
	 * 获取评鉴 首页  分类 
	 */
	public final static String appraisalhomepage=  BASE_URL +"app/test/index.do";
	/**
	 * 评鉴玩法
	 */
	public final static String appraisalintroduce=  BASE_URL +"app/test/introduce.do";
	/**
	 * 查看往期评鉴结果
	 */
	public final static String appraisalpastresult=	BASE_URL+"app/test/history/{id}.do";
	/**
	 * 评鉴结果
	 */
	public final static String appraisalresult=BASE_URL +"app/test/result/{id}.do";
	/**
	 * 进行中试题
	 */
	public final static String appraisalquession=BASE_URL +"app/test/{id}.do";
	/**
	 * 查看经过的评鉴
	 */
	public final static String appraisalpast=BASE_URL +"app/test/history.do";
	/**
	 * 每日必读点赞
	 */
	public final static String daygoodlike = BASE_URL + "app/pi/emsLike.do";
	/**
	 * 
	 * 文章  点赞
	 */
	public  final  static  String goodlike = BASE_URL +"app/article/like.do";
	/**
	 * 是否关注
	 */
	public final static String isguanzhu =  BASE_URL + "app/user/follower.do";
	/**
	 * 查看圈子分类
	 */
	public final static String circleclassfy =  BASE_URL + "app/circle.do";
/**
 * 获取圈子分类结果
 */
public  final static String circleclasslistres=BASE_URL+"app/circle/post.do";
/**
 * 删除我的评论
 */
public final static String clearmyreply=BASE_URL+"app/user/data/delete.do";
/**
 * 删除浏览记录
 */
public final static String babypage_playclear=BASE_URL+"app/resource/action/log/clear.do";
/**
 * 资源操作
 */
public final static String babypage_playaction=BASE_URL+"app/resource/action.do";
/**
 * 我的消息
 */
public final static String messageContent=BASE_URL+"app/user/message.do";
	/**
	 * 获取个人帖子信息
	 */
	public  final   static  String mypost = BASE_URL + "app/user/post.do";
	/**
	 * 获取我收藏的帖子
	 */
	public  final   static  String mycollect = BASE_URL + "app/user/favorite.do";
	/**
	 * 获取我的评论
	 */
	public  final   static  String myreply = BASE_URL + "app/user/comment.do";
	/**
	 * 获取我的关注,粉丝
	 */
	public  final   static  String myfansattention = BASE_URL + "app/user/relation.do";
	/**
	 * 文章收藏操作
	 */
	public  final   static  String collectlike=  BASE_URL +"app/article/articleFavoriteAction.do";
	/**
	 * 获取个人积分
	 */
	public final static String integrationurl =  BASE_URL + "app/user/point.do";
	/**
	 * 获取个人信息
	 */
	public  final  static  String personalinformation= BASE_URL + "app/user.do";
	/**
	 * 个人中心
	 */
	public  final  static  String personalcenter=BASE_URL + "app/user/index.do";
	/**
	 * 反馈信息
	 */
	public  final  static  String feedback=BASE_URL + "app/user/feedback.do";
	/**
	 * 发布帖子
	 */
	public final static String pubilishpost =BASE_URLUP + "app/circle/post/submitPost.do";
	/**
	 * 修改个人信息
	 */
	public  final  static  String updateperinformation= BASE_URL + "app/user.do";
	/**
	 * 修改个人头像
	 */
	public  final  static  String updateperavatar= BASE_URLUP + "app/user/avatar.do";
	/**
	 * 关于我们
	 */
	public  final  static  String aboutUs= BASE_URL+"app/system/aboutus.do";
/**
 * 查看圈子帖子详情
 */
public  static String cirlcPostUrl = BASE_URL +"app/circle/post/{id}.do";
/**
 * 查看圈子通知详情
 */
public  static String cirlcPostintformUrl = BASE_URL +"app/circle/post/alert/{id}.do";
	/**
	 * 获取宝贝圈 首页 列表
	 */
	public  final  static  String babypage_theme = BASE_URL + "app/ba/index.do";
	/**
	 * 监听玩的方式
	 */
	public  final  static String babypage_playhandler=BASE_URL + "app/ba/playHandler.do";
	/**
	 * 宝贝圈   每个主题歌曲页面 
	 */
	public  final  static  String babypage_every = BASE_URL + "app/ba/node/{id}.do";
	/**
	 * themeSongclick点击歌曲
	 */
	public final static String themeSongclick = BASE_URL+"app/ba/detail/{id}.do";
	/**
	 * 宝贝圈    更多主题
	 */
	public  final  static  String babypage_more = BASE_URL + "app/ba/node/getBAMoreNodeDatas.do";
	
	
	/**
	 * 宝贝圈  动画主题  context 
	 */
	public  final  static  String baby_animation_theme = BASE_URL + "app/animation/index.do";
	/**
	 * 获取动画内容
	 */
	public  final  static  String baby_animation_context = BASE_URL + "app/animation/getAnimation.do"; 
	/**
	 * 我的动画
	 */
	public  final  static  String baby_animation_my = BASE_URL + "app/animation/getMine.do";
	
	/**
	 * 活动首页
	 */
	public  final  static String eventhomepage= BASE_URL +"app/activity/index.do";
	
	/**
	 * 故事  主题  context
	 */
	public  final  static  String baby_cartoon_theme = BASE_URL + "app/pictureBook/index.do";
	/**
	 * 获取故事
	 */
	public  final  static  String baby_cartoon_context = BASE_URL + "app/pictureBook/getPictureBook.do"; 
	
	/**
	 * 下载内容
	 */
	public  final  static  String baby_download_context = BASE_URL + "app/article/download.do";
	/**
	 * 评论 url
	 */
	public  final  static  String commenturl = BASE_URL + "app/comment.do";
	/**
	 * 上传 评论 内容
	 */
	public  final  static  String pubilishComment = BASE_URLUP + "app/article/submitComment.do";
	/**
	 * 获取更多参与者
	 */
	public  static  String  eventmorejoiner= 	BASE_URL + "app/activity/getMoreJoiners.do";
	/**
	 * 参与
	 */
	public  final static  String  eventmyadd= BASE_URLUP + "app/activity/joinIn.do";
	/**
	 * 我参与的活动
	 */
	public  final static  String  evenyiadd= BASE_URL + "app/activity/getMyActivations.do";
	/**
	 * 激活账号  
	 */
	public final static String activationurl = BASE_URL + "app/user/activation.do";
	
	/**
	 * 查看活动详情
	 */
	public  static  String  eventdetails = BASE_URL + "app/activity/{id}.do";
	/**
	 * 取消参与
	 */
	public  final  static  String  canceleventmyadd = BASE_URL + "app/activity/cancelIn/{articleId}.do";
	
}
