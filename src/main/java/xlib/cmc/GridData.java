/*
 * Holds one grid's data: column headers stored by column key, string parameters, status, message
 * and count fields, and a queue of dynamic API calls. createHeader puts each header into ht and
 * appends its key to vt, so lookup and creation order stay in step, and removeHeader clears both.
 * Each queued call is a Vector whose first element is a method or property name, followed by its
 * arguments. The named helpers build AddHeader, AddGroup, AppendHeader and AppendGroup calls
 * through addDynamicAPI, and addDynamicHeader also creates the local header.
 */
package xlib.cmc;

import java.util.Hashtable;
import java.util.Vector;

public class GridData {
	/**
	 * createHeader rejects column keys that contain any of these characters, through
	 * checkUnableKey.
	 */
	private final String restrictionChar[] = { ",", "=" };

	private Hashtable ht = new Hashtable();
	private Hashtable param = new Hashtable();
	private String message = "";
	/**
	 * status stays "-1" and totalCount stays -1 until a caller sets them.
	 */
	private String status = "-1";
	private long totalCount = -1;
	private String navigateValue = "";
	/**
	 * Column keys in creation order, because ht returns its values in no defined order.
	 */
	private Vector vt = new Vector();
	/**
	 * One Vector per queued call: the name first, then its arguments in order.
	 */
	private Vector vtDynamicParam = new Vector();
	private String ipAddress = "";

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getTotalCount() {
		return this.totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public String getNavigateValue() {
		return this.navigateValue;
	}

	public void setNavigateValue(String navigateValue) {
		this.navigateValue = navigateValue;
	}

	/**
	 * A null stored through setIPAddress reads back as an empty string.
	 */
	public String getIPAddress() {
		if (this.ipAddress == null)
			return "";

		return this.ipAddress;
	}

	public void setIPAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Hashtable rejects null keys and values, so a null here throws NullPointerException.
	 */
	public void addParam(String key, String value) throws Exception {
		this.param.put(key, value);
	}

	public String getParam(String key) throws Exception {
		return (String) this.param.get(key);
	}

	public String[] getParamNames() {
		return (String[]) this.param.keySet().toArray(new String[0]);
	}

	public String[] getParams() {
		return (String[]) this.param.values().toArray(new String[0]);
	}

	/**
	 * If the key is a duplicate or holds a restricted character, the method throws and stores
	 * nothing.
	 */
	public GridHeader createHeader(String strColumnKey, String strColumnType) throws Exception {
		GridHeader td = new GridHeader(strColumnKey, strColumnType);
		if (this.ht.containsKey(strColumnKey)) {
			throw new Exception("Already defined ColumnKey! : " + strColumnKey);
		}
		if (!checkUnableKey(strColumnKey)) {
			throw new Exception("Illegal ColumnKey : " + strColumnKey);
		}
		this.ht.put(strColumnKey, td);
		this.vt.addElement(strColumnKey);

		return td;
	}

	public int getHeaderCount() {
		return this.ht.size();
	}

	/**
	 * Headers come back in hashtable order, not creation order; pair this with getHeaderSequence
	 * when order matters.
	 */
	public GridHeader[] getHeaders() {
		return (GridHeader[]) this.ht.values().toArray(new GridHeader[0]);
	}

	public void removeHeader(String strColumnKey) {
		this.ht.remove(strColumnKey);
		this.vt.removeElement(strColumnKey);
	}

	public GridHeader getHeader(String strColumnKey) {
		return (GridHeader) this.ht.get(strColumnKey);
	}

	/**
	 * Returns a copy, so changing the array does not change the stored order.
	 */
	public String[] getHeaderSequence() {
		String[] ret = new String[this.vt.size()];
		this.vt.copyInto(ret);
		return ret;
	}

	public void addDynamicAPI(String strMethodName) throws Exception {
		if ((strMethodName == null) || (strMethodName.length() == 0)) {
			throw new Exception("strMethodName is null");
		}
		Vector vtTmp = new Vector();
		vtTmp.addElement(strMethodName);
		this.vtDynamicParam.addElement(vtTmp);
	}

	/**
	 * For example, ("AddGroup", {"g1", "Group 1"}) queues the vector [AddGroup, g1, Group 1].
	 */
	public void addDynamicAPI(String strMethodName, String[] strParams) throws Exception {
		if ((strMethodName == null) || (strMethodName.length() == 0)) {
			throw new Exception("strMethodName is null");
		}
		if ((strParams == null) || (strParams.length == 0)) {
			throw new Exception("strParams is null");
		}
		Vector vtTmp = new Vector();
		vtTmp.addElement(strMethodName);
		for (int i = 0; i < strParams.length; i++) {
			vtTmp.addElement(strParams[i]);
		}
		this.vtDynamicParam.addElement(vtTmp);
	}

	/**
	 * Queues the same two-element shape as the array overload, but takes a single non-empty value.
	 */
	public void addDynamicAPI(String strPropertyName, String strParam) throws Exception {
		if ((strPropertyName == null) || (strPropertyName.length() == 0)) {
			throw new Exception("strMethodName is null");
		}
		if ((strParam == null) || (strParam.length() == 0)) {
			throw new Exception("strParam is null");
		}
		Vector vtTmp = new Vector();
		vtTmp.addElement(strPropertyName);
		vtTmp.addElement(strParam);
		this.vtDynamicParam.addElement(vtTmp);
	}

	public boolean hasDynamicMethod() {
		return this.vtDynamicParam.size() > 0;
	}

	/**
	 * Returns the live vector, so changes made by the caller change this object's queue.
	 */
	public Vector getDynamicMethod() {
		return this.vtDynamicParam;
	}

	public GridHeader addDynamicHeader(String strColKey, String strColText, String strColType, String nMaxLength,
			String nWidth, String bEditable) throws Exception {
		// createHeader runs first, so an AddHeader call is queued only if the header is accepted.
		GridHeader ghObj = createHeader(strColKey, strColType);
		String[] strParams = new String[] { strColKey, strColText, strColType, nMaxLength, nWidth, bEditable };
		addDynamicAPI("AddHeader", strParams);
		return ghObj;
	}

	public void addDynamicGroup(String strGroupKey, String strGroupText) throws Exception {
		String[] strParams = new String[] { strGroupKey, strGroupText };
		addDynamicAPI("AddGroup", strParams);
	}

	public void appendDynamicHeader(String strGroupKey, String strColumnKey) throws Exception {
		String[] strParams = new String[] { strGroupKey, strColumnKey };
		addDynamicAPI("AppendHeader", strParams);
	}

	public void appendDynamicGroup(String strParentGroupKey, String strChildGroupKey) throws Exception {
		String[] strParams = new String[] { strParentGroupKey, strChildGroupKey };
		addDynamicAPI("AppendGroup", strParams);
	}

	/**
	 * Returns false as soon as the key contains "," or "="; for example, "a=b" fails and "ab"
	 * passes.
	 */
	private boolean checkUnableKey(String key) {
		for (int i = 0; i < this.restrictionChar.length; i++)
			if (key.indexOf(this.restrictionChar[i]) > -1) {
				return false;
			}

		return true;
	}
}
