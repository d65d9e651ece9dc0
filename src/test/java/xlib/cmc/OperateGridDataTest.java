/*
 * Tests how OperateGridData parses and writes its grid text. It covers parsing a posted grid with
 * every field type and writing responses as text, zipped bytes or gzipped base64. It also covers
 * bundling several keyed grids, cloning request grids, and rejecting input the format cannot
 * carry. Static helpers turn output back into data: fields maps each "name,type" field to its
 * body, unzip and gunzipBase64 undo the compressed forms, and parseWritten strips the prefix
 * before parsing. sample builds the two-row grid most tests reuse, and GridHeaderTest imports the
 * delimiters and helpers.
 */
package xlib.cmc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

public class OperateGridDataTest {
	/**
	 * Taken from the library, so expected strings follow whatever delimiter values it uses.
	 */
	static final String b = OperateGridData.baseDlm, s = OperateGridData.specialDlm, c = OperateGridData.colDlm;

	/** "name,type" of each field of one written grid, mapped to its body */
	static Hashtable fields(String data) {
		Hashtable ht = new Hashtable();
		// Skips the prefix up to the first '=' and splits on the column delimiter, quoted so any
		// regex metacharacters in it match literally.
		for (String field : data.substring(data.indexOf('=') + 1).split(Pattern.quote(c))) {
			int eq = field.indexOf('=');
			// eq > 0 drops empty pieces, such as the one after a trailing delimiter, and pieces
			// with no key.
			if (eq > 0) {
				ht.put(field.substring(0, eq), field.substring(eq + 1));
			}
		}
		return ht;
	}

	static String written(GridData gd) throws Exception {
		StringWriter w = new StringWriter();
		OperateGridData.write(gd, w);
		return w.toString();
	}

	static GridData parseWritten(String data) throws Exception {
		assertTrue(data.startsWith("WISEGRID_DATA="));
		return OperateGridData.parse(data.substring("WISEGRID_DATA=".length()));
	}

