/*
 * Wraps an SQLite database opened through DBHelper. open() must run before any query, because
 * fetchDataBySql, execSQL and batchSQL all use mSqliteDB, which is null until then and again after
 * close(). SQL strings are run exactly as given, and batchSQL groups several execSQL calls into
 * one transaction.
 */
package com.cn.rallevel.mothercommerce.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cn.rallevel.mothercommerce.common.util.LogControl;

import java.util.Calendar;
import java.util.List;

public class DB_Base {
	protected DBHelper mDBHelper;
	protected SQLiteDatabase mSqliteDB;
    private final String mModuleName=this.getClass().getSimpleName(); 
    
	public DB_Base(Context ctx) {
		mDBHelper = new DBHelper(ctx);
	}

	/**
	 * Prefers a writable handle; if getting it throws, it falls back to getReadableDatabase
	 * instead of passing the error on.
	 */
	public void open(){
		try {
			mSqliteDB = mDBHelper.getWritableDatabase();
		} catch (Exception e) {
			mSqliteDB = mDBHelper.getReadableDatabase();
		}
	}
	
	/**
	 * A second call does nothing, because the handle is set to null after the first close; open()
	 * must be called again before further queries.
	 */
	public void close(){
        if (mSqliteDB!=null){
        	mSqliteDB.close();
            mSqliteDB.releaseReferenceFromContainer();
            mSqliteDB.releaseReference();
        	mSqliteDB=null;
        	SQLiteDatabase.releaseMemory();
        }
    }
	 
	public String getCurrDateString() {
        Calendar calendar = Calendar.getInstance();  
        // Calendar.MONTH is zero-based, hence the +1. Fields are not padded, so 9:05 on the 3rd of
        // March prints as "2024/3/3 9:5".
        String date = ""+calendar.get(Calendar.YEAR)+"/"+(calendar.get(Calendar.MONTH)+1)+"/"+calendar.get(Calendar.DATE)+
        		       " "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);  
	     return date;
	}
	

	/**
	 * The caller owns the returned cursor and must close it. No selection arguments are bound, so
	 * any values must already be inside the SQL text.
	 */
	public Cursor fetchDataBySql(String sql) {		
		return mSqliteDB.rawQuery(sql, null);
    }
	
    /**
     * An SQLException is caught and reported only as false; other runtime exceptions still
     * propagate to the caller.
     */
    public boolean execSQL(String sql){
    	boolean successed=false;
    	try{
    		mSqliteDB.execSQL(sql);
    	    successed=true;
    	}catch(SQLException e){
    	}    	
        return successed;

    }    
    
    /**
     * Each statement goes through execSQL; the first one that fails stops the loop, the whole
     * transaction is rolled back and the result is false.
     */
    public boolean batchSQL(List<String> sqlStr){
    	boolean successed=false;
    	mSqliteDB.beginTransaction();    	
    	try{
            for (String sqlQuery : sqlStr) {    		
	    		if (!execSQL(sqlQuery)) {
	    			throw new SQLException("failed: " + sqlQuery);
	    		}
    		}            
    		// Reached only when every statement returned true. An empty list also gets here, so it
    		// commits nothing and returns true.
    		mSqliteDB.setTransactionSuccessful();
    		successed=true;
    	}catch(Exception e){
    		successed=false;
    		LogControl.d("batchSQL Exception:"+e.getMessage(),mModuleName);
    	}finally{
    		mSqliteDB.endTransaction();
    	}
    	return successed;
    }
   
}
