/*
 * Integer codes that each name one kind of request or data set in the app. All values shown are
 * distinct, so a switch over them cannot hit two cases at once. A new code must avoid every
 * existing value.
 */
package com.meltetix.tax.api;

public class InterfaceConst {
   
    
    
	 /**
	  * The zsk_ codes take 0x2000 to 0x2003.
	  */
	 public static final int zsk_wtjd= 0x2000;
	    public static final int zsk_ssfg= 0x2001;
	    public static final int zsk_bllc= 0x2002;
	    public static final int zsk_rdwt= 0x2003;
	    
	    /**
	     * The 0x1000 block is numbered in hex, so rili_type_info (0x1010, 4112) does not directly
	     * follow rili_type (0x1009, 4105); 0x100A to 0x100F are unused.
	     */
	    public static final int sstg= 0x1000;
	    public static final int rdxw= 0x1002;
	    public static final int bsxz= 0x1004;
	    
	    public static final int dsxw= 0x1001;
	    public static final int ssyh= 0x1003;
	    public static final int wende=0x1005;
	    public static final int rili_type_info=0x1010;
	    public static final int notice_info=0x1013;
	    public static final int fpcx=0x1012;
	    public static final int yzm=0x1011;
	    public static final int rili_type=0x1009;

	    public static final int sstx= 0x2020;
	    public static final int fgk_jbfg= 0x2021;
	    public static final int fgk_yhzc= 0x2022;
	    public static final int fgk_zjfg= 0x2023;
	    public static final int fgk_dffg= 0x2024;
	    public static final int zcjd=0x2025;
	    public static final int zxzc=0x2026;
	    public static final int jdxx=0x2027;
	    public static final int sbxx=0x2029;

	    public static final int dexx=0x2028;
	    
	    public static final int ssyh_blzl=0x2010;

	    public static final int ask_commit=0x2011;
	    
	    public static final int wende_ks= 0x1006;
	    public static final int wende_gj=0x1007;
	    public static final int wende_info=0x1008;
	    
	    /**
	     * Search codes come in gj/ks pairs for zsk and for fgk, and each pair is split across
	     * separate ranges.
	     */
	    public static final int zsk_search_gj=0x2012;
	    public static final int fgk_search_gj=0x2039;

	    public static final int zsk_search_ks=0x2013;
	    public static final int fgk_search_ks=0x2040;

	    public static final int zssx_bbtz=0x2014;
	    public static final int zssx_pxkj=0x2015;
	    public static final int  user_login=0x2019;
	    
	    public static final int picnews= 0x2009;

	    public static final int mobile_tab= 0x2004;

	    public static final int mobile_book= 0x2005;

	    public static final int mobile_tab_info= 0x2006;
	    public static final int mobile_tab_read= 0x2007;

	    
	    public static final int mobile_read_info= 0x2008;
	    public static final int login_info=0x2016;
	    public static final int person_info=0x2017;
	    
	    
	    public static final int regis_info= 0x2018;
	    
	    
	    /**
	     * 0x2037 and 0x2038 are unused within the 0x2030 to 0x2044 run.
	     */
	    public static final int ewf= 0x2032;
	    public static final int handvideo = 0x2033;
	    public static final int idea = 0x2034;
	    public static final int ppt = 0x2035;
	    
	    
	    
	    public static final int search= 0x2036;
	    public static final int search_info= 0x2041;
	    public static final int ssxxyb=0x2042;
	    public static final int meask=0x2043;
	    public static final int sbfxx=0x2030;
	    public static final int rkxx=0x2031;
	    public static final int wende_dh=0x2044;//网络答惑帖子详细
}
