package com.calrenor.palm.kitchen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The regions that an address is picked from: provinces, their cities and the cities' districts,
 * in the table region (id, name, parent_id; a province's parent is 0).
 */
public class RegionDao extends SQLiteOpenHelper {
	/** Province, its cities, and for each city its districts: "city:district,district". */
	private static final String[][] REGIONS = {
			{ "北京市", "北京市:东城区,西城区,朝阳区,海淀区" },
			{ "上海市", "上海市:黄浦区,徐汇区,浦东新区" },
			{ "广东省", "广州市:天河区,越秀区,海珠区", "深圳市:南山区,福田区,罗湖区" },
			{ "浙江省", "杭州市:西湖区,上城区,滨江区", "宁波市:海曙区,鄞州区" },
			{ "四川省", "成都市:锦江区,武侯区,青羊区" } };

	public RegionDao(Context context) {
		super(context, "regions.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table region (id integer primary key autoincrement, name text, parent_id integer)");
		for (String[] province : REGIONS) {
			long provinceId = insert(db, province[0], 0);
			for (int i = 1; i < province.length; i++) {
				String[] city = province[i].split(":");
				long cityId = insert(db, city[0], provinceId);
				for (String district : city[1].split(",")) {
					insert(db, district, cityId);
				}
			}
		}
	}

	private static long insert(SQLiteDatabase db, String name, long parentId) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("parent_id", parentId);
		return db.insert("region", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The regions under a parent (0: the provinces), as {id, name} in their order. */
	public List<String[]> children(SQLiteDatabase db, String parentId) {
		List<String[]> list = new ArrayList<String[]>();
		Cursor cursor = db.query("region", new String[] { "id", "name" }, "parent_id = ?", new String[] { parentId }, null,
				null, "id");
		while (cursor.moveToNext()) {
			list.add(new String[] { cursor.getString(0), cursor.getString(1) });
		}
		cursor.close();
		return list;
	}
}
