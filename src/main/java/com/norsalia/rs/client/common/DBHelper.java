/*
 * Stores search history in one SQLite table, whose autoincrement id records insertion order.
 * insertToSearchHistory deletes any row with the same name and type before inserting, so searching
 * a term again moves it to the top. getSearchHistory reads newest first by id. deleteSearchCache
 * clears all rows.
 */
package com.norsalia.rs.client.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norsalia.jy.base.model.SearchModel;

import java.util.ArrayList;

/**
 * @类名: DBHelper
 * @描述: 搜索历史（SQLite），最近的在前，同一关键字和类型只留一条
 */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, "search_history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table search_history (id integer primary key autoincrement, search_name text, search_type integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<SearchModel> getSearchHistory() {
		ArrayList<SearchModel> searchModels = new ArrayList<SearchModel>();
		// Newest first because ids only grow; the result is an empty list when the table has no
		// rows.
		Cursor cursor = getReadableDatabase().rawQuery("select search_name, search_type from search_history order by id desc", null);
		while (cursor.moveToNext()) {
			searchModels.add(new SearchModel(cursor.getString(0), cursor.getInt(1)));
		}
		cursor.close();
		return searchModels;
	}

	public void insertToSearchHistory(String searchKey, String searchName, int searchType) {
		SQLiteDatabase db = getWritableDatabase();
		// Both statements share these args. The type is bound as text, and SQLite applies the
		// integer column's affinity, so it compares and stores as a number.
		String[] args = { searchName, String.valueOf(searchType) };
		// Example: saving ("shoes", 1) when rows 3 and 7 already hold it deletes both and inserts
		// a row with a newer id, so it becomes the first result.
		db.execSQL("delete from search_history where search_name = ? and search_type = ?", args);
		db.execSQL("insert into search_history (search_name, search_type) values (?, ?)", args);
	}

	public void deleteSearchCache() {
		getWritableDatabase().execSQL("delete from search_history");
	}
}
