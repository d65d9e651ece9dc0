/*
 * Converts grid data between GridData objects and a text format of delimited entries. parse splits
 * the text into colDlm-terminated entries of the form id,type=body and fills a new GridData with
 * headers, params, message, status and paging data. The writers (the private write, getSendData
 * and writeGet) emit the same sequence of entries: data mode, row count, optional dynamic calls,
 * one entry per header, params, message, status, a host/CPU entry and paging. They differ only in
 * the outer prefix and in where the result goes: a Writer, a zipped OutputStream, or a returned
 * string that may be gzip-compressed and Base64-encoded. Multi-grid variants join one payload per
 * key, each followed by rawKeyDlm, the key and rawDlm.
 */
package xlib.cmc;

import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.iharder.Base64;

/**
 * Data Convert from/to format String to GridData Object
 */
public class OperateGridData {
	public static final String t_text = "T";// 텍스트
	public static final String t_number = "N";// 숫자
	public static final String t_imagetext = "I";// 이미지와 텍스트(이미지의 인덱스가 일치되어야 함)
	public static final String t_checkbox = "C";// 체크박스
	public static final String t_date = "D";// 날짜
	public static final String t_combo = "L";// 리스트
	/**
	 * The writers emit this letter instead of t_combo for a list header that also has named combo
	 * lists. parse reads it back and creates the header as t_combo, so a GridData header never
	 * carries it as its type.
	 */
	private static final String t_multicombo = "H";// List형식에서 내부적인 Data 형태로 사용됨
	public static final String t_param = "P";// Parameter 정보
	public static final String t_message = "M";// Message 정보
	public static final String t_status = "U";// 상태값 정보
	public static final String t_datatype = "F";// DataType 정보
	public static final String t_rowcount = "W";// RowCount 정보
	public static final String t_licnese = "X";// 라이센스 체크 정보
	public static final String t_navigate = "V";// NavigateBar 정보
	public static final String t_dynamic = "Y";// 다이나믹 Data 정보

	/**
	 * Each delimiter array holds two bytes. getTokenData and splitTokenData2 skip delLength
	 * characters after a match, so a delimiter of any other width would leave extra characters in,
	 * or cut characters from, the next token.
	 */
	public static final byte[] baseDlm1 = { (byte) 0x7f, (byte) 0x7e };
	public static final byte[] colDlm1 = { (byte) 0x7F, (byte) 0x7C };
	public static final byte[] specialDlm1 = { (byte) 0x7F, (byte) 0x3A };
	public static final byte[] rawDlm1 = { (byte) 0x7F, (byte) 0x60 };
	public static final byte[] rawKeyDlm1 = { (byte) 0x7F, (byte) 0x3B };

	/**
	 * The common width of every multi-byte delimiter, taken from baseDlm1 (2).
	 */
	public static final int delLength = baseDlm1.length;

	/**
	 * new String(byte[]) decodes with the platform default charset. With an ASCII-compatible
	 * default, each byte becomes one char, so these strings are delLength characters long, as the
	 * tokenizers expect.
	 */
	public static final String baseDlm = new String(baseDlm1);// (byte)0x7e
	public static final String colDlm = new String(colDlm1);// (byte)0x7c
	public static final String specialDlm = new String(specialDlm1);// (byte)0x3a
	public static final String rawDlm = new String(rawDlm1);// (byte)0x60
	public static final String rawKeyDlm = new String(rawKeyDlm1);// (byte)0x3b
	/**
	 * These two are one character wide, and splitTokenData skips exactly one character after them.
	 * Only the first occurrence splits, so a body may contain '=' or ',', but an id must contain
	 * neither.
	 */
	public static final String bodyDlm = "=";// (byte)0x3d
	public static final String typeDlm = ",";// (byte)0x2c

	/**
	 * Ids of the fixed entries that every writer appends; parse picks out these entries by their
	 * type letter, not by id.
	 */
	private static final String messageid = "WISEGRID_MESSAGE";
	private static final String statusid = "WISEGRID_STATUS";
	private static final String datatypeid = "WISEGRID_DATATYPE";
	private static final String rowcountid = "WISEGRID_ROWCOUNT";
	private static final String licenseid = "WISEGRID_LICENSE";
	private static final String navigateid = "WISEGRID_NAVIGATE";
	private static final String dynamicid = "WISEGRID_DYNAMIC";
        private static final String xlibVersion = "XLib 4,4,0,1";

