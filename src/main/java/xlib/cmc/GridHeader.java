/*
 * Stores the cell values of one grid column as a row list whose element form depends on the
 * column's type code. For code "I", each row is a GridValue whose index points into a shared list
 * of image URLs, with -1 meaning no image. For any other code except "L", each row is a plain
 * value/hidden-value GridValue. For code "L", each row records a selected item index: as a decimal
 * String while only the default item list exists, and as a GridValue carrying a list key and an
 * index once addComboListValues adds a named list. Adding the first named list converts every row
 * to the GridValue form, and removing the last one or calling clearComboList() converts them back
 * to Strings, so row readers branch on hasComboList().
 */
package xlib.cmc;

import java.util.Hashtable;
import java.util.Vector;

public class GridHeader {
	/**
	 * Starts with room for 1000 rows and grows by 1000 at a time; whether an element is a
	 * GridValue or a decimal-index String depends on the type code and the named-list mode.
	 */
	private Vector vt;
	private String dataType;
	private String id;
	/**
	 * Default item list for "L" columns; display values and hidden values are parallel arrays of
	 * equal length, as enforced by validateComboValuesLength.
	 */
	private String[] comboListValues = null;
	private String[] comboListHiddenValues = null;
	/**
	 * Named item lists keyed by list key; these two maps and multiListIndex are created together
	 * and set to null together, so a null here means no named lists exist and rows use the String
	 * form.
	 */
	private Hashtable multiListValues = null;
	private Hashtable multiListHiddenValues = null;
	/**
	 * List keys in the order they were added; a key's position here is what getComboListIndex
	 * returns and getComboListKey reads.
	 */
	private Vector multiListIndex = null;
	/**
	 * Image URLs referenced by the index stored in "I" rows; null until the first URL is set or
	 * added.
	 */
	private Vector vtImage;

	/**
	 * Only the row vector is created here; the type code is not checked, so an unknown code
	 * behaves like a plain column.
	 */
	public GridHeader(String strColumnKey, String strColumnType) {
		this.id = strColumnKey;
		this.dataType = strColumnType;
		this.vt = new Vector(1000, 1000);
	}

