/*
 * Reads an HTML page into an Askaccept as a list of title/content Entity pairs. It takes the first
 * table whose class is "viewform" and walks its rows, skipping the first row, the last row and row
 * 11. Each row gives one pair from cells 0 and 1, and a second pair from cells 2 and 3 when the
 * row has more than two cells. Any exception is swallowed, so the caller gets whatever pairs were
 * added before the failure, or an empty result.
 */
package com.meltetix.tax.util;

import com.meltetix.tax.bean.Askaccept;
import com.meltetix.tax.bean.Entity;

import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.TableColumn;
import org.htmlparser.tags.TableRow;
import org.htmlparser.tags.TableTag;
import org.htmlparser.util.NodeList;

public class ParsorHuiZhi {

	public Askaccept parser(String text) {
		Askaccept re = new Askaccept();
		try {
			Parser parser = Parser.createParser(text, "UTF-8");
			AndFilter dates = new AndFilter(new TagNameFilter("table"),
					new HasAttributeFilter("class", "viewform"));
			NodeList list = parser.extractAllNodesThatMatch(dates);
			if (list != null && list.size() > 0) {
				TableTag table = (TableTag) list.elementAt(0);
				// Starting at 1 and stopping before getRowCount() - 1 leaves out the first and
				// last rows; a table of 13 rows reads rows 1 to 11, minus row 11.
				for (int i = 1; i < table.getRowCount() - 1; i++) {
					if (i != 11) {
						TableRow row = table.getRow(i);
						TableColumn[] colums = row.getColumns();
						Entity en = new Entity();
						en.setTitle(colums[0].toPlainTextString().trim()
								.replaceAll("&nbsp;", ""));
						en.setContent(colums[1].toPlainTextString().trim()
								.replaceAll("&nbsp;", ""));
						re.ens.add(en);
						
						// A row with more than two cells is read as two pairs, so such a row must
						// have at least four cells.
						if(colums.length>2){
						Entity en2 = new Entity();
						en2.setTitle(colums[2].toPlainTextString().trim()
								.replaceAll("&nbsp;", ""));
						en2.setContent(colums[3].toPlainTextString().trim()
								.replaceAll("&nbsp;", ""));
						re.ens.add(en2);
						}
					

					}

				}
			}
		} catch (Exception e) {
			
		}

		return re;
	}

}
