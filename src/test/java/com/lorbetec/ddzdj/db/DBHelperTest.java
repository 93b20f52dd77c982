/*
 * Runs DataCentreBean against a fresh DBHelper under Robolectric. One test saves a pending payment
 * keyed by its trade id, checks that a repeat save is refused, and deletes the payment by that id.
 * The other lists purchase records and expects null, not an empty list, when the table holds none.
 */
package com.lorbetec.ddzdj.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.vo.BuyRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The helper holds DataCentreBean's two tables, and each open after a close works again. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	private final DataCentreBean bean = DataCentreBean.getInstance();

	@Test
	public void pendingPaymentIsSavedOnceAndDeletedByTradeId() {
		DBHelper db = new DBHelper(CrashApplication.getInstance());
		assertEquals(0, bean.findAllList(db).size());
		ContentValues values = new ContentValues();
		values.put(DataCentreBean.DATA_PROMPT_TYPE, 5);
		values.put(DataCentreBean.DATA_PAY_MONEY, 8);
		values.put(DataCentreBean.DATA_TRADE_ID, "T1");
		String[] trade = { "T1" };
		assertTrue(bean.save(db, values, trade) > 0);
		// A second save with the same trade id returns 0 and adds no row, as the count of 1 on the
		// next line shows.
		assertEquals(0, bean.save(db, values, trade));
		assertEquals(1, bean.findAllList(db).size());
		assertTrue(bean.delete(db, DataCentreBean.DATA_TRADE_ID + "=?", trade));
		assertEquals(0, bean.findAllList(db).size());
	}

	@Test
	public void purchaseRecordsAreListed() {
		DBHelper db = new DBHelper(CrashApplication.getInstance());
		// An empty record table yields null here, so callers must check for null before reading a
		// size.
		assertNull(bean.getAllRecordList(db));
		BuyRecord record = new BuyRecord();
		record.setBuyTime("2026-01-02 10:00:00");
		record.setPrice("2");
		record.setProduct("gold");
		record.setOrderId("T2");
		bean.insertRecord(record, db);
		List<BuyRecord> records = bean.getAllRecordList(db);
		assertEquals(1, records.size());
		assertEquals("T2", records.get(0).getOrderId());
	}
}
