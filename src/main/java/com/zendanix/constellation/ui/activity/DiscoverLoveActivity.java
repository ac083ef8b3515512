/*
 * Shows the love reading for one zodiac sign and lets the user pick another sign from a popup
 * grid. onCreate finds the header views and fills a one-entry placeholder list. It then sets the
 * header from the last chosen sign or from today's date through setDefaultTopInfo, which also sets
 * stat, and finally calls qingqiu. qingqiu requests the reading for stat, and on success replaces
 * the list's single entry with the response's LOVE text, which HomeAdapter shows. Picking a sign
 * in the popup updates the header and stat and requests again, so stat, mDatas and the header
 * views are the state these methods share.
 */
package com.zendanix.constellation.ui.activity;

import static com.zendanix.constellation.support.Constants.CONSTELLATION_DATE;
import static com.zendanix.constellation.support.Constants.CONSTELLATION_NAME;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanix.constellation.MyApplication;
import com.zendanix.constellation.View.RoundImageView;
import com.zendanix.constellation.bean.PopupItem;
import com.zendanix.constellation.callback.IOnRecyclerviewItemClickListener;
import com.zendanix.constellation.support.PopupAdapter;
import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.UmengUtils;
import com.zendanix.constellation.utils.ConstelllationUtils;
import com.yyapp.constellation.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DiscoverLoveActivity extends Activity {
	ImageView fanhui;
	/**
	 * Header image for the current sign; tapping it opens the sign picker, and a pick changes its
	 * image.
	 */
	RoundImageView stat_1;
	private ImageView closePopupButton;
	private TextView constellationText;
	private RecyclerView popupRecyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private PopupAdapter popupAdapter;
	private List<PopupItem> popupItems;
	private RecyclerView mRecyclerView;
	/**
	 * Rows shown by HomeAdapter; holds one placeholder from initData until a successful response
	 * replaces it with one LOVE string.
	 */
	private List<String> mDatas;
	private PopupWindow popupWindow;
	private HomeAdapter mAdapter;
	private TextView love_time;
	/**
	 * Last LOVE text parsed from a response; it is set only in onSuccess.
	 */
	String love;
	/**
	 * Used only for the constellationType debug log in setDefaultTopInfo.
	 */
	private final String TAG = "XXXXXX";
	/**
	 * Sign chosen by setDefaultTopInfo and copied into stat there; a popup pick does not change it
	 * in this class.
	 */
	private String constellationType = "";
	/**
	 * Sign sent with each request; null until setDefaultTopInfo runs, then replaced on every popup
	 * pick.
	 */
	private String stat;

	/**
	 * Twelve header and grid images, indexed in parallel with CONSTELLATION_NAME and
	 * CONSTELLATION_DATE by addItemsData and the item click, so all three need the same order and
	 * at least 12 entries.
	 */
	private int[] constellationImages = {R.drawable.aries_1,
			R.drawable.taurus_1, R.drawable.gemini_1, R.drawable.cancer_1,
			R.drawable.leo_1, R.drawable.virgo_1, R.drawable.libra_1,
			R.drawable.scorpio_1, R.drawable.sagittarius_1,
			R.drawable.capricornus_1, R.drawable.aquarius_1,
			R.drawable.pisces_1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status is requested before setContentView; the tint manager below then
		// paints the status bar area with style_main.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.faxian_love);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.style_main);

		UmengUtils.onEvent(this, "love_activity");
		love_time = (TextView) findViewById(R.id.love_time);
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		constellationText = (TextView) findViewById(R.id.star_text1);
		stat_1 = (RoundImageView) findViewById(R.id.star_1);
		stat_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow();
			}
		});
		// Order matters: initData must create mDatas before the adapter reads its size, and
		// setDefaultTopInfo needs the header views found above and must set stat before qingqiu
		// sends it.
		initData();
		setDefaultTopInfo();
		mRecyclerView = (RecyclerView) findViewById(R.id.peidui_rv);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
		// First request, for the sign shown in the header.
		qingqiu();
	}

	/**
	 * Builds a fresh list of the 12 popup entries on each call, so reopening the picker does not
	 * duplicate them.
	 */
	private void addItemsData() {
		popupItems = new ArrayList<PopupItem>();

		for (int i = 0; i < 12; i++) {
			PopupItem popupItem = new PopupItem();
			popupItem.setText(CONSTELLATION_NAME[i]);
			popupItem.setText_date(CONSTELLATION_DATE[i]);
			popupItem.setPic(constellationImages[i]);
			popupItems.add(popupItem);
		}
	}

	/**
	 * Builds a new full-screen, focusable popup on every tap of the header image; the field then
	 * points at the new PopupWindow rather than reusing the old one.
	 */
	private void popupWindow() {
		View popupWindowView = getLayoutInflater().inflate(
				R.layout.popup_window, null);

		popupWindow = new PopupWindow(popupWindowView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.TopFade);
		// stat_1 supplies the window the popup attaches to; with a top-left offset of 0,0 and
		// MATCH_PARENT size it covers the screen.
		popupWindow.showAtLocation(stat_1, Gravity.LEFT | Gravity.TOP, 0, 0);
		// Tapping the popup's backdrop (its root view) or the close button dismisses it.
		popupWindowView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupRecyclerView = (RecyclerView) popupWindowView
				.findViewById(R.id.popup_window_rv);
		closePopupButton = (ImageView) popupWindowView
				.findViewById(R.id.popup_window_item_close);
		closePopupButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Three columns, so the 12 signs fill four rows.
		layoutManager = new GridLayoutManager(MyApplication.getContext(), 3);
		addItemsData();
		popupAdapter = new PopupAdapter(DiscoverLoveActivity.this, popupItems);
		popupAdapter.notifyDataSetChanged();
		// 点击监听
		popupAdapter.setOnItemClickListener(new IOnRecyclerviewItemClickListener() {

			@Override
			public void onItemClick(View view, int i) {
				// Position i indexes all three parallel arrays. stat is read back from the text
				// view, so it equals CONSTELLATION_NAME[i], and qingqiu then replaces the list
				// with that sign's reading.
				popupWindow.dismiss();
				constellationText.setText(CONSTELLATION_NAME[i]);
				stat_1.setImageResource(constellationImages[i]);
				stat = String.valueOf(constellationText.getText());
				love_time.setText("(" + CONSTELLATION_DATE[i] + ")");
				qingqiu();
			}
		});
		popupRecyclerView.setLayoutManager(layoutManager);

		popupRecyclerView.setAdapter(popupAdapter);
	}

	/**
	 * 模拟初始化数据
	 */
	protected void initData() {
		// The loop runs once (i = 0), so the list starts with exactly one placeholder row, which
		// onSuccess later replaces.
		mDatas = new ArrayList<String>();
		for (int i = 0; i < 1; i++) {
			mDatas.add("倒位星币侍者、正位权杖八、正位宝剑侍者 骑士感言：不要因为有个风吹草 动就草木皆兵 骑士忠告：有伴的白羊座："
					+ "两张侍者围绕权杖八， "
					+ "第一个最直接的含义是，等事，发生意见不合。不过好在矛盾来得快去得也快。" + (char) i);
		}
	}

	/**
	 * Sends a GET for the sign in stat; the reply arrives through the callback, so the list keeps
	 * its current row until onSuccess runs.
	 */
	public void qingqiu() {

		RequestParams params = new RequestParams(
				"http://api.starsign.example/"
						+ "constellation/discovery/property?constellation=" + stat);
		params.addQueryStringParameter("constellation", stat);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(final String result) {

				try {
					// Expects a JSON object whose data object holds a LOVE string; malformed JSON
					// or a missing key throws, is caught below and leaves mDatas unchanged.
					JSONObject joRes = new JSONObject(result);
					Log.e("login=", joRes.toString());
					JSONObject data = joRes.getJSONObject("data");
					love = data.getString("LOVE");

					// Clearing before adding keeps the list at exactly one row, the latest
					// reading.
					mDatas.clear();
					mDatas.add(love);
					mAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any failure shows the exception message as a long toast, and the list keeps its
				// previous content.
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}

		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is passed in onPause, keeping the two calls paired.
		UmengUtils.onActivityResume(this, "DiscoverLoveActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengUtils.onActivityPause(this, "DiscoverLoveActivity");
	}

	/**
	 * 设置顶部个人基本信息布局
	 */
	private void setDefaultTopInfo() {
		// A stored non-empty choice wins: the header image, name and date text come from the
		// "constellation" preferences, with defaults ic_launcher_round, "0" and "0".
		// constellationType comes from getLastChooseConstellation, not from the stored "cons"
		// text.
		if (ConstelllationUtils.getLastChooseConstellation() != null
				&& !ConstelllationUtils.getLastChooseConstellation().equals("")) {
			constellationType = ConstelllationUtils
					.getLastChooseConstellation();
			SharedPreferences pref = MyApplication.getContext()
					.getSharedPreferences("constellation", Context.MODE_PRIVATE);
			stat_1.setImageResource(pref.getInt("image",
					R.mipmap.ic_launcher_round));
			constellationText.setText(pref.getString("cons", "0"));
			// The stored date text is shown as it is, while the other branch and the popup wrap
			// the range in parentheses.
			love_time.setText(pref.getString("dates", "0"));
		} else {
			// With no stored choice, the sign name, icon and date range are all derived from the
			// current date.
			Calendar calendar = Calendar.getInstance();
			constellationType = ConstelllationUtils.date2Constellation(calendar);
			stat_1.setImageResource(ConstelllationUtils
					.date2ConstellationIcons(calendar));
			constellationText.setText(ConstelllationUtils
					.date2Constellation(calendar));
			love_time.setText("("
					+ ConstelllationUtils.date2ConstellationTimes(calendar)
					+ ")");
		}
		Log.d(TAG, "constellationType:" + constellationType);
		// 首次请求查询顶部显示的星座
		stat = constellationType;
	}

	/**
	 * Shows each mDatas string as one hudong_item row.
	 */
	class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because the RecyclerView adds the row view itself.
			MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
					DiscoverLoveActivity.this).inflate(R.layout.hudong_item,
					parent, false));
			return holder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			holder.tv.setText(mDatas.get(position));
		}

		@Override
		public int getItemCount() {
			// Row count follows mDatas, which holds one entry on every path in this class: one
			// from initData and one after each successful response.
			return mDatas.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			TextView tv;

			public MyViewHolder(View view) {
				super(view);
				tv = (TextView) view.findViewById(R.id.message);
			}
		}
	}
}