	/**
	 * Replaces the whole URL list, but existing rows keep their indices, which now refer to
	 * positions in the new list; for example, a row holding index 1 points to value[1] after the
	 * call.
	 */
	public void setImageURLs(String[] value) throws Exception {

		if (!isImageTextType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (this.vtImage == null)
			this.vtImage = new Vector(value.length);
		else {
			this.vtImage.clear();
		}

		for (int i = 0; i < value.length; i++)
			this.vtImage.add(value[i]);
	}

	/**
	 * The caller supplies the image index directly, and it is not checked against the size of
	 * vtImage.
	 */
	public void addValue(String value, String hiddenValue, int imageRef) throws Exception {

		if (!isImageTextType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		this.vt.addElement(new GridValue(value, hiddenValue, imageRef));
	}

	/**
	 * An empty URL stores index -1 (no image); any other URL is appended even if already present,
	 * and the row gets the new last position, so the third URL added gives index 2.
	 */
	public void addValue(String value, String hiddenValue, String imageURL) throws Exception {

		if (!isImageTextType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if ("".equals(imageURL)) {
			this.vt.addElement(new GridValue(value, hiddenValue, -1));
			return;
		}
		if (this.vtImage == null) {
			this.vtImage = new Vector(1000, 1000);
		}
		this.vtImage.addElement(imageURL);
		this.vt.addElement(new GridValue(value, hiddenValue, this.vtImage.size() - 1));
	}

	/**
	 * Stores the index in the form the rows currently use, under the "default" list when named
	 * lists exist; the index is not range-checked.
	 */
	public void addSelectedIndex(int idx) throws Exception {
		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (hasComboList()) {
			this.vt.addElement(new GridValue("default", idx));
			return;
		}
		this.vt.addElement(String.valueOf(idx));
	}

	public void setValue(String value, String hiddenValue, int imageRef, int idx) throws Exception {

		if (!isImageTextType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		GridValue gv = (GridValue) this.vt.get(idx);
		gv.setValue(value);
		gv.setHiddenValue(hiddenValue);
		gv.setIndex(imageRef);
	}

	/**
	 * Appends the URL instead of replacing the row's old one, so the previous entry stays in
	 * vtImage and keeps its position.
	 */
	public void setValue(String value, String hiddenValue, String imageURL, int idx) throws Exception {

		if (!isImageTextType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		GridValue gv = (GridValue) this.vt.get(idx);
		if ("".equals(imageURL)) {
			gv.setValue(value);
			gv.setHiddenValue(hiddenValue);
			gv.setIndex(-1);
			return;
		}

		if (this.vtImage == null) {
			this.vtImage = new Vector(1000, 1000);
		}
		this.vtImage.addElement(imageURL);

		gv.setValue(value);
		gv.setHiddenValue(hiddenValue);
		gv.setIndex(this.vtImage.size() - 1);
	}

	/**
	 * Returns null, not an empty array, when no URLs exist; otherwise it returns a new array
	 * filled from the vector.
	 */
	public String[] getImageURLs() throws Exception {

		if (!isImageTextType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if ((this.vtImage == null) || (this.vtImage.size() <= 0)) {
			return null;
		}

		String[] imgArr = new String[this.vtImage.size()];
		imgArr = (String[]) this.vtImage.toArray(imgArr);
		return imgArr;
	}

	/**
	 * A result of -1 means the row has no image.
	 */
	public int getImageURLIndex(int idx) throws Exception {
		if (!isImageTextType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		return ((GridValue) this.vt.get(idx)).getIndex();
	}

	/**
	 * Only for plain columns, because "I" rows need an image index and "L" rows hold selections
	 * instead of values.
	 */
	public void addValue(String value, String hiddenValue) throws Exception {

		if (isComboType() || isImageTextType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		this.vt.addElement(new GridValue(value, hiddenValue));
	}

	public String getID() {
		return this.id;
	}

	public String getDataType() {
		return this.dataType;
	}

	/**
	 * Allowed for plain and "I" columns; combo rows may be Strings with no value to read.
	 */
	public String getValue(int idx) throws Exception {

		if (isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		return ((GridValue) this.vt.get(idx)).getValue();
	}

	public int getRowCount() {
		return this.vt.size();
	}

	public void setValue(String value, String hiddenValue, int idx) throws Exception {
		if (isComboType() || isImageTextType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		GridValue gv = (GridValue) this.vt.get(idx);
		gv.setValue(value);
		gv.setHiddenValue(hiddenValue);
	}

	public String getHiddenValue(int idx) throws Exception {

		if (isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		return ((GridValue) this.vt.get(idx)).getHiddenValue();
	}

	/**
	 * Both arrays are copied element by element, so later changes to the caller's arrays do not
	 * reach this column; the indices already stored in rows are not adjusted.
	 */
	public void setComboValues(String[] comboValues, String[] comboHiddenValues) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		validateComboValuesLength(comboValues, comboHiddenValues);

		this.comboListValues = new String[comboValues.length];
		this.comboListHiddenValues = new String[comboHiddenValues.length];
		for (int i = 0; i < comboValues.length; i++) {
			this.comboListValues[i] = comboValues[i];
			this.comboListHiddenValues[i] = comboHiddenValues[i];
		}
	}

	/**
	 * Returns 0 when no default list has been set.
	 */
	public int getComboListItemCount() throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (this.comboListValues == null) {
			return 0;
		}
		return this.comboListValues.length;
	}

	/**
	 * When named lists exist, every row is reset to the String "-1" (no selection), because the
	 * GridValue form goes away with the named lists; otherwise rows keep their indices and only
	 * the default list is removed.
	 */
	public void clearComboList() throws Exception {
		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (hasComboList()) {
			int rowCount = this.vt.size();
			for (int i = 0; i < rowCount; i++) {
				this.vt.setElementAt("-1", i);
			}
		}
		this.comboListValues = null;
		this.comboListHiddenValues = null;
		// hasComboList() is still true at this point because the named-list fields are only nulled
		// inside this block.
		if (hasComboList()) {
			this.multiListIndex.clear();
			this.multiListValues.clear();
			this.multiListHiddenValues.clear();
			this.multiListIndex = null;
			this.multiListValues = null;
			this.multiListHiddenValues = null;
		}
	}

	/**
	 * Returns the stored array itself, or null when no default list was set.
	 */
	public String[] getComboHiddenValues() throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		return this.comboListHiddenValues;
	}

	public String[] getComboValues() throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		return this.comboListValues;
	}

	/**
	 * Checks run in this order: empty or null key, the reserved key "default", mismatched array
	 * lengths, then "," or "=" in the key; the arrays are stored as given rather than copied.
	 */
	public void addComboListValues(String comboListKey, String[] comboValues, String[] comboHiddenValues)
			throws Exception {
		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if ((comboListKey == null) || (comboListKey.length() == 0)) {
			throw new Exception("ComboListKey is Null!");
		}
		if ("default".equals(comboListKey)) {
			throw new Exception("ComboListKey : 'default' is reserved word");
		}
		validateComboValuesLength(comboValues, comboHiddenValues);
		if (containInvalidCharacter(comboListKey)) {
			throw new Exception("Illegal ComboListKey : " + comboListKey);
		}

		// Adding the first named list converts each String row into a GridValue under "default"
		// with the parsed index, so "2" becomes ("default", 2).
		if (this.multiListIndex == null) {
			this.multiListValues = new Hashtable();
			this.multiListHiddenValues = new Hashtable();
			this.multiListIndex = new Vector(100, 100);
			for (int i = 0; i < this.vt.size(); i++) {
				this.vt.setElementAt(new GridValue("default", Integer.parseInt((String) this.vt.get(i))), i);
			}
		}

		// The duplicate check runs after the maps exist, so only later calls can fail on it.
		if (this.multiListValues.get(comboListKey) != null)
			throw new Exception("ComboListKey : " + comboListKey + " is already exist!");

		this.multiListIndex.addElement(comboListKey);
		this.multiListValues.put(comboListKey, comboValues);
		this.multiListHiddenValues.put(comboListKey, comboHiddenValues);
	}

	/**
	 * Returns false for "default", because addComboListValues rejects that key and it is never
	 * stored.
	 */
	public boolean hasComboList(String comboListKey) throws Exception {
		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if ((this.multiListValues == null) || (this.multiListHiddenValues == null)) {
			return false;
		}

		if (this.multiListValues.get(comboListKey) == null) {
			return false;
		}

		return true;
	}

	/**
	 * Fails through getComboListCount when no named lists exist; otherwise keys come out in
	 * insertion order.
	 */
	public String[] getComboListKeys() throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		String[] comboListKeys = new String[getComboListCount()];
		this.multiListIndex.copyInto(comboListKeys);
		return comboListKeys;
	}

	/**
	 * Returns true exactly while the named-list structures exist, which is what decides whether
	 * rows are Strings or GridValues.
	 */
	public boolean hasComboList() throws Exception {
		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if ((this.multiListValues == null) || (this.multiListHiddenValues == null)) {
			return false;
		}

		return true;
	}

	/**
	 * Returns 0 if either map is empty, and throws if the two maps hold different numbers of
	 * lists.
	 */
	public int getComboListCount() throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (!hasComboList()) {
			throw new Exception("(" + this.id + ") has not multi combo!");
		}
		if ((!this.multiListValues.isEmpty()) && (!this.multiListHiddenValues.isEmpty())) {
			if (this.multiListValues.size() != this.multiListHiddenValues.size()) {
				throw new Exception("ColumnKey : (" + this.id + ") has not same ComboList size!");
			}

			return this.multiListValues.size();
		}
		return 0;
	}

	public String[] getComboHiddenValues(String comboListKey) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (!hasComboList(comboListKey)) {
			throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
		}

		return (String[]) this.multiListHiddenValues.get(comboListKey);
	}

	public String[] getComboValues(String comboListKey) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (!hasComboList(comboListKey)) {
			throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
		}

		return (String[]) this.multiListValues.get(comboListKey);
	}

	/**
	 * Requires named lists to exist and the given key to be stored; "default" is never stored, so
	 * it is rejected here.
	 */
	public int getComboListItemCount(String comboListKey) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (!hasComboList()) {
			throw new Exception("(" + this.id + ") has not multi combo!");
		}
		if (!hasComboList(comboListKey)) {
			throw new Exception("(" + this.id + ") has not multi combo key : " + comboListKey);
		}

		return ((String[]) this.multiListValues.get(comboListKey)).length;
	}

	/**
	 * Rows pointing at the removed key fall back to "default" with index -1, and rows on other
	 * lists are untouched; the call does nothing when no named lists exist.
	 */
	public void clearComboList(String comboListKey) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (hasComboList()) {
			int rowCount = this.vt.size();

			for (int i = 0; i < rowCount; i++) {
				GridValue gv = (GridValue) this.vt.get(i);
				if (gv.getHiddenValue().equals(comboListKey)) {
					gv.setHiddenValue("default");
					gv.setIndex(-1);
				}
			}

			// Removes the key by its position in multiListIndex, as found by getComboListIndex.
			this.multiListIndex.remove(getComboListIndex(comboListKey));
			this.multiListValues.remove(comboListKey);
			this.multiListHiddenValues.remove(comboListKey);
			// Removing the last named list turns every row back into the decimal String of its
			// index, so ("default", 3) becomes "3", and nulls the fields so hasComboList() becomes
			// false.
			if (this.multiListIndex.size() == 0) {
				for (int i = 0; i < rowCount; i++) {
					this.vt.setElementAt(String.valueOf(((GridValue) this.vt.get(i)).getIndex()), i);
				}
				this.multiListIndex = null;
				this.multiListValues = null;
				this.multiListHiddenValues = null;
			}
		}
	}

	/**
	 * Reads the index from either row form, depending on whether named lists exist.
	 */
	public int getSelectedIndex(int idx) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (!hasComboList()) {
			return Integer.parseInt((String) this.vt.get(idx));
		}
		return ((GridValue) this.vt.get(idx)).getIndex();
	}

