/*
 * Turns taps on one of four eight-tile icon grids into screen changes. The constructor fixes which
 * grid the listener serves. onItemClick then uses the tapped position to send an analytics event
 * and open an activity through ScreenSwitch, usually with a Bundle of extras such as a type code
 * and a title. The host Context serves as the launch context and as the ButtonBackInterface
 * callback, and grid 1's phone tile also requires it to be a MainActivity. Login-gated tiles read
 * ToolUtil's login cache and share the taxpayer code through the static MyApplication.swglm,
 * refilling it from the cache when it is empty.
 */
package com.meltetix.tax.clicklistener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.ui.AllNewsActivity;
import com.meltetix.tax.ui.AskActivity;
import com.meltetix.tax.ui.CalputerActivity;
import com.meltetix.tax.ui.DateActivity;
import com.meltetix.tax.ui.FpcxActivity;
import com.meltetix.tax.ui.IdentActivity;
import com.meltetix.tax.ui.IncomingActivity;
import com.meltetix.tax.ui.LoginInfoActivity;
import com.meltetix.tax.ui.MainActivity;
import com.meltetix.tax.ui.MapShowActivity;
import com.meltetix.tax.ui.MobileActivity;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.QuotaActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.RegisterActivity;
import com.meltetix.tax.ui.SerachActivity;
import com.meltetix.tax.ui.ShebaoActivity;
import com.meltetix.tax.ui.ShenbaoActivity;
import com.meltetix.tax.ui.SsyhActuivity;
import com.meltetix.tax.ui.WeiBoActivity;
import com.meltetix.tax.ui.ZskActivity;
import com.meltetix.tax.ui.ZskCacheActivity;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.jalvenor.booking.MyBookingActivityNew;
import com.umeng.analytics.MobclickAgent;

public class GridViewItemClick implements AdapterView.OnItemClickListener {

