/*
 * Holds a displayed string, a separate hidden string and an int index, each readable and
 * replaceable through plain getters and setters.
 */
package xlib.cmc;

public class GridValue {
	private String value;
	private String hiddenValue;
	private int index;
	
	/**
	 * Index stays at the int default of 0.
	 */
	public GridValue(String value, String hiddenValue) {
		this.value = value;
		this.hiddenValue = hiddenValue;
	}

	public GridValue(String value, String hiddenValue, int index) {
		this.value = value;
		this.hiddenValue = hiddenValue;
		this.index = index;
	}

	/**
	 * The key goes into hiddenValue, and value stays null until setValue is called.
	 */
	public GridValue(String comboListKey, int comboIndex) {
		this.hiddenValue = comboListKey;
		this.index = comboIndex;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setHiddenValue(String hiddenValue) {
		this.hiddenValue = hiddenValue;
	}
	
	public void setIndex(int index)	{
		this.index = index;
	}

	public String getValue() {
		return this.value;
	}

	public String getHiddenValue() {
		return this.hiddenValue;
	}
	
	public int getIndex()
	{
		return this.index;
	}
}
