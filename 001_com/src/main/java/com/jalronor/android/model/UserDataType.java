package com.jalronor.android.model;

/**
 * Kinds of user data posted to the user data service. The lowercased name is the dataType of the
 * request and the key of the restored backup, e.g. Fav_pl is "fav_pl".
 */
public enum UserDataType {
	Fav, Fav_pl, Delfav, Delfav_pl, History, History_pl, Delhistory, Delhistory_pl, Clearhistory, Clearhistory_pl, Sports
}
