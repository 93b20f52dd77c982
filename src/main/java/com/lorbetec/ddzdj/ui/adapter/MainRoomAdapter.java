/*
 * Supplies the rows of a list of three room buttons, each with a normal and a pressed background
 * taken from parallel arrays indexed by position. getView inflates a row only the first time a
 * position is asked for, stores it in viewMap, and returns that same view on later calls. A click
 * maps the row's position through roomsType to an activity, starts it, then sends message 20000 to
 * the handler given at construction. onDestroy clears and nulls every cache and reference, so it
 * must be the last call, because getView reads those fields.
 */
package com.lorbetec.ddzdj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.ui.DoublePlayActivity;
import com.lorbetec.ddzdj.ui.FreedPlayActivity;
import com.lorbetec.ddzdj.ui.SpecialPlayActivity;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 主界面房间Adapter
 */
public class MainRoomAdapter extends BaseAdapter {
	/**
	 * Room kind per position, read by the click switch: position 0 gives 0 (FreedPlayActivity), 1
	 * gives 5 (DoublePlayActivity), 2 gives 1 (SpecialPlayActivity).
	 */
	private int[] roomsType = new int[] { 0, 5, 1 };
	/**
	 * Its length sets getCount to 3, and roomsPress must line up with it index by index.
	 */
	private int[] rooms = new int[] { R.drawable.freedom_play,
			R.drawable.double_btn, R.drawable.pieces_btn };
	private int[] roomsPress = new int[] { R.drawable.freedom_play_pressed,
			R.drawable.double_btn_pressed, R.drawable.pieces_btn_pressed };

	private Handler mHandler;
	private LayoutInflater mInflater;

	private Context context;
	private MultiScreenTool mst = null;

	public MainRoomAdapter(Context context, MultiScreenTool mst, Handler mHandler) {
		this.context = context;
		this.mst = mst;
		mInflater = LayoutInflater.from(context);

		this.mHandler = mHandler;
	}

	public int getCount() {
		return rooms.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// 用以保存当前页面中的控件
	private Set<Button> imageViewSet = new HashSet<Button>();
	// 完成加载的图片
	private Set<String> drawableSet = new HashSet<String>();
	// 保存view
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();

	private Set<SoftReference<Drawable>> drawCacheSet = new HashSet<SoftReference<Drawable>>();

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// A cached row is returned as is and convertView is ignored, so each position is inflated
		// once until onDestroy clears the map.
		if (viewMap.containsKey(position) && viewMap.get(position) != null) {
			ViewHolder holder = (ViewHolder) viewMap.get(position).getTag();
			view = viewMap.get(position);
		} else {
			ViewHolder holder = new ViewHolder();
			view = mInflater.inflate(R.layout.girl_gif_item, null);

			RelativeLayout la = (RelativeLayout) view
					.findViewById(R.id.mainview);
			mst.adjustView(la);

			holder.rightBtn = (Button) view.findViewById(R.id.roomsview);

			Drawable idNormal = ImageUtil.getResDrawable(rooms[position], true);
			// Resource ids are kept as decimal strings, one for each image loaded.
			drawableSet.add(rooms[position] + "");
			Drawable idPressed = ImageUtil.getResDrawable(roomsPress[position],
					true);
			drawableSet.add(roomsPress[position] + "");
			holder.rightBtn.setBackgroundDrawable(idNormal);
			// 按下与常态两种背景
			StateListDrawable bg = new StateListDrawable();
			// The pressed entry must come first, because StateListDrawable uses the first state
			// set that matches; with the order reversed, the enabled-only entry would also match a
			// pressed button and idPressed would never show.
			bg.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, idPressed);
			bg.addState(new int[] { android.R.attr.state_enabled }, idNormal);

			if (imageViewSet.contains(holder.rightBtn))
				ImageUtil.releaseDrawable(holder.rightBtn.getBackground());
			imageViewSet.add(holder.rightBtn);

			SoftReference<Drawable> reference = new SoftReference<Drawable>(bg);
			drawCacheSet.add(reference);

			// The drawable is read back from the reference right after creation, while the local
			// bg still holds it strongly, so it is not null here.
			holder.rightBtn.setBackgroundDrawable(reference.get());
			holder.rightBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						Intent intent = new Intent();
						switch (roomsType[position]) {
						case 0:
							intent.setClass(context, FreedPlayActivity.class);
							break;
						case 1:
							intent.setClass(context, SpecialPlayActivity.class);
							break;

						case 5:
							intent.setClass(context, DoublePlayActivity.class);
							break;

						default:
							break;
						}
						// A position that falls to the default case still reaches this call with
						// an intent that names no class, and the catch below handles any exception
						// it throws.
						context.startActivity(intent);

						// This is sent only after startActivity returns, so a thrown exception
						// skips it.
						mHandler.sendEmptyMessage(20000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			view.setTag(holder);
			viewMap.put(position, view);
		}
		// The parent is adjusted on every call, whether the row came from the cache or was just
		// built.
		mst.adjustView(parent);
		return view;
	}

	class ViewHolder {
		public Button rightBtn;
		public ImageView leftImageView;
		public TextView stovenick;
		public TextView stovestuff;
	}

	public void onDestroy() {
		if (null != drawCacheSet) {
			drawCacheSet.clear();
			drawCacheSet = null;
		}
		if (null != imageViewSet) {
			imageViewSet.clear();
			imageViewSet = null;
		}
		if (null != drawableSet) {
			drawableSet.clear();
			drawableSet = null;
		}
		if (null != viewMap) {
			viewMap.clear();
			viewMap = null;
		}

		rooms = null;
		roomsPress = null;
		roomsType = null;
		mInflater = null;
		context = null;
		mHandler = null;
		mst = null;
	}
}
