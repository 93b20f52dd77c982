package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the MM billing SDK's callback interface (the billing service can't be had here):
 * the two callbacks that Purchase makes.
 */
public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap arg1);
}
