/*
 * Shows a purchase confirmation prompt in one of two layouts chosen by promptType, and routes the
 * OK and Cancel buttons to the okClick and cancelClick hooks that subclasses override. When
 * Database.showSecondDialog is "true;key", a random single-digit child-lock code is shown, and OK
 * only goes ahead once the matching code is typed. The views exist only after onCreate has run
 * initView, so the text and background setters and dismiss need the dialog to have been created
 * first. Dismissing can also schedule the daily dialog once, controlled by two shared Database
 * flags.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.util.AutoDialogUtil;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;

/**
 * 支付提示对话框
 */
public class PayPromptDialog extends Dialog implements View.OnClickListener
{
	private Button mOkBtn,mOkBtn2, mCancelBtn, mCancelBtn2;
	private RelativeLayout mRootRl, mRelativeLayout1, mRelativeLayout2;
	private TextView contentText, lockTip,lockTip2, lockTipLabel;
	private EditText lockEditText, lockEditText2;
	/**
	 * Stays 0 unless the three-argument constructor sets it. A value of 5 selects the first layout
	 * and any other value selects the second; 5 and 8 also change how keys are handled.
	 */
	private int promptType;
	private ImageView imgTitle;
	/**
	 * Defaults to true, so with the one-argument constructor the back key is swallowed for every
	 * prompt type except 5 and 8.
	 */
	private boolean canCancel = true;
	/**
	 * Child-lock digit from 0 to 9, drawn in initView and compared as text with the user's input
	 * in onClick.
	 */
	private int lockNum;

	/** 多屏幕适局辅助类(当前为横屏) */
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
	
	private Context context;

	public PayPromptDialog(Context context)
	{
		super(context, R.style.dialog);
		this.context = context;
	}
	
	public PayPromptDialog(Context context,boolean canCancel,int promptType)
	{
		super(context, R.style.dialog);
		this.context = context;
		this.canCancel = canCancel;
		this.promptType = promptType;
	}

	protected PayPromptDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		this.context = context;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Types 5 and 8 report every key as unhandled without running the default dialog handling.
		// For other types with canCancel set, back is consumed so it does not close the prompt,
		// and all other keys go to the default handling.
		if(promptType == 5 || promptType == 8){
			return false;
		} else {
			if (canCancel && keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_prompt_dialog);
		initView();
	}

