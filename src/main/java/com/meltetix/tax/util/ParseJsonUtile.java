/*
 * Turns server responses and one bundled asset file into bean objects for the rest of the app.
 * Most methods follow one pattern: read the text into an org.json object, take its "content"
 * member (an array, or an object for the two single-result methods), write that member back to a
 * string, and let a Gson instance that reads only @Expose fields map it onto the target type
 * through a TypeToken. Two methods instead scrape HTML table rows with htmlparser into ResultVo
 * and ContentVo items. Each parse builds its own local objects, so calls share no state beyond the
 * static instance.
 */
package com.meltetix.tax.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meltetix.tax.bean.CalendarInfo;
import com.meltetix.tax.bean.CalendarType;
import com.meltetix.tax.bean.ContentVo;
import com.meltetix.tax.bean.Favorable;
import com.meltetix.tax.bean.HandClass;
import com.meltetix.tax.bean.HandNotic;
import com.meltetix.tax.bean.HandVideo;
import com.meltetix.tax.bean.HotNews;
import com.meltetix.tax.bean.Identification;
import com.meltetix.tax.bean.Incoming;
import com.meltetix.tax.bean.Knowledge;
import com.meltetix.tax.bean.MapPoint;
import com.meltetix.tax.bean.News;
import com.meltetix.tax.bean.NewsInfo;
import com.meltetix.tax.bean.Newspaper;
import com.meltetix.tax.bean.NewspaperInfo;
import com.meltetix.tax.bean.Notice;
import com.meltetix.tax.bean.NoticeToast;
import com.meltetix.tax.bean.PPT;
import com.meltetix.tax.bean.PhoneResult;
import com.meltetix.tax.bean.Policy;
import com.meltetix.tax.bean.PolicyRead;
import com.meltetix.tax.bean.Quota;
import com.meltetix.tax.bean.RegisInfo;
import com.meltetix.tax.bean.Register;
import com.meltetix.tax.bean.Report;
import com.meltetix.tax.bean.ResultVo;
import com.meltetix.tax.bean.Search;
import com.meltetix.tax.bean.Shebao;
import com.meltetix.tax.bean.Shenbao;
import com.meltetix.tax.bean.TaxGuide;
import com.meltetix.tax.bean.Taxpayers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.tags.TableColumn;
import org.htmlparser.tags.TableRow;
import org.htmlparser.util.NodeList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析数据工具类
 */
public class ParseJsonUtile {
	/**
	 * Shared instance returned by getInstance; the field is public, so other code can also read or
	 * replace it directly.
	 */
	public static ParseJsonUtile utils;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ParseJsonUtile getInstance() {
		if (utils == null) {
			utils = new ParseJsonUtile();
		}
		return utils;
	}

	
	
