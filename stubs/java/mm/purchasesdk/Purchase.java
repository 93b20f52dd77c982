package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the MM billing SDK (the billing service can't be had here). No order is ever paid:
 * each one answers BILL_UNPAID with its pay code through the listener, on the main thread.
 */
public class Purchase {
	public static final int INIT_OK = 100;
	public static final int INIT_NO_APP = 101;
	public static final int BILL_UNPAID = 401;

	private static Purchase instance;
	private String appId;
	private String appKey;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int skinType) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		final int code = (appId == null || appKey == null) ? INIT_NO_APP : INIT_OK;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	public void order(Context context, String payCode, final OnPurchaseListener listener) {
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(BILL_UNPAID, result);
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