	/**
	 * Each entry is split at its first '=' into head and body, and the head at its first ',' into
	 * id and type; the type letter then chooses how the body is read. An entry lacking '=' or ','
	 * makes splitTokenData throw StringIndexOutOfBoundsException. Text after the last colDlm is
	 * dropped by getTokenData.
	 */
	public static GridData parse(String rawData) throws Exception {
		String[] colData = getTokenData(rawData, colDlm);
		String[] headNbody;
		String[] nameNtype;
		GridHeader gridHeader;

		GridData gridData = new GridData();

		for (int i = 0; i < colData.length; i++) {
			headNbody = splitTokenData(colData[i], bodyDlm);// =
			nameNtype = splitTokenData(headNbody[0], typeDlm);// ,

			// Image-text body: the first baseDlm field holds the image URLs, separated by
			// specialDlm; then each row takes three fields: value, hidden value and image index.
			// For example, fields [u1:u2:, v, h, 1] give URLs {u1, u2} and one row (v, h, 1).
			if (nameNtype[1].equals(t_imagetext)) {// I
				GridHeader td = gridData.createHeader(nameNtype[0], nameNtype[1]);
				String[] baseData = getTokenData(headNbody[1], baseDlm);// ~

				String[] imagedata = getTokenData(baseData[0], specialDlm);// :
				td.setImageURLs(imagedata);

				// j steps by three from 1; if the fields after the URL field are not a multiple of
				// three, baseData[j + 1] or baseData[j + 2] runs past the array and throws
				// ArrayIndexOutOfBoundsException.
				for (int j = 1; j < baseData.length; j += 3) {
					td.addValue(baseData[j], baseData[j + 1], Integer.parseInt(baseData[j + 2]));// ~
				}
			} else if (nameNtype[1].equals(t_param)) {// P
				gridData.addParam(nameNtype[0], headNbody[1]);
			} else if (nameNtype[1].equals(t_combo)) {// L
				gridHeader = gridData.createHeader(nameNtype[0], nameNtype[1]);
				String[] comboData = getTokenData(headNbody[1], baseDlm);// ~
				String[] baseData = getTokenData(comboData[0], specialDlm);// :
				// With an odd token count, integer division makes the arrays one short, and the
				// last pass of the loop indexes past valueData and throws.
				String[] valueData = new String[baseData.length / 2];
				String[] hiddenvalueData = new String[valueData.length];
				int x = 0;
				for (int k = 0; k < baseData.length; k += 2, x++) {
					valueData[x] = baseData[k];
					hiddenvalueData[x] = baseData[k + 1];
				}
				gridHeader.setComboValues(valueData, hiddenvalueData);

				for (int j = 1; j < comboData.length; j++) {
					gridHeader.addSelectedIndex(Integer.parseInt(comboData[j]));// ~
				}
			} else if (nameNtype[1].equals(t_multicombo)) {// H
				GridHeader td = gridData.createHeader(nameNtype[0], t_combo);
				String[] comboData = getTokenData(headNbody[1], baseDlm);// ~
				String[] comboListData = getTokenData(comboData[0], specialDlm);// :
				int comboListCount;
				String[] comboListValues;
				String[] comboListHiddenValues;
				int valIndex;
				int curCnt;
				// Trace for tokens [default,-1,2,a,A,b,B,k,0,1,c,C]: the key is read at 0 and
				// comCnt moves to 2, where count 2 passes 2 ≤ (12-2-1)/2 = 4. The while loop reads
				// a,A,b,B and stops at 6, and the for increment moves to 7 for key k. Count 1 at 9
				// passes 1 ≤ (12-9-1)/2 = 1, the loop reads c,C and ends at 11, and the for loop
				// exits at 12. The index token of each group is skipped.
				for (int comCnt = 0; comCnt < comboListData.length; comCnt++) {
					String comboListKey = comboListData[comCnt++];
					comCnt++;// -1
					comboListCount = Integer.parseInt(comboListData[comCnt]);
					// The bound keeps the pair loop inside the array: count pairs need 2 × count
					// tokens after the count position. A negative count, or one too large for the
					// remaining tokens, throws before any array is built.
					if (comboListCount < 0 || comboListCount > (comboListData.length - comCnt - 1) / 2) {
						throw new Exception("Invalid combo list count: " + comboListCount);
					}
					// An empty default group adds no main list. continue leaves comCnt on the
					// count token, so the for increment lands on the next group's key.
					if (comboListCount == 0 && comboListKey.equals("default")) {
						continue;
					}
					// Named lists are added in token order; their positions in getComboListKeys()
					// are what the row fields below refer to.
					comboListValues = new String[comboListCount];
					comboListHiddenValues = new String[comboListCount];
					valIndex = 0;
					curCnt = comCnt;
					while (comCnt < curCnt + (comboListCount * 2)) {
						comCnt++;
						comboListValues[valIndex] = comboListData[comCnt];
						comCnt++;
						comboListHiddenValues[valIndex++] = comboListData[comCnt];
					}
					if (comboListKey.equals("default")) {
						td.setComboValues(comboListValues, comboListHiddenValues);
					} else {
						td.addComboListValues(comboListKey, comboListValues, comboListHiddenValues);
					}
				}

				String[] mComboData;
				int comboListIndex;
				// splitTokenData2 skips the full delimiter width here, because specialDlm is two
				// characters wide. A list index outside the key array throws
				// ArrayIndexOutOfBoundsException.
				for (int j = 1; j < comboData.length; j++) {
					mComboData = splitTokenData2(comboData[j], specialDlm);
					comboListIndex = Integer.parseInt(mComboData[0]);
					if (comboListIndex == -1) {
						td.addSelectedIndex(Integer.parseInt(mComboData[1]));
					} else {
						td.addSelectedIndex(td.getComboListKeys()[comboListIndex], Integer.parseInt(mComboData[1]));
					}
				}
			} else if (nameNtype[1].equals(t_message)) {// M
				gridData.setMessage(headNbody[1]);
			} else if (nameNtype[1].equals(t_status)) {// U
				gridData.setStatus(headNbody[1]);
			} else if (nameNtype[1].equals(t_navigate)) {// V
				// The paging body is totalCount,navigateValue, split at the first ','; a
				// non-numeric count throws NumberFormatException.
				String[] navigateBody = splitTokenData(headNbody[1], typeDlm);
				gridData.setTotalCount(Long.parseLong(navigateBody[0]));
				gridData.setNavigateValue(navigateBody[1]);
			} else {
				// Other types: the body is a value/hidden-value pair per row, so fields [x, X, y,
				// Y] add two rows; an odd field count overruns at baseData[j + 1].
				GridHeader td = gridData.createHeader(nameNtype[0], nameNtype[1]);
				String[] baseData = getTokenData(headNbody[1], baseDlm);// ~

				for (int j = 0; j < baseData.length; j += 2) {
					td.addValue(baseData[j], baseData[j + 1]);// ~
				}
			}
		}
		return gridData;
	}

	/**
	 * No zip stream is passed, so output always goes uncompressed to the Writer, with hidden
	 * values and the single-grid prefix, and the Writer is flushed afterwards.
	 */
	public static void write(GridData gdObj, Writer out) throws Exception {
		write(gdObj, out, null, false, true);
		out.flush();
	}

	/**
	 * With a null Writer, this succeeds only when some header has a display type; otherwise the
	 * private write throws before writing. ZipWrite closes out when done.
	 */
	public static void write(GridData gdObj, java.io.OutputStream out) throws Exception {
		write(gdObj, null, out, false, true);
	}

