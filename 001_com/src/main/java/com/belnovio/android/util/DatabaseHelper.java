/*
 * Base SQLite helper at schema version 7 whose subclasses supply one upgrade step per version.
 * Each query and write method takes the static dbLock, opens a database, runs the SQL, and closes
 * the cursor and database in finally. Rows come back as maps from column name to string value.
 * Failures are printed and turn into an empty list, null or false instead of exceptions.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
	public String dbName;
	/**
	 * Static, so it serialises work across every helper instance, not just one database.
	 */
	public static Object dbLock = new Object();
	private static final int DATABASE_VERSION = 7;

	public DatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, DATABASE_VERSION);
		dbName = databaseName;
	}

	@Override
	protected void finalize() throws Throwable {
		if (this != null)
			close();
		super.finalize();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * Called once for each version reached; each step must move the schema from the version before
	 * it to the given version.
	 */
	protected abstract void onUpgradeStep(SQLiteDatabase db, int oldVersion);

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion <= oldVersion)
			return;

		// Steps run in order from oldVersion+1 up to newVersion inclusive: from 4 to 7 that is
		// steps 5, 6 and 7. An equal or lower new version runs nothing.
		int model = oldVersion + 1;
		while (model <= newVersion) {
			onUpgradeStep(db, model);
			model++;
		}
	}

	/**
	 * Returns null when the cursor cannot give the column as a string, so one such column does not
	 * drop the whole row.
	 */
	private static Object getStringOrNull(Cursor cursor, int index) {
		String obj = null;
		try {
			obj = cursor.getString(index);
		} catch (Exception e) {
		}
		return obj;
	}

	public static boolean columnExists(SQLiteDatabase db, String table,
			String column) {
		if (db == null || Utility.stringIsEmpty(table)
				|| Utility.stringIsEmpty(column))
			return false;
		synchronized (dbLock) {
			// LIMIT 0 returns no rows, but the cursor still carries the table's column names,
			// which is all getColumnIndex needs. The table name goes into the SQL text as given,
			// and the passed-in db is left open.
			String sql = (new StringBuilder())
					.append("SELECT * FROM  %s LIMIT 0").toString();
			sql = String.format(sql, new Object[] { table });
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				if (cursor != null && cursor.getColumnIndex(column) != -1)
					return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

			}
		}
		return false;
	}

	public final ArrayList query(String sql) {
		return queryList(sql, null);
	}

	public final ArrayList queryList(String sql, String args[]) {
		ArrayList list = new ArrayList();
		synchronized (dbLock) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = getReadableDatabase();// note: Only the operation of this
											// object can be closed
				cursor = db.rawQuery(sql, args);
				while (cursor.moveToNext()) {
					// Each row becomes a new HashMap, so the column order of the query is not
					// kept.
					HashMap map = new HashMap();
					int columnCount = cursor.getColumnCount();
					for (int i = 0; i < columnCount; i++)
						map.put(cursor.getColumnName(i),
								getStringOrNull(cursor, i));
					list.add(map);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The database is closed after every call, so each method opens a fresh one.
				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	/**
	 * Returns true once execSQL succeeds and false on any exception; args bind to the ?
	 * placeholders in order.
	 */
	public final boolean execute(String sql, Object args[]) {
		synchronized (dbLock) {
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
				db.execSQL(sql, args);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	public final String queryFirstValue(String sql) {
		ArrayList resultList = queryList(sql, null);
		// With several columns, the value returned is whichever one the HashMap iterator yields
		// first, not the first selected column; a query with no rows gives null.
		if (resultList.size() > 0) {
			HashMap map = (HashMap) resultList.get(0);
			if (map.values() != null) {
				Iterator iter = map.values().iterator();
				while (iter.hasNext()) {
					return (String) iter.next();
				}
			}
		}
		return null;
	}

	public final boolean exists(String sql) {
		synchronized (dbLock) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = getReadableDatabase();// note: Only the operation of this
											// object can be closed
				cursor = db.rawQuery(sql, null);
				// True when the query returns at least one row.
				boolean result = cursor.moveToFirst();
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	public final boolean executeStatement(String statement) {
		synchronized (dbLock) {
			SQLiteDatabase db = null;
			try {
				db = getWritableDatabase();
				db.execSQL(statement);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				
			} finally {
				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return false;
		}

	}
}
