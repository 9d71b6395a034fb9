/*
 * Keeps one process-wide writable SQLite handle, turns rows of the info, imgs, notification and
 * theme tables into lists of string-keyed maps, and turns bean fields into inserted rows.
 * getInstance builds the singleton once, and its constructor opens the database through
 * AppInfoSqliteDBHelper, which creates the tables on first use. Every read, insert and delete then
 * goes through the static dbInstance, so all callers share the same connection. Reads return one
 * HashMap per row, keyed by column name except where noted, and the delete and insert calls pass
 * straight to SQLiteDatabase.
 */
package com.evvovio.gnwca.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvovio.gnwca.bean.CompanyGallery;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.ThemeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppInfoDBHelper {
	private static String table = "info";
	/**
	 * Created by the first getInstance call, whose Context is kept for the life of the process;
	 * the contexts of later callers are ignored.
	 */
	private static AppInfoDBHelper uniqueInstance = null;
	private Context context;
	/**
	 * Static and public, so the open handle outlives the helper and is shared by anything in the
	 * process; once set, it is never reopened here.
	 */
	public static SQLiteDatabase dbInstance;
	private AppInfoSqliteDBHelper SDBHelper;
	private Logger log = Logger.getLogger("EvvovioCompanyShow_" + AppInfoDBHelper.class.getName());

	private AppInfoDBHelper(Context context) {
		this.context = context;
		getInstenceWriteDB();
	}

	/**
	 * synchronized so two threads calling at once cannot each build a helper and open the database
	 * twice.
	 */
	public static synchronized AppInfoDBHelper getInstance(Context context) {
		if (uniqueInstance == null) {
			uniqueInstance = new AppInfoDBHelper(context);
		}
		return uniqueInstance;
	}

	private void getInstenceWriteDB() {
		// Opens the file only when no handle exists yet; getWritableDatabase runs
		// AppInfoSqliteDBHelper.onCreate the first time the file is made, at version 1.
		if (dbInstance == null) {
			SDBHelper = new AppInfoSqliteDBHelper(context, "info.db", 1);
			dbInstance = SDBHelper.getWritableDatabase();
		}
		log.log(Level.ALL, "msg");
	}

	// 删除
	public void delete(int id) {
		// Matches the id primary key of the info table named by the table field; an id that is not
		// present removes nothing.
		dbInstance.delete(table, "id=?", new String[] { String.valueOf(id) });
	}

	// 删除
	public void deleteAll() {
		// A null where clause removes every row of the table.
		dbInstance.delete(table, null, null);
	}

	public void deleteAllImgs() {
		dbInstance.delete("imgs", null, null);
	}

	public void deleteAllNotifiy() {
		dbInstance.delete("notification", null, null);
	}

	// 删除
	public void deleteAllTheme() {
		dbInstance.delete("theme", null, null);
	}

	// 删除
	public void deleteImgs(int id) {
		dbInstance.delete("imgs", "id=?", new String[] { String.valueOf(id) });

	}

	// 删除公告
	public void deleteNotifiy(int id) {
		// The notification table keys rows by _id rather than id, so this where clause differs
		// from the other per-id deletes.
		dbInstance.delete("notification", "_id=?", new String[] { String.valueOf(id) });
	}

	// 删除
	public void deleteTheme(int id) {
		dbInstance.delete("theme", "id=?", new String[] { String.valueOf(id) });
	}

	// 清空企业信息、主题和图片表
	public void deletetotal() {
		// Leaves the notification table untouched, so stored notices survive a full reset of
		// company info, theme and images.
		dbInstance.delete("info", null, null);
			dbInstance.delete("theme", null, null);
			dbInstance.delete("imgs", null, null);
	}
	
	// 图标图片
	public ArrayList getImgsByType() {
		// Returns every imgs row, lowest id first, with no filtering; the list is empty when the
		// table has no rows.
		ArrayList<HashMap<String, Object>> msg = new ArrayList<HashMap<String, Object>>();
		StringBuilder sql = new StringBuilder();
		sql.append("select * from imgs").append(" order by id asc");
		Cursor cursor = dbInstance.rawQuery(sql.toString(), null);
		// 把值都放到map中
		while (cursor.moveToNext()) {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("imgid", cursor.getInt(cursor.getColumnIndex("imgid")));
			maps.put("imageurl", cursor.getString(cursor.getColumnIndex("imageurl")));
			maps.put("imagedesc", cursor.getString(cursor.getColumnIndex("imagedesc")));
			maps.put("linkpageurl", cursor.getString(cursor.getColumnIndex("linkpageurl")));
			msg.add(maps);
		}
		// The maps already hold the extracted values, so they stay usable after the cursor is
		// closed here.
		cursor.close();
		return msg;
	}

	public ArrayList getInfoByType() {
		ArrayList<HashMap<String, Object>> msg = new ArrayList<HashMap<String, Object>>();
		StringBuilder sql = new StringBuilder();
		sql.append("select * from info");
		// Selects all rows of info in storage order, one map per row.
		Cursor cursor = dbInstance.rawQuery(sql.toString(), null);
		// 把值都放到map中
		while (cursor.moveToNext()) {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("id", cursor.getInt(cursor.getColumnIndex("id")));
			maps.put("companyname", cursor.getString(cursor.getColumnIndex("companyname")));
			maps.put("shortname", cursor.getString(cursor.getColumnIndex("shortname")));
			maps.put("code", cursor.getString(cursor.getColumnIndex("code")));
			maps.put("keyword", cursor.getString(cursor.getColumnIndex("keyword")));
			maps.put("description", cursor.getString(cursor.getColumnIndex("description")));
			maps.put("address", cursor.getString(cursor.getColumnIndex("address")));
			maps.put("telephone", cursor.getString(cursor.getColumnIndex("telephone")));
			maps.put("mobile", cursor.getString(cursor.getColumnIndex("mobile")));
			maps.put("csphone", cursor.getString(cursor.getColumnIndex("csphone")));
			maps.put("faxphone", cursor.getString(cursor.getColumnIndex("faxphone")));
			maps.put("linkman", cursor.getString(cursor.getColumnIndex("linkman")));
			maps.put("wapurl", cursor.getString(cursor.getColumnIndex("wapurl")));
			// insertInfo stores these as Double into columns declared text, so SQLite keeps their
			// text form and they come back as strings.
			maps.put("longtitude", cursor.getString(cursor.getColumnIndex("longtitude")));
			maps.put("latitude", cursor.getString(cursor.getColumnIndex("latitude")));

			msg.add(maps);
		}
		cursor.close();
		return msg;
	}

	// 获取全部公告，按id倒序
	public ArrayList getNewsByType() {
		ArrayList<HashMap<String, Object>> msg = new ArrayList<HashMap<String, Object>>();
		StringBuilder sql = new StringBuilder();
		// Newest _id first; the _id column is exposed under the key "id", the same key the other
		// tables use.
		sql.append("select * from notification").append(" order by _id desc");
		Cursor cursor = dbInstance.rawQuery(sql.toString(), null);
		// 把值都放到map中
		while (cursor.moveToNext()) {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("id", cursor.getInt(cursor.getColumnIndex("_id")));
			maps.put("content", cursor.getString(cursor.getColumnIndex("content")));
			msg.add(maps);
		}
		cursor.close();
		return msg;
	}

	public ArrayList getThemeByType() {
		ArrayList<HashMap<String, Object>> msg = new ArrayList<HashMap<String, Object>>();
		StringBuilder sql = new StringBuilder();
		sql.append("select * from theme");
		// Reads every theme row in storage order; each map holds id plus the thirteen icon URL and
		// color columns.
		Cursor cursor = dbInstance.rawQuery(sql.toString(), null);
		// 把值都放到map中
		while (cursor.moveToNext()) {
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("id", cursor.getInt(cursor.getColumnIndex("id")));
			maps.put("bgimageurl", cursor.getString(cursor.getColumnIndex("bgimageurl")));
			maps.put("homeiconurl", cursor.getString(cursor.getColumnIndex("homeiconurl")));
			maps.put("appiconurl", cursor.getString(cursor.getColumnIndex("appiconurl")));
			maps.put("phoneiconurl", cursor.getString(cursor.getColumnIndex("phoneiconurl")));
			maps.put("mapiconurl", cursor.getString(cursor.getColumnIndex("mapiconurl")));
			maps.put("moreiconurl", cursor.getString(cursor.getColumnIndex("moreiconurl")));
			maps.put("titlebgcolor", cursor.getString(cursor.getColumnIndex("titlebgcolor")));
			maps.put("titlefontcolor", cursor.getString(cursor.getColumnIndex("titlefontcolor")));
			maps.put("unselmenucolor", cursor.getString(cursor.getColumnIndex("unselmenucolor")));
			maps.put("selmenucolor", cursor.getString(cursor.getColumnIndex("selmenucolor")));
			maps.put("fontcolor", cursor.getString(cursor.getColumnIndex("fontcolor")));
			maps.put("textbgcolor", cursor.getString(cursor.getColumnIndex("textbgcolor")));
			maps.put("tablebgcolor", cursor.getString(cursor.getColumnIndex("tablebgcolor")));
			msg.add(maps);
		}
		cursor.close();
		return msg;
	}

	// 插入数据
	public long insertInfo(long id, CompanyInfo companyInfo) {
		ContentValues contentValues = new ContentValues();
		// id is the primary key, so inserting a company id that is already stored makes insert
		// return -1 instead of a row id.
		contentValues.put("id", companyInfo.getId());
		contentValues.put("companyname", companyInfo.getCompanyname());
		contentValues.put("shortname", companyInfo.getShortname());
		contentValues.put("code", companyInfo.getCode());
		contentValues.put("keyword", companyInfo.getKeyword());
		contentValues.put("description", companyInfo.getDescription());
		contentValues.put("address", companyInfo.getAddress());
		contentValues.put("telephone", companyInfo.getTelephone());
		contentValues.put("mobile", companyInfo.getMobile());
		contentValues.put("csphone", companyInfo.getCsphone());
		contentValues.put("faxphone", companyInfo.getFaxphone());
		contentValues.put("linkman", companyInfo.getLinkman());
		contentValues.put("wapurl", companyInfo.getWapurl());
		contentValues.put("longtitude", Double.valueOf(companyInfo.getLongtitude()));
		contentValues.put("latitude", Double.valueOf(companyInfo.getLatitude()));
		return dbInstance.insert(table, null, contentValues);
	}

	// 插入数据
	public long insertNews(long id, String content) {
		ContentValues contentValues = new ContentValues();
		// _id is the primary key, so re-inserting a stored notice fails and insert returns -1;
		// NotificationService only inserts ids above its saved push id.
		contentValues.put("_id", id);
		contentValues.put("content", content);
		return dbInstance.insert("notification", null, contentValues);
	}

	public long insertTheme(long id, ThemeInfo themeInfo) {
		ContentValues contentValues = new ContentValues();
		// The caller's id becomes the primary key; a second insert with the same id returns -1, so
		// replacing a theme needs a delete first.
		contentValues.put("id", id);
		contentValues.put("bgimageurl", themeInfo.getBgimageurl());
		contentValues.put("homeiconurl", themeInfo.getHomeiconurl());
		contentValues.put("appiconurl", themeInfo.getAppiconurl());
		contentValues.put("phoneiconurl", themeInfo.getPhoneiconurl());
		contentValues.put("mapiconurl", themeInfo.getMapiconurl());
		contentValues.put("moreiconurl", themeInfo.getMoreiconurl());
		contentValues.put("titlebgcolor", themeInfo.getTitlebgcolor());
		contentValues.put("titlefontcolor", themeInfo.getTitlefontcolor());
		contentValues.put("unselmenucolor", themeInfo.getUnselmenucolor());
		contentValues.put("selmenucolor", themeInfo.getSelmenucolor());
		contentValues.put("fontcolor", themeInfo.getFontcolor());
		contentValues.put("textbgcolor", themeInfo.getTextbgcolor());
		contentValues.put("tablebgcolor", themeInfo.getTablebgcolor());
		return dbInstance.insert("theme", null, contentValues);
	}

	public long insertimgs(CompanyGallery companyGallery) {
		ContentValues contentValues = new ContentValues();
		// The gallery id fills both the explicit id key, which takes the place of the
		// autoincrement value, and the imgid column that getImgsByType returns.
		contentValues.put("id", companyGallery.getId());
		contentValues.put("imgid", companyGallery.getId());
		contentValues.put("imageurl", companyGallery.getImageurl());
		contentValues.put("imagedesc", companyGallery.getImagedesc());
		contentValues.put("linkpageurl", companyGallery.getLinkpageurl());

		return dbInstance.insert("imgs", null, contentValues);
	}
}
