/*
 * Exposes the app's SQLite tables through a content provider, mapping URI paths on the
 * com.calrenor.palm.kitchen.provider authority to table operations. The static UriMatcher turns
 * each path into a code from 17 to 23, and delete, insert, query and update switch on that code to
 * pick a table. The paths praise, praise/# and tbl_agreement all reach tbl_agreement.
 * DatabaseHelper creates the four tables when DBpocketkitchens.db is first opened and rebuilds
 * them on a version change. Each operation that touches data first fetches a database from the
 * helper into the shared database field.
 */
package com.calrenor.palm.kitchen.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.calrenor.palm.kitchen.UserSession;

/**
 * 数据库公用类
 */
public class ProviderDao extends ContentProvider {

	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private static final UriMatcher uriMatcher;

	// 管理来自客户端的请求,初始化需要操作的表
	static {
		// URIs that match none of these paths give NO_MATCH and fall through every switch below.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.calrenor.palm.kitchen.provider", "praise",
				17);
		uriMatcher.addURI("com.calrenor.palm.kitchen.provider", "praise/#",
				18);
		uriMatcher.addURI("com.calrenor.palm.kitchen.provider", "tbl_agreement",
				19);
		uriMatcher.addURI("com.calrenor.palm.kitchen.provider", "tbl_userinfo",
				20);
		uriMatcher.addURI("com.calrenor.palm.kitchen.provider", "tbl_cache",
				21);
		uriMatcher.addURI("com.calrenor.palm.kitchen.provider", "tbl_QQLoginInfo",
				22);
		uriMatcher.addURI("com.calrenor.palm.kitchen.provider", "tbl_cache_delete",
				23);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		// uri匹配
		int result = 0;
		// An unmatched code deletes nothing and returns 0.
		switch (uriMatcher.match(uri)) {
		case 17:
		case 18:
		case 19:
			result = database.delete("tbl_agreement",
					selection, selectionArgs);
			break;
		case 20:
			result = database.delete("tbl_userinfo",
					selection, selectionArgs);
			break;
		case 21:
			result = database.delete("tbl_cache", selection,
					selectionArgs);
			break;	
		// Deletes the cache rows whose foodId is any of selectionArgs; the selection argument is
		// ignored.
		case 23:
			// 按foodId批量删除缓存，参数以占位符绑定
			String where = "";
			// Builds one placeholder per argument, separated by commas: three ids give "?,?,?", so
			// the clause reads foodId in ( ?,?,?).
			for (int i = 0; selectionArgs != null && i < selectionArgs.length; i++) {
				where += "?";
				if (i != (selectionArgs.length - 1)) {
					where += ",";
				}
			}
			result = database.delete("tbl_cache", "foodId in ( " + where + ")", selectionArgs);
			break;
		case 22:
			result = database.delete("tbl_QQLoginInfo",
					selection, selectionArgs);
			break;
		}
		return result;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Returns the given URI unchanged, not one with the new row id; unmatched URIs insert nothing.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// uri匹配
		switch (uriMatcher.match(uri)) {
		// 添加赞的对应数据块
		case 17:
		case 18:
		case 19:
			database = dbHelper.getWritableDatabase();
			// flag is the nullColumnHack, so an empty ContentValues still inserts a row, with flag
			// null.
			database.insert("tbl_agreement",
					"flag", values);
			break;
		// 添加用户的对应数据块
		case 20:
			database = dbHelper.getWritableDatabase();
			database.insert("tbl_userinfo",
					"username", values);
			break;
		// 添加缓存的对应数据块
		case 21:
			database = dbHelper.getWritableDatabase();
			database.insert("tbl_cache",
					"foodId", values);
			break;
		// qq授权
		case 22:
			database = dbHelper.getWritableDatabase();
			database.insert("tbl_QQLoginInfo",
					"openid", values);
			break;
		}
		// 返回传入的uri
		return uri;
	}

	/**
	 * Only builds the helper; the file is opened, and created at version 2 if needed, at the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	@Override
	public boolean onCreate() {
		// 操作初始化Helper
		dbHelper = new DatabaseHelper(getContext(), "DBpocketkitchens.db", null, 2);
		return false;
	}

	/**
	 * Opens a readable database on every call; URIs with no case here return null.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// 结果返回
		Cursor cursor = null;
		// uri匹配
		int code = uriMatcher.match(uri);
		// 初始化数据库操作
		database = dbHelper.getReadableDatabase();

		// 根据不同的表或列，返回不同的游标
		switch (code) {
		// 赞整表查询
		case 17:
			return database.query("tbl_agreement",
					projection, selection, selectionArgs, null, null, sortOrder);
		// 赞单条查询
		case 18:
			// The numeric last path segment becomes vegetable_id, and the caller's selection and
			// arguments are replaced by the current UserSession.userId and that id.
			long vegetableId = ContentUris.parseId(uri);
			selection = " user_id = ? and vegetable_id = ? ";
			selectionArgs = new String[] { UserSession.userId, String.valueOf(vegetableId) };
			cursor = database.query("tbl_agreement",
					projection, selection, selectionArgs, null, null, sortOrder);
			if (cursor != null) {
				return cursor;
			}
			// 游标为空时以相同条件查询用户表
			cursor = database.query("tbl_userinfo",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 20:
			cursor = database.query("tbl_userinfo",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 22:
			return database.query("tbl_QQLoginInfo",
					projection, selection, selectionArgs, null, null, sortOrder);
		case 21:
			return database.query("tbl_cache", projection,
					selection, selectionArgs, null, null, sortOrder);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// 匹配
		int result = 0;
		// Unmatched URIs and tbl_cache_delete update nothing and return 0.
		switch (uriMatcher.match(uri)) {
		case 17:
		case 18:
		case 19:
			database = dbHelper.getWritableDatabase();
			result = database.update("tbl_agreement",
					values, selection, selectionArgs);
			break;
		case 20:
			database = dbHelper.getWritableDatabase();
			result = database.update("tbl_userinfo",
					values, selection, selectionArgs);
			break;
		case 21:
			database = dbHelper.getWritableDatabase();
			result = database.update("tbl_cache", values,
					selection, selectionArgs);
			break;
		case 22:
			database = dbHelper.getWritableDatabase();
			result = database.update("tbl_QQLoginInfo",
					values, selection, selectionArgs);
			break;
		}
		return result;
	}

	/**
	 * The provider's tables: praises (tbl_agreement), users, QQ logins and cached recipes.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column is text except the autoincrement _id keys.
			db.execSQL("create table tbl_agreement (_id integer primary key autoincrement, flag text, user_id text, vegetable_id text)");
			db.execSQL("create table tbl_userinfo (_id integer primary key autoincrement, username text)");
			db.execSQL("create table tbl_QQLoginInfo (_id integer primary key autoincrement, openid text)");
			db.execSQL("create table tbl_cache (_id integer primary key autoincrement, foodId text, foodName text,"
					+ " videoA text, videoB text, foodImageUrl text, Complete text, videoA_Url text,"
					+ " videoA_download_progress text, videoA_total_size text, videoB_Url text,"
					+ " videoB_download_progress text, videoB_total_size text, Image_Url text,"
					+ " foodImageUrl_download_progress text, foodImageUrl_total_size text, TotalSize text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops all four tables, losing their rows, and then recreates them
			// empty.
			for (String table : new String[] { "tbl_agreement", "tbl_userinfo", "tbl_QQLoginInfo", "tbl_cache" }) {
				db.execSQL("drop table if exists " + table);
			}
			onCreate(db);
		}
	}
}
