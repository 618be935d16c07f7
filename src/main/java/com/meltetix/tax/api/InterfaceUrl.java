/*
 * Builds every endpoint address from two base servers or from fixed hosts. Most entries end in "?"
 * so that query parameters can be appended directly. Others are String.format templates with
 * positional placeholders, such as FPCX_FPCX, MEASK and WD. WD uses %1$d and %2$d, so it needs
 * integer arguments; a String argument makes String.format throw IllegalFormatConversionException.
 * Several constants hold identical strings, so the server can only tell those requests apart by
 * their parameters.
 */
package com.meltetix.tax.api;

public class InterfaceUrl {
    /**
     * The trailing slash is needed because action names are appended straight after it.
     */
    public static final String API_SERVER_SJ = "http://203.0.113.10/szzssw/";

    public static final String API_SERVER_ZRSF = "http://203.0.113.20:9001/szzssw/";

    /**
     * 公告书
     */
    public static final String AllNOTICE = API_SERVER_ZRSF
            + "taxCommon.action?";
    /**
     * AllNOTICE1 and NOTICE_ALERT use the same action on different servers.
     */
    public static final String AllNOTICE1 = API_SERVER_SJ
            + "noticeWarn.action?";
    /**
     * 系统通知
     */
    public static final String NOTICE_ALERT = API_SERVER_ZRSF
            + "noticeWarn.action?";
    /**
     * 登录用户信息
     */
    public static final String LOGIN__USER_INFO = API_SERVER_SJ
            + "taxSBAction.action?";

    public static final String USER_LOGIN = API_SERVER_SJ + "taxLogic.action?";

    public static final String IDEA = API_SERVER_SJ + "idea.action?";
    public static final String RILI_CODE = API_SERVER_ZRSF
            + "taxCalendar.action?";
    /**
     * PICNEWS, MOBILE_READ_INFO and PICNEWS_INFO all resolve to pictureNews.action, and
     * MOBILE_INFO and MOBILE_BOOK to phoneNewspaper.action.
     */
    public static final String ZSK_CODE = API_SERVER_ZRSF
            + "repository.action?";
    /**
     * 涉税通告
     */
    public static final String PICNEWS = API_SERVER_ZRSF
            + "pictureNews.action?";
    /**
     * 涉税信息
     */
    public static final String MOBILE_INFO = API_SERVER_ZRSF
            + "phoneNewspaper.action?";
    /**
     * 税务期刊
     */
    public static final String MOBILE_BOOK = API_SERVER_ZRSF
            + "phoneNewspaper.action?";
    /**
     * 涉税资料库 涉税期刊查询
     */
    public static final String MOBILE_READ_INFO = API_SERVER_ZRSF
            + "pictureNews.action?";

    /** =============涉税期刊内容读取====================== */

    public static final String PICNEWS_INFO = API_SERVER_ZRSF
            + "pictureNews.action?";

    /***
     * 首页知识库搜索URL
     * 关键词
     */
    public static final String QWSS = API_SERVER_ZRSF
            + "firstSearchAction.action?";
    /**
     * The gn.action entries reach the same host and path as API_SERVER_SJ, because 80 is the HTTP
     * default port. Each one fixes a ten-digit method code and has no trailing "?", so any further
     * parameter must start with "&".
     */
    public static final String DSWX = "http://203.0.113.10:80/szzssw/"
            + "gn.action?method=1300000000";
    public static final String DSWB = "http://203.0.113.10:80/szzssw/"
            + "gn.action?method=1400000000";

    public static final String ZNJJS = "http://203.0.113.10:80/szzssw/"
            + "gn.action?method=0905000000";
    public static final String ESFJS = "http://203.0.113.10:80/szzssw/"
            + "gn.action?method=0901000000";

    public static final String GSJS = "http://203.0.113.10:80/szzssw/"
            + "gn.action?method=0902000000";
    public static final String YYSJS = "http://203.0.113.10:80/szzssw/"
            + "gn.action?method=0903000000";
    public static final String CCSJS = "http://203.0.113.10:80/szzssw/"
            + "gn.action?method=0904000000";
    public static final String DSDH = "http://203.0.113.10:80/szzssw/"
            + "gn.action?method=9999000001";

