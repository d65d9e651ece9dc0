/*
 * Exercises GridHeader column editing through GridData. It builds text, image-text and combo
 * columns, edits rows by value, hidden value and index, and checks the results directly or after a
 * write and re-parse. The delimiters and round-trip helpers come from OperateGridDataTest, and the
 * second test checks the exact combo field text as lists are added and cleared.
 */
package xlib.cmc;

import static org.junit.jupiter.api.Assertions.*;
import static xlib.cmc.OperateGridDataTest.b;
import static xlib.cmc.OperateGridDataTest.s;

import org.junit.jupiter.api.Test;

public class GridHeaderTest {

	@Test
	public void buildsAndChangesColumnsOfEachType() throws Exception {
		GridData gd = new GridData();
		GridHeader name = gd.createHeader("name", OperateGridData.t_text);
		GridHeader img = gd.createHeader("img", OperateGridData.t_imagetext);
		GridHeader city = gd.createHeader("city", OperateGridData.t_combo);
		gd.createHeader("gone", OperateGridData.t_date);
		// A removed header leaves the column order, so the sequence holds the other three columns
		// in creation order.
		gd.removeHeader("gone");
		assertArrayEquals(new String[] { "name", "img", "city" }, gd.getHeaderSequence());

		name.addValue("Kim", "K01");
		name.setValue("Lee", "L02", 0);
		img.addValue("a", "A", "a.gif");
		// The empty URL adds nothing to the image list, so after setValue the list read back is
		// a.gif, b.gif and row 1 points at index 1.
		img.addValue("none", "N", "");
		img.setValue("b", "B", "b.gif", 1);
		city.setComboValues(new String[] { "None" }, new String[] { "-" });
		city.addComboListValues("kr", new String[] { "Seoul", "Busan" }, new String[] { "SEL", "PUS" });
		// Rows traced: row 0 picks "-" in the default list (0), row 1 picks PUS in kr (1), and row
		// 2 picks kr index 0. The sets then move row 1 to SEL (0) and row 2 to 1.
		city.addSelectedHiddenValue("-");
		city.addSelectedHiddenValue("kr", "PUS");
		city.addSelectedIndex("kr", 0);
		city.setSelectedHiddenValue("kr", "SEL", 1);
		city.setSelectedIndex("kr", 1, 2);
		// The count covers named lists only, not the default values.
		assertEquals(1, city.getComboListCount());
		assertTrue(city.hasComboList("kr"));
		assertEquals(2, city.getComboListItemCount("kr"));

		GridData back = OperateGridDataTest.parseWritten(OperateGridDataTest.written(gd));
		assertEquals("Lee", back.getHeader("name").getValue(0));
		assertEquals("L02", back.getHeader("name").getHiddenValue(0));
		GridHeader backImg = back.getHeader("img");
		assertArrayEquals(new String[] { "a.gif", "b.gif" }, backImg.getImageURLs());
		assertEquals("b", backImg.getValue(1));
		assertEquals(1, backImg.getImageURLIndex(1));
		GridHeader backCity = back.getHeader("city");
		assertArrayEquals(new String[] { "Seoul", "Busan" }, backCity.getComboValues("kr"));
		String[] keys = new String[3];
		int[] indexes = new int[3];
		for (int i = 0; i < 3; i++) {
			keys[i] = backCity.getSelectedComboListKey(i);
			indexes[i] = backCity.getSelectedIndex(i);
		}
		assertArrayEquals(new String[] { "default", "kr", "kr" }, keys);
		assertArrayEquals(new int[] { 0, 0, 1 }, indexes);
	}

	@Test
	public void listColumnsChangeAndClearWithoutBreakingTheWrite() throws Exception {
		GridData gd = new GridData();
		GridHeader plain = gd.createHeader("plain", OperateGridData.t_combo);
		plain.setComboValues(new String[] { "A", "B" }, new String[] { "a", "b" });
		// Row 0 goes 0, 1, 0, 1 and ends at 0. Row 1 is added as hidden b, which is index 1.
		plain.addSelectedIndex(0);
		plain.setSelectedIndex(1, 0);
		plain.setSelectedHiddenValue("a", 0);
		plain.setSelectedIndex(1, 0);
		plain.addSelectedHiddenValue("default", "b");
		plain.setSelectedHiddenValue("default", "a", 0);
		assertEquals("A" + s + "a" + s + "B" + s + "b" + s + b + "0" + b + "1" + b,
				OperateGridDataTest.fields(OperateGridDataTest.written(gd)).get("plain,L"));
		// Once a named list exists, the column is written as an H field, and default-list rows
		// carry -1 as their list position.
		plain.addComboListValues("kr", new String[] { "Seoul" }, new String[] { "SEL" });
		assertTrue(((String) OperateGridDataTest.fields(OperateGridDataTest.written(gd)).get("plain,H"))
				.endsWith(b + "-1" + s + "0" + b + "-1" + s + "1" + b));

		GridHeader city = gd.createHeader("city", OperateGridData.t_combo);
		city.setComboValues(new String[] { "None", "Any" }, new String[] { "-", "*" });
		city.addComboListValues("kr", new String[] { "Seoul" }, new String[] { "SEL" });
		city.addSelectedIndex(1);
		city.addSelectedIndex("kr", 0);
		// The row that pointed into kr becomes -1, and the default-list row keeps index 1.
		city.clearComboList("kr");
		assertFalse(city.hasComboList());
		assertEquals("None" + s + "-" + s + "Any" + s + "*" + s + b + "1" + b + "-1" + b,
				OperateGridDataTest.fields(OperateGridDataTest.written(gd)).get("city,L"));

		city.addComboListValues("kr", new String[] { "Seoul" }, new String[] { "SEL" });
		city.addSelectedIndex("kr", 0);
		// Clearing every list also drops the default values, so no value pairs remain and all
		// three rows read -1.
		city.clearComboList();
		assertEquals(b + "-1" + b + "-1" + b + "-1" + b,
				OperateGridDataTest.fields(OperateGridDataTest.written(gd)).get("city,L"));
	}
}