	/**
	 * Host passed in by the caller; every analytics call, resource lookup and activity launch goes
	 * through it.
	 */
	private Context context;
	/**
	 * Selects the grid: values 1 to 4 are handled, and any other value makes every tap do nothing.
	 */
	private int type;
	/**
	 * The same object as context, kept under its interface type so the two mobile-site tiles can
	 * call backPressed after launching.
	 */
	private ButtonBackInterface backInterface;
	public GridViewItemClick(Context contex, int type) {
		this.context = contex;
		this.type = type;
		// The cast runs at construction, so a host that does not implement ButtonBackInterface
		// throws a ClassCastException here rather than on the first tap.
		backInterface = (ButtonBackInterface) contex;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Two-level dispatch: type picks the grid and position picks the tile; a position outside
		// 0 to 7 matches no inner case and nothing happens.
		switch (type) {
		case 1:
			switch (position) {
			case 0: // 微信公共平台
				MobclickAgent.onEvent(context, "weixin");
				// This tile only records the event and shows a toast; no screen is opened.
				new MyToast(context, "微信公共平台升级维护中，暂无法使用...");
				break;
			case 1: // 微博
				MobclickAgent.onEvent(context, "weibo");
				ScreenSwitch.switchActivity(context, WeiBoActivity.class, null);
				break;
			case 2: // 电话
				MobclickAgent.onEvent(context, "telphone");
				((MainActivity) context).dialogPhone();
				break;
			case 3: //预约
				MobclickAgent.onEvent(context, "yuyue");
				// When logged in, the booking screen needs the taxpayer code, so an empty swglm is
				// reloaded from the login cache first; a non-empty value is reused as is.
				if(ToolUtil.getLoginCache(context)) {
					if (TextUtils.isEmpty(MyApplication.swglm)) {
						MyApplication.swglm = ToolUtil.getLoginCacheSwglm(context);
					}
					Bundle bundle = new Bundle();
					bundle.putString("taxpayer_code",
							MyApplication.swglm);
					ScreenSwitch.switchActivity(context,
							MyBookingActivityNew.class, bundle);
				} else {
					// When not logged in, swglm is overwritten from the cache unconditionally and
					// the user is sent to RegisterActivity with type 1, a value no tile in grid 3
					// uses (they pass 2 to 8).
					MyApplication.swglm = ToolUtil.getLoginCacheSwglm(context);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					ScreenSwitch.switchActivity(context, RegisterActivity.class,
							bundle);
				}
				break;
			case 4: // 税收通告
				MobclickAgent.onEvent(context, "sstg");
				// The three news tiles share AllNewsActivity and differ only in the InterfaceConst
				// type, the title string resource and the menucode passed with them.
				Bundle bundle_01 = new Bundle();
				bundle_01.putInt("type", InterfaceConst.sstg);
				bundle_01.putString("title", context.getResources().getString(R.string.tzgg));
				bundle_01.putString("menucode","0100000000");
				ScreenSwitch.switchActivity(context, AllNewsActivity.class, bundle_01);
				break;
			case 5: // 地税新闻
				MobclickAgent.onEvent(context, "dsxw");
				Bundle bundle_02 = new Bundle();
				bundle_02.putInt("type", InterfaceConst.dsxw);
				bundle_02.putString("title", context.getResources().getString(R.string.dsxw));
				bundle_02.putString("menucode","0300000000");
				ScreenSwitch.switchActivity(context, AllNewsActivity.class, bundle_02);
				break;
			case 6: // 税收信息
				MobclickAgent.onEvent(context, "ssxxyb");
				Bundle bundle_03 = new Bundle();
				bundle_03.putInt("type", InterfaceConst.ssxxyb);
				bundle_03.putString("title", context.getResources().getString(R.string.ssxxyb));
				bundle_03.putString("menucode","3510000000");
				ScreenSwitch.switchActivity(context, AllNewsActivity.class, bundle_03);
				break;
			case 7: //问答
				MobclickAgent.onEvent(context, "nwwd");
				Bundle wbundle = new Bundle();
				wbundle.putString("title", context.getString(R.string.wd_title));
				wbundle.putInt("type", InterfaceConst.wende);
				ScreenSwitch.switchActivity(context, AskActivity.class, wbundle);
				break;
			}
			break;
		case 2:
			switch (position) {
			case 0: // 微查税
				MobclickAgent.onEvent(context, "yzcss");
				ScreenSwitch
						.switchActivity(context, SerachActivity.class, null);
				break;
			case 1: // 政策
				MobclickAgent.onEvent(context, "zxzc");
				Bundle bundle_zxzc = new Bundle();
				bundle_zxzc.putInt("type", InterfaceConst.zxzc);
				bundle_zxzc.putString("title", context.getResources().getString(R.string.zxzc));
				bundle_zxzc.putString("menucode","3400000000");
				ScreenSwitch.switchActivity(context, AllNewsActivity.class, bundle_zxzc);
				
				break;
			case 2: // 热点
				MobclickAgent.onEvent(context, "rdxw");
				Bundle bundle_02 = new Bundle();
				bundle_02.putInt("type", InterfaceConst.rdxw);
				bundle_02.putString("title", context.getResources().getString(R.string.rdxw));
				bundle_02.putString("menucode","0400000000");
				ScreenSwitch.switchActivity(context, AllNewsActivity.class, bundle_02);
				break;
			case 3:
				MobclickAgent.onEvent(context, "ssyh");
				ScreenSwitch.switchActivity(context, SsyhActuivity.class, null);
				break;
			case 4: // 知识库：有离线缓存时打开缓存页
				// This tile and the next check the same offline-cache flag and open the same pair
				// of activities; the Bundle type, 1 here and 2 for the next tile, is the only
				// extra that tells them apart besides the title.
				if(ToolUtil.getZSKLiXianCache(context)) {
					MobclickAgent.onEvent(context, "zsklx");
					Bundle bundle_zsk = new Bundle();
					bundle_zsk.putInt("type", 1);
					bundle_zsk.putString("title", context.getString(R.string.zsk_title));
					ScreenSwitch.switchActivity(context, ZskCacheActivity.class,
							bundle_zsk);
				} else {
					MobclickAgent.onEvent(context, "zskzx");
					Bundle bundle_zsk = new Bundle();
					bundle_zsk.putInt("type", 1);
					bundle_zsk.putString("title", context.getString(R.string.zsk_title));
					ScreenSwitch.switchActivity(context, ZskActivity.class, bundle_zsk);
				}
				break;
			case 5: // 法规库：有离线缓存时打开缓存页
				if(ToolUtil.getZSKLiXianCache(context)) {
					MobclickAgent.onEvent(context, "fgklx");
					Bundle bundle_fgk = new Bundle();
					bundle_fgk.putInt("type", 2);
					bundle_fgk.putString("title", context.getString(R.string.fgk_title));
					ScreenSwitch.switchActivity(context, ZskCacheActivity.class,
							bundle_fgk);
				} else {
					MobclickAgent.onEvent(context, "fgkzx");
					Bundle bundle_fgk = new Bundle();
					bundle_fgk.putInt("type", 2);
					bundle_fgk.putString("title", context.getString(R.string.fgk_title));
					ScreenSwitch.switchActivity(context, ZskActivity.class, bundle_fgk);
				}
				break;
			case 6:
				MobclickAgent.onEvent(context, "zssx");
				Bundle b5 = new Bundle();
				// MobileActivity receives position 3 here and position 2 from grid 4's last tile.
				b5.putInt("position", 3);
				ScreenSwitch.switchActivity(context, MobileActivity.class, b5);
				// backPressed is called only after the launch has been requested, so the host's
				// back handling runs after the switch call.
				backInterface.backPressed();
				 break;
			case 7: //办税指南
				MobclickAgent.onEvent(context, "bszn");
				Bundle bundle_b = new Bundle();
				bundle_b.putString("title", "办税须知");
				// CalputerActivity picks its calculator by type: 7 here, and 6, 1, 4, 5 and 3 from
				// grid 4, each paired with a literal title string rather than a resource.
				bundle_b.putInt("type", 7);
				ScreenSwitch.switchActivity(context,
						CalputerActivity.class, bundle_b);
				break;
			}
			break;
		case 3:
			//判断是否登录
			if(ToolUtil.getLoginCache(context)) {
				// The same refill as the booking tile, so each logged-in screen below is opened
				// with swglm already loaded.
				if (TextUtils.isEmpty(MyApplication.swglm)) {
					MyApplication.swglm = ToolUtil.getLoginCacheSwglm(context);
				}
				switch (position) {
				case 0: //通知提醒
					// Notices go to the shared AllNewsActivity with InterfaceConst.sstx and a
					// fixed menucode rather than to a dedicated screen.
					Bundle bundle_tztx = new Bundle();
					bundle_tztx.putInt("type", InterfaceConst.sstx);
					bundle_tztx.putString("title", context.getResources().getString(R.string.tztx));
					bundle_tztx.putString("menucode","123456789");
					ScreenSwitch.switchActivity(context, AllNewsActivity.class, bundle_tztx);
					break;
				case 1: //发票查验
					MobclickAgent.onEvent(context, "fpcy");
					ScreenSwitch.switchActivity(context, FpcxActivity.class, null);
					break;
				case 2: //登记信息
					MobclickAgent.onEvent(context, "djxx");
					ScreenSwitch.switchActivity(context, LoginInfoActivity.class, null);
					break;
				case 3: //税费认定
					MobclickAgent.onEvent(context, "jdxx");
					ScreenSwitch.switchActivity(context, IdentActivity.class, null);
					break;
				case 4: //申报信息
					MobclickAgent.onEvent(context, "sbxx");
					ScreenSwitch.switchActivity(context, ShenbaoActivity.class, null);
					break;
				case 5: //入库信息
					MobclickAgent.onEvent(context, "rkxx");
					ScreenSwitch.switchActivity(context, IncomingActivity.class, null);
					break;
				case 6: //社保费
					MobclickAgent.onEvent(context, "sbf");
					ScreenSwitch.switchActivity(context, ShebaoActivity.class, null);
					break;
				case 7: //定额信息
					MobclickAgent.onEvent(context, "dexx");
					ScreenSwitch.switchActivity(context, QuotaActivity.class, null);
					break;
				}
			} else { //未登录进入注册界面
				// Each redirect carries a distinct type: 2 for notices and 3 to 8 for positions 2
				// to 7. RegisterActivity therefore receives a different value for each tapped
				// tile.
				switch (position) {
				case 0: //通知提醒
					MobclickAgent.onEvent(context, "sstx");
					Bundle bundle_tztx = new Bundle();
					bundle_tztx.putString("title", context.getResources().getString(R.string.tztx));
					bundle_tztx.putString("menucode","123456789");
					// The notices redirect also forwards the title and menucode it would have sent
					// to AllNewsActivity, but uses type 2 instead of InterfaceConst.sstx.
					bundle_tztx.putInt("type", 2);
					ScreenSwitch.switchActivity(context, RegisterActivity.class,bundle_tztx);
					break;
				case 1: //发票查验
					MobclickAgent.onEvent(context, "fpcy");
					// The same call as in the logged-in branch, so invoice checking opens whether
					// or not the user is logged in.
					ScreenSwitch.switchActivity(context, FpcxActivity.class, null);
					break;
				case 2: //登记信息
					MobclickAgent.onEvent(context, "djxx");
					Bundle djxx = new Bundle();
					djxx.putInt("type", 3);
					ScreenSwitch.switchActivity(context, RegisterActivity.class, djxx);
					break;
				case 3: //税费认定
					MobclickAgent.onEvent(context, "jdxx");
					Bundle jdxx = new Bundle();
					jdxx.putInt("type", 4);
					ScreenSwitch.switchActivity(context, RegisterActivity.class, jdxx);
					break;
				case 4: //申报信息
					MobclickAgent.onEvent(context, "sbxx");
					Bundle sbxx = new Bundle();
					sbxx.putInt("type", 5);
					ScreenSwitch.switchActivity(context, RegisterActivity.class, sbxx);
					break;
				case 5: //入库信息
					MobclickAgent.onEvent(context, "rkxx");
					Bundle rkxx = new Bundle();
					rkxx.putInt("type", 6);
					ScreenSwitch.switchActivity(context, RegisterActivity.class, rkxx);
					break;
				case 6: //社保费
					MobclickAgent.onEvent(context, "sbf");
					Bundle sbxxx = new Bundle();
					sbxxx.putInt("type", 7);
					ScreenSwitch.switchActivity(context, RegisterActivity.class, sbxxx);
					break;
				case 7: //定额信息
					MobclickAgent.onEvent(context, "dexx");
					Bundle dwxx = new Bundle();
					dwxx.putInt("type", 8);
					ScreenSwitch.switchActivity(context, RegisterActivity.class, dwxx);
					break;
				}
			}
			break;
		case 4:
			switch (position) {
			case 0: // 办税日历
				MobclickAgent.onEvent(context, "bsrl");
				ScreenSwitch.switchActivity(context, DateActivity.class, null);
				break;
			case 1: // 办税地图
				MobclickAgent.onEvent(context, "bsdt");
				Bundle bundle_map = new Bundle();
				// MapShowActivity is opened with position 0, the only value this listener sends
				// it.
				bundle_map.putInt("position", 0);
				ScreenSwitch.switchActivity(context, MapShowActivity.class,
						bundle_map);
				break;
			case 2: // 二手房交易地方税费计算
				MobclickAgent.onEvent(context, "ershoufang");
				Bundle bundle_e = new Bundle();
				bundle_e.putString("title", "二手房交易地方税费计算");
				// Example of the calculator mapping: this tile sends type 6 with the second-hand
				// property title, while the income tax tile below sends type 1.
				bundle_e.putInt("type", 6);
				ScreenSwitch
						.switchActivity(context, CalputerActivity.class, bundle_e);
				break;
			case 3: // 个税工具计算
				MobclickAgent.onEvent(context, "geshui");
				Bundle bundle_g = new Bundle();
				bundle_g.putString("title", "工资薪金个人所得税计算");
				bundle_g.putInt("type", 1);
				ScreenSwitch
						.switchActivity(context, CalputerActivity.class, bundle_g);
				break;
			case 4: // 营业税
				MobclickAgent.onEvent(context, "yingyeshui");
				Bundle bundle_y = new Bundle();
				bundle_y.putString("title", "营业税计算");
				bundle_y.putInt("type", 4);
				ScreenSwitch.switchActivity(context, CalputerActivity.class,
						bundle_y);
				break;
			case 5: // 车船税
				MobclickAgent.onEvent(context, "chechuanshui");
				Bundle bundle_c = new Bundle();
				bundle_c.putString("title", "车船税计算");
				bundle_c.putInt("type", 5);
				ScreenSwitch.switchActivity(context, CalputerActivity.class,
						bundle_c);
				break;
			case 6: // 滞纳金
				MobclickAgent.onEvent(context, "zhinajin");
				Bundle bundle_z = new Bundle();
				bundle_z.putString("title", "滞纳金计算");
				bundle_z.putInt("type", 3);
				ScreenSwitch.switchActivity(context, CalputerActivity.class,
						bundle_z);
				break;
			case 7: //手机站
				MobclickAgent.onEvent(context, "sjb");
				Bundle b4 = new Bundle();
				b4.putInt("position", 2);
				ScreenSwitch.switchActivity(context, MobileActivity.class, b4);
				// The same order as grid 2's mobile tile: launch MobileActivity, here with
				// position 2, then call backPressed on the host.
				backInterface.backPressed();
				break;
			}
			break;

		}
	}

}
