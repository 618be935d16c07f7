/*
 * Holds float constants: fractional rates, flat amounts, and paired range bounds. All are static
 * final, so callers read them without an instance. Each rate is a fraction of the base it
 * multiplies, so 0.05f means 5 percent and 0.07f means 7 percent.
 */
package com.meltetix.tax.util;

public class TaxConfing {

	public static final float JIDONGCHUAN1 = 200f;
	/**
	 * The int literal 2000 widens to 2000.0f, so it behaves like its f-suffixed neighbours.
	 */
	public static final float JIDONGCHUAN2 = 2000;
	public static final float JIDONGCHUAN3 = 10000f;
	public static final float GUACHE = 30f;// 挂车
	public static final float HUOCHE = 60f;// 货车
	public static final float MOTUOCHE = 60f;// 摩托车
	public static final float QITA = 60f;// 其他
	public static final float JRBXY = 0.05f;
	public static final float YLY = 0.05f;
	/**
	 * The DENGJI values are ascending upper bounds of consecutive ranges, 1500 < 4500 < 9000 <
	 * 35000 < 55000 < 80000. Each one is paired with the NDENGJI value declared on the line after
	 * it.
	 */
	public static final float DENGJI1 = 1500f;// 0~1500
	public static final float NDENGJI1 = 1455f;

	public static final float DENGJI2 = 4500f;// 1500~4500
	public static final float NDENGJI2 = 4155f;

	public static final float DENGJI3 = 9000f;// 4500~9000
	public static final float NDENGJI3 = 7755f;

	public static final float DENGJI4 = 35000f;// 9000~35000
	public static final float NDENGJI4 = 27255f;

	public static final float DENGJI5 = 55000f;// 35000~55000
	public static final float NDENGJI5 = 41255f;

	public static final float DENGJI6 = 80000f;// 55000~80000
	public static final float NDENGJI6 = 57505f;

	public static final float ZRWXZC = 0.05f;
	public static final float XSBDC = 0.05f;
	public static final float YLYGEFQ = 0.1f;

	public static final float WAIJU = 4800f;// 外籍个人费用扣除标准
	public static final float NOWAIJU = 3500f;// 非外籍个人费用扣除标准

	public static final float ZNJSL = 0.0005f;

	public static final float CJSSQ = 0.07f;// 城建税
	public static final float JYFJF = 0.03f;// 教育费附加
	public static final float DFJYF = 0.02f;// 地方教育费
	public static final float CJSXZ = 0.05f;

	public static final float FWY = 0.05f;

	public static final float JTYSY = 0.03f;// 交通运输业
	public static final float YDTXY = 0.03f;
	/**
	 * TOUTING1 to TOUTING3 are whole amounts rather than fractions, unlike the rates around them.
	 */
	public static final float TOUTING1 = 10;
	public static final float TOUTING2 = 18;
	public static final float TOUTING3 = 30;
	public static final float JZY = 0.03f;
	public static final float WHTYY = 0.03f;// 文化体育业
}
