/*
 * Stores the saved login account and per-device HintData records in a local SQLite database
 * through SQLiteOpenHelper. Every public method fetches the connection with getDatabase, runs its
 * query or write, then calls close, so the next call reopens the database. saveUserAccountRecord
 * keeps UserAccountTable to a single row, while HintDataTable rows are looked up, updated and
 * deleted by their sn column. Only the HintData methods are synchronized on this helper.
 */
package com.dorbevik.SmartSocket.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorbevik.SmartSocket.entity.HintData;
import com.dorbevik.SmartSocket.other.UserAccount;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper{

    		private static final String databaseName = "SmartSocket.db";
    		/**
    		 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which
    		 * wipes every table.
    		 */
    		private static final int version = 3;
   				/**
   				 * Cached connection returned by getDatabase; it is reopened whenever it is null or
   				 * has been closed.
   				 */
   				private SQLiteDatabase database;

    					public DbHelper(Context context) {
    						super(context, databaseName, null, version);
    					}

    				/**
    				 * Runs when the database file does not exist yet; IF NOT EXISTS also lets
    				 * onUpgrade call it again after dropping the tables.
    				 */
    				@Override
    			public void onCreate(SQLiteDatabase db) {
        		//用户账号信息表
        				String createUserAccountTable = "CREATE TABLE IF NOT EXISTS UserAccountTable "
            +"(id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT"
            +",user_account varchar(255)"
             +",user_password varchar(255)"
            +",userid varchar(255)"
            +",phone varchar(255)"
            +", email varchar(255)"
            +",offset INTEGER"
            + ",appid varchar(255)"
            +",remenber INTEGER"
            +",is_auto_login INTEGER)";
        		db.execSQL(createUserAccountTable);

		   // 设备时间信息表
   					   String createHintDataTable = "CREATE TABLE IF NOT EXISTS HintDataTable "
   		   +"(id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT"
   		    +",sn varchar(255)"
   		    +",name varchar(255)"
   		   +",minutes_on INTEGER"
   		   +",minutes_off INTEGER"
   		   +",notifycation INTEGER"
   		   +",remark varchar(255))";
   		   		db.execSQL(createHintDataTable);
    	}


   					/**
   					 * Handles every version change the same way: it drops both tables plus
   					 * KeyNameTable, which onCreate never creates, and then rebuilds them, so saved
   					 * accounts and hints are lost.
   					 */
   					@Override
   					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        						String drop_user_account_sqlStatement = "DROP TABLE IF EXISTS UserAccountTable";
        						String drop_key_name_sqlStatement = "DROP TABLE IF EXISTS KeyNameTable";
        						String drop_hint_data_sqlStatement = "DROP TABLE IF EXISTS HintDataTable";

        		db.execSQL(drop_user_account_sqlStatement);
        		db.execSQL(drop_key_name_sqlStatement);
        		db.execSQL(drop_hint_data_sqlStatement);
        		onCreate(db);
   				}

   			/**
   			 * Opens a writable connection lazily; because the other methods close after each call,
   			 * this usually opens a fresh one each time.
   			 */
   			public SQLiteDatabase getDatabase(){
    				if(database==null || !database.isOpen()){
    					database = getWritableDatabase();
    				}
   				return database;
   				}

   				/**
   				 * Closes the helper's connection through SQLiteOpenHelper and then the cached
   				 * handle; isOpen then turns false, so later getDatabase calls reopen it.
   				 */
   				@Override
        				public void close() {
    						super.close();
    						database.close();
    				}

   				private void closeCursor(Cursor cursor) {
        					if (cursor != null) {
           					 cursor.close();
        						}
    						}

    				/**
    				 * MAX(id) always yields one row, so the count check passes whenever moveToNext
    				 * does; num stays 0 only if the cursor has no row.
    				 */
    				public int getMaxUserAccountId(){
    	    				int num = 0;
    						Cursor cusCursor = getDatabase().rawQuery("SELECT MAX(id) FROM UserAccountTable", null );
    						if (cusCursor.moveToNext()) {
    								if(cusCursor.getCount() > 0){
    							   	 num = cusCursor.getInt(0);
    						}	
    						}

    						close();
    						closeCursor(cusCursor);

    						return num;
    				}

 		//只保存一个
   					public void saveUserAccountRecord(UserAccount ua) {
   				    	// Wipes the table first and then writes the account with id forced to 1,
   				    	// so at most one account is stored; INSERT OR REPLACE would also overwrite
   				    	// any row already holding id 1.
   				    	SQLiteDatabase db = getDatabase();

   		     try{
    			String truncate = "delete from UserAccountTable";
    				db.execSQL(truncate);
   			}finally{
    						close();
    					}

   			// Changes the caller's object so that its id matches the stored row.
   			ua.id = 1;

    					// The delete step closed the connection, so it is fetched again before the
    					// insert.
    					db = getDatabase();
    				try {
							String prepareStatement = "INSERT OR REPLACE INTO UserAccountTable"
				            +" (id,user_account,user_password,userid,phone, email,offset,appid,remenber,is_auto_login)" +
				            " VALUES (?,?,?,?,?,?,?,?,?,?)";
							Object[] bindArgs =  {ua.id, ua.getUserAccount(), ua.getUserPassword()
				            ,ua.userid,ua.phone,ua.email,ua.offset,ua.appid,ua.remenber,ua.isAutoLogin
				            };
							db.execSQL(prepareStatement, bindArgs);
						}finally{
 		  				close(); 
  						}
   					
    		}
   		
   			/**
   			 * Compares ua with every stored account and returns -1 when no name matches, 0 when a
   			 * name matches but the password differs, and 1 when both match. Later rows override
   			 * earlier ones: with rows (bob, x) then (bob, y) and input (bob, x), the result ends
   			 * as 0. When a stored row exists, a null name or password in ua throws
   			 * NullPointerException.
   			 */
   			public int isUserAccount(UserAccount ua) {
   			int   mark = -1;
   			List<UserAccount> list = getUserAccountRecords();
   				for (UserAccount userAccount : list) {
   			                if (ua.getUserAccount().equals(userAccount.getUserAccount())) {
   			                    mark = 0;
   			                    if (ua.getUserPassword().equals(userAccount.getUserPassword()))
   			                        mark = 1;
   			                }
   			        }
   			        return mark;
   				}


   			 /**
   			  * Reads columns by position in the order of the columns array, so reordering that
   			  * array changes which field each value lands in.
   			  */
   			 public List<UserAccount> getUserAccountRecords() {
   				 List<UserAccount> list = new ArrayList<UserAccount>();
    		    			SQLiteDatabase db = getDatabase();
    				                String[] columns = {"id", "user_account", "user_password", "userid", "phone","email" ,"offset","appid","remenber","is_auto_login"};
    				                Cursor cursor = db.query("UserAccountTable",columns, null, null, null, null, null);
    				                while (cursor.moveToNext()) {
    			                		UserAccount ua= new UserAccount();
    			                		ua.id =  cursor.getInt(0);
    			                		ua.setUserName(cursor.getString(1));
    			                		ua.setUserPassword(cursor.getString(2));
    			               		ua.userid=cursor.getString(3);
    				                ua.phone=cursor.getString(4);
    			                	    ua.email=cursor.getString(5);
   				                	ua.offset=cursor.getInt(6);
    		  			                	ua.appid=cursor.getInt(7);
    			                		ua.remenber=cursor.getInt(8);
    			                		ua.isAutoLogin=cursor.getInt(9);
    				                    list.add(ua);
    				                }
    			            close();
    			                closeCursor(cursor);
    				 		return list;
    			}

    		 /** 检查用户名是否存在 */
    			  public boolean isExistAccount(String user_account) {
    				  // Exact, case-sensitive match on the bound user_account; both branches close
    				  // the cursor and the connection before returning.
    				  boolean flag = true;
    				  SQLiteDatabase db = getDatabase();
     			  	Cursor cursor = db.rawQuery("select user_account from UserAccountTable where user_account=?", new String[]{user_account});
    			         		if (cursor.getCount() > 0) {
    			        		      flag = true;		
    				  			closeCursor(cursor);
    							close();
    				        	}
    				        	else{
    				        	    closeCursor(cursor);
    							close();
    							flag = false;		  //不存在
    				        	}
    			        	
    				  return flag;
    			}

    		  //**************************HintData*****************************************
    		  public  List<HintData> getQueryHintDatas() {
   				 // Returns every HintData row, mapping minutes_on and minutes_off to min_on and
   				 // min_off; when the table has no rows the list is empty, never null.
   				 List<HintData> list = new ArrayList<HintData>();
    		    			SQLiteDatabase db = getDatabase();
 				                String[] columns = {"id", "sn", "name", "minutes_on", "minutes_off","notifycation" ,"remark"};
   											Cursor cursor = db.query("HintDataTable",columns, null, null, null, null, null);
    				                while (cursor.moveToNext()) {
    			                		HintData temp= new HintData();
    			                		temp.id =  cursor.getInt(0);
    			                		temp.sn=cursor.getString(1);
    			                		temp.name=cursor.getString(2);
    			               		   temp.min_on=cursor.getInt(3);
    				                temp.min_off=cursor.getInt(4);
    			                	   temp.notifycation=cursor.getInt(5);
   				                	temp.remark=cursor.getString(6);
    				                    list.add(temp);
    				                }
    						            close();
    			                closeCursor(cursor);
    		  	    
    				 		return list;
    	}

    		  public synchronized void  deleteHintData(String sn) {
    			    	SQLiteDatabase db = getDatabase();    
    				// Removes every row with this sn; count is the number deleted, 0 when none
    				// matched.
    				int count = db.delete("HintDataTable","sn=?",new String[] { sn });      

    			      Log.i(getClass().getName(), "delete HintData!! result: " + count);
    			      close();  
    			}

    		  public synchronized  void  addHintData(HintData HintData) {
    				    SQLiteDatabase db = getDatabase();    
				  try {		    
    				        ContentValues cv = new ContentValues(); 
    				        cv.put("sn", HintData.sn);                       
    				       cv.put("name",HintData.name);                     
    	                   cv.put("minutes_on", HintData.min_on); 
    	                  cv.put("minutes_off", HintData.min_off); 
    	                 cv.put("notifycation", HintData.notifycation); 
    	                  cv.put("remark", HintData.remark); 
		   // insert returns the new row id, or -1 when the insert fails; id is left out so SQLite
		   // assigns it. Nothing prevents two rows with the same sn.
		   long result = db.insert("HintDataTable", null,cv); 
    				              Log.i(getClass().getName(), "add HintData!! result: " + result);
    				} finally {
    				     	            close();
    				   	    
    				}  

    			}

    		//返回一条数据
    			 public synchronized HintData getHintData(String HT_SN) {
				    // Starts from a new HintData and overwrites it with each matching row, so when
				    // several rows share the sn the last one read wins; if id is -1 afterwards the
				    // method returns null.
				    HintData temp= new HintData();	
    				 SQLiteDatabase db = getDatabase();
    				 String[] columns =  {"id", "sn", "name", "minutes_on","minutes_off", "notifycation","remark"};
					    String whereClause = "sn = ?";     // 查询条件
					    String[] whereArgs = {HT_SN}; // 查询参数
    				  Cursor cursor = db.query("HintDataTable", columns, whereClause, whereArgs, null, null, null);
    				    while (cursor.moveToNext()) {
    			                		temp.id=cursor.getInt(0);
    			                		temp.sn=cursor.getString(1);
    			                		temp.name=cursor.getString(2);
    			                		temp.min_on=cursor.getInt(3);
    			                		temp.min_off=cursor.getInt(4);
    			                		temp.notifycation=cursor.getInt(5);
    			                		temp.remark=cursor.getString(6);
						          }

    				   close();
    				   closeCursor(cursor);
    				   if(temp.id==-1){
              			temp=null;
    				   }

    				   return temp;
    			} 	

    				/**
    				 * Updates all rows whose sn matches; sn serves only as the filter and is not
    				 * changed, and result is the number of rows affected, 0 if the sn is unknown.
    				 */
    				public synchronized void updateHintData(HintData HintData) {
   						    SQLiteDatabase db = getDatabase();
   							    ContentValues cv = new ContentValues(); 
                      cv.put("name",HintData.name);                     
                       cv.put("minutes_on", HintData.min_on); 
                       cv.put("minutes_off", HintData.min_off); 
                       cv.put("notifycation", HintData.notifycation); 
                       cv.put("remark", HintData.remark); 

   						 String whereClause = "sn = ?";     // 查询条件
   						String[] whereArgs = {HintData.sn}; // 查询参数
 	  				       try{
    				           long result = db.update("HintDataTable", cv, whereClause, whereArgs);
    					          Log.i(getClass().getName(), "updateHintData!! Result: " + result);
    				              } finally {
     		              		   close();
   						    }
      				}
    	
}