	/**
	 * Writes one grid as a multi-grid section: payload with the multi prefix, then rawKeyDlm, the
	 * key and rawDlm. Unlike the other Writer methods, it does not flush.
	 */
	public static void addGridRawData(String strKey, GridData gdObj, Writer out) throws Exception {
		write(gdObj, out, null, true, true);

		StringBuffer sb = new StringBuffer();
		sb.append(rawKeyDlm);
		sb.append(strKey);
		sb.append(rawDlm);

		out.write(sb.toString());
	}

	/**
	 * The arrays must match in length and be non-empty, and the first key must be the master key.
	 * Sections are written in array order, and the Writer is flushed once after the last one.
	 */
	public static void write(String[] strKey, GridData[] gdObj, Writer out) throws Exception {
		if (strKey.length != gdObj.length) {
			throw new Exception("strKey length is different on gdObj length");
		}

		if (strKey.length == 0) {
			throw new Exception("strKey length must be larger than zero");
		}

		if (!"WISEGRIDDATA_MASTER".equals(strKey[0])) {
			throw new Exception("strKey[0] must be 'WISEGRIDDATA_MASTER'");
		}

		for (int i = 0; i < gdObj.length; i++) {
			write(gdObj[i], out, null, true, true);

			StringBuffer sb = new StringBuffer();
			sb.append(rawKeyDlm);
			sb.append(strKey[i]);
			sb.append(rawDlm);

			out.write(sb.toString());
		}
		out.flush();
	}

	/**
	 * Builds the same keyed sections in memory, each from writeGet with hidden values and the
	 * multi prefix, then encodes the whole text as UTF-8 and zips it into out, which ZipWrite
	 * closes.
	 */
	public static void write(String[] strKey, GridData[] gdObj, OutputStream out) throws Exception {
		if (strKey.length != gdObj.length) {
			throw new Exception("strKey length is different on gdObj length");
		}

		if (strKey.length == 0) {
			throw new Exception("strKey length must be larger than zero");
		}

		if (!"WISEGRIDDATA_MASTER".equals(strKey[0])) {
			throw new Exception("strKey[0] must be 'WISEGRIDDATA_MASTER'");
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < gdObj.length; i++) {
			sb.append("WISEGRIDDATAZ").append(bodyDlm).append(writeGet(gdObj[i], true));
			sb.append(rawKeyDlm);
			sb.append(strKey[i]);
			sb.append(rawDlm);
		}
		ZipWrite(sb.toString().getBytes("UTF-8"), out);
	}

