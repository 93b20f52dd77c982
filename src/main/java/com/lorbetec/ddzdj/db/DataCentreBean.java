/*
 * Builds the SQL for two SQLite tables and runs queries and updates on them through a DBHelper
 * passed into each call: a payment table keyed by tradeId, and a purchase record table. Each
 * method that touches the database opens the helper itself and closes it when finished, so callers
 * never hold it open between calls. save first calls findListId, so a tradeId already stored is
 * not inserted twice. Payment rows come back from cursorList as maps keyed by the column-name
 * constants, and record rows come back as BuyRecord objects.
 */
package com.lorbetec.ddzdj.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.lorbetec.ddzdj.vo.BuyRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataCentreBean {

	/**
	 * Shared instance, created lazily by getInstance. It is public and not final, so other code
	 * can read or replace it directly.
	 */
	public static DataCentreBean datacentrebean = null;

	private DataCentreBean(){
	}

	/**
	 * Synchronized so that two threads calling this on first use cannot each create their own
	 * instance.
	 */
	public static synchronized DataCentreBean getInstance(){
		if(null == datacentrebean){

			datacentrebean = new DataCentreBean();
		}
		return datacentrebean;
	}

	/**
	 * The payment table name is the same string as the DATA_PAY_MONEY column name. The two are
	 * used in different places, so they do not clash.
	 */
	public static final String TABLE_NAME = "payMoney";
	//购买记录的表名
	public static final String RECORD_TABLE = "recordTable";
	public static final String DATA_ID = "id";
	public static final String DATA_PROMPT_TYPE = "promptType";		   //提示购买类型
	public static final String DATA_GET_GOLD_TYPE = "getGoldType";      //获取金币类型
	public static final String DATA_WHERE = "place";    				   //放哪的位置
	public static final String DATA_PAY_MONEY = "payMoney";			   //金额
	public static final String DATA_GET_GOODS_NUM = "getGoodsNum";      //获取数量
	public static final String DATA_PAY_ID = "payId";					   //payerId
	/**
	 * Column present in both tables. findListId matches on it, which is what lets save detect
	 * duplicates.
	 */
	public static final String DATA_TRADE_ID = "tradeId";				   //订单号
	public static final String DATA_CODE = "code";						// 计费代码

	//购买记录的内容
	public static final String DATA_BUY_TIME = "buyTime";
	public static final String DATA_PRICE = "price";
	public static final String DATA_PRODUCT_NAME = "productName";

	//建表
	public String  createTable(){
		// "if not exists" makes repeated calls harmless. Because id is an integer primary key,
		// SQLite fills it in when the ContentValues leave it out.
		return "create table if not exists "+TABLE_NAME + " ("
						+ DATA_ID          		  + " integer primary key,"
						+ DATA_PROMPT_TYPE     		  + " integer,"
						+ DATA_GET_GOLD_TYPE   		 + " integer,"
						+ DATA_WHERE  		 + " text,"
						+ DATA_PAY_MONEY  		 + " integer,"
						+ DATA_GET_GOODS_NUM  		 + " integer,"
						+ DATA_PAY_ID  		 + " text,"
						+ DATA_TRADE_ID 		 + " text,"
						+ DATA_CODE  		 + " text"
						+ ")";
	}

	//创建购买记录的表
	public String createRecordTable(){
		return "create table if not exists "+ RECORD_TABLE + " ("
						+ DATA_ID          		  + " integer primary key,"
						+ DATA_BUY_TIME           + "  text,"
						+ DATA_PRICE              + "  text,"
						+ DATA_PRODUCT_NAME       + " text,"
						+ DATA_TRADE_ID           + " text "
						+ ")";
	}

	//销毁表
	public String  dropTable(){
		return "drop table if exists "+TABLE_NAME + " ("
						+ DATA_ID          		  + " integer primary key,"
						+ DATA_PROMPT_TYPE     		  + " integer,"
						+ DATA_GET_GOLD_TYPE   		 + " integer,"
						+ DATA_WHERE  		 + " text,"
						+ DATA_PAY_MONEY  		 + " integer,"
						+ DATA_GET_GOODS_NUM  		 + " integer,"
						+ DATA_PAY_ID  		 + " text,"
						+ DATA_TRADE_ID 		 + " text,"
						+ DATA_CODE  		 + " text"
						+ ")";

	}

	//插入数据
	public  long save(DBHelper dBHelper,ContentValues values , String[] code){
		//查询数据库中是否有数据
		List<HashMap<String, Object>> codePays = DataCentreBean.getInstance().findListId(dBHelper, code);
		// Returns 0 without inserting when a row with the same tradeId exists. ret also stays 0 if
		// insert throws, so a caller cannot tell the two cases apart from the result.
		if(codePays.size()!=0){
			return 0;
		}else{
			long ret = 0;
			try{
				dBHelper.open();
				ret = dBHelper.insert(TABLE_NAME, values);
			}catch (Exception e) {
			}finally{
				// The helper has already been dereferenced by open, so this check only matters for
				// the close call.
				if(dBHelper!=null)
					dBHelper.close();
			}
			return ret;
		}
	}

	//删除数据
	public  boolean delete(DBHelper dBHelper,String strs, String[] code){

		// strs is a where clause whose ? placeholders are filled in order from code. If the delete
		// throws, the exception is swallowed and false is returned.
		boolean ret = false;
		try{
			dBHelper.open();
			ret = dBHelper.delete(TABLE_NAME, strs, code) ;

			Log.d("checkPay", "检测支付结果---支付成功-删除缓存:"+ret);
			return ret;
		}catch (Exception e) {
		}finally{
			if(dBHelper!=null)
				dBHelper.close();
		}
		return ret;
	}

	//查询所有数据
	public  List<HashMap<String, Object>> findAllList(DBHelper dBHelper){
		Cursor cursor = null;
		List<HashMap<String, Object>> list = null ;
		try{
			dBHelper.open();
			// Passing all-null arguments selects every column of every row, with no filter or
			// ordering.
			cursor = dBHelper.findList(TABLE_NAME, null, null, null, null, null, null, null);
			list = cursorList(cursor,dBHelper) ;
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close() ;
			if(dBHelper!=null)
				dBHelper.close();
		}
		// Returns null if opening or querying threw, and a list (possibly empty) otherwise.
		return list;
	}

	//查询指定数据
	public  List<HashMap<String, Object>> findListId(DBHelper dBHelper,String[] code ) {

		List<HashMap<String, Object>> list = null ;
		Cursor cursor = null;
		try{
			dBHelper.open();
			// One placeholder, so code must hold exactly one value, the tradeId. For example,
			// {"T1"} returns every row whose tradeId is "T1".
			cursor = dBHelper.findList(TABLE_NAME, null, DATA_TRADE_ID + "=?", code, null, null, null, null);
			list = cursorList(cursor,dBHelper) ;
		}catch (Exception e) {
		}finally{
			if(cursor!=null){
				cursor.close() ;
			}
			if(dBHelper!=null){
				dBHelper.close();
			}
		}
		return list ;
	}

	/**
	 * Copies each remaining row into a HashMap keyed by the column constants. Integer columns are
	 * boxed as Integer and text columns are kept as String. The cursor is left for the caller to
	 * close.
	 */
	private List<HashMap<String, Object>> cursorList(Cursor cursor,DBHelper dbHelper) {
		int id,promptType, getGoldType , payMoney, getGoodsNum;
		String where, payId, tradeId, code;
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>() ;
		// Starts before the first row and visits each row once. An empty cursor yields an empty
		// list, never null.
		while(cursor.moveToNext()){
			HashMap<String, Object> map = new HashMap<String, Object>() ;
			id = cursor.getInt(cursor.getColumnIndex(DATA_ID));
			promptType = cursor.getInt(cursor.getColumnIndex(DATA_PROMPT_TYPE));
			getGoldType = cursor.getInt(cursor.getColumnIndex(DATA_GET_GOLD_TYPE));

			where = cursor.getString(cursor.getColumnIndex(DATA_WHERE));
			payMoney = cursor.getInt(cursor.getColumnIndex(DATA_PAY_MONEY));
			getGoodsNum = cursor.getInt(cursor.getColumnIndex(DATA_GET_GOODS_NUM));

			payId = cursor.getString(cursor.getColumnIndex(DATA_PAY_ID));
			tradeId = cursor.getString(cursor.getColumnIndex(DATA_TRADE_ID));
			code = cursor.getString(cursor.getColumnIndex(DATA_CODE));
			//存放到map里面
			map.put(DATA_ID, id) ;
			map.put(DATA_PROMPT_TYPE, promptType) ;
			map.put(DATA_GET_GOLD_TYPE, getGoldType) ;
			map.put(DATA_WHERE, where) ;
			map.put(DATA_PAY_MONEY, payMoney) ;
			map.put(DATA_GET_GOODS_NUM, getGoodsNum) ;
			map.put(DATA_PAY_ID, payId) ;
			map.put(DATA_TRADE_ID, tradeId) ;
			map.put(DATA_CODE, code) ;
			//存放到list里面
			list.add(map) ;
		}
		return list;
	}


	//存放购买记录的插入数据
	public void insertRecord(BuyRecord bean,DBHelper dbHelper){
		// Unlike save, this does no duplicate check on tradeId. id is omitted, so SQLite assigns
		// it.
		ContentValues values = new ContentValues();
		values.put(DATA_BUY_TIME, bean.getBuyTime());
		values.put(DATA_PRICE, bean.getPrice());
		values.put(DATA_PRODUCT_NAME, bean.getProduct());
		values.put(DATA_TRADE_ID, bean.getOrderId());

		dbHelper.open();
		dbHelper.insert(RECORD_TABLE, values);
		dbHelper.close();

	}

	//得到所有购买记录的数据
	public ArrayList<BuyRecord> getAllRecordList(DBHelper dbHelper){

		ArrayList<BuyRecord> records = new ArrayList<BuyRecord>();
		dbHelper.open();

		// id is not selected, because BuyRecord only receives these four values.
		String[] columns ={DATA_BUY_TIME,DATA_PRICE,DATA_PRODUCT_NAME,DATA_TRADE_ID} ;
		Cursor cursor = dbHelper.findRecordList(RECORD_TABLE, columns, null, null, null, null, null);

		if(cursor.getCount() >0){
			while(cursor.moveToNext()){

				BuyRecord record = new BuyRecord();

				record.setBuyTime(cursor.getString(cursor.getColumnIndex(DATA_BUY_TIME)));
				record.setPrice(cursor.getString(cursor.getColumnIndex(DATA_PRICE)));
				record.setProduct(cursor.getString(cursor.getColumnIndex(DATA_PRODUCT_NAME)));
				record.setOrderId(cursor.getString(cursor.getColumnIndex(DATA_TRADE_ID)));

				records.add(record);
			}
		}

		cursor.close();
		dbHelper.close();

		// An empty table yields null rather than an empty list, so callers must check for null.
		if(records.size() <= 0){
			records = null;
		}

		return records;

	}
}
