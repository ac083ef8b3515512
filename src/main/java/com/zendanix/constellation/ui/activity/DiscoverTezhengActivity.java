/*
 * Shows one sign's feature text and lets the user switch signs through a popup grid of twelve.
 * onCreate finds the header views, fills mDatas with a single placeholder, sets the header and
 * stat through setDefaultTopInfo, attaches HomeAdapter and calls qingqiu. The success callback of
 * qingqiu swaps the list's only entry for the FEATURE string and notifies the adapter. A popup
 * pick updates the header, constellationType and stat, then calls qingqiu again. These fields are
 * therefore the state that the picker, the request and the list share.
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

/**
 * Same layout flow as the love screen, but it shows the FEATURE text. stat starts as the header's
 * sign, so the first request already carries a value.
 */
public class DiscoverTezhengActivity extends Activity {
	ImageView fanhui;
	/**
	 * Header image for the current sign; tapping it opens the sign picker.
	 */
	RoundImageView stat_1;
	private ImageView closePopupButton;
	private TextView constellationText;
	private ImageView constellationImage;
	private RecyclerView popupRecyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private PopupAdapter popupAdapter;
	private List<PopupItem> popupItems;
	private RecyclerView mRecyclerView;
	/**
	 * Rows shown by HomeAdapter; one placeholder from initData until a successful response
	 * replaces it with the FEATURE text.
	 */
	private List<String> mDatas;
	private PopupWindow popupWindow;
	private HomeAdapter mAdapter;
	private TextView tezheng_time;
	/**
	 * Last FEATURE text parsed from a response; it is set only in onSuccess.
	 */
	String feature;
	private final String TAG = "XXXXXX";
	/**
	 * Set by setDefaultTopInfo and again on every popup pick, and copied into stat in both places.
	 */
	private String constellationType = "";
	private String stat = "巨蟹座";

	/**
	 * Twelve images indexed in parallel with CONSTELLATION_NAME and CONSTELLATION_DATE by
	 * addItemsData and the item click, so all three need the same order and at least 12 entries.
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
		// Translucent status is requested before setContentView, and the tint manager then paints
		// that area with style_main.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.faxian_tezheng);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.style_main);

		UmengUtils.onEvent(this, "tezheng_activity");
		tezheng_time = (TextView) findViewById(R.id.tezheng_time);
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
		// initData must run before the adapter reads mDatas, and setDefaultTopInfo needs the
		// header views found above and overwrites stat's initial literal before qingqiu sends it.
		initData();
		setDefaultTopInfo();
		mRecyclerView = (RecyclerView) findViewById(R.id.peidui_rv);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter = new HomeAdapter());
		qingqiu();
	}

	/**
	 * Recreates the 12 entries on every popup opening, so reopening never duplicates them.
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
	 * Each tap on the header image inflates and shows a new full-screen, focusable PopupWindow,
	 * and the field is replaced rather than reused.
	 */
	private void popupWindow() {
		View popupWindowView = getLayoutInflater().inflate(
				R.layout.popup_window, null);

		popupWindow = new PopupWindow(popupWindowView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.TopFade);
		popupWindow.showAtLocation(stat_1, Gravity.LEFT | Gravity.TOP, 0, 0);
		popupWindow.update();
		// The backdrop (root view) and the close button both dismiss the popup.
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
		// Three columns give four rows for the 12 signs.
		layoutManager = new GridLayoutManager(MyApplication.getContext(), 3);
		addItemsData();
		popupAdapter = new PopupAdapter(DiscoverTezhengActivity.this,
				popupItems);
		popupAdapter.notifyDataSetChanged();
		// 点击监听
		popupAdapter.setOnItemClickListener(new IOnRecyclerviewItemClickListener() {

			@Override
			public void onItemClick(View view, int i) {
				// Position i picks the name, image and date from the parallel arrays. Storing the
				// name in constellationType and stat keeps both equal to the header text before
				// qingqiu runs for the new sign.
				popupWindow.dismiss();
				constellationType = CONSTELLATION_NAME[i];
				constellationText.setText(CONSTELLATION_NAME[i]);
				stat_1.setImageResource(constellationImages[i]);
				stat = String.valueOf(constellationText.getText());
				tezheng_time.setText("(" + CONSTELLATION_DATE[i] + ")");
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
		// One pass (i = 0) adds a single one-character placeholder, so the list shows exactly one
		// row before the response arrives.
		mDatas = new ArrayList<String>();
		for (int i = 0; i < 1; i++) {
			mDatas.add("" + (char) i);
		}
	}

	/**
	 * Asks for the feature of the sign in stat, its only constellation parameter.
	 */
	public void qingqiu() {

		RequestParams params = new RequestParams(
				"http://api.starsign.example/"
						+ "constellation/discovery/property");
		params.addQueryStringParameter("constellation", stat);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(final String result) {

				try {
					// Needs a data object with a FEATURE string; malformed JSON or a missing key
					// throws into the catch, and the list keeps its old row.
					JSONObject joRes = new JSONObject(result);

					JSONObject data = joRes.getJSONObject("data");
					feature = data.getString("FEATURE");
					// Clearing first keeps exactly one row, the newest feature text.
					mDatas.clear();
					mDatas.add(feature);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures only show the exception message in a long toast; mDatas is left as it
				// was.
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
		// Paired with the onPause call below under the same page name.
		UmengUtils.onActivityResume(this, "DiscoverTezhengActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengUtils.onActivityPause(this, "DiscoverTezhengActivity");
	}

	/**
	 * 设置顶部个人基本信息布局
	 */
	private void setDefaultTopInfo() {
		// A stored non-empty choice sets constellationType, while the header image, name and dates
		// come from the "constellation" preferences, with defaults ic_launcher_round, "0" and "0".
		if (ConstelllationUtils.getLastChooseConstellation() != null
				&& !ConstelllationUtils.getLastChooseConstellation().equals("")) {
			constellationType = ConstelllationUtils
					.getLastChooseConstellation();
			SharedPreferences pref = MyApplication.getContext()
					.getSharedPreferences("constellation", Context.MODE_PRIVATE);
			stat_1.setImageResource(pref.getInt("image",
					R.mipmap.ic_launcher_round));
			constellationText.setText(pref.getString("cons", "0"));
			// The stored date text is shown unchanged, whereas the date branch and the popup add
			// parentheses around the range.
			tezheng_time.setText(pref.getString("dates", "0"));
		} else {
			// With no stored choice, today's date decides the sign, icon and date range.
			Calendar calendar = Calendar.getInstance();
			constellationType = ConstelllationUtils.date2Constellation(calendar);
			stat_1.setImageResource(ConstelllationUtils
					.date2ConstellationIcons(calendar));
			constellationText.setText(ConstelllationUtils
					.date2Constellation(calendar));
			tezheng_time.setText("("
					+ ConstelllationUtils.date2ConstellationTimes(calendar)
					+ ")");
		}
		// 首次请求查询顶部显示的星座
		stat = constellationType;
	}

	/**
	 * Binds each mDatas string to the message TextView of one hudong_item row.
	 */
	class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The row is inflated with attachToRoot false because the RecyclerView attaches it.
			MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
					DiscoverTezhengActivity.this).inflate(R.layout.hudong_item,
					parent, false));
			return holder;
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			holder.tv.setText(mDatas.get(position));
		}

		@Override
		public int getItemCount() {
			// Always one row here, since both initData and onSuccess leave exactly one entry.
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
