/*
 * Shows an update prompt with a heading built from the app name and UPVersion.versionName, a list
 * of the given text lines, and three buttons. The constructor that takes the list stores it and
 * the handler. onCreate inflates the layout, registers it with the shared MultiScreenTool, then
 * wires the views in layout(). When UPVersion.force is the string "true", the two skip buttons are
 * hidden, the back key does nothing, and the update button leaves the dialog open. Every button
 * path ends by passing the handler to DialogUtils.showNotice.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.common.upgrade.UPVersion;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;

import java.util.ArrayList;
import java.util.List;

public class UpdateDialog extends Dialog implements View.OnClickListener {
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
	private RelativeLayout mainLayout;
	private List<String> listContent=new ArrayList<String>();
	private RelativeLayout contLayout;
	ListView updateList;
	Button noUpdate;
	Button update;
	Button noMoreTips;
	private Context context;
	private Handler handler;

	/**
	 * This constructor leaves listContent as the empty list and handler as null, so the adapter
	 * shows no rows.
	 */
	protected UpdateDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public UpdateDialog(List<String> list,Context context,Handler handler) {
		super(context, R.style.dialog);
		this.context = context;
		this.listContent=list;
		this.handler=handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.update_tip);
		mainLayout = (RelativeLayout) findViewById(R.id.setting_tip_layout);
		// This registration is paired with unRegisterView in dismiss().
		mst.adjustView(mainLayout);
		layout(context);
	}

	public void setDismiss() {
	}

	private void layout(Context context) {
		
		contLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		contLayout
				.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.dialog_bg, true));
		TextView versionName=(TextView)findViewById(R.id.common_text);
		String appName = context.getResources().getString(R.string.app_name);
		versionName.setText(appName+UPVersion.versionName+" 版本");
		updateList = (ListView) findViewById(R.id.update_list);
		noMoreTips = (Button) findViewById(R.id.no_moretips_btn);
		noUpdate = (Button) findViewById(R.id.no_update_btn);
		update = (Button) findViewById(R.id.update_btn);
		noMoreTips.setOnClickListener(this);
		noUpdate.setOnClickListener(this);
		update.setOnClickListener(this);
		// The adapter keeps a reference to listContent itself, not a copy.
		TextAdapter updateAdapter=new TextAdapter(listContent);
		updateList.setAdapter(updateAdapter);
		// force is compared as text, so any value other than exactly "true" makes the update
		// optional.
		if (UPVersion.force.equals("true")) {
			noMoreTips.setVisibility(View.GONE);
			noUpdate.setVisibility(View.GONE);
		}
	}

	/* 窗口销毁时清除画图内存 */
	@Override
	public void dismiss() {
		// The view is unregistered before the window closes. The background drawable is released
		// only after super.dismiss(), once the window no longer shows it.
		mst.unRegisterView(mainLayout);
		super.dismiss();
		ImageUtil.releaseDrawable(mainLayout.getBackground());

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Stores UPVersion.versionCode under key "version" in the "updatecode" preferences,
		// written synchronously by commit(), before the dialog closes.
		case R.id.no_moretips_btn:
			SharedPreferences preferences = CrashApplication.getInstance()
					.getSharedPreferences("updatecode", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("version", UPVersion.versionCode);
			editor.commit();
			this.dismiss();
			DialogUtils.showNotice(handler);
			break;
		case R.id.update_btn:
			// okClick runs first. In forced mode the dialog stays open and only a download toast
			// appears, but showNotice is still called.
			okClick();
			if (!UPVersion.force.equals("true")) {
				this.dismiss();
			} else {
				DialogUtils.mesToastTip("正在下载更新包...");
			}
			DialogUtils.showNotice(handler);
			break;
		case R.id.no_update_btn:
			// The cancelClick hook runs before the dialog closes.
			cancelClick();
			this.dismiss();
			DialogUtils.showNotice(handler);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key reaches default handling. Back closes the dialog
		// only when the update is not forced.
		if (keyCode == KeyEvent.KEYCODE_BACK && !UPVersion.force.equals("true")) {
			this.dismiss();
		}
		return true;
	}
	/**
	 * Empty hooks that subclasses can override. onClick calls them before the update or skip path
	 * continues.
	 */
	public void okClick(){
	}
	public void cancelClick(){
	}
	/**
	 * Renders each string as one text_list_item row. Item ids are simply the positions.
	 */
	private class TextAdapter extends BaseAdapter {
		private List<String> textList;
		private LayoutInflater mInflater;
		public TextAdapter(
				List<String> list) {
			textList = list;
			mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return textList.size();
		}
		public Object getItem(int position) {
			return textList.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A new row caches its TextView in a ViewHolder stored as the tag. A recycled row
			// fetches that holder back, which avoids repeating findViewById.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.text_list_item, null);
				mViewHolder.text = (TextView) convertView
						.findViewById(R.id.evalues_text);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.text.setText(textList.get(position));
			return convertView;
		}
		class ViewHolder {
			private TextView text;
		}
	}

}
