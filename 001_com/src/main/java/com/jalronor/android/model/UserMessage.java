/*
 * Models a pushed user message and moves it between a push bundle, a database row and the UI.
 * Messages come from a bundle through the public constructor, or from rows through the private
 * constructor in ObtainAllUserMessageFromDb. The state is written by its enum name and read back
 * with parseState, and the behaviour bundle is stored as JSON through OperationDispatcher's
 * converters. MsgId is the key that both the insert and the state update match on.
 */
package com.jalronor.android.model;

import android.os.Bundle;

import com.belnovio.android.util.Utility;
import com.jalronor.android.OperationDispatcher;
import com.jalronor.android.library.WebVideoDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A message pushed to the user, kept in the UserMessage table of webvideo.db. Its behavior is an
 * operation bundle that OperationDispatcher runs when the user confirms the message.
 */
public class UserMessage {
	public enum MessageState { UNREAD, READ }

	private String msgId;
	private String title;
	private String desc;
	private long date;
	private MessageState msgState = MessageState.UNREAD;
	private Bundle msgBehavior;

	private UserMessage() {
	}

	/**
	 * Reads "MsgId", "Title", "Desc", "Date", "State" and the "Behavior" bundle. Without a
	 * MsgId the date identifies the message.
	 */
	public UserMessage(Bundle bundle) {
		// A null bundle leaves every field at its default: null id, title and behaviour, date 0,
		// state UNREAD.
		if (bundle == null)
			return;
		title = bundle.getString("Title");
		desc = bundle.getString("Desc");
		date = Utility.parseLong(bundle.get("Date"));
		msgState = parseState(bundle.getString("State"));
		// Null when the bundle has no "Behavior" entry.
		msgBehavior = bundle.getBundle("Behavior");
		Object id = bundle.get("MsgId");
		// For example, Date 1500 without MsgId gives the id "1500"; two such messages with the
		// same date share an id.
		msgId = id != null ? String.valueOf(id) : String.valueOf(date);
	}

	private static MessageState parseState(String state) {
		// Any value other than exactly "READ", null or lowercase text included, counts as UNREAD.
		return MessageState.READ.name().equals(state) ? MessageState.READ : MessageState.UNREAD;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public long getDate() {
		return date;
	}

	public MessageState getMsgState() {
		return msgState;
	}

	public void setMsgState(MessageState state) {
		msgState = state;
	}

	public Bundle getMsgBehavior() {
		return msgBehavior;
	}

	/**
	 * A message with the same id replaces the stored one.
	 */
	public static void insertUserMessageToDb(UserMessage message) {
		if (message == null)
			return;
		// The state goes in by name and the behaviour as a JSON string, the forms
		// ObtainAllUserMessageFromDb reads back.
		WebVideoDatabase.execSql("insert or replace into UserMessage(MsgId,Title,Description,Date,State,Behavior) values(?,?,?,?,?,?)",
				new Object[] { message.msgId, message.title, message.desc, message.date, message.msgState.name(), OperationDispatcher.bundleToJsonString(message.msgBehavior) });
	}

	/**
	 * All stored messages, oldest first; null when the database cannot be opened.
	 */
	public static ArrayList<UserMessage> ObtainAllUserMessageFromDb() {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		if (database == null)
			return null;
		ArrayList<HashMap> data = database.query("select * from UserMessage order by Date");
		// All rows are already in the returned maps, so closing here does not affect the loop
		// below.
		database.close();
		ArrayList<UserMessage> result = new ArrayList<UserMessage>();
		for (HashMap row : data) {
			UserMessage message = new UserMessage();
			// Rows fill the fields directly; the column Description maps back to desc.
			message.msgId = (String) row.get("MsgId");
			message.title = (String) row.get("Title");
			message.desc = (String) row.get("Description");
			message.date = Utility.parseLong(row.get("Date"));
			message.msgState = parseState((String) row.get("State"));
			message.msgBehavior = OperationDispatcher.bundleFromJsonString((String) row.get("Behavior"));
			result.add(message);
		}
		return result;
	}

	public static void changedUserMessageState(String msgId, MessageState state) {
		if (msgId == null || state == null)
			return;
		// Only rows with this msgId change; an unknown id updates nothing.
		WebVideoDatabase.execSql("update UserMessage set State=? where MsgId=?", new Object[] { state.name(), msgId });
	}

	public static int getUnReadMessageCounts() {
		WebVideoDatabase database = WebVideoDatabase.open("webvideo.db");
		// A database that cannot be opened counts as no unread messages.
		if (database == null)
			return 0;
		ArrayList<HashMap> data = database.queryList("select count(*) as Count from UserMessage where State=?", new String[] { MessageState.UNREAD.name() });
		database.close();
		// count(*) yields one row read through the alias Count; the size check gives 0 on an empty
		// result.
		return data.size() > 0 ? Utility.parseInt(data.get(0).get("Count")) : 0;
	}
}