	/**
	 * The mode letter is S or V when any header has a display type, and T otherwise. Compression
	 * happens only if zipOut is given and the mode is not T. A T-mode grid with no Writer throws
	 * before anything is written, since it has nowhere to go.
	 */
	private static void write(GridData gdObj, Writer out, OutputStream zipOut, boolean bMulti, boolean bUseHiddenValue)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		GridHeader[] ghObj = gdObj.getHeaders();
		boolean checkzip = false;
		sb.append(datatypeid).append(typeDlm).append(t_datatype).append(bodyDlm);// MODE
		if (checkDataType(ghObj)) {
			if (bUseHiddenValue) {
				sb.append("S");
			} else {
				sb.append("V");
			}// [V]alue or [S]alue and Hiddenvalue
			if (zipOut != null) {
				checkzip = true;
			}
		} else {
			if (out == null) {
				throw new Exception("Not available write method arguments!");
			}
			sb.append("T");
		}
		sb.append(colDlm);
		sb.append(rowcountid).append(typeDlm).append(t_rowcount).append(bodyDlm);// MODE
		// The first header's row count stands for the whole grid; a grid with no headers reports
		// 0.
		if (ghObj.length <= 0) {
			sb.append("0");
			sb.append(colDlm);
		} else {
			sb.append(String.valueOf(ghObj[0].getRowCount()));
			sb.append(colDlm);
		}
		if (gdObj.hasDynamicMethod()) {
			sb.append(dynamicid).append(typeDlm).append(t_dynamic).append(bodyDlm);
			// one entry per dynamic call, its arguments separated by specialDlm
			Vector vtDynamicParams = gdObj.getDynamicMethod();
			int vtDynamicParamsSize = vtDynamicParams.size();
			for (int i = 0; i < vtDynamicParamsSize; i++) {
				Vector vtTmp = (Vector) vtDynamicParams.elementAt(i);
				int vtTmpSize = vtTmp.size();
				for (int j = 0; j < vtTmpSize; j++) {
					sb.append(vtTmp.elementAt(j).toString());
					sb.append(specialDlm);
				}
				sb.append(baseDlm);
			}
			sb.append(colDlm);
		}
		int tidx;
		int x;
		// Per header: id, ',', type letter (the multi-list letter when named lists exist), '=', an
		// optional metadata field, then each row's fields, each ended by baseDlm, and a closing
		// colDlm.
		for (int i = 0; i < ghObj.length; i++) {
			tidx = ghObj[i].getRowCount();
			sb.append(ghObj[i].getID());// id
			sb.append(typeDlm);
			if (ghObj[i].getDataType().equals(t_combo)) {
				if (!ghObj[i].hasComboList()) {
					sb.append(ghObj[i].getDataType());// TYPE
				} else {
					sb.append(t_multicombo);
				}
			} else {
				sb.append(ghObj[i].getDataType());// TYPE
			}
			sb.append(bodyDlm);// MODE

			// With null URLs, an empty field is still written, so row fields always start after
			// the first baseDlm, as parse expects.
			if (ghObj[i].getDataType().equals(t_imagetext)) {
				String[] urls = ghObj[i].getImageURLs();
				if (urls != null) {
					for (x = 0; x < urls.length; x++) {
						sb.append(urls[x]);
						sb.append(specialDlm);
					}
					sb.append(baseDlm);
				} else {
					sb.append(baseDlm);
				}
			} else if (ghObj[i].getDataType().equals(t_combo)) {
				// Pairs are written by index of listvalues; listhiddenvalues must be at least as
				// long.
				if (!ghObj[i].hasComboList()) {
					String[] listvalues = ghObj[i].getComboValues();
					String[] listhiddenvalues = ghObj[i].getComboHiddenValues();
					int combolength;
					if (listvalues != null) {
						combolength = listvalues.length;
						for (int y = 0; y < combolength; y++) {
							sb.append(listvalues[y]);
							sb.append(specialDlm);
							sb.append(listhiddenvalues[y]);
							sb.append(specialDlm);
						}
						sb.append(baseDlm);
					} else {
						sb.append(baseDlm);
					}
				} else {
					// The main list is written as group "default" with index -1, then each named
					// list with its position as index, in the order parse reads them back. For
					// example, main {a/A} and list k {c/C} give default,-1,1,a,A,k,0,1,c,C, each
					// token followed by specialDlm.
					String[] listvalues = ghObj[i].getComboValues();
					String[] listhiddenvalues = ghObj[i].getComboHiddenValues();
					sb.append("default").append(specialDlm).append("-1").append(specialDlm);
					int combolength;
					if (listvalues != null) {
						combolength = listvalues.length;
						sb.append(String.valueOf(combolength)).append(specialDlm);
						for (int y = 0; y < combolength; y++) {
							sb.append(listvalues[y]);
							sb.append(specialDlm);
							sb.append(listhiddenvalues[y]);
							sb.append(specialDlm);
						}
					} else {
						sb.append("0").append(specialDlm);
					}
					int comboCount = ghObj[i].getComboListCount();
					String comboListKey;
					String[] comboValueList;
					String[] comboHiddenValueList;
					int comboLength;
					int mComboCnt;
					for (int cnt = 0; cnt < comboCount; cnt++) {
						comboListKey = ghObj[i].getComboListKeys()[cnt];
						sb.append(comboListKey).append(specialDlm);
						sb.append(String.valueOf(cnt)).append(specialDlm);

						comboValueList = ghObj[i].getComboValues(comboListKey);
						comboHiddenValueList = ghObj[i].getComboHiddenValues(comboListKey);
						comboLength = comboValueList.length;
						sb.append(String.valueOf(comboLength)).append(specialDlm);
						for (mComboCnt = 0; mComboCnt < comboLength; mComboCnt++) {
							sb.append(comboValueList[mComboCnt]);
							sb.append(specialDlm);
							sb.append(comboHiddenValueList[mComboCnt]);
							sb.append(specialDlm);
						}
					}
					sb.append(baseDlm);
				}
			}

			// bUseHiddenValue changes how many fields each image-text or plain row has: three or
			// two for image text, two or one for others. The S or V mode letter written first is
			// what tells a reader which layout follows.
			for (int j = 0; j < tidx; j++) {
				if (ghObj[i].getDataType().equals(t_imagetext)) {
					sb.append(ghObj[i].getValue(j));
					sb.append(baseDlm);

					if (bUseHiddenValue) {
						sb.append(ghObj[i].getHiddenValue(j));
						sb.append(baseDlm);
					}

					sb.append(ghObj[i].getImageURLIndex(j));
					sb.append(baseDlm);
				} else if (ghObj[i].getDataType().equals(t_combo)) {
					if (!ghObj[i].hasComboList()) {
						sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
					} else {
						// getComboListIndex yields -1 for a key that is not among the named lists,
						// and parse reads -1 as the main list.
						sb.append(getComboListIndex(ghObj[i], ghObj[i].getSelectedComboListKey(j)));
						sb.append(specialDlm);
						sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
					}
					sb.append(baseDlm);
				} else {
					sb.append(ghObj[i].getValue(j));
					sb.append(baseDlm);

					if (bUseHiddenValue) {
						sb.append(ghObj[i].getHiddenValue(j));
						sb.append(baseDlm);
					}
				}
			}
			sb.append(colDlm);
		}
		// Params are written pairwise by index; paramnames must have at least as many entries as
		// params.
		String[] params = gdObj.getParams();
		String[] paramnames = gdObj.getParamNames();
		int pidx = params.length;
		for (x = 0; x < pidx; x++) {
			sb.append(paramnames[x]).append(typeDlm).append(t_param).append(bodyDlm).append(params[x]);// ID,TYPE
			sb.append(colDlm);
		}
		sb.append(messageid).append(typeDlm).append(t_message);// ID,TYPE
		sb.append(bodyDlm).append(gdObj.getMessage());// MODE
		sb.append(colDlm);

		sb.append(statusid).append(typeDlm).append(t_status);// ID,TYPE
		sb.append(bodyDlm).append(gdObj.getStatus());// MODE
		sb.append(colDlm);
		
		// The body is the host address list from getHostIP, then ',' and the processor count.
		sb.append(licenseid).append(typeDlm).append(t_licnese);
		sb.append(bodyDlm).append(getHostIP(gdObj.getIPAddress()) + typeDlm + getCPUCount());
		sb.append(colDlm);
		
		sb.append(navigateid).append(typeDlm).append(t_navigate);
		sb.append(bodyDlm).append(String.valueOf(gdObj.getTotalCount()) + typeDlm + gdObj.getNavigateValue());
		sb.append(colDlm);

