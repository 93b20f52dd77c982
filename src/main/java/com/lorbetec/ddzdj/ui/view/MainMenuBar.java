/*
 * Bottom menu bar of the main screen, holding the user icon and name, coin count, shop, quick
 * play, recharge and a treasure-chest button. Only the constructor with AttributeSet inflates
 * main_menu_bar and looks up views. A click that passes the shared debounce in Database opens the
 * shop, the user info screen or the game activity, or starts a fast payment through PayFactory.
 * The static views let setInfo update whichever bar was inflated most recently. onDestroy releases
 * drawables and clears those statics only if they still belong to this bar.
 */
package com.lorbetec.ddzdj.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivity;
import com.lorbetec.ddzdj.ui.UserInfoActivity;
import com.lorbetec.ddzdj.util.AnimUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.LogUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.lorbetec.ddzdj.util.StringUtils;
import com.lorbetec.ddzdj.vo.Room;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

public class MainMenuBar extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "MainMenuBar";

    private ImageView shopBtn;
    private Button quickPlay;
    private Button addMoneyBtn;
    /**
     * These are static, so all instances share them and each new inflation overwrites the previous
     * bar's references.
     */
    private static TextView moneyView;
    private static TextView nameText;
    private static ImageView userIco;
    /** 获取宝箱孵化动画资源的变量 */
    private ImageView mBaoXiangIv = null;
    /** 宝箱孵化帧动画 */
    private AnimationDrawable baoXiangAnim = null;
    private Context context;
    private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
    private Handler mHandler;
    private LinearLayout chongzhiLl;

    private static final String APPID = "YOUR_APP_ID", APPKEY = "YOUR_APP_KEY";
    /**
     * Parallel arrays: codes[i] is the room code chosen when the score exceeds limits[i]. limits
     * must stay ascending for the loop in onClick to end on the highest tier reached.
     */
    int codes[] = {
            1010, 1020, 1030, 1040, 1050, 1060
    };
    int limits[] = {
            500, 10000, 50000, 300000, 800000, 2000000
    };

    public MainMenuBar(Context context) {
        super(context);
        this.context = context;
    }

    public MainMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_menu_bar, this);
        userIco = (ImageView) findViewById(R.id.name_view);
        userIco.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.men, true));
        shopBtn = (ImageView) findViewById(R.id.shop_btn);
        quickPlay = (Button) findViewById(R.id.menu_play_btn);
        addMoneyBtn = (Button) findViewById(R.id.add_money_btn);
        mBaoXiangIv = (ImageView) this.findViewById(R.id.baoxian_btn);
        moneyView = (TextView) findViewById(R.id.my_money_view);

        userIco.setOnClickListener(this);
        addMoneyBtn.setOnClickListener(this);
        quickPlay.setOnClickListener(this);
        shopBtn.setOnClickListener(this);
        mBaoXiangIv.setOnClickListener(this);
        mst.adjustView(findViewById(R.id.menu_mst));
        nameText = (TextView) findViewById(R.id.name_text);
        nameText.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.name_bg, true));
        showBaoXiang();
        // Default handler, where message 20010 stops and hides the chest. Once setHandler replaces
        // it, 20010 is no longer handled here.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 20010:
                        goneBaoXiang();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    // 未购买大礼包时显示宝箱动画，否则隐藏宝箱
    public void showBaoXiang() {
        // Reads through Database.currentActivity, so an activity must be set before a bar is
        // built.
        SharedPreferences sharedData = Database.currentActivity.getApplication()
                .getSharedPreferences("game_activite", Context.MODE_PRIVATE);
        // The chest shows and animates only when StringUtils.checkFile("dlb.txt") is false and the
        // has_buy_bigPacakge flag is unset. Otherwise it is hidden and baoXiangAnim stays null.
        if (!StringUtils.checkFile("dlb.txt")
                && !sharedData.getBoolean("has_buy_bigPacakge", false)) {
            mBaoXiangIv.setVisibility(View.VISIBLE);
            baoXiangAnim = AnimUtils.playAnim(mBaoXiangIv, ImageUtil.getResAnimaSoft("baoxiang_start"));
        } else {
            mBaoXiangIv.setVisibility(View.GONE);
        }
    }

    // 停止宝箱动画并隐藏宝箱
    public void goneBaoXiang() {
        // Does nothing when no animation was started, leaving the chest's visibility as
        // showBaoXiang set it.
        if (baoXiangAnim != null) {
            AnimUtils.stopAnim(mBaoXiangIv, baoXiangAnim);
            mBaoXiangIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click within ALLOW_TIME_SLOT ms of the last accepted one is dropped, even if that
        // earlier click came from another view sharing Database.LAST_CLICK_TIME. Only accepted
        // clicks move the timestamp.
        long nowTime = System.currentTimeMillis();
        if (nowTime - Database.LAST_CLICK_TIME > Database.ALLOW_TIME_SLOT) {
            Database.LAST_CLICK_TIME = nowTime;
        } else {
            return;
        }
        switch (v.getId()) {
            case R.id.shop_btn:
                Intent intent = new Intent();
                intent.setClass(Database.currentActivity, PayFactory.getPayView(context));
                Database.currentActivity.startActivity(intent);
                Database.currentActivity.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                break;
            case R.id.menu_play_btn:
                ddzUserInfo myInfo = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
                int code = 1010;
                int roomLimit = 500;
                // Ends on the last tier whose limit the score strictly exceeds. A score of 60000
                // passes 500, 10000 and 50000 but not 300000, giving code 1030 and limit 50000. A
                // score of 500 or less keeps 1010 and 500.
                for (int i = 0; i < limits.length; i++) {
                    if (myInfo.m_Score > limits[i]) {
                        code = codes[i];
                        roomLimit = limits[i];
                    }
                }
                // When the play-mode check returns -1, the player goes to a fast payment with no
                // handler instead of entering the room.
                if (DdzJniFunction.ddzProjectmanager_PlayModeTry(code) == -1) {
                    int promptType = 2;
                    int getGoldType = 1;
                    int goods = 20000;
                    String where = "主菜单-快速开始";
                    boolean needBalanceAccount = true;
                    PayFactory.gotoFastPay(promptType, getGoldType, goods, where,
                            needBalanceAccount, null);
                } else {
                    Room rm = new Room();
                    rm.setCode(code);
                    rm.setLimit(roomLimit);
                    // The chosen room and room type are stored globally in Database and set as the
                    // current play mode before the game activity starts.
                    Database.ROOMTYPE = 0;
                    Database.JOIN_ROOM = rm;
                    DdzJniFunction.ddzProjectmanager_SetCurrentPlayMode(code);
                    Intent intent1 = new Intent();
                    intent1.setClass(Database.currentActivity, PersonnalDoudizhuActivity.class);
                    Database.currentActivity.startActivity(intent1);
                    Database.currentActivity.overridePendingTransition(
                            android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            case R.id.add_money_btn:
                int promptType = 1;
                int getGoldType = 1;
                int goods = 20000;
                String where = "主菜单-充值";
                boolean needBalanceAccount = true;
                // Unlike quick play, the recharge and chest payments receive mHandler, which hides
                // the chest when it gets 20010.
                PayFactory.gotoFastPay(promptType, getGoldType, goods, where,
                        needBalanceAccount, mHandler);
                break;
            case R.id.baoxian_btn:
                // Reuses the locals declared in the recharge case, since all cases of a switch
                // share one scope.
                promptType = 5;
                getGoldType = 1;
                goods = 80000;
                where = "主房间列表-开宝箱提示-确定";
                needBalanceAccount = true;
                PayFactory.gotoFastPay(promptType, getGoldType, goods, where,
                        needBalanceAccount, mHandler);
                break;
            case R.id.name_view:
                Intent intentuser = new Intent();
                intentuser.setClass(Database.currentActivity, UserInfoActivity.class);
                Database.currentActivity.startActivity(intentuser);
                Database.currentActivity.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                break;
            default:
                break;
        }

    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Stops the chest animation before dropping the reference, then releases the icon, shop and
     * quick-play backgrounds.
     */
    public void onDestroy() {
        if (mst != null) {
            mst = null;
        }
        if (baoXiangAnim != null) {
            AnimUtils.stopAnim(mBaoXiangIv, baoXiangAnim);
        }
        mBaoXiangIv = null;
        // this bar's own icon; the static fields may hold a newer bar's by now
        ImageView ico = (ImageView) findViewById(R.id.name_view);
        ImageUtil.releaseDrawable(ico.getBackground());
        ImageUtil.releaseDrawable(shopBtn.getBackground());
        ImageUtil.releaseDrawable(quickPlay.getBackground());
        // The shared statics are cleared only when they still point at this bar, so destroying an
        // older bar does not blank a newer one.
        if (userIco == ico) {
            userIco = null;
            nameText = null;
            moneyView = null;
        }
        context = null;
    }

    /**
     * Updates the most recently inflated bar. Any exception ends the update silently and leaves
     * later fields unchanged, for example views missing after onDestroy or a non-numeric
     * gameselfsex.
     */
    public static void setInfo(ddzUserInfo myInfo) {
        try {
            String moneyNum = GameUtils.changeGoldsToStringMultiple(myInfo.m_Score, 100);
            String cardNum = GameUtils.changeGoldsToStringMultiple(myInfo.m_EliteCard, 100);
            String volumeNum = GameUtils.changeGoldsToStringMultiple(myInfo.m_CallRMB, 100);
            LogUtil.logD(TAG, "用户金币：" + moneyNum + "  精英卡:" + cardNum + "  兑换券\t:" + volumeNum);
            moneyView.setText(moneyNum);
            // The name falls back to the device model when no gameselfname is cached.
            nameText.setText(TextUtils.isEmpty(GameCache
                    .get("gameselfname")) ? new StringBuilder(String.valueOf(Build.MODEL))
                    .toString() : GameCache.get("gameselfname"));
            // An empty sex value counts as 1, which shows the men icon. Values other than 0 or 1
            // leave the icon as it was.
            int gender = Integer.parseInt(TextUtils.isEmpty(GameCache
                    .get("gameselfsex")) ? "1" : GameCache
                    .get("gameselfsex"));
            if (gender == 0) {
                userIco.setBackgroundResource(R.drawable.women);
            } else if (gender == 1) {
                userIco.setBackgroundResource(R.drawable.men);
            }
        } catch (Exception e) {
        }
    }

}