	private void initView()
	{
		mRootRl = (RelativeLayout)findViewById(R.id.myRelativeLayout);
		mRelativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		mRelativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		mst.adjustView(mRootRl);

		imgTitle = (ImageView) findViewById(R.id.img_title);
		mCancelBtn = (Button)findViewById(R.id.pp_cancel_btn);
		mCancelBtn2 = (Button)findViewById(R.id.pp_cancel_btn2);
		mOkBtn = (Button)findViewById(R.id.pp_ok_btn);
		mOkBtn2 = (Button) findViewById(R.id.pp_ok_btn2);
		mCancelBtn2.setOnClickListener(this);
		mOkBtn2.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		contentText = (TextView)findViewById(R.id.pp_content_tv2);
		lockTipLabel = (TextView) findViewById(R.id.lockTip);
		lockEditText = (EditText) findViewById(R.id.lock_edittext);
		lockEditText2 = (EditText) findViewById(R.id.lock_edittext2);
		lockTip = (TextView) findViewById(R.id.lock_random);
		lockTip2 = (TextView) findViewById(R.id.lock_random2);
		
		// 是否显示童锁码编辑框
		if(Database.showSecondDialog.equals("true;key")){
			lockTipLabel.setVisibility(View.VISIBLE);
			lockEditText.setVisibility(View.VISIBLE);
			lockEditText2.setVisibility(View.VISIBLE);
			lockTip.setVisibility(View.VISIBLE);
			lockTip2.setVisibility(View.VISIBLE);
			
			// Math.random() is in [0,1), so multiplying by 10 and truncating gives 0 to 9; for
			// example 0.73 gives 7. The same code is written next to both input boxes because only
			// one layout is visible at a time.
			lockNum = (int)(Math.random()*10);
			lockTip.setText("请输入童锁码:"+lockNum);//添加对应密码
			lockTip2.setText("请输入童锁码:"+lockNum);
		} else {
			lockTipLabel.setVisibility(View.GONE);
			lockEditText.setVisibility(View.GONE);
			lockEditText2.setVisibility(View.GONE);
			lockTip.setVisibility(View.GONE);
			lockTip2.setVisibility(View.GONE);
		}
		
		// Type 5 shows the first layout with the title image and cancel button, and every other
		// type shows the second layout. That is why each layout has its own OK button, cancel
		// button and lock-code box.
		if (promptType == 5) {
			
			mRelativeLayout1.setVisibility(View.VISIBLE);
			mRelativeLayout2.setVisibility(View.GONE);
			imgTitle.setVisibility(View.VISIBLE);
			mCancelBtn.setVisibility(View.VISIBLE);
		}else {
			mRelativeLayout2.setVisibility(View.VISIBLE);
			mRelativeLayout1.setVisibility(View.GONE);
			imgTitle.setVisibility(View.GONE);
			mCancelBtn.setVisibility(View.GONE);
		}
		
		//添加可以一直按取消退出的安全代码
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			// Cancelling through the dialog framework, rather than a plain dismiss, still reaches
			// the cancelClick hook, so subclasses see the same outcome as pressing a cancel
			// button.
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.d("setOnCancelListener", "取消支付");
				cancelClick();
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.pp_ok_btn:
			// With the lock enabled, an empty box gets a reminder that repeats the code and a
			// wrong entry gets an error, and both leave the dialog open. Matching is exact text,
			// so for code 7 only "7" passes, and "07" or " 7" do not.
			if (Database.showSecondDialog.equals("true;key")){   // 显示锁编辑框
				if(lockEditText.getText().toString()==null||lockEditText.getText().toString().equals("")){
					DialogUtils.toastTip("请输入您的童锁码"+lockNum+",再点击“购买”。");
				} else if(!lockEditText.getText().toString().equals(lockNum+"")){
					DialogUtils.toastTip("童锁码不正确 ，请重新输入");
				} else {
					// dismiss runs before okClick, so the daily-dialog check in dismiss happens
					// before the subclass's purchase action.
					dismiss();
					okClick();
				}
			} else {
				dismiss();
				okClick();
			}
			break;
			
		case R.id.pp_ok_btn2:
			// Same check as the first OK button, but against the second layout's input box.
			if (Database.showSecondDialog.equals("true;key")){   // 显示锁编辑框
				if(lockEditText2.getText().toString()==null||lockEditText2.getText().toString().equals("")){
					DialogUtils.toastTip("请输入您的童锁码"+lockNum+",再点击“购买”。");
				} else if(!lockEditText2.getText().toString().equals(lockNum+"")){
					DialogUtils.toastTip("童锁码不正确 ，请重新输入");
				} else {
					dismiss();
					okClick();
				}
			} else {
				dismiss();
				okClick();
			}
			break;
			
		// Cancel buttons also dismiss first and then call cancelClick. A plain dismiss does not
		// fire the cancel listener set in initView, so cancelClick runs only once here.
		case R.id.pp_cancel_btn:
			dismiss();
			cancelClick();
			break;
			
		case R.id.pp_cancel_btn2:
			dismiss();
			cancelClick();
			break;
		default:
			break;
		}
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		// Needs mRootRl from initView, so dismiss must not run before onCreate. It unregisters the
		// root from the screen-adaptation helper and releases its background drawable.
		mst.unRegisterView(mRootRl);
		ImageUtil.releaseDrawable(mRootRl.getBackground());
		// 关闭后延时弹出一次每日对话框
		if (!Database.baoXiangHasShow && Database.nextShowNotice) {
			ScheduledTask.addDelayTask(AutoDialogUtil.showDailyDialog(new Handler()), 500);
			Database.nextShowNotice = false;
			Database.baoXiangHasShow = true;
		}
	}

	/**
	 * Every setter touches views found in initView, so each one works only after the dialog has
	 * been created.
	 */
	public void setContentText(String content)
	{
		contentText.setText(content);
	}
	
	public void setCancelText(String content)
	{
		mCancelBtn.setText(content);
	}

	public void setOkText(String content)
	{
		mOkBtn.setText(content);
	}

	/**
	 * Applies only to mCancelBtn and mOkBtn. The second layout's buttons keep their own
	 * backgrounds, just as setCancelText and setOkText leave them untouched.
	 */
	public void setButtonBg(int bgId)
	{
		mCancelBtn.setBackgroundResource(bgId);
		mOkBtn.setBackgroundResource(bgId);
	}

	/**
	 * 子类重写此方法完成OK按钮的功能
	 */
	public void okClick() {
	}

	/**
	 * 子类重写此方法完成Cancel按钮的功能
	 */
	public void cancelClick() {
	}

}
