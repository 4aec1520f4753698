/*
 * Owns the app's SQLite database info.db at schema version 2, with reading-history, favorite and
 * keyword tables, and gives table-name-based helpers for insert, query, delete, update and
 * existence checks. onCreate builds all three tables for a new database. onUpgrade brings an
 * existing one to this schema by adding the keyword table and keyword columns. Each helper opens
 * the database through getReadableDatabase or getWritableDatabase; insert closes it after writing,
 * and queryAll returns an open cursor for the caller to close.
 */
package com.privinia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.ReadingLogBo;

/**
 * 数据库操作类
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Set only when onCreate runs, so it stays null when an existing database is opened; close
	 * below uses only this reference.
	 */
	private SQLiteDatabase db;

	/**
	 * 供另一个构造函数调用
	 * 
	 * @param context 上下文
	 * @param name 数据库名
	 * @param factory
	 * @param version 版本号
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * 构造函数
	 * 
	 * @param context 上下文
	 */
    private static final String DATABASE_NAME="info.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases with the old and
     * new numbers.
     */
    private static final int DATABASE_VERSION=2;
	public DBHelper(Context context) {
		this(context,DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 创建得到数据库时,最初会根据建表语句创建数据库表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db=db;
		//readRecord类似用于存放阅读记录,favorite收藏类,keyword关键字类
		String createReadRecordSql = "create table readRecord(_id integer primary key autoincrement, "
				+ "id text UNIQUE, userId text, subTitle text, brief text, title text, readtime text, url text, type text, keyword text)";
		// id is UNIQUE in both record tables, so a second row with the same news id fails;
		// SQLiteDatabase.insert then returns -1 rather than throwing.
		db.execSQL(createReadRecordSql);
		String createFavoriteSql =  "create table favorite(_id integer primary key autoincrement, "
				+ "id text UNIQUE, userId text, subTitle text, brief text, title text, readtime text, collectTime text, url text, type text, keyword text)";
		db.execSQL(createFavoriteSql);

		//关键字table
		String createKeywordSql="create table keyword(_id integer primary key autoincrement, keyword text, number integer)";
		db.execSQL(createKeywordSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs the same three statements whatever oldVersion is. They expect a database without
		// the keyword table and keyword columns that onCreate now creates.
		LogUtils.logInfo("onUpgrade",""+newVersion);
        String createKeywordSql="create table keyword(_id integer primary key autoincrement, keyword text, number integer)";
        db.execSQL(createKeywordSql);
		// Added columns come at the end of the table, and rows that existed before the upgrade
		// have keyword null.
		db.execSQL("alter table 'favorite' add 'keyword' text;");//添加一个名为keyword的字段
		db.execSQL("alter table 'readRecord' add 'keyword' text;");

	}

	/*------------------------------ 用于db类中使用sqlite数据库的方法 ------------------------*/
	/**
	 * 插入数据
	 * 
	 * @param table 表名
	 * @param values 数据
	 */
	 public void insert(String table,ContentValues values){
	        SQLiteDatabase db=getWritableDatabase();
	        db.insert(table, null, values);
			db.close();
	    }
	 /**
     * 查询数据
     * @param table 表名
     */
    public Cursor queryAll(String table) {
    	SQLiteDatabase db=getReadableDatabase();
		return db.query(table, null, null, null, null, null, null, null);
    }
    
    //获取关键字出现次数
    public int getKeywordNumber(String table,String keyword){
		int number = 0;
        SQLiteDatabase db=getReadableDatabase();
        // The table name is joined into the SQL text, while keyword is bound as a parameter. The
        // result is the number column of the last matching row, or 0 when no row matches.
        Cursor cursor=db.rawQuery("select * from "+table+" where keyword = ?", new String[]{keyword});
        while(cursor.moveToNext()){
            number=cursor.getInt(cursor.getColumnIndex("number"));
        }
	return number;
    }

	/**
	 * 获得阅读记录
	 */
	public List<ReadingLogBo> getReadingLogs(String table,String readDay){
		SQLiteDatabase db=getReadableDatabase();
		// readDay must equal the stored readtime text exactly. Both readRecord and favorite have
		// every column read below.
		Cursor cursor =db.rawQuery("select * from "+table+" where readtime = ?",new String[]{readDay});
		List<ReadingLogBo> readingLogs = new ArrayList<ReadingLogBo>();
		while (cursor.moveToNext()){
			ReadingLogBo readingLog =new ReadingLogBo();
			String id =cursor.getString(cursor.getColumnIndex("id"));
			String subTitle =cursor.getString(cursor.getColumnIndex("subTitle"));
			String content =cursor.getString(cursor.getColumnIndex("brief"));
			String title =cursor.getString(cursor.getColumnIndex("title"));
			String readTime =cursor.getString(cursor.getColumnIndex("readtime"));
			String url =cursor.getString(cursor.getColumnIndex("url"));
			String keyword =cursor.getString(cursor.getColumnIndex("keyword"));
			String type =cursor.getString(cursor.getColumnIndex("type"));

			readingLog.setUrl(url);
			readingLog.setType(type);
			readingLog.setSubTitle(subTitle);
			readingLog.setTitle(title);
			readingLog.setReadingTime(readTime);
			readingLog.setBrief(content);
			readingLog.setId(id);
			readingLog.setKeyword(keyword);

			readingLogs.add(readingLog);
		}
		return readingLogs;


	}

    /**
     * 根据条件id删除数据
     * @param table 表名
     * @param id id
     */
    public void deleteById(String table,int id){
    	SQLiteDatabase db=getWritableDatabase();
		// The int is written into the SQL text and compared with the text column id. SQLite
		// applies the column's text affinity to it, so 42 matches a stored "42".
		db.execSQL("delete from "+table+" where id = "+id);
    }
    /**
     * 删除全部数据
     * @param table 表名
     */
    public void clearTable(String table){
    	SQLiteDatabase db=getWritableDatabase();
    	db.execSQL("delete from "+table);
    }
    

    /**
     * 修改数据
     * @param table 表名
     * @param values 数据
     * @param clause
     * @param args
     */
    public void update(String table,ContentValues values,String clause,String[] args) {
        SQLiteDatabase db=getWritableDatabase();
        db.update(table, values, clause, args);

    }

    /**
     * 判断是否存在该新闻
     * 
     * @param table 表名
     * @param id 新闻id
     * @return 若存在该新闻，则返回true，否则false
     */
    public boolean existsById(String table,String id){
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from "+table+" where id = ?", new String[] {id});
            // moveToFirst is true only when some row matches. Any exception counts as not found,
            // and the finally block closes the cursor on every path.
            return (cursor != null && cursor.moveToFirst());
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;       
    }
    public boolean existsKeyword(String table,String keyword){
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        try {
            // Same check as existsById, on the keyword column.
            cursor = db.rawQuery("select * from "+table+" where keyword = ?", new String[] {keyword});
            return (cursor != null && cursor.moveToFirst());
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }
    
    @Override
    public void close() {
        if (db != null)
            db.close();
    }
    
}
