/*
 * Turns calls for branch, queue, booking and taxpayer data into HTTP requests against one backend.
 * Each static method copies its arguments into a string map under fixed keys.
 * UrlFactory.CompoundUrl then joins a fixed host and port, a service name, an operation name and
 * that map into a URL, which goes with the caller's FSHttpResponseDelegate and a label string to a
 * start-request call. The class keeps no state, so the methods need no set-up and no order between
 * calls. Nothing is returned: any result reaches the caller only through the delegate, and an
 * exception while starting a request is caught and printed.
 */
package com.jalvenor.request;

import com.net.FSHttpRequest;
import com.net.FSHttpResponseDelegate;
import com.util.UCache;
import com.util.UDate;
import com.util.UrlFactory;

import java.util.Date;
import java.util.HashMap;

/**
 * Holds only static methods and no fields; the same host and port literals are repeated in every
 * method, so moving the backend means editing each CompoundUrl call.
 */
public class PTSClientRequest {

	/*查询办事窗口简单信息*/
	public static void getBranchSimpleInfo(String branchId,FSHttpResponseDelegate delegate) {
		// A new map per call means concurrent calls share nothing; HashMap keeps no key order, so
		// nothing here relies on the order of the parameters.
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		// The third argument is the service name and the fourth the operation; this method and the
		// next three use MobileSession, while the rest use CommonSession, BookingSupportSession,
		// BookingSession or TaxpayerSession.
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","MobileSession", "getBranchSimpleInfo",paramlist);
		try {
			// This is the only method that starts its request through UCache.startRequest; every
			// other method calls FSHttpRequest.startRequest directly.
			UCache.startRequest(url,delegate,"getBranchSimpleInfoResponse");

		} catch (Exception e) {
			// Any exception from starting the request ends here once its stack trace is printed;
			// the caller sees neither a return value nor an exception, so it cannot tell from this
			// call alone whether the request started.
			e.printStackTrace();
		}
	}