		// checkzip is set only when zipOut is non-null, so this branch never touches the Writer.
		if (checkzip) {
			ZipWrite(sb.toString().getBytes("UTF-8"), zipOut);
		} else {
			if (!bMulti) {
				out.write("WISEGRID_DATA" + bodyDlm);
			} else {
				out.write("WISEGRIDDATAZ" + bodyDlm);
			}
			out.write(sb.toString());
		}
	}

	/**
	 * Single grid without hidden values (V mode), uncompressed, with the single-grid prefix.
	 */
	public static String getSendData(GridData gdObj) throws Exception {
		return getSendData(gdObj, false, false, false);
	}

	/**
	 * Same payload as getSendData, but compressed: GZIP, then Base64 with line breaks, behind the
	 * compressed prefix.
	 */
	public static String getSendDataX(GridData gdObj) throws Exception {
		return getSendData(gdObj, false, false, true);
	}

	/**
	 * Builds the same entries as the private write, but returns them as a string, so compression
	 * needs no stream and a T-mode grid does not throw. This layout must stay in step with write
	 * and writeGet, since parse reads the output of all three.
	 */
	private static String getSendData(GridData gdObj, boolean bMulti, boolean bUseHiddenValue, boolean checkzip)
			throws Exception {
		StringBuffer sb = new StringBuffer();
		GridHeader[] ghObj = gdObj.getHeaders();
		int x;
		sb.append(datatypeid).append(typeDlm).append(t_datatype).append(bodyDlm);// MODE
		if (checkDataType(ghObj)) {
			if (bUseHiddenValue) {
				sb.append("S");
			} else {
				sb.append("V");
			}// [V]alue or [S]alue and Hiddenvalue
		} else {
			sb.append("T");
		}
		sb.append(colDlm);
		sb.append(rowcountid).append(typeDlm).append(t_rowcount).append(bodyDlm);// MODE
		if (ghObj.length <= 0) {
			sb.append("0");
			sb.append(colDlm);
		} else {
			sb.append(String.valueOf(ghObj[0].getRowCount()));
			sb.append(colDlm);
		}
		if (gdObj.hasDynamicMethod()) {
			sb.append(dynamicid).append(typeDlm).append(t_dynamic).append(bodyDlm);
			// one entry per dynamic call, its arguments separated by specialDlm
			Vector vtDynamicParams = gdObj.getDynamicMethod();
			int vtDynamicParamsSize = vtDynamicParams.size();
			for (int i = 0; i < vtDynamicParamsSize; i++) {
				Vector vtTmp = (Vector) vtDynamicParams.elementAt(i);
				int vtTmpSize = vtTmp.size();
				for (int j = 0; j < vtTmpSize; j++) {
					sb.append(vtTmp.elementAt(j).toString());
					sb.append(specialDlm);
				}
				sb.append(baseDlm);
			}
			sb.append(colDlm);
		}
		int tidx;
		for (int i = 0; i < ghObj.length; i++) {
			tidx = ghObj[i].getRowCount();
			sb.append(ghObj[i].getID());// id
			sb.append(typeDlm);
			if (ghObj[i].getDataType().equals(t_combo)) {
				if (!ghObj[i].hasComboList()) {
					sb.append(ghObj[i].getDataType());// TYPE
				} else {
					sb.append(t_multicombo);
				}
			} else {
				sb.append(ghObj[i].getDataType());// TYPE
			}
			sb.append(bodyDlm);// MODE

			if (ghObj[i].getDataType().equals(t_imagetext)) {
				String[] urls = ghObj[i].getImageURLs();
				if (urls != null) {
					for (x = 0; x < urls.length; x++) {
						sb.append(urls[x]);
						sb.append(specialDlm);
					}
					sb.append(baseDlm);
				} else {
					sb.append(baseDlm);
				}
			} else if (ghObj[i].getDataType().equals(t_combo)) {
				if (!ghObj[i].hasComboList()) {
					String[] listvalues = ghObj[i].getComboValues();
					String[] listhiddenvalues = ghObj[i].getComboHiddenValues();
					int combolength;
					if (listvalues != null) {
						combolength = listvalues.length;
						for (int y = 0; y < combolength; y++) {
							sb.append(listvalues[y]);
							sb.append(specialDlm);
							sb.append(listhiddenvalues[y]);
							sb.append(specialDlm);
						}
						sb.append(baseDlm);
					} else {
						sb.append(baseDlm);
					}
				} else {
					String[] listvalues = ghObj[i].getComboValues();
					String[] listhiddenvalues = ghObj[i].getComboHiddenValues();
					sb.append("default").append(specialDlm).append("-1").append(specialDlm);
					int combolength;
					if (listvalues != null) {
						combolength = listvalues.length;
						sb.append(String.valueOf(combolength)).append(specialDlm);
						for (int y = 0; y < combolength; y++) {
							sb.append(listvalues[y]);
							sb.append(specialDlm);
							sb.append(listhiddenvalues[y]);
							sb.append(specialDlm);
						}
					} else {
						sb.append("0").append(specialDlm);
					}
					int comboCount = ghObj[i].getComboListCount();
					int cnt;
					String comboListKey;
					String[] comboValueList;
					String[] comboHiddenValueList;
					int comboLength;
					int mComboCnt;
					for (cnt = 0; cnt < comboCount; cnt++) {
						comboListKey = ghObj[i].getComboListKeys()[cnt];
						sb.append(comboListKey).append(specialDlm);
						sb.append(String.valueOf(cnt)).append(specialDlm);

						comboValueList = ghObj[i].getComboValues(comboListKey);
						comboHiddenValueList = ghObj[i].getComboHiddenValues(comboListKey);
						comboLength = comboValueList.length;
						sb.append(String.valueOf(comboLength)).append(specialDlm);
						for (mComboCnt = 0; mComboCnt < comboLength; mComboCnt++) {
							sb.append(comboValueList[mComboCnt]);
							sb.append(specialDlm);
							sb.append(comboHiddenValueList[mComboCnt]);
							sb.append(specialDlm);
						}
					}
					sb.append(baseDlm);
				}
			}

			for (int j = 0; j < tidx; j++) {
				if (ghObj[i].getDataType().equals(t_imagetext)) {
					sb.append(ghObj[i].getValue(j));
					sb.append(baseDlm);

					if (bUseHiddenValue) {
						sb.append(ghObj[i].getHiddenValue(j));
						sb.append(baseDlm);
					}

					sb.append(ghObj[i].getImageURLIndex(j));
					sb.append(baseDlm);
				} else if (ghObj[i].getDataType().equals(t_combo)) {
					if (!ghObj[i].hasComboList()) {
						sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
					} else {
						sb.append(getComboListIndex(ghObj[i], ghObj[i].getSelectedComboListKey(j)));
						sb.append(specialDlm);
						sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
					}
					sb.append(baseDlm);
				} else {
					sb.append(ghObj[i].getValue(j));
					sb.append(baseDlm);

					if (bUseHiddenValue) {
						sb.append(ghObj[i].getHiddenValue(j));
						sb.append(baseDlm);
					}
				}
			}
			sb.append(colDlm);
		}
		String[] params = gdObj.getParams();
		String[] paramnames = gdObj.getParamNames();
		int pidx = params.length;
		for (x = 0; x < pidx; x++) {
			sb.append(paramnames[x]).append(typeDlm).append(t_param).append(bodyDlm).append(params[x]);// ID,TYPE
			sb.append(colDlm);
		}
		sb.append(messageid).append(typeDlm).append(t_message);// ID,TYPE
		sb.append(bodyDlm).append(gdObj.getMessage());// MODE
		sb.append(colDlm);

		sb.append(statusid).append(typeDlm).append(t_status);// ID,TYPE
		sb.append(bodyDlm).append(gdObj.getStatus());// MODE
		sb.append(colDlm);
		
		sb.append(licenseid).append(typeDlm).append(t_licnese);// ID,TYPE
		sb.append(bodyDlm).append(getHostIP(gdObj.getIPAddress()) + typeDlm + getCPUCount());// MODE
		sb.append(colDlm);

		sb.append(navigateid).append(typeDlm).append(t_navigate);
		sb.append(bodyDlm).append(String.valueOf(gdObj.getTotalCount()) + typeDlm + gdObj.getNavigateValue());
		sb.append(colDlm);

		// checkzip takes precedence over bMulti, so compressed output always carries the
		// compressed prefix whatever bMulti is.
		return (checkzip ? "WISEGRIDDATAX="
				+ Base64.encodeBytes(sb.toString().getBytes("UTF-8"), Base64.GZIP | Base64.DO_BREAK_LINES)
				: (!bMulti ? "WISEGRID_DATA=" : "WISEGRIDDATAZ=") + sb.toString());
	}

	public static String getSendData(String[] strKey, GridData[] gdObj) throws Exception {
		return getSendData(strKey, gdObj, false);
	}

	public static String getSendDataX(String[] strKey, GridData[] gdObj) throws Exception {
		return getSendData(strKey, gdObj, true);
	}

	/**
	 * Each grid is written with hidden values and the multi prefix, then followed by its key
	 * delimiters. When bCheckZip is set, the whole concatenation is compressed once rather than
	 * per grid.
	 */
	private static String getSendData(String[] strKey, GridData[] gdObj, boolean bCheckZip) throws Exception {
		if (strKey.length != gdObj.length) {
			throw new Exception("strKey length is different on gdObj length");
		}

		if (strKey.length == 0) {
			throw new Exception("strKey length must be larger than zero");
		}

		if (!"WISEGRIDDATA_MASTER".equals(strKey[0])) {
			throw new Exception("strKey[0] must be 'WISEGRIDDATA_MASTER'");
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < gdObj.length; i++) {
			sb.append(getSendData(gdObj[i], true, true, false));
			sb.append(rawKeyDlm);
			sb.append(strKey[i]);
			sb.append(rawDlm);
		}

		if (!bCheckZip) {
			return sb.toString();
		} else {
			return "WISEGRIDDATAX" + bodyDlm
					+ Base64.encodeBytes(sb.toString().getBytes("UTF-8"), Base64.GZIP | Base64.DO_BREAK_LINES);
		}
	}

	/**
	 * Linear search giving the first matching position in getComboListKeys(), or -1 when nothing
	 * matches, including a null key.
	 */
	private static int getComboListIndex(GridHeader ghObj, String comboListKey) throws Exception {
		String[] comboListKeys = ghObj.getComboListKeys();
		for (int i = 0; i < comboListKeys.length; i++) {
			if (comboListKeys[i].equals(comboListKey)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds the entry sequence without any prefix; the zipped multi-grid writer adds the prefix
	 * itself.
	 */
	private static String writeGet(GridData gdObj, boolean bUseHiddenValue) throws Exception {
		StringBuffer sb = new StringBuffer();
		GridHeader[] ghObj = gdObj.getHeaders();
		int x;
		sb.append(datatypeid).append(typeDlm).append(t_datatype).append(bodyDlm);// MODE
		if (checkDataType(ghObj)) {
			if (bUseHiddenValue) {
				sb.append("S");
			} else {
				sb.append("V");
			}// [V]alue or [S]alue and Hiddenvalue
		} else {
			sb.append("T");
		}
		sb.append(colDlm);
		sb.append(rowcountid).append(typeDlm).append(t_rowcount).append(bodyDlm);// MODE
		if (ghObj.length <= 0) {
			sb.append("0");
			sb.append(colDlm);
		} else {
			sb.append(String.valueOf(ghObj[0].getRowCount()));
			sb.append(colDlm);
		}
		if (gdObj.hasDynamicMethod()) {
			sb.append(dynamicid).append(typeDlm).append(t_dynamic).append(bodyDlm);
			// one entry per dynamic call, its arguments separated by specialDlm
			Vector vtDynamicParams = gdObj.getDynamicMethod();
			int vtDynamicParamsSize = vtDynamicParams.size();
			for (int i = 0; i < vtDynamicParamsSize; i++) {
				Vector vtTmp = (Vector) vtDynamicParams.elementAt(i);
				int vtTmpSize = vtTmp.size();
				for (int j = 0; j < vtTmpSize; j++) {
					sb.append(vtTmp.elementAt(j).toString());
					sb.append(specialDlm);
				}
				sb.append(baseDlm);
			}
			sb.append(colDlm);
		}
		int tidx;
		for (int i = 0; i < ghObj.length; i++) {
			tidx = ghObj[i].getRowCount();
			sb.append(ghObj[i].getID());// id
			sb.append(typeDlm);
			if (ghObj[i].getDataType().equals(t_combo)) {
				if (!ghObj[i].hasComboList()) {
					sb.append(ghObj[i].getDataType());// TYPE
				} else {
					sb.append(t_multicombo);
				}
			} else {
				sb.append(ghObj[i].getDataType());// TYPE
			}
			sb.append(bodyDlm);// MODE

			if (ghObj[i].getDataType().equals(t_imagetext)) {
				String[] urls = ghObj[i].getImageURLs();
				if (urls != null) {
					for (x = 0; x < urls.length; x++) {
						sb.append(urls[x]);
						sb.append(specialDlm);
					}
					sb.append(baseDlm);
				} else {
					sb.append(baseDlm);
				}
			} else if (ghObj[i].getDataType().equals(t_combo)) {
				if (!ghObj[i].hasComboList()) {
					String[] listvalues = ghObj[i].getComboValues();
					String[] listhiddenvalues = ghObj[i].getComboHiddenValues();
					int combolength;
					if (listvalues != null) {
						combolength = listvalues.length;
						for (int y = 0; y < combolength; y++) {
							sb.append(listvalues[y]);
							sb.append(specialDlm);
							sb.append(listhiddenvalues[y]);
							sb.append(specialDlm);
						}
						sb.append(baseDlm);
					} else {
						sb.append(baseDlm);
					}
				} else {
					String[] listvalues = ghObj[i].getComboValues();
					String[] listhiddenvalues = ghObj[i].getComboHiddenValues();
					sb.append("default").append(specialDlm).append("-1").append(specialDlm);
					int combolength;
					if (listvalues != null) {
						combolength = listvalues.length;
						sb.append(String.valueOf(combolength)).append(specialDlm);
						for (int y = 0; y < combolength; y++) {
							sb.append(listvalues[y]);
							sb.append(specialDlm);
							sb.append(listhiddenvalues[y]);
							sb.append(specialDlm);
						}
					} else {
						sb.append("0").append(specialDlm);
					}
					int comboCount = ghObj[i].getComboListCount();
					int cnt;
					String comboListKey;
					String[] comboValueList;
					String[] comboHiddenValueList;
					int comboLength;
					int mComboCnt;
					for (cnt = 0; cnt < comboCount; cnt++) {
						comboListKey = ghObj[i].getComboListKeys()[cnt];
						sb.append(comboListKey).append(specialDlm);
						sb.append(String.valueOf(cnt)).append(specialDlm);

						comboValueList = ghObj[i].getComboValues(comboListKey);
						comboHiddenValueList = ghObj[i].getComboHiddenValues(comboListKey);
						comboLength = comboValueList.length;
						sb.append(String.valueOf(comboLength)).append(specialDlm);
						for (mComboCnt = 0; mComboCnt < comboLength; mComboCnt++) {
							sb.append(comboValueList[mComboCnt]);
							sb.append(specialDlm);
							sb.append(comboHiddenValueList[mComboCnt]);
							sb.append(specialDlm);
						}
					}
					sb.append(baseDlm);
				}
			}

			for (int j = 0; j < tidx; j++) {
				if (ghObj[i].getDataType().equals(t_imagetext)) {
					sb.append(ghObj[i].getValue(j));
					sb.append(baseDlm);

					if (bUseHiddenValue) {
						sb.append(ghObj[i].getHiddenValue(j));
						sb.append(baseDlm);
					}

					sb.append(ghObj[i].getImageURLIndex(j));
					sb.append(baseDlm);
				} else if (ghObj[i].getDataType().equals(t_combo)) {
					if (!ghObj[i].hasComboList()) {
						sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
					} else {
						sb.append(getComboListIndex(ghObj[i], ghObj[i].getSelectedComboListKey(j)));
						sb.append(specialDlm);
						sb.append(String.valueOf(ghObj[i].getSelectedIndex(j)));
					}
					sb.append(baseDlm);
				} else {
					sb.append(ghObj[i].getValue(j));
					sb.append(baseDlm);

					if (bUseHiddenValue) {
						sb.append(ghObj[i].getHiddenValue(j));
						sb.append(baseDlm);
					}
				}
			}
			sb.append(colDlm);
		}
		String[] params = gdObj.getParams();
		String[] paramnames = gdObj.getParamNames();
		int pidx = params.length;
		for (x = 0; x < pidx; x++) {
			sb.append(paramnames[x]).append(typeDlm).append(t_param).append(bodyDlm).append(params[x]);// ID,TYPE
			sb.append(colDlm);
		}
		sb.append(messageid).append(typeDlm).append(t_message);// ID,TYPE
		sb.append(bodyDlm).append(gdObj.getMessage());// MODE
		sb.append(colDlm);

		sb.append(statusid).append(typeDlm).append(t_status);// ID,TYPE
		sb.append(bodyDlm).append(gdObj.getStatus());// MODE
		sb.append(colDlm);
		
		sb.append(licenseid).append(typeDlm).append(t_licnese);// ID,TYPE
		sb.append(bodyDlm).append(getHostIP(gdObj.getIPAddress()) + typeDlm + getCPUCount());// MODE
		sb.append(colDlm);

		sb.append(navigateid).append(typeDlm).append(t_navigate);
		sb.append(bodyDlm).append(String.valueOf(gdObj.getTotalCount()) + typeDlm + gdObj.getNavigateValue());
		sb.append(colDlm);

		return sb.toString();
	}

	/**
	 * The prefix goes out as raw bytes in the default charset, followed by a zip archive with a
	 * single entry written at the fastest deflate level. Both streams are closed in finally, even
	 * if writing fails, so the caller's stream cannot be used afterwards.
	 */
	private static void ZipWrite(byte[] senddata, java.io.OutputStream out) throws Exception {
		out.write("WISEGRIDDATAJ=".getBytes());

		ZipOutputStream zout = new ZipOutputStream(out);
		try {
			zout.putNextEntry(new ZipEntry("wisegriddata.txt"));
			zout.setLevel(Deflater.BEST_SPEED);
			zout.write(senddata);
			senddata = null;
			zout.closeEntry();
		} finally {
			zout.close();
			out.close();
		}
	}

	/**
	 * Make Response GridData with Reomving Request GridData's Data
	 */
	public static GridData cloneResponseGridData(GridData gdReq) throws Exception {
		// Builds a grid with no rows that has the request's header ids and types, in
		// header-sequence order. List headers get the main list if it is non-empty, plus every
		// named list; image headers get their URLs if there are any. The loop runs to
		// getHeaderCount(), so the sequence array must be at least that long.
		GridData gdRes = new GridData();
		String[] headers = gdReq.getHeaderSequence();
		GridHeader ghValue;

		for (int i = 0; i < gdReq.getHeaderCount(); i++) {
			ghValue = gdReq.getHeader(headers[i]);
			String headerDataType = gdReq.getHeader(headers[i]).getDataType();
			gdRes.createHeader(headers[i], headerDataType);

			// ComboBox Header
			if (headerDataType.equals(OperateGridData.t_combo)) {
				if (ghValue.getComboValues() != null && ghValue.getComboValues().length != 0) {
					gdRes.getHeader(headers[i]).setComboValues(ghValue.getComboValues(), ghValue.getComboHiddenValues());
				}

				if (ghValue.hasComboList()) {
					String comboListKey;
					for (int j = 0; j < ghValue.getComboListCount(); j++) {
						comboListKey = ghValue.getComboListKeys()[j];
						gdRes.getHeader(headers[i]).addComboListValues(comboListKey, ghValue.getComboValues(comboListKey),
								ghValue.getComboHiddenValues(comboListKey));
					}
				}
			}
			// Image URLs
			else if (headerDataType.equals(OperateGridData.t_imagetext)) {
				if (ghValue.getImageURLs() != null && ghValue.getImageURLs().length != 0) {
					gdRes.getHeader(headers[i]).setImageURLs(ghValue.getImageURLs());
				}
			}
		}

		return gdRes;
	}

	/**
	 * Copies only header ids and types in sequence order; no list values, named lists or image
	 * URLs are carried over.
	 */
	public static GridData cloneResponseGridDataWithoutListValues(GridData gdReq) throws Exception {
		GridData gdRes = new GridData();
		String[] headers = gdReq.getHeaderSequence();

		for (int i = 0; i < gdReq.getHeaderCount(); i++) {
			String headerDataType = gdReq.getHeader(headers[i]).getDataType();
			gdRes.createHeader(headers[i], headerDataType);
		}

		return gdRes;
	}

	/**
	 * Splits at the first occurrence and skips one character, so "id,T" with ',' gives ["id",
	 * "T"]. A missing delimiter makes idx -1, and substring(0, -1) throws.
	 */
	private static String[] splitTokenData(String tokendata, String delm) {
		int idx = tokendata.indexOf(delm);
		String[] ret = new String[2];
		ret[0] = tokendata.substring(0, idx);
		ret[1] = tokendata.substring(idx + 1, tokendata.length());
		return ret;
	}

	/**
	 * Same as splitTokenData, but skips delLength characters, for the two-character delimiters;
	 * for example, 0, specialDlm, 5 gives ["0", "5"].
	 */
	private static String[] splitTokenData2(String tokendata, String delm) {
		int idx = tokendata.indexOf(delm);
		String[] ret = new String[2];
		ret[0] = tokendata.substring(0, idx);
		ret[1] = tokendata.substring(idx + delLength, tokendata.length());
		return ret;
	}

	/**
	 * Each pass cuts off the text before the next delimiter and then drops that text together with
	 * the delimiter, so start stays 0 while tokenData shrinks. Every token must end with the
	 * delimiter: for a, D, b, D, c, the result is ["a", "b"], and adjacent delimiters give an
	 * empty token. Empty input gives an empty array.
	 */
	private static String[] getTokenData(String tokenData, String delm) {
		List list = new ArrayList();
		int start = 0;
		int end = 0;
		while (true) {
			end = tokenData.indexOf(delm);
			if (end < 0) {
				break;
			}
			list.add(tokenData.substring(start, end));
			tokenData = tokenData.substring(end + delLength, tokenData.length());
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * Returns true as soon as any header has a display type (text, number, image text, checkbox,
	 * date or list); returns false for an empty array or for headers of other types only.
	 */
	private static boolean checkDataType(GridHeader[] td) {
		if (td.length <= 0) {
			return false;
		}

		String type;
		for (int i = 0; i < td.length; i++) {
			type = td[i].getDataType();
			if (type.equals(t_text) || type.equals(t_number) || type.equals(t_imagetext) || type.equals(t_checkbox)
					|| type.equals(t_date) || type.equals(t_combo)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The Java version comes from the first three characters of java.version: "1.8.0" gives 1.8,
	 * and "17.0.2" gives 17.0, so both enumerate every interface. The result is ipAddress, then
	 * each address, each followed by specialDlm; below 1.4, only the local host address is
	 * appended. Any exception, including one from version parsing, makes the method return that
	 * exception's message instead.
	 */
	static String getHostIP(String ipAddress) {
		try {
			double version = Double.parseDouble(System.getProperty("java.version", "1.3").substring(0, 3));
			StringBuffer curIPAddress = new StringBuffer();
			curIPAddress.append(ipAddress);
			curIPAddress.append(specialDlm);
			if (version >= 1.4) {
				java.util.Enumeration netInterfaces = java.net.NetworkInterface.getNetworkInterfaces();
				while (netInterfaces.hasMoreElements()) {
					java.net.NetworkInterface net = (java.net.NetworkInterface) netInterfaces.nextElement();
					java.util.Enumeration addresses = net.getInetAddresses();
					while (addresses.hasMoreElements()) {
						curIPAddress.append(((java.net.InetAddress) addresses.nextElement()).getHostAddress());
						curIPAddress.append(specialDlm);
					}
				}
			} else {
				java.net.InetAddress MyHost = java.net.InetAddress.getLocalHost();
				curIPAddress.append(MyHost.getHostAddress());
			}
			return curIPAddress.toString();
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * Uses the same version test as getHostIP, but with no catch, so an exception from parsing the
	 * version reaches the caller. Below 1.4, a fixed count is reported.
	 */
	private static String getCPUCount() {
		double version = Double.parseDouble(System.getProperty("java.version", "1.3").substring(0, 3));
		String cpu_count = "";
		if (version >= 1.4) {
			cpu_count = String.valueOf(Runtime.getRuntime().availableProcessors());
		} else {
			cpu_count = "2";
		}
		return cpu_count;
	}

	// Jar Version
	public static String getVersion() {
		return xlibVersion;
	}
}
