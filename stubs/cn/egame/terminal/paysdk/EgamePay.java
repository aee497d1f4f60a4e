// Stand-in for the pay SDK, written from GMIDlet's calls; not the vendor's code. It bills nothing:
// every pay is answered unpaid (payFailed), unless a test's own call to answerPaid sets the next answer.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public final class EgamePay {
	/** The error code that an unpaid answer carries. */
	public static final int NOT_PAID = -1;
	private static boolean paid;

	public static void init(Activity a) {
	}

	/** For tests only: the next pay is answered as paid. */
	public static void answerPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void pay(Activity a, Map<String, String> params, EgamePayListener listener) {
		if (paid) {
			paid = false;
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, NOT_PAID);
		}
	}
}
