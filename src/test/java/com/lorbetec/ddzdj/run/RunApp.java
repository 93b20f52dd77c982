package com.lorbetec.ddzdj.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (see README): runs the launcher under Robolectric through StartRun, writing a
 * PNG of each screen under the folder given as the first argument.
 */
public class RunApp {
	public static void main(String[] args) {
		StartRun.outDir = args.length > 0 ? args[0] : "target/screens";
		Result result = new JUnitCore().run(Request.method(StartRun.class, "start"));
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
