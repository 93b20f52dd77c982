/*
 * Shows a help screen with four pages: rules, level description, feedback and about. Each menu
 * button maps to an index from 0 to 3. setButtonView highlights the menu row at that index in
 * backLayoutList, and getPageView shows the page at the same index in pageLayoutList, so the two
 * lists must stay in the same order. The feedback page's submit button runs the text through a
 * word filter, then posts it on a background thread, with isfeedBack blocking a second submit
 * while one is running. The back button and any key press finish the activity, and onDestroy
 * releases the view backgrounds.
 */
package com.lorbetec.ddzdj.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.util.ActivityUtils;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.FilterWordUtil;
import com.lorbetec.ddzdj.util.HttpUtil;
import com.lorbetec.ddzdj.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Content pages by index: 0 rules, 1 level, 2 feedback, 3 about; the index is the pageID
	 * passed to getPageView.
	 */
	private List<LinearLayout> pageLayoutList = new ArrayList<LinearLayout>();
	/**
	 * Menu rows in the same index order as pageLayoutList; setButtonView sets the background of
	 * the row at the chosen index.
	 */
	private List<LinearLayout> backLayoutList = new ArrayList<LinearLayout>();
	private Button gameAboutBtn, gameFeedBackBtn, gameLevelBtn, gameRuleBtn;
	private LinearLayout gameAboutLayout, gameFeedBackLayout, gameLevelLayout,
			gameRuleLayout, setFeedBack, setLevel, setAbout, setRule;
	private EditText feedbackEdit, feedbackContent;
	private RelativeLayout layout, centerLayout, topLayout;
	/**
	 * True while a feedback post is in flight; onClick sets it before starting the thread and
	 * every exit path of postFeedback clears it, so the button works again after success, failure
	 * or bad input.
	 */
	private boolean isfeedBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Database.currentActivity = this;
		setContentView(R.layout.setting);
		layout = (RelativeLayout) findViewById(R.id.set_layout);
		layout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.home_background, true));
		centerLayout = (RelativeLayout) findViewById(R.id.set_center);
		centerLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.help_background, true));
		topLayout = (RelativeLayout) findViewById(R.id.gpl_top_ll);
		topLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.task_top_line, true));
		mst.adjustView(layout);
		setFeedBack = (LinearLayout) findViewById(R.id.set_feedback_layout);
		setLevel = (LinearLayout) findViewById(R.id.set_level_layout);
		setAbout = (LinearLayout) findViewById(R.id.set_about_layout);
		setRule = (LinearLayout) findViewById(R.id.set_rule_layout);
		// The add order fixes the page IDs and must match the order of pageLayoutList.
		backLayoutList.add(setRule);
		backLayoutList.add(setLevel);
		backLayoutList.add(setFeedBack);
		backLayoutList.add(setAbout);
		gameRuleBtn = (Button) findViewById(R.id.set_rule);
		gameRuleBtn.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.game_rules_btn, true));
		gameLevelBtn = (Button) findViewById(R.id.set_level);
		gameLevelBtn.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.level_description_btn, true));
		gameFeedBackBtn = (Button) findViewById(R.id.set_feedback);
		gameFeedBackBtn.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.feedback_btn, true));
		gameAboutBtn = (Button) findViewById(R.id.set_about);
		gameAboutBtn.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.about_game_btn, true));

		gameRuleLayout = (LinearLayout) findViewById(R.id.game_rule_layout);
		gameLevelLayout = (LinearLayout) findViewById(R.id.game_level_layout);
		gameAboutLayout = (LinearLayout) findViewById(R.id.game_about_layout);
		gameFeedBackLayout = (LinearLayout) findViewById(R.id.game_feedback_layout);
		findViewById(R.id.set_back).setOnClickListener(this);
		findViewById(R.id.game_feedback_ok_btn).setOnClickListener(this);
		// Added in the same order as backLayoutList, so index 2 is the feedback row in one list
		// and the feedback page in the other.
		pageLayoutList.add(gameRuleLayout);
		pageLayoutList.add(gameLevelLayout);
		pageLayoutList.add(gameFeedBackLayout);
		pageLayoutList.add(gameAboutLayout);

		gameRuleBtn.setOnClickListener(this);
		gameLevelBtn.setOnClickListener(this);
		gameAboutBtn.setOnClickListener(this);
		gameFeedBackBtn.setOnClickListener(this);

		feedbackEdit = (EditText) findViewById(R.id.game_feedback_edt);
		feedbackContent = (EditText) findViewById(R.id.game_feedback_content);
		TextView versionName = (TextView) findViewById(R.id.game_about_version);
		versionName.setText("版本号: " + ActivityUtils.getVersionName() + "\n");
		// The screen opens on page 0, the rules page, with its menu row highlighted.
		setButtonView(0);
		getPageView(0);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Each menu case passes the same index to both helpers so the highlight and the visible
		// page stay in step; for example set_level gives 1, which shows gameLevelLayout and
		// highlights setLevel.
		switch (v.getId()) {
		case R.id.set_back:
			try {
				finishSelf();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.set_feedback:
			setButtonView(2);
			getPageView(2);
			break;
		case R.id.set_rule:
			setButtonView(0);
			getPageView(0);
			break;
		case R.id.set_level:
			setButtonView(1);
			getPageView(1);
			break;
		case R.id.set_about:
			setButtonView(3);
			getPageView(3);
			break;
		case R.id.game_feedback_ok_btn:
			// Only the trimmed content field is filtered, not feedbackEdit; when the filter
			// returns true a toast is shown and nothing is posted.
			if (FilterWordUtil.filter(feedbackContent.getText().toString().trim())) {
				DialogUtils.mesToastTip("您的意见中包含非法内容，请重新输入！");
			} else {
				// A tap while a post is still running falls through here and does nothing.
				if (!isfeedBack) {
					isfeedBack = true;
					// postFeedback makes a network call, so it runs on a new thread rather than
					// the UI thread.
					new Thread() {
						public void run() {
							postFeedback();
						};
					}.start();
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not just back, finishes the activity before the event goes on to the
		// superclass.
		try {
			finishSelf();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 反馈提交
	 */
	private void postFeedback() {
		String feedInfo = feedbackEdit.getText().toString().trim();
		String feedContent = feedbackContent.getText().toString().trim();
		// Both fields must be non-empty after trimming; a field of only spaces counts as empty and
		// gives the incomplete-input toast.
		if (!TextUtils.isEmpty(feedInfo) && !TextUtils.isEmpty(feedContent)) {
			if (!ActivityUtils.isNetworkAvailable()) {
				DialogUtils.mesToastTip("请检查您的网络");
				isfeedBack = false;
			} else {
				String postResult = HttpUtil.getMyAsk(feedInfo, feedContent);
				// Only the exact response string "TRUE" counts as success; null or any other text
				// gives the failure toast.
				if (postResult != null && postResult.equals("TRUE")) {
					DialogUtils.mesToastTip("提交成功！");
					// The EditText fields are cleared on the UI thread, and the flag is cleared
					// there too, so a new submit cannot start before the fields are emptied.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							feedbackEdit.setText("");
							feedbackContent.setText("");
							isfeedBack = false;

						}
					});

				} else {
					DialogUtils.mesToastTip("提交失败！");
					isfeedBack = false;
				}
			}
		} else {
			DialogUtils.mesToastTip("请输入完整的信息！");
			isfeedBack = false;
		}
	}

	/**
	 * 显示 pageID 对应的页面，隐藏其它页面
	 * 
	 * @param pageID
	 *            要显示的页面序号
	 */
	private void getPageView(int pageID) {
		// With pageID 2, index 2 becomes VISIBLE and indexes 0, 1 and 3 become GONE; an ID outside
		// 0 to 3 hides every page.
		for (int i = 0; i < pageLayoutList.size(); i++) {
			if (pageID == i) {
				pageLayoutList.get(i).setVisibility(View.VISIBLE);
			} else {
				pageLayoutList.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置菜单按钮的样式，pageID 对应的按钮显示为选中
	 * 
	 * @param pageID
	 *            选中的菜单序号
	 */
	private void setButtonView(int pageID) {
		// The chosen row gets the base_pressed drawable and every other row has its background
		// removed; an ID outside 0 to 3 leaves no row highlighted.
		for (int i = 0; i < backLayoutList.size(); i++) {
			if (pageID == i) {
				backLayoutList.get(i).setBackgroundDrawable(
						ImageUtil.getResDrawable(R.drawable.base_pressed, true));
			} else {
				backLayoutList.get(i).setBackgroundDrawable(null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pageLayoutList != null) {
			pageLayoutList = null;
		}
		centerLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.help_background, true));
		// Releases the backgrounds set in onCreate, along with whatever backgrounds the menu rows
		// hold at this point.
		ImageUtil.releaseDrawable(layout.getBackground());
		ImageUtil.releaseDrawable(centerLayout.getBackground());
		ImageUtil.releaseDrawable(topLayout.getBackground());
		ImageUtil.releaseDrawable(setFeedBack.getBackground());
		ImageUtil.releaseDrawable(setLevel.getBackground());
		ImageUtil.releaseDrawable(setAbout.getBackground());
		ImageUtil.releaseDrawable(setRule.getBackground());
		ImageUtil.releaseDrawable(gameLevelBtn.getBackground());
		ImageUtil.releaseDrawable(gameRuleBtn.getBackground());
		ImageUtil.releaseDrawable(gameAboutBtn.getBackground());
		ImageUtil.releaseDrawable(gameFeedBackBtn.getBackground());
		System.gc();
	}

}
