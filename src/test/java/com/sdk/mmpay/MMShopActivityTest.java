package com.sdk.mmpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.run.AppRun;
import com.pelbetro.androidddz.function.DdzJniFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A recharge in the shop goes to billing (stand-in), which leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MMShopActivityTest {
	@Test
	public void unpaidRechargeIsReportedAndAddsNoCoins() throws Exception {
		AppRun.prepare();
		MMShopActivity shop = Robolectric.buildActivity(MMShopActivity.class).setup().get();
		int coins = DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score;
		ListView list = shop.findViewById(R.id.pay_list_view);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.stove_right_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
		assertEquals(coins, DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score);
	}
}
