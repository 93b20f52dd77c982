package com.lorbetec.ddzdj.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.run.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback goes through the app's own post to the vendor's server (stand-in) and back. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	@Test
	public void feedbackIsAcceptedAndTheFormCleared() throws Exception {
		AppRun.prepare();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.set_feedback).performClick();
		EditText contact = help.findViewById(R.id.game_feedback_edt);
		EditText content = help.findViewById(R.id.game_feedback_content);
		contact.setText("qq 12345");
		content.setText("出牌按钮没反应");
		help.findViewById(R.id.game_feedback_ok_btn).performClick();
		// the post runs on its own thread, the answer comes back to the main thread
		for (int i = 0; i < 200 && content.length() > 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("", content.getText().toString());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
	}
}