	/***
	 * 解析重点关注数据
	 * 
	 * @param json
	 * @return
	 */
	public List<Notice> parseNotice(String json) {
		// The list is created before the try, so text that is not JSON, or has no "content" array,
		// still returns an empty list rather than null.
		List<Notice> mList = new ArrayList<Notice>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// getJSONArray throws JSONException both when "content" is absent and when it holds a
			// non-array value; either way control jumps to the catch and the empty list is
			// returned.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			// With this setting Gson fills only bean fields annotated @Expose; JSON keys that
			// match unannotated fields are ignored.
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			// The anonymous TypeToken subclass keeps the full generic type List<Notice> at
			// runtime, so Gson builds Notice elements instead of untyped maps.
			Type type = new TypeToken<List<Notice>>() {
			}.getType();
			// The org.json array is printed back to text because Gson reads strings here; an empty
			// array gives an empty list. Gson's own parse errors are unchecked and are not caught
			// by the JSONException handler below, so they reach the caller.
			mList.addAll((List<Notice>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			// Only the stack trace is printed; the caller cannot tell a failed parse from an empty
			// result.
			e.printStackTrace();
		}
		return mList;
	}
	
	
	/***
	 * 解析搜索
	 * 
	 * @param json
	 * @return
	 */
	public List<Search> parseSearch(String json) {
		List<Search> mList = new ArrayList<Search>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// Each element of the "content" array becomes one Search, in array order.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Search>>() {
			}.getType();
			mList.addAll((List<Search>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析认定标准
	 * 
	 * @param json
	 * @return
	 */
	public List<Identification> parseIdentification(String json) {
		List<Identification> mList = new ArrayList<Identification>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// A "content" value of [] and a missing "content" key both end as an empty list here.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Identification>>() {
			}.getType();
			mList.addAll((List<Identification>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 申报
	 * 
	 * @param json
	 * @return
	 */
	public List<Shenbao> parseShenbao(String json) {
		List<Shenbao> mList = new ArrayList<Shenbao>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// Same shape as the other list parsers: one Shenbao per element of the "content"
			// array.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Shenbao>>() {
			}.getType();
			mList.addAll((List<Shenbao>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析 Incoming 数据
	 * 
	 * @param json
	 * @return
	 */
	public List<Incoming> parseIncoming(String json) {
		List<Incoming> mList = new ArrayList<Incoming>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// Items are appended to the fresh list with addAll, so the returned list is always a
			// new ArrayList owned by the caller.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Incoming>>() {
			}.getType();
			mList.addAll((List<Incoming>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析印花税额度认定标准
	 * 
	 * @param json
	 * @return
	 */
	public List<Quota> parseQuota(String json) {
		List<Quota> mList = new ArrayList<Quota>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// If "content" is an object rather than an array, JSONException is thrown and no Quota
			// is returned.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Quota>>() {
			}.getType();
			mList.addAll((List<Quota>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析社保新闻数据
	 * 
	 * @param json
	 * @return
	 */
	public List<Shebao> parseShebao(String json) {
		List<Shebao> mList = new ArrayList<Shebao>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// One Shebao per array element; fields without @Expose stay at their Java defaults.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Shebao>>() {
			}.getType();
			mList.addAll((List<Shebao>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析知识文库
	 * 
	 * @param json
	 * @return
	 */
	public List<Knowledge> parseKnowledge(String json) {
		List<Knowledge> mList = new ArrayList<Knowledge>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// Reads the "content" array; a failure here leaves the list empty.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Knowledge>>() {
			}.getType();
			mList.addAll((List<Knowledge>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析政策解读
	 * 
	 * @param json
	 * @return
	 */
	public List<PolicyRead> parsePolicyRead(String json) {
		List<PolicyRead> mList = new ArrayList<PolicyRead>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// PolicyRead items come from the "content" array in the order the server sends them.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<PolicyRead>>() {
			}.getType();
			mList.addAll((List<PolicyRead>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析政策库
	 * 
	 * @param json
	 * @return
	 */
	public List<Policy> parsePolicy(String json) {
		List<Policy> mList = new ArrayList<Policy>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// The Policy list is filled only if "content" exists and is an array.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Policy>>() {
			}.getType();
			mList.addAll((List<Policy>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析登录是否成功
	 * 
	 * @param json
	 * @return
	 */
	public boolean parseLogin(String json) {
		// Starts false, so a body that is not JSON or has no "dealcode" member reports failure.
		boolean isSuccess = false;
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// getString also accepts non-string values and converts them to text, so the
			// comparison below sees their text form.
			String code = mJsonObject.getString("dealcode");
			// Only the exact text "0000" counts as success; "0001" or an empty string gives false.
			isSuccess = "0000".equals(code) ? true:false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/***
	 * 解析新闻数据
	 * 
	 * @param json
	 * @return
	 */
	public List<News> parseNews(String json) {
		List<News> mList = new ArrayList<News>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// News elements come from the "content" array; anything else under that key yields an
			// empty list.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<News>>() {
			}.getType();
			mList.addAll((List<News>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析 办税服务厅  公告
	 * 
	 * @param json
	 * @return
	 */
	public List<NoticeToast> parseNoticeToast(String json) {
		List<NoticeToast> mList = new ArrayList<NoticeToast>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// NoticeToast items are read from the same "content" key as the other list parsers.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<NoticeToast>>() {
			}.getType();
			mList.addAll((List<NoticeToast>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/***
	 * 解析 PPT 数据
	 * 
	 * @param json
	 * @return
	 */
	public List<PPT> parsePPT(String json) {
		List<PPT> mList = new ArrayList<PPT>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// One PPT per array element; an empty array returns an empty list.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<PPT>>() {
			}.getType();
			mList.addAll((List<PPT>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/***
	 * 解析期刊
	 * 
	 * @param json
	 * @return
	 */
	public List<Newspaper> parseNewspaper(String json) {
		List<Newspaper> mList = new ArrayList<Newspaper>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// Newspaper entries are taken from "content"; a missing key is caught below.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Newspaper>>() {
			}.getType();
			mList.addAll((List<Newspaper>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析纳税人信息
	 * 
	 * @param json
	 * @return
	 */
	public Taxpayers parseTaxpayers(String json) {
		// Unlike the list parsers, any JSONException here leaves the result null, so callers must
		// check for null.
		Taxpayers mData = null;
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// Here "content" must be a JSON object; if it holds an array, getJSONObject throws and
			// null is returned. The variable name notwithstanding, this is an object.
			JSONObject mJsonArray = mJsonObject.getJSONObject("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<Taxpayers>() {
			}.getType();
			// Gson maps the object's @Expose fields onto a single Taxpayers instance.
			mData = (Taxpayers) mGson.fromJson(mJsonArray.toString(),
					type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mData;
	}
	
	/***
	 * 解析纳税人登记信息
	 * 
	 * @param json
	 * @return
	 */
	public List<RegisInfo> parseRegisInfo(String json) {
		List<RegisInfo> mList = new ArrayList<RegisInfo>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// RegisInfo items are read from the "content" array in order.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<RegisInfo>>() {
			}.getType();
			mList.addAll((List<RegisInfo>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/***
	 * 解析某期期刊内容
	 * 
	 * @param json
	 * @return
	 */
	public List<NewspaperInfo> parseNewspaperInfo(String json) {
		List<NewspaperInfo> mList = new ArrayList<NewspaperInfo>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// Items of one issue are read from the "content" array; on error the list stays empty.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<NewspaperInfo>>() {
			}.getType();
			mList.addAll((List<NewspaperInfo>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/****
	 * 左侧菜单主页需要展示数据
	 * @param json
	 * @return
	 */
	public NewsInfo parseAllMainInfo(String json) {
		// Returns one NewsInfo, or null when parsing fails, as parseTaxpayers does.
		NewsInfo mData = null;
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// "content" is read as a single object holding everything the screen needs, not as a
			// list.
			JSONObject mJsonArray = mJsonObject.getJSONObject("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<NewsInfo>() {
			}.getType();
			mData = (NewsInfo) mGson.fromJson(mJsonArray.toString(),
					type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mData;
	}
	/***
	 * 解析出日历类型
	 * @param json
	 * @return
	 */
	public List<CalendarType> parseCalendarType(String json){
		// The raw string is passed to HBLog.d before any parsing, so it is handed over even when
		// parsing fails later.
		HBLog.d("日历类型字符串："+json);
		List<CalendarType> mList = new ArrayList<CalendarType>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<CalendarType>>() {
			}.getType();
			mList.addAll((List<CalendarType>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	
	
	/***
	 * 解析日历详情
	 * @param json
	 * @return
	 */
	public List<CalendarInfo> parseCalendarInfo(String json){
		List<CalendarInfo> mList = new ArrayList<CalendarInfo>();
		// Here the string goes to HBLog.d after the list is created; the order does not change the
		// result.
		HBLog.d("日历详情字符串："+json);
		try {
			JSONObject mJsonObject = new JSONObject(json);
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<CalendarInfo>>() {
			}.getType();
			mList.addAll((List<CalendarInfo>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/***
	 * 解析 HotNews 数据
	 * @param json
	 * @return
	 */
	public  List<HotNews> parseHotNews(String json) {
		List<HotNews> mList = new ArrayList<HotNews>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// HotNews items come from the "content" array.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<HotNews>>() {
			}.getType();
			mList.addAll((List<HotNews>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/***
	 * 解析 Favorable 数据
	 * @param json
	 * @return
	 */
	public  List<Favorable> parseFavorable(String json) {
		List<Favorable> mList = new ArrayList<Favorable>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// Favorable items come from the "content" array; a missing key yields an empty list.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Favorable>>() {
			}.getType();
			mList.addAll((List<Favorable>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/***
	 * 解析 TaxGuide 数据
	 * @param json
	 * @return
	 */
	public  List<TaxGuide> parseTaxGuide(String json) {
		List<TaxGuide> mList = new ArrayList<TaxGuide>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// TaxGuide entries are mapped one per array element.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<TaxGuide>>() {
			}.getType();
			mList.addAll((List<TaxGuide>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/***
	 * 解析 HandNotic 数据
	 * @param json
	 * @return
	 */
	public  List<HandNotic> parseHandNotic(String json) {
		List<HandNotic> mList = new ArrayList<HandNotic>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// HandNotic entries are mapped one per array element.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<HandNotic>>() {
			}.getType();
			mList.addAll((List<HandNotic>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/***
	 * 解析 Report 数据
	 * @param json
	 * @return
	 */
	public  List<Report> parseReport(String json) {
		List<Report> mList = new ArrayList<Report>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// Report entries come from "content"; only @Expose fields are filled.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Report>>() {
			}.getType();
			mList.addAll((List<Report>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/***
	 * 解析 HandVideo 数据
	 * @param json
	 * @return
	 */
	public  List<HandVideo> parseHandVideo(String json) {
		List<HandVideo> mList = new ArrayList<HandVideo>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// HandVideo entries come from the "content" array.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<HandVideo>>() {
			}.getType();
			mList.addAll((List<HandVideo>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	
	/***
	 * 解析 HandClass 数据
	 * @param json
	 * @return
	 */
	public  List<HandClass> parseHandClass(String json) {
		List<HandClass> mList = new ArrayList<HandClass>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// HandClass entries come from the "content" array; failure leaves the list empty.
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<HandClass>>() {
			}.getType();
			mList.addAll((List<HandClass>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/***
	 * 解析 PhoneResult
	 * 
	 * @param json
	 * @return
	 */
	public List<PhoneResult> parsePhoneResult(String json) {
		List<PhoneResult> mList = new ArrayList<PhoneResult>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			// This response keeps its array under "list", not "content"; a body with only
			// "content" yields an empty result.
			JSONArray mJsonArray = mJsonObject.getJSONArray("list");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<PhoneResult>>() {
			}.getType();
			mList.addAll((List<PhoneResult>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析 assets 中 point.txt 的 MapPoint 数据
	 * 
	 * @param mContext
	 * @return
	 */
	public List<MapPoint> parsePoint(Context mContext) {
		// Reads its JSON from the app's own assets instead of taking a response string.
		List<MapPoint> mList = new ArrayList<MapPoint>();
		
		try {
			AssetManager am = mContext.getResources().getAssets();
			// Opens point.txt from the assets folder; AssetManager.open throws IOException if it
			// is not there, which the broad catch below handles.
			InputStream is = am.open("point.txt",
					AssetManager.ACCESS_BUFFER);
			// The stream is turned into a string as UTF-8 by ToolUtil before the same "content"
			// array parsing as the other methods.
			String json = ToolUtil.getStringByInpuStream(is,
					"UTF-8");
			JSONObject mJsonObject = new JSONObject(json);
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<MapPoint>>() {
			}.getType();
			mList.addAll((List<MapPoint>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (Exception e) {
			// This catch takes any Exception, so a missing asset, a read error or a Gson parse
			// error all produce an empty list.
			e.printStackTrace();
		}
		return mList;
	}
	
	/***
	 * 解析注册数据
	 * 
	 * @param json
	 * @return
	 */
	public List<Register> parseRegisters(String json) {
		// Register entries are read from the "content" array in order.
		List<Register> mList = new ArrayList<Register>();
		try {
			JSONObject mJsonObject = new JSONObject(json);
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");

			GsonBuilder mGsonBuilder = new GsonBuilder();
			mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
			Gson mGson = mGsonBuilder.create();
			Type type = new TypeToken<List<Register>>() {
			}.getType();
			mList.addAll((List<Register>) mGson.fromJson(mJsonArray.toString(),
					type));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	
	/**
	 * 解析问答数据
	 * 
	 * @param html
	 *            数据源
	 * @return List<ResultVo>
	 */
	public List<ResultVo> parseAsk(String html) {

		// Rows are appended to the reply list of a fresh ResultList, and that list is returned
		// even after an exception, so rows parsed before a failure are kept.
		ResultList resultBean = new ResultList();
		try {
			// Keeps the text from the first ["  up to, but not including, the first "]; for
			// x(["<tr>..</tr>"]) the result is ["<tr>..</tr>. If either marker is missing, indexOf
			// gives -1 and substring throws, so the result is an empty list.
			html = html.substring(html.indexOf("[\""), html.indexOf("\"]"));
			Parser parser = Parser.createParser(html, "UTF-8");

			// 获取列表表格的所有行
			NodeList trnodeList = parser.extractAllNodesThatMatch(new TagNameFilter("tr"));
			// The filter searches the whole fragment, so every tr element becomes one ResultVo.
			if (trnodeList != null && trnodeList.size() > 0) {
				for (int tr = 0; tr < trnodeList.size(); tr++) {
					// Each match is cast to TableRow and its cells are read at fixed positions 0
					// to 5 below; a row with fewer than six cells throws, and the loop ends with
					// earlier rows kept.
					TableRow rows = (TableRow) trnodeList.elementAt(tr);
					// 获取一行的所有单元格
					TableColumn[] clos = rows.getColumns();
					ResultVo vo = new ResultVo();

					// Cells 0 and 1 fill bjbh and bjlx with their plain text, trimmed.
					vo.setBjbh(clos[0].toPlainTextString().trim());
					vo.setBjlx(clos[1].toPlainTextString().trim());

					vo.setBt(clos[2].toPlainTextString().trim());
					// The link is taken as the second child node of the third cell and cast to
					// LinkTag; any other node in that position throws ClassCastException, which
					// the empty catch absorbs, ending the loop.
					LinkTag a2 = (LinkTag) clos[2].getChild(1);
					String a2Link = a2.getLink().trim();
					vo.setHref(a2Link);

					// Cells 3, 4 and 5 fill clqk, blsj and cs in that order.
					vo.setClqk(clos[3].toPlainTextString().trim());
					vo.setBlsj(clos[4].toPlainTextString().trim());
					vo.setCs(clos[5].toPlainTextString().trim());

					resultBean.getReplyList().add(vo);
				}
			}

		} catch (Exception e) {
		}
		// Returns whatever rows were collected, possibly none, and never null.
		return resultBean.getReplyList();
	}
	
	 

	/**
	 * 
	 * 解析问题答案详情
	 * 
	 * @param html
	 *            数据源
	 * @return List<ContentVo>
	 */
	public List<ContentVo> parseAskInfo(String html) {
		 // Holds label/value pairs; returned empty if no matching table is found.
		 List<ContentVo> dataList = new ArrayList<ContentVo>();
		try {
			Parser parser = Parser.createParser(html, "UTF-8");
			// Matches only table tags whose class attribute is "viewform".
			AndFilter andFilter = new AndFilter(new TagNameFilter("table"), new HasAttributeFilter("class",
					"viewform"));
			NodeList nodeList = parser.extractAllNodesThatMatch(andFilter);
			if (nodeList != null && nodeList.size() > 0) {
				// Only the first matching table is used; its HTML is parsed again so the row
				// search below stays inside that table.
				html = nodeList.elementAt(0).toHtml();
				parser = Parser.createParser(html, "UTF-8");

				// 获取列表表格的所有行
				NodeList trnodeList = parser.extractAllNodesThatMatch(new TagNameFilter("tr"));
				if (trnodeList != null && trnodeList.size() > 0) {
				    // Starts at row 2 and stops before the last three rows. With 14 rows tr runs
				    // from 2 to 10, and after the skips below rows 2, 3, 9 and 10 are read; with
				    // five or fewer rows the body never runs.
				    for (int tr = 2; tr < trnodeList.size()-3; tr++) {
						// Rows at indexes 4 to 8 are always skipped, whatever the table's size.
						if (tr != 6&& tr != 4&&tr!=5&&tr!=7&&tr!=8) {
							TableRow rows = (TableRow) trnodeList
									.elementAt(tr);
							// 获取一行的所有单元格
							TableColumn[] clos = rows.getColumns();
							ContentVo vo = new ContentVo();

							// Cell 0 is taken as the label and cell 1 as its value; the literal
							// text "&nbsp;" is removed before trimming.
							vo.setBt(clos[0].toPlainTextString()
									.replaceAll("&nbsp;", "").trim());
							vo.setNr(clos[1].toPlainTextString()
									.replaceAll("&nbsp;", "").trim());

							// The first pair is added before the second pair is read, so it
							// survives if reading the extra cells throws.
							dataList.add(vo);
							
							// A row with more than two cells holds a second pair in cells 2 and 3;
							// a row with exactly three cells throws at the fourth cell, ending the
							// parse with the pairs gathered so far.
							if(clos.length >2){
								vo = new ContentVo();
								vo.setBt(clos[2].toPlainTextString()
										.replaceAll("&nbsp;", "").trim());
								vo.setNr(clos[3].toPlainTextString()
										.replaceAll("&nbsp;", "").trim());

								dataList.add(vo);
							}
						} 
					}

				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns the pairs in table order, two per wide row.
		return dataList;
	}
	
	public static InputStream getInputStream(String data){
		// TextUtils.isEmpty treats null and "" alike, so both return null instead of a stream.
		if(!TextUtils.isEmpty(data)){ 
			try{
				// Wraps the UTF-8 bytes in memory; the catch covers UnsupportedEncodingException,
				// which getBytes(String) declares, after which null is returned.
				return new ByteArrayInputStream(data.getBytes("UTF-8")); 
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return null;
	}
}
