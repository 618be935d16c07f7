/*
 * Drives each calculator screen the way a user would. It starts the activity with a type and a
 * title extra, types into fields, clicks buttons and answers the pick-list and date dialogs. It
 * then reads the figures back from the result views as two-decimal strings. The type extra chooses
 * the form: 1 salary and bonus, 3 late fee, 4 business tax, 5 vehicle and vessel tax, 6
 * second-hand house, 7 tax guide. The house form sends its results to a second activity in an
 * intent, and the tests build that activity from the intent to read them.
 */
package com.meltetix.tax.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.meltetix.tax.ui.AllNewsActivity;
import com.meltetix.tax.ui.CalputHandActuivity;
import com.meltetix.tax.ui.CalputerActivity;
import com.meltetix.tax.ui.R;

/** The calculators and the tax guide, opened as GridViewItemClick opens them. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/**
	 * Builds the activity with both extras and runs setup(), which takes it through create, start
	 * and resume, so the chosen form is laid out before the first findViewById.
	 */
	private Activity open(int type, String title) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CalputerActivity.class);
		i.putExtra("title", title);
		i.putExtra("type", type);
		return Robolectric.buildActivity(CalputerActivity.class, i).setup().get();
	}

	/**
	 * Setting the text goes through the field's text watchers, so this helper is enough to trigger
	 * anything the form does on input, such as clearing old results.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks a row of the pick-list dialog that the last click opened. */
	private static void pick(int position) {
		// Only the newest dialog is looked at, so pick has to follow straight after the click that
		// opened the list.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		ListView lv = (ListView) d.findViewById(R.id.lv_view);
		// The row's position doubles as its id, and no row view is passed, so the list's item
		// click listener receives null for the view.
		lv.performItemClick(null, position, position);
		// Idling the main looper runs whatever the listener posted, such as closing the dialog and
		// refreshing the form, before the caller reads any view.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the date in the picker dialog the click opened and confirms it. */
	private static void date(Activity a, int id, int year, int month, int day) {
		// The click on the date field opens a picker dialog, which is then the latest AlertDialog.
		a.findViewById(id).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((DatePicker) shadowOf(d).getView()).updateDate(year, month - 1, day);
		// DatePicker months count from 0, hence month − 1 above. Pressing the positive button
		// writes the chosen date back into the field in the form 2026年01月10日, as lateFee checks.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void salaryAndBonusTax() {
		// The title extra appears in the header exactly as passed.
		Activity a = open(1, "工资薪金个人所得税计算");
		assertEquals("工资薪金个人所得税计算", text(a, R.id.title_tv));
		type(a, R.id.et_ygzxj, "10000");
		type(a, R.id.et_nzj, "12000");
		a.findViewById(R.id.btn_sh_comint).performClick();
		assertEquals("745.00", text(a, R.id.tv_ygz));
		// The bonus figure 360.00 is 3% of the 12000 bonus.
		assertEquals("360.00", text(a, R.id.tv_nzj));
		// 外籍: recomputed at once with the 4800 deduction
		a.findViewById(R.id.check_box2).performClick();
		assertEquals("485.00", text(a, R.id.tv_ygz));
		// 不含税 (local): the salary is grossed up
		a.findViewById(R.id.check_box2).performClick();
		// The foreign box is unticked before the gross-up box is ticked, so 931.25 is measured
		// with the ordinary deduction and not the 4800 one.
		a.findViewById(R.id.check_box1).performClick();
		assertEquals("931.25", text(a, R.id.tv_ygz));
		// The bonus figure stays the same when the salary is grossed up.
		assertEquals("360.00", text(a, R.id.tv_nzj));
	}

	@Test
	public void turningKeepsOneCalculator() {
		// Only the type extra is given, with no title.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CalputerActivity.class).putExtra("type", 1);
		ActivityController<CalputerActivity> c = Robolectric.buildActivity(CalputerActivity.class, i).setup();
		// recreate() destroys and rebuilds the activity as a configuration change would. The frame
		// that holds the chosen form must then have exactly one child, so no second form is added
		// next to the restored one.
		assertEquals(1, ((ViewGroup) c.recreate().get().findViewById(R.id.framelayout)).getChildCount());
	}

	@Test
	public void bonusTakesTheUnusedAllowanceWhenTheSalaryIsUnderTheThreshold() {
		Activity a = open(1, "工资薪金个人所得税计算");
		type(a, R.id.et_ygzxj, "3000");
		type(a, R.id.et_nzj, "12000");
		a.findViewById(R.id.btn_sh_comint).performClick();
		// A salary of 3000 owes nothing, and the bonus tax falls to 345.00, which is 3% of 11500,
		// the bonus less 500.
		assertEquals("0.00", text(a, R.id.tv_ygz));
		assertEquals("345.00", text(a, R.id.tv_nzj));
		// a changed input clears the old figures
		type(a, R.id.et_nzj, "60000");
		assertEquals("", text(a, R.id.tv_nzj));
		type(a, R.id.et_ygzxj, "10000");
		// The new figures appear only after the button is pressed again.
		a.findViewById(R.id.btn_sh_comint).performClick();
		assertEquals("11445.00", text(a, R.id.tv_nzj));
	}

	@Test
	public void lateFee() {
		// Both dates are set through the picker dialogs before the amount is typed.
		Activity a = open(3, "滞纳金计算");
		date(a, R.id.tv_skxjqx, 2026, 1, 10);
		date(a, R.id.tv_skjnrq, 2026, 2, 9);
		assertEquals("2026年01月10日", text(a, R.id.tv_skxjqx));
		type(a, R.id.tv_znskje, "10000");
		a.findViewById(R.id.btn_sh_comint).performClick();
		// 10 January to 9 February counts as 30 days, and 150.00 is 10000 × 30 × 0.05%.
		assertEquals("30", text(a, R.id.tv_znts));
		assertEquals("150.00", text(a, R.id.tv_jzznj));
	}

	@Test
	public void lateFeePaidBeforeTheDueDateIsAnInputError() {
		Activity a = open(3, "滞纳金计算");
		date(a, R.id.tv_skxjqx, 2026, 3, 10);
		// The payment date falls before the deadline. The form rejects this with a toast and
		// leaves the fee empty.
		date(a, R.id.tv_skjnrq, 2026, 3, 1);
		type(a, R.id.tv_znskje, "10000");
		a.findViewById(R.id.btn_sh_comint).performClick();
		assertEquals("输入错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.tv_jzznj));
	}

	@Test
	public void businessTaxAndSurcharges() {
		Activity a = open(4, "营业税计算");
		// The industry comes from a pick list, where row 2 is 金融保险业.
		a.findViewById(R.id.tv_hy).performClick();
		pick(2);
		assertEquals("金融保险业", text(a, R.id.tv_hy));
		type(a, R.id.et_yys, "10000");
		a.findViewById(R.id.btn_sh_comint).performClick();
		// The business tax of 500.00 is 5% of 10000. The surcharges 35.00, 15.00 and 10.00 are 7%,
		// 3% and 2% of that 500.
		assertEquals("500.00", text(a, R.id.tv_yys));
		assertEquals("35.00", text(a, R.id.tv_cjs));
		assertEquals("15.00", text(a, R.id.tv_jyfjf));
		assertEquals("10.00", text(a, R.id.tv_dfjyf));
		// 县城、镇: the city tax is 5%
		a.findViewById(R.id.r_xz).performClick();
		// The radio choice recomputes at once, and only the city tax changes: 5% of 500 is 25.00.
		assertEquals("25.00", text(a, R.id.tv_cjs));
		assertEquals("15.00", text(a, R.id.tv_jyfjf));
	}

	@Test
	public void businessTaxWantsAnIndustryFirst() {
		Activity a = open(4, "营业税计算");
		type(a, R.id.et_yys, "10000");
		a.findViewById(R.id.btn_sh_comint).performClick();
		// With no industry chosen the button only shows a toast. Choosing row 6 then lets the same
		// input give 1000.00, a 10% rate.
		assertEquals("请选择税种", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.tv_hy).performClick();
		pick(6);
		a.findViewById(R.id.btn_sh_comint).performClick();
		assertEquals("1000.00", text(a, R.id.tv_yys));
	}

	@Test
	public void vehicleAndVesselTax() {
		Activity a = open(5, "车船税计算");
		// Row 3 of the vehicle-type list is 货车, which relabels the input as curb weight.
		a.findViewById(R.id.layout_lx1).performClick();
		pick(3);
		assertEquals("货车", text(a, R.id.tv_lx));
		assertEquals("整备质量:", text(a, R.id.tv_n6));
		type(a, R.id.et_input1, "10");
		a.findViewById(R.id.btn_js).performClick();
		// 600.00 for 10 units of curb weight comes to 60 per unit.
		assertEquals("600.00", text(a, R.id.tv_jg));
		// a passenger car: the displacement class gives the tax at once
		a.findViewById(R.id.layout_lx1).performClick();
		pick(0);
		// Choosing a passenger car shows the displacement row and hides the input row, so no
		// button press follows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layout_3).getVisibility());
		a.findViewById(R.id.layout_cyc).performClick();
		pick(3);
		assertEquals("2.0升以上至2.5升（含）", text(a, R.id.tv_cyc1));
		// Picking row 3 of the displacement list fills in both its label and the tax, 660.00,
		// straight away.
		assertEquals("660.00", text(a, R.id.tv_cyc2));
	}

	@Test
	public void vesselsAndYachtsGoByTheirBracket() {
		Activity a = open(5, "车船税计算");
		a.findViewById(R.id.layout_lx1).performClick();
		// Row 6 takes net tonnage: 1000 tons give 4000.00, which is 4 per ton.
		pick(6);
		assertEquals("净吨位:", text(a, R.id.tv_n6));
		type(a, R.id.et_input1, "1000");
		a.findViewById(R.id.btn_js).performClick();
		assertEquals("4000.00", text(a, R.id.tv_jg));
		a.findViewById(R.id.layout_lx1).performClick();
		// Row 7 is measured in metres: 12 metres give 10800.00, which is 900 per metre.
		pick(7);
		assertEquals("米", text(a, R.id.tv_d6));
		type(a, R.id.et_input1, "12");
		a.findViewById(R.id.btn_js).performClick();
		assertEquals("10800.00", text(a, R.id.tv_jg));
		a.findViewById(R.id.layout_lx1).performClick();
		// Row 1 brings up its own bracket list behind layout_syc. Row 1 of that list gives 480.00
		// without a button press.
		pick(1);
		a.findViewById(R.id.layout_syc).performClick();
		pick(1);
		assertEquals("480.00", text(a, R.id.tv_syc2));
	}

	/** Computes the house form and opens the result screen with the intent it sends. */
	private Activity houseResult(Activity a) {
		// The house form does not show results itself. Its button starts CalputHandActuivity, and
		// the intent taken from the shadow is used to build that activity, so the result screen
		// reads the extras the form put in.
		a.findViewById(R.id.btn_js_comint).performClick();
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(CalputHandActuivity.class.getName(), sent.getComponent().getClassName());
		return Robolectric.buildActivity(CalputHandActuivity.class, sent).setup().get();
	}

	@Test
	public void secondHandHouseTaxes() {
		Activity a = open(6, "二手房交易地方税费计算");
		type(a, R.id.tv_fwjzmj, "80");
		type(a, R.id.tv_fwzj, "1000000");
		Activity r = houseResult(a);
		// With a price of 1000000, the seller pays 5% business tax, then 7%, 3% and 2% surcharges
		// on it, and 1% income tax. 66000.00 is the sum of these.
		assertEquals("50000.00", text(r, R.id.tv_yys));
		assertEquals("3500.00", text(r, R.id.tv_cjs));
		assertEquals("1500.00", text(r, R.id.tv_jyfjf));
		assertEquals("1000.00", text(r, R.id.tv_dfjyfjf));
		assertEquals("10000.00", text(r, R.id.tv_grsds));
		assertEquals("66000.00", text(r, R.id.tv_hj));
		// the buyer's tab
		r.findViewById(R.id.radio_two).performClick();
		// Clicking the second radio button switches the TabHost to TAB_TWO and swaps the
		// visibility of view1 and view2.
		assertEquals(CalputHandActuivity.TAB_TWO, ((TabHost) r.findViewById(R.id.tabs)).getCurrentTabTag());
		assertEquals(View.VISIBLE, r.findViewById(R.id.view2).getVisibility());
		assertEquals(View.INVISIBLE, r.findViewById(R.id.view1).getVisibility());
		// The buyer pays 3% deed tax, 30000.00, which is also the buyer's whole total.
		assertEquals("30000.00", text(r, R.id.tv_qs));
		assertEquals("30000.00", text(r, R.id.tv_hj1));
		// the buyer's only home of 80 m² pays 1% deed tax
		a.findViewById(R.id.check_jtwyzz1).performClick();
		r = houseResult(a);
		assertEquals("10000.00", text(r, R.id.tv_qs));
	}

	@Test
	public void nonResidentialHouseWithAndWithoutInvoice() {
		Activity a = open(6, "二手房交易地方税费计算");
		// Choosing non-residential shows the extra fields for the original price and the years
		// held.
		a.findViewById(R.id.r_fzz).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_fzz).getVisibility());
		type(a, R.id.tv_fwzj, "1000000");
		type(a, R.id.tv_ygrj, "500000");
		type(a, R.id.tv_fccynx, "2");
		Activity r = houseResult(a);
		// Business tax 25000.00 is 5% of the 500000 gain. Stamp tax 500.00 is 0.05% of the price,
		// and the land tax 50000.00 is 5% of the price. Income tax 84300.00 is 20% of 1000000 −
		// 500000 − 28000 (business tax and surcharges) − 500 − 50000. The seller's total of
		// 162800.00 adds these, and the buyer's 30500.00 is 30000 deed tax plus 500 stamp tax.
		assertEquals("25000.00", text(r, R.id.tv_yys));
		assertEquals("500.00", text(r, R.id.tv_yhs));
		assertEquals("50000.00", text(r, R.id.tv_tdzzs));
		assertEquals("84300.00", text(r, R.id.tv_grsds));
		assertEquals("162800.00", text(r, R.id.tv_hj));
		assertEquals("30500.00", text(r, R.id.tv_hj1));
		// with the invoice the land value-added tax goes by the gain
		a.findViewById(R.id.check_box_ycfp).performClick();
		r = houseResult(a);
		assertEquals("139675.00", text(r, R.id.tv_tdzzs));
		// Income tax follows the new land tax: 20% of 1000000 − 500000 − 28000 − 500 − 139675 is
		// 66365.00. The total rises to 28000 + 500 + 139675 + 66365 = 234540.00.
		assertEquals("66365.00", text(r, R.id.tv_grsds));
		assertEquals("234540.00", text(r, R.id.tv_hj));
	}

	/** Clicks the button and checks that the input error was shown. */
	private static void inputError(Activity a, int button) {
		// The reset makes sure the toast read afterwards came from this click and not an earlier
		// one.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		assertEquals("输入错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLonePointIsAnInputErrorInEveryCalculator() {
		Activity a = open(1, "工资薪金个人所得税计算");
		type(a, R.id.et_ygzxj, "10000");
		type(a, R.id.et_nzj, ".");
		// A lone point in the bonus field is rejected even though the salary is valid, and no
		// salary figure is shown either.
		inputError(a, R.id.btn_sh_comint);
		assertEquals("", text(a, R.id.tv_ygz));

		a = open(3, "滞纳金计算");
		date(a, R.id.tv_skxjqx, 2026, 1, 10);
		date(a, R.id.tv_skjnrq, 2026, 2, 9);
		// The dates are valid here, so only the amount triggers the error.
		type(a, R.id.tv_znskje, ".");
		inputError(a, R.id.btn_sh_comint);

		a = open(4, "营业税计算");
		a.findViewById(R.id.tv_hy).performClick();
		pick(2);
		type(a, R.id.et_yys, ".");
		inputError(a, R.id.btn_sh_comint);

		a = open(5, "车船税计算");
		a.findViewById(R.id.layout_lx1).performClick();
		pick(3);
		type(a, R.id.et_input1, ".");
		inputError(a, R.id.btn_js);

		// the house form: a lone point typed into the area leaves the ordinary-housing choice
		a = open(6, "二手房交易地方税费计算");
		type(a, R.id.tv_fwjzmj, ".");
		assertEquals(View.VISIBLE, a.findViewById(R.id.r_group_pt).getVisibility());
		type(a, R.id.tv_fwzj, ".");
		// The residential form rejects a lone point as the price.
		inputError(a, R.id.btn_js_comint);
		a.findViewById(R.id.r_fzz).performClick();
		type(a, R.id.tv_fwzj, "1000000");
		// On the non-residential form, the years-held field is checked as well.
		type(a, R.id.tv_fccynx, ".");
		inputError(a, R.id.btn_js_comint);
		// Neither failed click started the result screen.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void taxGuideOpensTheGuideList() {
		// Type 7 shows the tax guide as an expandable list instead of a form.
		Activity a = open(7, "办税须知");
		ExpandableListView elv = (ExpandableListView) a.findViewById(R.id.expandablelistview);
		// Group 0 is 企业纳税人, and group 2 is expanded before its child is clicked.
		assertEquals("企业纳税人", elv.getExpandableListAdapter().getGroup(0));
		elv.expandGroup(2);
		shadowOf(Looper.getMainLooper()).idle();
		// 社会团体纳税人 → 发票事项
		int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 4));
		elv.performItemClick(null, flat, 4);
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(AllNewsActivity.class.getName(), sent.getComponent().getClassName());
		// The started list screen gets the guide's type, a menu code and the child's title.
		assertEquals(4100, sent.getIntExtra("type", 0));
		assertEquals("6003050000", sent.getStringExtra("menucode"));
		assertEquals("发票事项", sent.getStringExtra("title"));

		// recreated (a rotation), the guide is rebuilt by the system and keeps its kind
		ActivityController<CalputerActivity> c = Robolectric.buildActivity(CalputerActivity.class, a.getIntent()).setup();
		c.recreate();
		a = c.get();
		elv = (ExpandableListView) a.findViewById(R.id.expandablelistview);
		elv.expandGroup(2);
		shadowOf(Looper.getMainLooper()).idle();
		elv.performItemClick(null, flat, 4);
		assertEquals(4100, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
	}
}