    public static final String DTLL = "http://203.0.113.10:80/szzssw/"
            + "gn.action?method=9999000003";
    public static final String YYFW = "http://203.0.113.10:80/szzssw/"
            + "gn.action?method=9999000002";

    /**
     * SHEBAOFEI, INCOMING and QUOTA are the same taxSBFRK URL. SHENBAOFEI, IDENTIFICATION and
     * LOGIN__USER_INFO are the same taxSBAction URL.
     */
    public static final String SHEBAOFEI = API_SERVER_SJ
            + "taxSBFRK.action?";
    public static final String SHENBAOFEI = API_SERVER_SJ
            + "taxSBAction.action?";
    public static final String INCOMING = API_SERVER_SJ + "taxSBFRK.action?";

    public static final String QUOTA = API_SERVER_SJ + "taxSBFRK.action?";

    public static final String IDENTIFICATION = API_SERVER_SJ
            + "taxSBAction.action?";

    /**
     * Unlike most entries, this one already carries its method parameter, so it is complete
     * without further text.
     */
    public static final String YZM = API_SERVER_ZRSF
            + "fpcxAction.action?method=yzm";
    /**
     * Takes six arguments in order: sessId, fpdm, fphm, kprq, kpje, yzm. String.format inserts
     * them as given, so any URL encoding has to be done beforehand.
     */
    public static final String FPCX_FPCX = API_SERVER_ZRSF
            + "fpcxAction.action?method=fpxx&sessId=%1$s&fpdm=%2$s&fphm=%3$s&kprq=%4$s&kpje=%5$s&yzm=%6$s";
    /**
     * A shorter form of FPCX_FPCX that takes only sessId and fptxm.
     */
    public static final String FPCX_EWM =API_SERVER_ZRSF
            + "fpcxAction.action?method=fpxx&sessId=%1$s&fptxm=%2$s";
    /**
     * 网站问答验证码
     */
    public static final String NWWD_YZM = API_SERVER_SJ
            + "nwwd.action?method=yzm";
    /**
     * 网站问答提问
     */
    public static final String MEASK = API_SERVER_SJ
            + "nwwd.action?method=sub&title=%1$s&content=%2$s&wishpublic=%3$s&phoneNumber=%4$s&yzm=%5$s&sessId=%6$s";

    /**
     * Ends with "&" because method is already in the query, so callers append "key=value" pairs.
     */
    public static final String WD_DH = API_SERVER_SJ
            + "nwwd.action?method=askList&";
    /**
     * 纳税人工作台提问
     */
    public static final String JZ_ASK_INFO = API_SERVER_SJ
            + "jzxx.action?method=subm&";
    /**
     * 问答互动
     */
    public static final String WD = "http://pub.provincial-tax.example/lm/front/mailpublist_dataproxy.jsp?startrecord=%1$d&endrecord=%2$d&perpage=20";

    /**
     * 问答提问
     * vc_backup0=%1$s&username=无&sysid=003&wishpublic=%2$s&vc_parentid=0005&file0=&sess=0&groupid=&title=%3$s&content=%4$s
     */
    
    public static final String WD_ASK_INFO = "http://www.provincial-tax.example/lm/front/mailwrite_do.jsp?vc_backup0=%1$s&username=无&sysid=003&wishpublic=%2$s&vc_parentid=0005&file0=&sess=0&groupid=&title=%3$s&content=%4$s";
    /**
     * 问答内容
     * 
     */
    public static final String WD_INFO = "http://pub.provincial-tax.example/lm/front/%1$s";
    /**
     * 问答提问
     * 
     */
    public static final String WD_ASK_COMMIT = "http://www.provincial-tax.example/lm/front/";

    /**
     * sysid and sess are fixed in the URL and there are no placeholders.
     */
    public static final String WD_BHCX = "http://pub.provincial-tax.example/lm/front/mailquerydetail.jsp?sysid=003&sess=0";

    public static final String HANDVIDEO = API_SERVER_ZRSF
            + "palaSchool.action?";
}
