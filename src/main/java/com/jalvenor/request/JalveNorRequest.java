/*
 * Static helpers that start HTTP calls to one fixed host and port, one method per server
 * operation. Most methods put their arguments into a string map, hand it to UrlFactory.CompoundUrl
 * with a session name and an operation name, and pass the URL, the caller's delegate and a tag
 * string to FSHttpRequest.startRequest. addBooking and modifyBooking instead send an empty map and
 * POST an XML body built with dom4j by createCommonParams plus one of two wrapper builders. The
 * class keeps no state, so calls can be made in any order. Every method catches exceptions itself,
 * so results and errors reach the caller only through the delegate or the log.
 */
package com.jalvenor.request;

import android.util.Log;

import com.net.FSHttpRequest;
import com.net.FSHttpResponseDelegate;
import com.jalvenor.bean.SubType;
import com.util.UDate;
import com.util.UrlFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Has no fields and only static methods that return void, so nothing is returned and the class is
 * never instantiated for use.
 */
@SuppressWarnings("deprecation")
public class JalveNorRequest {
	/**
	 * 获取缴费厅简要信息
	 * 
	 * @param branchId
	 * @param delegate
	 */
	public static void getBranchSimpleInfo(String branchId,
			FSHttpResponseDelegate delegate) {

		// Only branchId is sent; the map is the sole way arguments reach the URL, since
		// CompoundUrl builds it from the host, port, session, operation and this map.
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		// MobileSession groups the per-branch queue and statistics calls in this class; other
		// groups used below are CommonSession, BookingSupportSession, BookingSession,
		// TaxpayerSession and sysprop.
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"MobileSession", "getBranchSimpleInfo", paramlist);

