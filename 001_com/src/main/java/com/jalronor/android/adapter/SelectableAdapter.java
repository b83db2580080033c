/*
 * Base for adapters that track a selected position and have editable and checkable modes.
 * Subclasses decide what selecting an item means and which positions may be selected.
 */
package com.jalronor.android.adapter;

public abstract class SelectableAdapter extends AbstractItemAdapter{
	protected int  selectedPosition = -1;
	protected boolean editable;
	protected boolean checkable;
	
	/**
	 * Unlike the two mode setters below, this does not trigger a redraw.
	 */
	public final void setSelectedPosition(int pos){
		selectedPosition = pos;
	}
	
	public abstract void setSelectedItem(Object item);
	public abstract Object getSelectedItem();
	public abstract boolean canSelect(int pos);
	
	public final void setEditable(boolean edit){
		editable = edit;
		notifyDataSetChanged();
	}
	
	public final void setCheckable(boolean check){
		checkable = check;
		notifyDataSetChanged();
	}
}
