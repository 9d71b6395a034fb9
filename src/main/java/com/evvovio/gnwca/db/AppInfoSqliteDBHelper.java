/*
 * Defines the schema of info.db. onCreate builds the company info, image, notification and theme
 * tables when SQLiteOpenHelper first creates the file. onUpgrade wipes and rebuilds them when the
 * version number rises. AppInfoDBHelper opens the file with version 1 and reads and writes the
 * same column names.
 */
package com.evvovio.gnwca.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库
 */
public class AppInfoSqliteDBHelper extends SQLiteOpenHelper {
	/**
	 * Scratch buffer reused for each CREATE statement; it is reassigned before every table so no
	 * text carries over.
	 */
	private StringBuffer tableCreate;

	public AppInfoSqliteDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * 企业基本信息表
		 */
		tableCreate = new StringBuffer();
		tableCreate.append("create table info").append(" (").
		append("id integer primary key,")
		.append("companyname text,")
		.append("shortname text,")
		.append("code text,")
		.append("keyword text,")
		.append("description text,")
		.append("address text,")
		.append("telephone text,")
		.append("mobile text,")
		.append("csphone text,")
		.append("faxphone text,")
		.append("linkman text,")
		.append("wapurl text,")
		.append("longtitude text,")
		.append("latitude text")
		.append(")");
		db.execSQL(tableCreate.toString());
		
		
		/**
		 * 企业图片表
		 */
		tableCreate = new StringBuffer();
		// With autoincrement, SQLite never reuses a deleted id when it assigns one itself;
		// explicit ids from inserts are still accepted.
		tableCreate.append("create table imgs").append(" (").
		append("id integer primary key  autoincrement,")
		.append("imgid varchar(50),")
		.append("imageurl text,")
		.append("imagedesc text,")
		.append("linkpageurl text")
		.append(")");
		db.execSQL(tableCreate.toString());
		
		
		// 公告表
		tableCreate = new StringBuffer();
		// Uses _id rather than id as the key column, which the delete and select calls on this
		// table must match.
		tableCreate.append("create table notification").append(" (")
				.append("_id integer primary key,").append("content text")
				.append(")");
		db.execSQL(tableCreate.toString());
		
		
		/*
		 * 主题表
		 */
		tableCreate = new StringBuffer();
		tableCreate.append("create table theme").append(" (")
		.append("id integer primary key,")
		.append("bgimageurl text,")
		.append("homeiconurl text,")
		.append("appiconurl text,")
		.append("phoneiconurl text,")
		.append("mapiconurl text,")
		.append("moreiconurl text,")
		.append("titlebgcolor text,")
		.append("titlefontcolor text,")
		.append("unselmenucolor text,")
		.append("selmenucolor text,")
		.append("fontcolor text,")
		.append("textbgcolor text,")
		.append("tablebgcolor text")
		.append(")");
		db.execSQL(tableCreate.toString());
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a version increase drops the tables, so every stored row is lost and onCreate
		// recreates them empty; "drop if exists" tolerates a table that is missing.
		if (newVersion > oldVersion) {
			db.execSQL("drop table if exists info;");
			db.execSQL("drop table if exists imgs;");
			db.execSQL("drop table if exists theme;");
			db.execSQL("drop table if exists notification;");
			onCreate(db);
		}
	}
}