		try {
			// This three-argument overload names no request method, while the account calls
			// further down pass RequestMethod.POST explicitly. The tag is the operation name with
			// "Response" appended, a pattern most methods follow.
			FSHttpRequest
					.startRequest(url, delegate, "getBranchSimpleInfoResponse");

		} catch (Exception e) {
			// Nothing is rethrown, so a failure to start the call leaves the caller with no error
			// from this method, only a printed stack trace.
			e.printStackTrace();
		}
	}

	/**
	 * 实时更新缴费厅排队情况
	 * 
	 * @param branchId
	 * @param delegate
	 */
	public static void getBranchRealtimeInfo(String branchId,
			FSHttpResponseDelegate delegate) {
		// Same single-parameter shape as getBranchSimpleInfo; only the operation name and tag
		// differ.
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"MobileSession", "getBranchRealtimeInfo", paramlist);

		try {
			FSHttpRequest.startRequest(url, delegate,
					"getBranchRealtimeInfoResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 历史平均等待时间统计
	 * 
	 * @param branchId
	 * @param delegate
	 */
	public static void getHistoryWaitTimeByDay(String branchId,
			FSHttpResponseDelegate delegate) {
		// Only branchId is sent; no date range is passed, so the server decides which days the
		// statistics cover.
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"MobileSession", "getHistoryWaitTimeByDay", paramlist);

		try {
			FSHttpRequest.startRequest(url, delegate,
					"getHistoryWaitTimeByDayResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 今日排队情况分布图
	 * 
	 * @param branchId
	 * @param delegate
	 */
	public static void getTodayWaitCountDistribution(String branchId,
			FSHttpResponseDelegate delegate) {
		// Only branchId is sent; the day this distribution covers is not passed from here.
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"MobileSession", "getTodayWaitCountDistribution", paramlist);

		try {
			FSHttpRequest.startRequest(url, delegate,
					"getTodayWaitCountDistributionResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看今日取票情况、针对业务类型授权
	 * 
	 * @param branchId
	 * @param delegate
	 */
	public static void getTodayTicketDistribution(String branchId,
			FSHttpResponseDelegate delegate) {
		// Same map, session and call shape as the other MobileSession queries above.
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"MobileSession", "getTodayTicketDistribution", paramlist);

		try {
			FSHttpRequest.startRequest(url, delegate,
					"getTodayTicketDistributionResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 一个缴费厅可预约的业务类型
	 * 
	 * @param branchId
	 * @param delegate
	 */
	public static void getBookableBookingItem(String branchId,
			FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		// Uses CommonSession rather than MobileSession, unlike the four branch queries before it.
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"CommonSession", "getBookableBookingItem", paramlist);
		try {
			FSHttpRequest.startRequest(url, delegate,
					"getBookableBookingItemResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有业务类型
	 * 
	 * @param branchId
	 * @param delegate
	 */
	public static void getTicketLogicGroupList(String branchId,
			FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		// Same CommonSession session as getBookableBookingItem, with only the operation name and
		// tag changed.
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"CommonSession", "getTicketLogicGroupList", paramlist);
		try {
			FSHttpRequest.startRequest(url, delegate,
					"getTicketLogicGroupListResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有可预约的业务类型
	 * 
	 * @param branchId
	 * @param delegate
	 */
	public static void getBookableTicketLogicGroupList(String branchId,
			FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		// The only difference from getTicketLogicGroupList is the operation name and its tag.
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"CommonSession", "getBookableTicketLogicGroupList", paramlist);
		try {
			FSHttpRequest.startRequest(url, delegate,
					"getBookableTicketLogicGroupListResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询可预约日期
	 * 
	 * @param branchId
	 * @param idtypeId
	 * @param startTime
	 * @param stopTime
	 * @param delegate
	 */
	public static void getBookingDayRemain(String branchId, String idtypeId,
			Date startTime, Date stopTime, FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		paramlist.put("idtypeId", idtypeId);
		// Both Date bounds are turned into text by UDate.dateToStr before going into the map, so
		// their format is whatever that helper produces.
		paramlist.put("startTime", UDate.dateToStr(startTime));
		paramlist.put("stopTime", UDate.dateToStr(stopTime));

		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"BookingSupportSession", "getBookingDayRemain", paramlist);

		try {
			FSHttpRequest.startRequest(url, delegate,
					"getBookingDayRemainResponse");

		} catch (Exception e) {
		}
	}

	/**
	 * Overload for callers that already hold the bounds as text; they are placed in the map
	 * unchanged, with no formatting or checking here.
	 */
	public static void getBookingDayRemain(String branchId, String idtypeId,
			String startTime, String stopTime, FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		paramlist.put("idtypeId", idtypeId);
		paramlist.put("startTime", startTime);
		paramlist.put("stopTime", stopTime);

		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"BookingSupportSession", "getBookingDayRemain", paramlist);

		try {
			FSHttpRequest.startRequest(url, delegate,
					"getBookingDayRemainResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询可预约时间
	 * 
	 * @param branchId
	 * @param idtypeId
	 * @param calDate
	 * @param delegate
	 */
	public static void getBookingTimeRemain(String branchId, String idtypeId,
			Date calDate, FSHttpResponseDelegate delegate) {

		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		paramlist.put("idtypeId", idtypeId);
		// The day is formatted by UDate.dateToStr, the same helper the Date overload of
		// getBookingDayRemain uses.
		paramlist.put("calDate", UDate.dateToStr(calDate));

		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"BookingSupportSession", "getBookingTimeRemain", paramlist);
		try {
			FSHttpRequest.startRequest(url, delegate,
					"getBookingTimeRemainResponse");

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Sends schDateId in place of calDate but to the same operation with the same tag, so the tag
	 * alone does not show which overload started the call.
	 */
	public static void getBookingTimeRemain(String branchId, String idtypeId,
			String schDateId, FSHttpResponseDelegate delegate) {

		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		paramlist.put("idtypeId", idtypeId);
		paramlist.put("schDateId", schDateId);

		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"BookingSupportSession", "getBookingTimeRemain", paramlist);
		try {
			FSHttpRequest.startRequest(url, delegate,
					"getBookingTimeRemainResponse");

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 预约办税
	 * 
	 * @param taxpayerCode
	 * @param pwd
	 * @param idtypeId
	 * @param startTime
	 * @param stopTime
	 * @param branchId
	 * @param tid
	 * @param schDateId
	 * @param bookingSubtypeList
	 * @param delegate
	 */
	public static void addBooking(String taxpayerCode, String pwd,
			String idtypeId, Date startTime, Date stopTime, String branchId,
			String tid, String schDateId, List<SubType> bookingSubtypeList,
			FSHttpResponseDelegate delegate) {

		// Left empty on purpose: all booking data travels in the POST body, so the URL carries
		// only the session and operation names.
		HashMap<String, String> paramlist = new HashMap<String, String>();
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"BookingSession", "addBooking", paramlist);
		try {
			// Building the body inside the try means a null startTime, stopTime or subtype list,
			// which makes createCommonParams throw, is caught below and no request is started.
			String params = createAddBookingParams(taxpayerCode, pwd, idtypeId,
					startTime, stopTime, branchId, tid, schDateId,
					bookingSubtypeList);
			System.out.println("addBooking----------" + url);
			// Five-argument POST overload whose last argument is the XML string used as the
			// request body.
			FSHttpRequest.startRequest(FSHttpRequest.RequestMethod.POST, url, delegate,
					"addBookingResponse", params);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 创建dom4j格式的map 多个参数， xml 生成xml发送给服务器
	 */
	private static String createAddBookingParams(String taxpayerCode,
			String pwd, String idtypeId, Date startTime, Date stopTime,
			String branchId, String tid, String schDateId,
			List<SubType> bookingSubtypeList) {
		
		// Builds the shared request element; taxpayerCode is then appended after it, so it ends up
		// as the last child of request.
		org.dom4j.Document doc = createCommonParams(pwd, idtypeId, startTime,
				stopTime, branchId, tid, schDateId, bookingSubtypeList);

		org.dom4j.Element rootEl = doc.getRootElement();
		// Resulting child order under request: branchId, idtypeId, startTime, stopTime, remarks,
		// tid, schDateId, pwd, one bookingSubtypeList per subtype, then taxpayerCode.
		Element taxCodeEl = DocumentHelper.createElement("taxpayerCode");
		taxCodeEl.setText(taxpayerCode);
		rootEl.add(taxCodeEl);
		
		return doc.asXML();
	}

	/*
	 * 创建dom4j格式的map 多个参数， xml 生成xml发送给服务器
	 */
	private static String createModifyBookingParams(String taxpayerCode, String bookingId,
			String pwd, String idtypeId, Date startTime, Date stopTime,
			String branchId, String tid, String schDateId,
			List<SubType> bookingSubtypeList)
			{
		
		// No caller in this class catches ParserConfigurationException from this path;
		// modifyBooking relies on a single catch of Exception.
		org.dom4j.Document doc = createCommonParams(pwd, idtypeId, startTime,
				stopTime, branchId, tid, schDateId, bookingSubtypeList);

		org.dom4j.Element rootEl = doc.getRootElement();
		Element taxpayerCodeEl = DocumentHelper.createElement("taxpayerCode");
		taxpayerCodeEl.setText(taxpayerCode);
		rootEl.add(taxpayerCodeEl);
		
		// bookingId is appended after taxpayerCode, so a modify body is the add body plus one
		// trailing bookingId element.
		Element bookingIdEl = DocumentHelper.createElement("bookingId");
		bookingIdEl.setText(bookingId);
		rootEl.add(bookingIdEl);
		return doc.asXML();
	}

	/**
	 * Returns a Document rather than a string so that each wrapper can add its own trailing
	 * elements before serialising with asXML.
	 */
	private static org.dom4j.Document createCommonParams(String pwd,
			String idtypeId, Date startTime, Date stopTime, String branchId,
			String tid, String schDateId, List<SubType> bookingSubtypeList
		) {
		// The new document has no root until rootEl is attached at the end of this method, after
		// all children are added.
		org.dom4j.Document doc = DocumentHelper.createDocument();
		
		org.dom4j.Element rootEl = DocumentHelper.createElement("request");
		org.dom4j.Element branchEl = DocumentHelper.createElement("branchId");
		branchEl.setText(branchId);
		rootEl.add(branchEl);
		
		org.dom4j.Element idtypeEl = DocumentHelper.createElement("idtypeId");
		idtypeEl.setText(idtypeId);
		rootEl.add(idtypeEl);
		
		// A new formatter is made on each call, so it is never shared between threads. The pattern
		// gives a 24-hour clock with seconds, so three in the afternoon is written with hour 15
		// and no AM/PM marker.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		org.dom4j.Element startTimeEl = DocumentHelper.createElement("startTime");
		// format throws NullPointerException for a null Date, which aborts building the body; the
		// calling method's catch then stops the request.
		startTimeEl.setText(sdf.format(startTime));
		rootEl.add(startTimeEl);
		
		org.dom4j.Element stopTimeEl = DocumentHelper.createElement("stopTime");
		stopTimeEl.setText(sdf.format(stopTime));
		rootEl.add(stopTimeEl);

		// remarks is always sent, but empty, since no remark argument exists in any of the booking
		// methods.
		org.dom4j.Element remarkEl = DocumentHelper.createElement("remarks");
		rootEl.add(remarkEl);
		
		org.dom4j.Element tidEl = DocumentHelper.createElement("tid");
		tidEl.setText(tid);
		rootEl.add(tidEl);
		
		org.dom4j.Element schDateIdEl = DocumentHelper.createElement("schDateId");
		schDateIdEl.setText(schDateId);
		rootEl.add(schDateIdEl);
		
		// The password travels in the XML body next to the booking fields.
		org.dom4j.Element pwdEl = DocumentHelper.createElement("pwd");
		pwdEl.setText(pwd);
		rootEl.add(pwdEl);
		
		// 每个办理细类及其办理数量
		for (SubType subType : bookingSubtypeList) {
			// Each subtype gets its own sibling element named bookingSubtypeList rather than one
			// wrapping list element. For example, two subtypes produce two such elements, each
			// with one subtype_id and one deal_count. An empty list sends none, and a null list
			// throws in the loop header.
			org.dom4j.Element subtypeEl = DocumentHelper.createElement("bookingSubtypeList");
			org.dom4j.Element subtypeIdEl = DocumentHelper.createElement("subtype_id");
			subtypeIdEl.setText(subType.getSubtype_id());
			subtypeEl.add(subtypeIdEl);
			org.dom4j.Element dealCountEl = DocumentHelper.createElement("deal_count");
			// String.valueOf turns the count into its decimal text, so a count of 2 is sent as
			// "2".
			dealCountEl.setText(String.valueOf(subType.getDealCount()));
			subtypeEl.add(dealCountEl);
			rootEl.add(subtypeEl);
		}
		
		// Attaching the root last keeps all children under a single request element in the
		// serialised XML.
		doc.add(rootEl);
		return doc;
	}

	/**
	 * 修改预约，预约时间 预约类型
	 * 
	 * @param taxpayerCode
	 * @param bookingId
	 * @param pwd
	 * @param idtypeId
	 * @param startTime
	 * @param stopTime
	 * @param branchId
	 * @param tid
	 * @param schDateId
	 * @param bookingSubtypeList
	 * @param delegate
	 */
	public static void modifyBooking(String taxpayerCode, String bookingId,
			String pwd, String idtypeId, Date startTime, Date stopTime,
			String branchId, String tid, String schDateId,
			List<SubType> bookingSubtypeList,
			FSHttpResponseDelegate delegate) {

		// Empty for the same reason as in addBooking: every field goes in the XML body.
		HashMap<String, String> paramlist = new HashMap<String, String>();

		// The operation name is modifyBookingNew, but the tag passed below is
		// modifyBookingResponse, so the tag does not follow the operation-name-plus-Response
		// pattern here.
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"BookingSession", "modifyBookingNew", paramlist);
		try {
			// Adds taxpayerCode and bookingId on top of the shared fields; any exception while
			// building it, such as a null date, is caught below and no request is sent.
			String params = createModifyBookingParams(taxpayerCode, bookingId, pwd,
					idtypeId, startTime, stopTime, branchId, tid,
					schDateId, bookingSubtypeList);
			FSHttpRequest.startRequest(FSHttpRequest.RequestMethod.POST, url, delegate,
					"modifyBookingResponse", params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询有效预约
	 * 
	 * @param taxpayerCode
	 * @param delegate
	 */

	public static void findValidBooking(String taxpayerCode,
			FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		// Only taxpayerCode identifies whose bookings are looked up; no password is sent for this
		// query.
		paramlist.put("taxpayerCode", taxpayerCode);
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"BookingSession", "findValidBooking", paramlist);
		try {
			FSHttpRequest.startRequest(url, delegate,
					"findValidBookingResponse");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检查是否已有预约
	 * 
	 * @param taxpayerCode
	 * @param delegate
	 */
	public static void checkValidBookingByTaxpayer(String taxpayerCode,
			FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("taxpayerCode", taxpayerCode);

		// Lives under BookingSupportSession, not BookingSession where findValidBooking is,
		// although both take only taxpayerCode.
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"BookingSupportSession", "checkValidBookingByTaxpayer",
				paramlist);
		try {
			FSHttpRequest.startRequest(url, delegate,
					"checkValidBookingByTaxpayerResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除预约 将预约表中相应的bookingId的状态置为3(预约终止)
	 * 
	 * @param bookingId
	 * @param delegate
	 */
	public static void modifyBookingStatus(String bookingId,
			FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();

		paramlist.put("bookingId", bookingId);
		// The status is fixed to "3", so this method can only move a booking to that one state,
		// whatever the caller intends.
		paramlist.put("status", "3");

		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"BookingSession", "modifyBookingStatus", paramlist);

		try {
			FSHttpRequest.startRequest(url, delegate,
					"modifyBookingStatusResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取以这个branchId为根节点的机构树
	 * 
	 * @param branchId
	 * @param delegate
	 */
	public static void getBranchTree(String branchId,
			FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("branchId", branchId);
		// The server builds the tree; only its root branchId is sent.
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"CommonSession", "getBranchTree", paramlist);
		try {
			FSHttpRequest.startRequest(url, delegate, "getBranchTreeResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户登录
	 * 
	 * @param taxpayerCode
	 * @param pwd
	 * @param delegate
	 */
	public static void verifyTaxpayerLogin(String taxpayerCode, String pwd,
			FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("taxpayerCode", taxpayerCode);
		// Code and password go through CompoundUrl like any other parameter, since this POST
		// overload takes no separate body argument.
		paramlist.put("pwd", pwd);
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"TaxpayerSession", "verifyTaxpayerLogin", paramlist);
		try {
			// Four-argument POST overload: unlike addBooking, no XML body is passed, only the URL
			// built above.
			FSHttpRequest.startRequest(FSHttpRequest.RequestMethod.POST, url, delegate,
					"verifyTaxpayerLoginResponse");
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 修改用户密码
	 * 
	 * @param taxpayerCode
	 * @param oldPwd
	 * @param newPwd
	 * @param delegate
	 */
	public static void modifyTaxpayerPwd(String taxpayerCode, String oldPwd,
			String newPwd, FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("taxpayerCode", taxpayerCode);
		paramlist.put("oldPwd", oldPwd);
		// Old and new passwords are both sent through the same map as taxpayerCode, with no check
		// here that they differ or are non-empty.
		paramlist.put("newPwd", newPwd);
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"TaxpayerSession", "modifyTaxpayerPwd", paramlist);
		try {
			FSHttpRequest.startRequest(FSHttpRequest.RequestMethod.POST, url, delegate,
					"modifyTaxpayerPwdResponse");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户个人资料
	 * 
	 * @param taxpayerCode
	 * @param delegate
	 */
	public static void getTaxpayer(String taxpayerCode,
			FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("taxpayerCode", taxpayerCode);
		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"TaxpayerSession", "getTaxpayer", paramlist);
		// Logs the full URL built from the map before the request starts.
		Log.i("Log", "用户资料: url" + url);
		try {
			// Uses POST even though the method only reads a record, in line with the other
			// TaxpayerSession calls.
			FSHttpRequest.startRequest(FSHttpRequest.RequestMethod.POST, url, delegate,
					"getTaxpayerResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改用户个人资料
	 * 
	 * @param taxpayerCode
	 * @param taxpayerName
	 * @param personnel
	 * @param mobile
	 * @param addr
	 * @param delegate
	 */
	public static void modifyTaxpayer(String taxpayerCode,
			String taxpayerName, String personnel, String mobile, String addr,
			FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();

		// All five fields are always put in the map, including nulls, so callers pass every field
		// even when only one changes.
		paramlist.put("taxpayerCode", taxpayerCode);
		paramlist.put("taxpayerName", taxpayerName);
		paramlist.put("personnel", personnel);
		paramlist.put("mobile", mobile);
		paramlist.put("addr", addr);

		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080",
				"TaxpayerSession", "modifyTaxpayer", paramlist);
		try {
			FSHttpRequest.startRequest(FSHttpRequest.RequestMethod.POST, url, delegate,
					"modifyTaxpayerResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Unlike the other methods, the session is sysprop and the operation name carries an .xml
	 * suffix, while the tag getbykeyResponse drops that suffix.
	 */
	public static void getSysPropByKey(String propkey,
			FSHttpResponseDelegate delegate) {
		HashMap<String, String> paramlist = new HashMap<String, String>();
		paramlist.put("propkey", propkey);

		String url = UrlFactory.CompoundUrl("203.0.113.10", "8080", "sysprop",
				"getbykey.xml", paramlist);
		// Logs the URL before the request starts, as getTaxpayer does.
		Log.i("log", "url:" + url);
		try {
			FSHttpRequest.startRequest(url, delegate, "getbykeyResponse");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