	/*查询办事窗口实时信息*/
	public static void getBranchRealtimeInfo(String branchId,FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","MobileSession","getBranchRealtimeInfo",
				paramlist);
		try {
			// The last argument is a label string, built in most methods here as the operation
			// name followed by Response; this three-argument overload takes no request method,
			// unlike the TaxpayerSession calls further down, which pass RequestMethod.POST.
			FSHttpRequest.startRequest(url,delegate,"getBranchRealtimeInfoResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 查询取号前的当日历史等待时间 */
	public static void getHistoryWaitTimeByDay(String branchId,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","MobileSession","getHistoryWaitTimeByDay",
				paramlist);
		try {
			FSHttpRequest.startRequest(url,delegate,"getHistoryWaitTimeByDayResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/*取的单位一天各小时段平均等待人数*/
	public static void getTodayWaitCountDistribution(String branchId,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","MobileSession",
				"getTodayWaitCountDistribution",
				paramlist);
		try {
			FSHttpRequest.startRequest(url,delegate,"getTodayWaitCountDistributionResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/*查询已开放预约的预约项目*/
	public static void getBookableBookingItem(String branchId,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		// This method, the next two and getBranchTree all query CommonSession with branchId as the
		// only parameter.
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","CommonSession","getBookableBookingItem",
				paramlist);
		try {
			FSHttpRequest.startRequest(url,delegate,"getBookableBookingItemResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*根据窗口标识，查询取号业务*/
	public static void getTicketLogicGroupList(String branchId,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","CommonSession","getTicketLogicGroupList",
				paramlist);
		try {
			FSHttpRequest.startRequest(url,delegate,"getTicketLogicGroupListResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*根据窗口标识，查询开放预约的取号业务*/
	public static void getBookableTicketLogicGroupList(String branchId,FSHttpResponseDelegate delegate)
	{
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","CommonSession","getBookableTicketLogicGroupList",
				paramlist);
		try {
			FSHttpRequest.startRequest(url,delegate,"getBookableTicketLogicGroupListResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*查询一个预约时间段内取号业务的剩余日期*/
	public static void getBookingDayRemain(String branchId,String idtypeId,Date startTime,Date stopTime,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		paramlist.put("idtypeId", idtypeId);
		// The Date bounds become strings through UDate.dateToStr before they go into the map; the
		// String overload below skips this step, so both overloads put the same four keys into a
		// request for the same operation.
		paramlist.put("startTime", UDate.dateToStr(startTime));
		paramlist.put("stopTime", UDate.dateToStr(stopTime));
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","BookingSupportSession",
				"getBookingDayRemain",
				paramlist);
		try {
			FSHttpRequest.startRequest(url,delegate,"getBookingDayRemainResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*查询一个预约时间段内取号业务的剩余日期*/
	public static void getBookingDayRemain(String branchId,String idtypeId,String startTime,String stopTime,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		paramlist.put("idtypeId", idtypeId);
		// The times are stored exactly as given, so a caller of this overload must already supply
		// them in the text form the Date overload would produce with UDate.dateToStr.
		paramlist.put("startTime", startTime);
		paramlist.put("stopTime", stopTime);
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","BookingSupportSession",
				"getBookingDayRemain",
				paramlist);
		try {
			FSHttpRequest.startRequest(url,delegate,"getBookingDayRemainResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*查询一个预约日期剩余的时间段*/
	public static void getBookingTimeRemain(String branchId,String idtypeId,Date calDate,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		paramlist.put("idtypeId", idtypeId);

		// Only the single calendar day is converted here; the String overload below takes calDate
		// as ready-made text and puts it under the same key.
		paramlist.put("calDate", UDate.dateToStr(calDate));
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","BookingSupportSession","getBookingTimeRemain",
				paramlist);
		try {
			FSHttpRequest.startRequest(url,delegate,"getBookingTimeRemainResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*查询一个预约日期剩余的时间段*/
	public static void getBookingTimeRemain(String branchId,String idtypeId,String calDate,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		paramlist.put("idtypeId", idtypeId);
		paramlist.put("calDate", calDate);
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","BookingSupportSession","getBookingTimeRemain",
				paramlist);
		try {
			FSHttpRequest.startRequest(url,delegate,"getBookingTimeRemainResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*预约*/
	public static void addBooking(String taxpayerCode,String pwd,String idtypeId,Date startTime,Date stopTime,String branchId,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		// addBooking identifies the taxpayer by taxpayerCode with pwd, while modifyBooking below
		// identifies the booking by bookingId with the same pwd key; both convert start and stop
		// with UDate.dateToStr and send the same other keys to BookingSession.
		paramlist.put("taxpayerCode", taxpayerCode);
		paramlist.put("pwd", pwd);
		paramlist.put("idtypeId", idtypeId);
		paramlist.put("startTime", UDate.dateToStr(startTime));
		paramlist.put("stopTime", UDate.dateToStr(stopTime));
		paramlist.put("branchId", branchId);

		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","BookingSession","addBooking",
				paramlist);
		try{
			FSHttpRequest.startRequest(url,delegate,"addBookingResponse");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*修改预约*/
	public static void modifyBooking(String bookingId,String pwd,String idtypeId,Date startTime,Date stopTime,String branchId,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("bookingId", bookingId);
		paramlist.put("pwd", pwd);
		paramlist.put("idtypeId", idtypeId);
		paramlist.put("startTime", UDate.dateToStr(startTime));
		paramlist.put("stopTime", UDate.dateToStr(stopTime));
		paramlist.put("branchId", branchId);

		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","BookingSession", "modifyBooking",
				paramlist);
		try{
			FSHttpRequest.startRequest(url,delegate,"modifyBookingResponse");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*查询纳税人还在预约时间内的预约*/
	public static void findValidBooking(String taxpayerCode,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("taxpayerCode", taxpayerCode);

		// findValidBooking and checkValidBookingByTaxpayer below both send only taxpayerCode but
		// call different services, BookingSession here and BookingSupportSession there, and pass
		// different labels with the delegate.
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","BookingSession", "findValidBooking",
				paramlist);
		try{
			FSHttpRequest.startRequest(url,delegate,"findValidBookingResponse");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*查询纳税人还在预约时间内的预约*/
	public static void checkValidBookingByTaxpayer(String taxpayerCode,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("taxpayerCode", taxpayerCode);

		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","BookingSupportSession", "checkValidBookingByTaxpayer",
				paramlist);
		try{
			FSHttpRequest.startRequest(url,delegate,"checkValidBookingByTaxpayerResponse");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*查询组织机构树*/
	public static void getBranchTree(String branchId,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","CommonSession","getBranchTree",
				paramlist);
		try{
			FSHttpRequest.startRequest(url,delegate,"getBranchTreeResponse");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*核对纳税人登录密码*/
	public static void verifyTaxpayerLogin(String taxpayerCode,String pwd,FSHttpResponseDelegate delegate){
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("taxpayerCode", taxpayerCode);
		paramlist.put("pwd", pwd);

		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","TaxpayerSession", "verifyTaxpayerLogin",
				paramlist);
		try{
			// This method and the three that follow pass RequestMethod.POST to the four-argument
			// startRequest; their parameters are still handed to CompoundUrl to build url, and no
			// separate body is passed.
			FSHttpRequest.startRequest(FSHttpRequest.RequestMethod.POST,url,delegate,"verifyTaxpayerLoginResponse");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*纳税人修改登录密码*/
	public static void modifyTaxpayerPwd(String taxpayerCode,String oldPwd,String newPwd,FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("taxpayerCode", taxpayerCode);
		paramlist.put("oldPwd", oldPwd);
		// No check is made here that newPwd differs from oldPwd or is non-empty; both values go
		// out as the caller gives them.
		paramlist.put("newPwd", newPwd);
		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","TaxpayerSession",
				"modifyTaxpayerPwd",paramlist);
		try {
			FSHttpRequest.startRequest(FSHttpRequest.RequestMethod.POST,url,delegate,"modifyTaxpayerPwdResponse");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/* 查询纳税人资料 */
	public static void getTaxpayer(String taxpayerCode,FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("taxpayerCode", taxpayerCode);

		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","TaxpayerSession","getTaxpayer",
				paramlist);
		try {
			FSHttpRequest.startRequest(FSHttpRequest.RequestMethod.POST,url,delegate,"getTaxpayerPwdResponse");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/* 修改纳税人资料 */
	public static void modifyTaxpayer(String taxpayerCode,String taxpayerName,String personnel,String mobile,String addr,FSHttpResponseDelegate delegate) {
		// All five fields are always put into the map, with no check for null or empty values, so
		// whatever the caller passes for each one is sent.
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("taxpayerCode", taxpayerCode);
		paramlist.put("taxpayerName", taxpayerName);
		paramlist.put("personnel", personnel);
		paramlist.put("mobile", mobile);
		paramlist.put("addr", addr);

		String url = UrlFactory.CompoundUrl("203.0.113.10","8080","TaxpayerSession","modifyTaxpayer",
				paramlist);
		try {
			FSHttpRequest.startRequest(FSHttpRequest.RequestMethod.POST,url,delegate,"modifyTaxpayerResponse");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
