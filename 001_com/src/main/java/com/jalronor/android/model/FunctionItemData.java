package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

/**
 * One entry of a settings or player menu: its title, a description, the options to choose from and
 * the index of the chosen one. tag tells the menus apart.
 */
public class FunctionItemData {
	public String title;
	public String desc;
	public int tag;
	public int index;
	public boolean enabled = true;
	private ArrayList<FunctionItem> items = new ArrayList<FunctionItem>();

	/**
	 * One option per name; names1, names2 and values may be null or shorter than names.
	 */
	public void setItems(String[] names, String[] names1, String[] names2, Object[] values) {
		ArrayList<FunctionItem> list = new ArrayList<FunctionItem>();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				list.add(new FunctionItem(names[i],
						names1 != null && i < names1.length ? names1[i] : null,
						names2 != null && i < names2.length ? names2[i] : null,
						values != null && i < values.length ? values[i] : null));
			}
		}
		this.items = list;
	}

	public void setItems(String[] names, Object[] values) {
		setItems(names, null, null, values);
	}

	public void setItems(ArrayList items) {
		this.items = items == null ? new ArrayList<FunctionItem>() : new ArrayList<FunctionItem>(items);
	}

	public ArrayList getItems() {
		return this.items;
	}

	public FunctionItem getItem(int position) {
		return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
	}

	public int getCount() {
		return this.items.size();
	}

	/**
	 * The text of the chosen option as the option list shows it; "" when none is chosen.
	 */
	public String getCurrentName() {
		FunctionItem item = getItem(this.index);
		if (item == null)
			return "";
		return !Utility.stringIsEmpty(item.name1) ? item.name1 : Utility.checkNullString(item.name);
	}
}
