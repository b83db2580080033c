package com.jalronor.android.model;

/**
 * An actor or director in a star list.
 */
public class Star {
	public int id;
	public String name;
	public String icon;
}