	/**
	 * Looks for the first default hidden value equal to the argument and gives -1 if none matches
	 * or no default list exists; for hidden values ["A","B"], "B" gives 1.
	 */
	public void addSelectedHiddenValue(String comboHiddenValue) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		int comboIndex = -1;
		if (this.comboListHiddenValues != null) {
			for (int i = 0; i < this.comboListHiddenValues.length; i++) {
				if (this.comboListHiddenValues[i].equals(comboHiddenValue)) {
					comboIndex = i;
					break;
				}
			}
		}
		if (hasComboList()) {
			this.vt.addElement(new GridValue("default", comboIndex));
			return;
		}
		this.vt.addElement(String.valueOf(comboIndex));
	}

	/**
	 * In named-list mode, the existing GridValue is updated in place and moved onto the "default"
	 * list.
	 */
	public void setSelectedIndex(int comboIndex, int idx) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (hasComboList()) {
			GridValue gv = (GridValue) this.vt.get(idx);
			gv.setHiddenValue("default");
			gv.setIndex(comboIndex);
			return;
		}
		this.vt.setElementAt(String.valueOf(comboIndex), idx);
	}

	/**
	 * Uses the same lookup as addSelectedHiddenValue, but in named-list mode it replaces row idx
	 * with a new GridValue instead of updating it.
	 */
	public void setSelectedHiddenValue(String comboHiddenValue, int idx) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		int comboIndex = -1;

		if (this.comboListHiddenValues != null) {
			for (int i = 0; i < this.comboListHiddenValues.length; i++) {
				if (this.comboListHiddenValues[i].equals(comboHiddenValue)) {
					comboIndex = i;
					break;
				}
			}
		}
		if (hasComboList()) {
			this.vt.setElementAt(new GridValue("default", comboIndex), idx);
			return;
		}
		this.vt.setElementAt(String.valueOf(comboIndex), idx);
	}

	/**
	 * "default" searches the default list, and any other key must be a stored named list; the
	 * String branch at the end is reached only with "default", since a stored named key means
	 * named lists exist.
	 */
	public void addSelectedHiddenValue(String comboListKey, String comboHiddenValue) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if ((!hasComboList(comboListKey)) && (!"default".equals(comboListKey))) {
			throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
		}
		String[] multiListHiddenValue;
		int comboIndex = -1;
		if (!"default".equals(comboListKey)) {
			multiListHiddenValue = (String[]) this.multiListHiddenValues.get(comboListKey);

			for (int i = 0; i < multiListHiddenValue.length; i++)
				if (multiListHiddenValue[i].equals(comboHiddenValue)) {
					comboIndex = i;
					break;
				}
		} else {
			if (this.comboListHiddenValues != null) {
				for (int i = 0; i < this.comboListHiddenValues.length; i++) {
					if (this.comboListHiddenValues[i].equals(comboHiddenValue)) {
						comboIndex = i;
						break;
					}
				}
			}
		}
		if (!hasComboList()) {
			this.vt.addElement(String.valueOf(comboIndex));
			return;
		}
		this.vt.addElement(new GridValue(comboListKey, comboIndex));
	}

	/**
	 * The key must be a stored named list, so "default" is rejected and rows are always GridValues
	 * here; the index is not range-checked.
	 */
	public void addSelectedIndex(String comboListKey, int comboIndex) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (!hasComboList(comboListKey)) {
			throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
		}
		this.vt.addElement(new GridValue(comboListKey, comboIndex));
	}

	/**
	 * Uses the same key check and lookup as the adding overload, but overwrites row idx instead of
	 * appending.
	 */
	public void setSelectedHiddenValue(String comboListKey, String comboHiddenValue, int idx) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if ((!hasComboList(comboListKey)) && (!"default".equals(comboListKey))) {
			throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
		}
		String[] multiListHiddenValue;
		int comboIndex = -1;
		if (!"default".equals(comboListKey)) {
			multiListHiddenValue = (String[]) this.multiListHiddenValues.get(comboListKey);

			for (int i = 0; i < multiListHiddenValue.length; i++)
				if (multiListHiddenValue[i].equals(comboHiddenValue)) {
					comboIndex = i;
					break;
				}
		} else {
			if (this.comboListHiddenValues != null) {
				for (int i = 0; i < this.comboListHiddenValues.length; i++) {
					if (this.comboListHiddenValues[i].equals(comboHiddenValue)) {
						comboIndex = i;
						break;
					}
				}
			}
		}
		if (!hasComboList()) {
			this.vt.setElementAt(String.valueOf(comboIndex), idx);
			return;
		}
		this.vt.setElementAt(new GridValue(comboListKey, comboIndex), idx);
	}

	/**
	 * A stored key implies named-list mode, so the row is a GridValue and is updated in place.
	 */
	public void setSelectedIndex(String comboListKey, int comboIndex, int idx) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (!hasComboList(comboListKey)) {
			throw new Exception("ComboList Key : " + comboListKey + " is not exist!");
		}
		GridValue gv = (GridValue) this.vt.get(idx);
		gv.setHiddenValue(comboListKey);
		gv.setIndex(comboIndex);
	}

	/**
	 * The row's list key is kept in the GridValue's hidden-value slot, which setSelectedIndex and
	 * clearComboList(String) also use.
	 */
	public String getSelectedComboListKey(int idx) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (!hasComboList()) {
			throw new Exception("(" + this.id + ") has not multi combo!");
		}
		return ((GridValue) this.vt.get(idx)).getHiddenValue();
	}

	private boolean isComboType() {
		return this.dataType.equals("L");
	}

	private boolean isImageTextType() {
		return this.dataType.equals("I");
	}

	/**
	 * Both arrays must have the same length so positions match; a null array is not handled here.
	 */
	private void validateComboValuesLength(String[] comboValues, String[] comboHiddenValues) throws Exception {
		if (comboValues.length != comboHiddenValues.length)
			throw new Exception("Check combo data length!");
	}

	/**
	 * Rejects any key that contains "," or "=".
	 */
	private boolean containInvalidCharacter(String key) {
		String[] restrictionChar = { ",", "=" };
		for (int i = 0; i < restrictionChar.length; i++) {
			if (key.indexOf(restrictionChar[i]) != -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the key's position in insertion order, or -1 when the key is not stored.
	 */
	private int getComboListIndex(String comboListKey) throws Exception {
		int comboIndex = -1;

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (!hasComboList()) {
			throw new Exception("(" + this.id + ") has not multi combo!");
		}
		String[] comboListKeys = getComboListKeys();
		for (int i = 0; i < comboListKeys.length; i++)
			if (comboListKey.equals(comboListKeys[i])) {
				comboIndex = i;
				break;
			}
		return comboIndex;
	}

	/**
	 * Accepts positions from 0 to the number of named lists minus 1, and throws for anything
	 * outside that range.
	 */
	private String getComboListKey(int comboListIndex) throws Exception {

		if (!isComboType()) {
			throw new Exception("(" + this.id + ") Not available data type!");
		}

		if (!hasComboList()) {
			throw new Exception("(" + this.id + ") has not multi combo!");
		}
		if (comboListIndex >= this.multiListIndex.size()) {
			throw new Exception("ColumnKey : " + this.id + ", comboListIndex out of array range error");
		}
		if (comboListIndex < 0) {
			throw new Exception("ColumnKey : " + this.id + ", comboListIndex must be greater than -1");
		}

		return (String) this.multiListIndex.get(comboListIndex);
	}

}
