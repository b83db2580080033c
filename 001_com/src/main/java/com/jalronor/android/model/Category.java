package com.jalronor.android.model;

/**
 * A live channel category: its name and its id.
 */
public class Category {
	public String name;
	public int value;

	public Category(String name, int value) {
		this.name = name;
		this.value = value;
	}
}
