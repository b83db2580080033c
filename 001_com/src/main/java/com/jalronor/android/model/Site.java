package com.jalronor.android.model;

/**
 * The site a download comes from.
 */
public class Site {
	public String name;
}