	static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		// Decodes only after all bytes are gathered, so a multibyte character split across reads
		// stays whole.
		return out.toString("UTF-8");
	}

	static String unzip(byte[] bytes) throws Exception {
		String prefix = "WISEGRIDDATAJ=";
		// The plain-text prefix precedes the zip bytes, and ByteArrayInputStream clamps the
		// too-long length to the array's end.
		assertEquals(prefix, new String(bytes, 0, prefix.length(), "UTF-8"));
		ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(bytes, prefix.length(), bytes.length));
		ZipEntry entry = zin.getNextEntry();
		// Only the first entry is read, and it must carry the fixed name the library gives it.
		assertEquals("wisegriddata.txt", entry.getName());
		return read(zin);
	}

	static String gunzipBase64(String data) throws Exception {
		assertTrue(data.startsWith("WISEGRIDDATAX="));
		// The MIME decoder skips line breaks, so wrapped base64 still decodes.
		byte[] zipped = java.util.Base64.getMimeDecoder().decode(data.substring("WISEGRIDDATAX=".length()));
		return read(new GZIPInputStream(new ByteArrayInputStream(zipped)));
	}

	static GridData sample() throws Exception {
		GridData gd = new GridData();
		GridHeader name = gd.createHeader("name", OperateGridData.t_text);
		name.addValue("Kim", "K01");
		name.addValue("Lee", "L02");
		GridHeader cur = gd.createHeader("cur", OperateGridData.t_combo);
		cur.setComboValues(new String[] { "Won", "Dollar" }, new String[] { "KRW", "USD" });
		// Row 0 picks Dollar by index 1, and row 1 picks by hidden value KRW, which resolves to
		// index 0.
		cur.addSelectedIndex(1);
		cur.addSelectedHiddenValue("KRW");
		gd.addParam("mode", "search");
		gd.setMessage("done");
		gd.setStatus("true");
		gd.setTotalCount(42);
		gd.setNavigateValue("page2");
		return gd;
	}

	@Test
	public void parsesEveryKindOfPostedField() throws Exception {
		// An image body is the URL list, then each row as value, hidden value and URL index. An H
		// body gives each list a key, position (-1 for default), item count and pairs, then rows
		// as position and index. The navigate body is count, comma, value.
		String posted = "name,T=Kim" + b + "K01" + b + c + "qty,N=3" + b + "3" + b + c
				+ "day,D=20261211" + b + "20261211" + b + c + "chk,C=1" + b + "1" + b + c
				+ "img,I=a.gif" + s + "b.gif" + s + b + "photo" + b + "P" + b + "1" + b + c
				+ "cur,L=Won" + s + "KRW" + s + "Dollar" + s + "USD" + s + b + "1" + b + c
				+ "city,H=default" + s + "-1" + s + "1" + s + "None" + s + "-" + s
				+ "none" + s + "0" + s + "0" + s + "kr" + s + "1" + s + "2" + s + "Seoul" + s + "SEL" + s + "Busan" + s + "PUS" + s
				+ b + "-1" + s + "0" + b + "1" + s + "1" + b + c
				+ "mode,P=search" + c + "WISEGRID_MESSAGE,M=hello" + c + "WISEGRID_STATUS,U=true" + c
				+ "WISEGRID_NAVIGATE,V=42,page2" + c;
		GridData gd = OperateGridData.parse(posted);

		assertArrayEquals(new String[] { "name", "qty", "day", "chk", "img", "cur", "city" }, gd.getHeaderSequence());
		assertEquals("Kim", gd.getHeader("name").getValue(0));
		assertEquals("K01", gd.getHeader("name").getHiddenValue(0));
		assertEquals("N", gd.getHeader("qty").getDataType());
		assertEquals("20261211", gd.getHeader("day").getValue(0));
		assertEquals("1", gd.getHeader("chk").getHiddenValue(0));
		GridHeader img = gd.getHeader("img");
		assertArrayEquals(new String[] { "a.gif", "b.gif" }, img.getImageURLs());
		assertEquals("photo", img.getValue(0));
		assertEquals("P", img.getHiddenValue(0));
		assertEquals(1, img.getImageURLIndex(0));
		GridHeader cur = gd.getHeader("cur");
		assertArrayEquals(new String[] { "Won", "Dollar" }, cur.getComboValues());
		assertArrayEquals(new String[] { "KRW", "USD" }, cur.getComboHiddenValues());
		assertEquals(1, cur.getSelectedIndex(0));
		GridHeader city = gd.getHeader("city");
		// An H field parses back as type L, because the H form only signals that named lists
		// exist.
		assertEquals("L", city.getDataType());
		// The no-argument form returns the default values, and getComboListKeys leaves the default
		// list out.
		assertArrayEquals(new String[] { "None" }, city.getComboValues());
		assertArrayEquals(new String[] { "none", "kr" }, city.getComboListKeys());
		assertArrayEquals(new String[] { "Seoul", "Busan" }, city.getComboValues("kr"));
		assertArrayEquals(new String[] { "SEL", "PUS" }, city.getComboHiddenValues("kr"));
		assertEquals("default", city.getSelectedComboListKey(0));
		assertEquals(0, city.getSelectedIndex(0));
		assertEquals("kr", city.getSelectedComboListKey(1));
		assertEquals(1, city.getSelectedIndex(1));
		assertEquals("search", gd.getParam("mode"));
		assertEquals("hello", gd.getMessage());
		assertEquals("true", gd.getStatus());
		assertEquals(42, gd.getTotalCount());
		assertEquals("page2", gd.getNavigateValue());
	}

	@Test
	public void writesAResponseGridThatParsesBack() throws Exception {
		String data = written(sample());
		Hashtable f = fields(data);
		// The response write tags the data type S and adds a row count field, here 2 for the two
		// rows.
		assertEquals("S", f.get("WISEGRID_DATATYPE,F"));
		assertEquals("2", f.get("WISEGRID_ROWCOUNT,W"));
		assertEquals("Kim" + b + "K01" + b + "Lee" + b + "L02" + b, f.get("name,T"));
		assertEquals("Won" + s + "KRW" + s + "Dollar" + s + "USD" + s + b + "1" + b + "0" + b, f.get("cur,L"));
		assertEquals("search", f.get("mode,P"));
		assertEquals("done", f.get("WISEGRID_MESSAGE,M"));
		assertEquals("true", f.get("WISEGRID_STATUS,U"));
		// Only presence is checked here, since the licence content depends on the host.
		assertTrue(f.containsKey("WISEGRID_LICENSE,X"));
		assertEquals("42,page2", f.get("WISEGRID_NAVIGATE,V"));

		GridData back = parseWritten(data);
		assertEquals("Lee", back.getHeader("name").getValue(1));
		// Row 1 was set by hidden value KRW and survives the round trip as index 0.
		assertEquals(0, back.getHeader("cur").getSelectedIndex(1));
		assertEquals("search", back.getParam("mode"));
		assertEquals(42, back.getTotalCount());
	}

	@Test
	public void writesAZippedResponse() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OperateGridData.write(sample(), out);
		// The zip entry holds the plain write's text without its prefix.
		assertEquals(written(sample()).substring("WISEGRID_DATA=".length()), unzip(out.toByteArray()));
	}

	@Test
	public void writesSeveralGridsInOneResponse() throws Exception {
		GridData detail = new GridData();
		detail.createHeader("code", OperateGridData.t_number).addValue("7", "7");
		detail.addDynamicAPI("Refresh");
		String[] keys = { "WISEGRIDDATA_MASTER", "DETAIL" };
		GridData[] grids = { sample(), detail };

		StringWriter w = new StringWriter();
		OperateGridData.write(keys, grids, w);
		String plain = w.toString();
		// split drops the empty piece after the final raw delimiter, leaving one part per grid.
		String[] parts = plain.split(Pattern.quote(OperateGridData.rawDlm));
		assertEquals(2, parts.length);
		assertTrue(parts[0].startsWith("WISEGRIDDATAZ="));
		// Each part ends with the key delimiter and its key, and the first key has to be the
		// master key.
		assertTrue(parts[0].endsWith(OperateGridData.rawKeyDlm + "WISEGRIDDATA_MASTER"));
		assertTrue(parts[1].endsWith(OperateGridData.rawKeyDlm + "DETAIL"));
		assertEquals("7" + b + "7" + b, fields(parts[1]).get("code,N"));

		StringWriter raw = new StringWriter();
		OperateGridData.addGridRawData("DETAIL", detail, raw);
		// addGridRawData writes exactly one such part with its delimiter, so a bundle can be built
		// part by part.
		assertEquals(parts[1] + OperateGridData.rawDlm, raw.toString());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OperateGridData.write(keys, grids, out);
		// Unlike the single-grid zip, this entry keeps the whole text, prefix included.
		assertEquals(plain, unzip(out.toByteArray()));
	}

	@Test
	public void givesSendDataPlainAndZipped() throws Exception {
		String plain = OperateGridData.getSendData(sample());
		Hashtable f = fields(plain);
		assertTrue(plain.startsWith("WISEGRID_DATA="));
		// Send data is tagged V and writes values only, without the hidden values the S form
		// carries.
		assertEquals("V", f.get("WISEGRID_DATATYPE,F"));
		assertEquals("Kim" + b + "Lee" + b, f.get("name,T"));
		// The X form is gzip then base64 of the plain text after its prefix.
		assertEquals(plain.substring("WISEGRID_DATA=".length()), gunzipBase64(OperateGridData.getSendDataX(sample())));

		String[] keys = { "WISEGRIDDATA_MASTER" };
		String multi = OperateGridData.getSendData(keys, new GridData[] { sample() });
		assertTrue(multi.startsWith("WISEGRIDDATAZ="));
		assertTrue(multi.endsWith(OperateGridData.rawKeyDlm + "WISEGRIDDATA_MASTER" + OperateGridData.rawDlm));
		// The keyed send form keeps hidden values, as the keyed write does.
		assertEquals("Kim" + b + "K01" + b + "Lee" + b + "L02" + b, fields(multi).get("name,T"));
		assertEquals(multi, gunzipBase64(OperateGridData.getSendDataX(keys, new GridData[] { sample() })));
	}

	@Test
	public void writesDynamicColumnsAndGroups() throws Exception {
		GridData gd = new GridData();
		GridHeader added = gd.addDynamicHeader("price", "Price", "N", "10", "80", "true");
		added.addValue("100", "100");
		gd.addDynamicGroup("grp", "Group");
		gd.appendDynamicHeader("grp", "price");
		gd.appendDynamicGroup("top", "grp");
		gd.addDynamicAPI("SetRowHeight", "20");
		gd.addDynamicAPI("Refresh");

		Hashtable f = fields(written(gd));
		// Each dynamic call becomes one command, with its arguments joined by the special
		// delimiter and ended by the base delimiter, kept in call order.
		assertEquals("AddHeader" + s + "price" + s + "Price" + s + "N" + s + "10" + s + "80" + s + "true" + s + b
				+ "AddGroup" + s + "grp" + s + "Group" + s + b + "AppendHeader" + s + "grp" + s + "price" + s + b
				+ "AppendGroup" + s + "top" + s + "grp" + s + b + "SetRowHeight" + s + "20" + s + b
				+ "Refresh" + s + b, f.get("WISEGRID_DYNAMIC,Y"));
		// The dynamic header also gets an ordinary data field holding its rows.
		assertEquals("100" + b + "100" + b, f.get("price,N"));
		assertEquals(f.get("WISEGRID_DYNAMIC,Y"), fields(OperateGridData.getSendData(gd)).get("WISEGRID_DYNAMIC,Y"));
	}

	@Test
	public void clonesARequestGridWithoutItsRows() throws Exception {
		GridData req = sample();
		req.getHeader("cur").addComboListValues("kr", new String[] { "Seoul" }, new String[] { "SEL" });
		req.createHeader("img", OperateGridData.t_imagetext).setImageURLs(new String[] { "a.gif" });

		GridData res = OperateGridData.cloneResponseGridData(req);
		// The clone keeps column order, combo values, named lists and image URLs, but no rows and
		// no params.
		assertArrayEquals(new String[] { "name", "cur", "img" }, res.getHeaderSequence());
		assertEquals(0, res.getHeader("name").getRowCount());
		assertEquals(0, res.getHeader("cur").getRowCount());
		assertArrayEquals(new String[] { "Won", "Dollar" }, res.getHeader("cur").getComboValues());
		assertArrayEquals(new String[] { "SEL" }, res.getHeader("cur").getComboHiddenValues("kr"));
		assertArrayEquals(new String[] { "a.gif" }, res.getHeader("img").getImageURLs());
		assertNull(res.getParam("mode"));

		// This clone keeps only column keys and types.
		GridData bare = OperateGridData.cloneResponseGridDataWithoutListValues(req);
		assertArrayEquals(new String[] { "name", "cur", "img" }, bare.getHeaderSequence());
		assertEquals("L", bare.getHeader("cur").getDataType());
		assertNull(bare.getHeader("cur").getComboValues());
		assertFalse(bare.getHeader("cur").hasComboList());
		assertNull(bare.getHeader("img").getImageURLs());
	}

	@Test
	public void licenceFieldCarriesTheSetAddressThisHostAndCpuCount() throws Exception {
		GridData gd = sample();
		gd.setIPAddress("192.0.2.10");
		String licence = (String) fields(written(gd)).get("WISEGRID_LICENSE,X");
		// The body is addresses split by the special delimiter, then the type delimiter and the
		// processor count. The set address comes first, and the loopback address is expected among
		// this host's addresses.
		int comma = licence.lastIndexOf(OperateGridData.typeDlm);
		assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), licence.substring(comma + 1));
		String[] addresses = licence.substring(0, comma).split(Pattern.quote(s));
		assertEquals("192.0.2.10", addresses[0]);
		assertTrue(Arrays.asList(addresses).contains("127.0.0.1"), licence);
	}

	@Test
	public void givesTheLibraryVersion() {
		// The text must match the library's version string exactly.
		assertEquals("XLib 4,4,0,1", OperateGridData.getVersion());
	}

	@Test
	public void refusesWhatTheWireFormatCannotCarry() throws Exception {
		GridData gd = sample();
		assertEquals("Already defined ColumnKey! : name",
				assertThrows(Exception.class, () -> gd.createHeader("name", "T")).getMessage());
		assertEquals("Illegal ColumnKey : a,b", assertThrows(Exception.class, () -> gd.createHeader("a,b", "T")).getMessage());
		// A rejected key leaves no header behind.
		assertNull(gd.getHeader("a,b"));

		GridHeader cur = gd.getHeader("cur");
		// Each column type accepts only its own editing calls, and the message names the column.
		assertEquals("(cur) Not available data type!", assertThrows(Exception.class, () -> cur.addValue("x", "y")).getMessage());
		GridHeader name = gd.getHeader("name");
		assertEquals("(name) Not available data type!", assertThrows(Exception.class, () -> name.addSelectedIndex(0)).getMessage());
		assertEquals("(name) Not available data type!",
				assertThrows(Exception.class, () -> name.setImageURLs(new String[] { "a.gif" })).getMessage());
		assertEquals("Check combo data length!",
				assertThrows(Exception.class, () -> cur.setComboValues(new String[] { "a" }, new String[0])).getMessage());

		assertEquals("ComboList Key : nokey is not exist!",
				assertThrows(Exception.class, () -> cur.addSelectedIndex("nokey", 0)).getMessage());
		// "default" names the list set by setComboValues, so a named list cannot take it.
		assertEquals("ComboListKey : 'default' is reserved word", assertThrows(Exception.class,
				() -> cur.addComboListValues("default", new String[0], new String[0])).getMessage());
		cur.addComboListValues("kr", new String[] { "Seoul" }, new String[] { "SEL" });
		assertEquals("ComboListKey : kr is already exist!", assertThrows(Exception.class,
				() -> cur.addComboListValues("kr", new String[0], new String[0])).getMessage());
		assertEquals("ComboList Key : nokey is not exist!",
				assertThrows(Exception.class, () -> cur.getComboValues("nokey")).getMessage());

		String[] wrongKeys = { "DETAIL" };
		GridData[] grids = { sample() };
		String master = "strKey[0] must be 'WISEGRIDDATA_MASTER'";
		// All three keyed entry points reject a first key other than the master key.
		assertEquals(master, assertThrows(Exception.class, () -> OperateGridData.write(wrongKeys, grids, new StringWriter())).getMessage());
		assertEquals(master, assertThrows(Exception.class,
				() -> OperateGridData.write(wrongKeys, grids, new ByteArrayOutputStream())).getMessage());
		assertEquals(master, assertThrows(Exception.class, () -> OperateGridData.getSendData(wrongKeys, grids)).getMessage());
		// The key and grid arrays must have equal lengths.
		assertEquals("strKey length is different on gdObj length", assertThrows(Exception.class,
				() -> OperateGridData.write(new String[] { "WISEGRIDDATA_MASTER", "X" }, grids, new StringWriter())).getMessage());

		GridData untyped = new GridData();
		untyped.addParam("mode", "save");
		// A grid with no headers cannot be written to a byte stream, yet the text write accepts it
		// and tags it T.
		assertEquals("Not available write method arguments!",
				assertThrows(Exception.class, () -> OperateGridData.write(untyped, new ByteArrayOutputStream())).getMessage());
		assertEquals("T", fields(written(untyped)).get("WISEGRID_DATATYPE,F"));

		// The default list claims 5 items but carries one pair, so parsing fails on the count.
		String badCount = "city,H=default" + s + "-1" + s + "5" + s + "None" + s + "-" + s + b + c;
		assertEquals("Invalid combo list count: 5", assertThrows(Exception.class, () -> OperateGridData.parse(badCount)).getMessage());
	}
}
