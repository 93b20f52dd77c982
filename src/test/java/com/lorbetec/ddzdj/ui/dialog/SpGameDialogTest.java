/*
 * Checks that the puzzle prompt is skipped once "don't ask again" is ticked and accepted. It opens
 * the puzzle list, opens play mode 4030 in the engine and requires at least 500 score, then clicks
 * the third room's enter view twice. The first click must show SpGameDialog, and after ticking the
 * box and pressing ok PersonnalDoudizhuActivity is started. The second click must start the same
 * activity with no new dialog.
 */
package com.lorbetec.ddzdj.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivity;
import com.lorbetec.ddzdj.ui.SpecialPlayActivity;
import com.pelbetro.androidddz.function.DdzJniFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The puzzle cost prompt: once "don't ask again" is ticked and accepted, the next entry skips it. */
@RunWith(RobolectricTestRunner.class)
public class SpGameDialogTest {
	@Test
	public void dontAskAgainSkipsThePrompt() {
		SpecialPlayActivity list = Robolectric.buildActivity(SpecialPlayActivity.class).setup().get();
		// The mode is opened straight through the engine before the score check, not through the
		// screen.
		DdzJniFunction.ddzProjectmanager_OpenPlayMode(4030);
		assertTrue(DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score >= 500);
		GridView grid = (GridView) list.findViewById(R.id.room_list_grid_view);
		// Asks the adapter for position 2 with no view to reuse and clicks the enter view inside
		// it.
		View enter = grid.getAdapter().getView(2, null, grid).findViewById(R.id.roomsview);

		// Reset before each click so that both clicks start from the same stored value.
		Database.LAST_CLICK_TIME = 0;
		enter.performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof SpGameDialog);
		((CheckBox) prompt.findViewById(R.id.check_box)).setChecked(true);
		prompt.findViewById(R.id.common_ok).performClick();
		assertEquals(PersonnalDoudizhuActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		Database.LAST_CLICK_TIME = 0;
		enter.performClick();
		// assertSame shows no dialog was shown after the first one; the newest is still the
		// earlier prompt.
		assertSame(prompt, ShadowDialog.getLatestDialog());
		assertEquals(PersonnalDoudizhuActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
