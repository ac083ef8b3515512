/*
 * Shows and edits the profile of the account passed in the launching intent. onCreate builds the
 * edit, wheel and date dialogs with this activity as their listener, binds the views in
 * controls_init, and then inquire_request loads the profile from the server into profileInfo and
 * the text views. Each dialog callback writes the chosen value to its view and to a matching
 * pending String field. The save button's request() sends sex, birthday, constellation and email
 * from those fields; when the server answers with code 0 it broadcasts the returned UserInfo and
 * closes. doBitmapPost is a separate, blocking multipart uploader.
 */
package com.zendanix.constellation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanix.constellation.bean.UserInfo;
import com.zendanix.constellation.camera.BitmapUtil;
import com.zendanix.constellation.camera.FileUtil;
import com.zendanix.constellation.camera.ImageSelector;
import com.zendanix.constellation.camera.StringUtil;
import com.zendanix.constellation.dialog.BaseDialog;
import com.zendanix.constellation.dialog.ConstellationWheelDialog;
import com.zendanix.constellation.dialog.DateDialog;
import com.zendanix.constellation.dialog.EditDialog;
import com.zendanix.constellation.dialog.SexWheelDialog;
import com.zendanix.constellation.dialog.StatureWheelDialog;
import com.zendanix.constellation.dialog.WeightWheelDialog;
import com.zendanix.constellation.dialog.WheelDialog;
import com.zendanix.constellation.support.SystemBarTintManager;
import com.zendanix.constellation.support.UmengUtils;
import com.yyapp.constellation.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every dialog created in onCreate reports back to this one activity, so each callback tells its
 * source apart by comparing the dialog reference with the fields below.
 */
public class UserActivity extends Activity implements DateDialog.OnDateSetListener,
		WheelDialog.OnWheelSetListener, ImageSelector.ImageSelectorCallback,
		EditDialog.onEditSetListener {
	private ImageView image;
	private RelativeLayout image_kuang;
	private TextView name_text;
	private RelativeLayout name_kuang;
	private TextView signature_text;
	private RelativeLayout signature_kunang;
	private TextView sex_text;
	private RelativeLayout sex_kuang;
	private TextView born_text;
	private RelativeLayout born_kuang;
	private TextView contactphone_text;
	private RelativeLayout contactphone_kuang;
	private TextView youxiang_text;
	private RelativeLayout youxiang_kuang;
	private TextView stature_text;
	private RelativeLayout stature_kuang;
	private TextView weight_text;
	private RelativeLayout weight_kuang;
	private TextView constellation_text;
	private RelativeLayout constellation_kuang;
	private Button save;
	private Button exit;
	private ImageView backtrack;
	private StatureWheelDialog statureWheelDialog;
	private WeightWheelDialog weightWheelDialog;
	private ConstellationWheelDialog constellationWheelDialog;
	private EditDialog nameEditDialog;
	private EditDialog mottoEditDialog;
	private EditDialog honeEditDialog;
	private EditDialog emaiEditDialog;
	private SexWheelDialog sexWheelDialog;
	private DateDialog dateDialog;
	int year1;
	int month1;
	int day1;
	/**
	 * Holds what the save request sends and, after a successful reply, the server's updated copy;
	 * request() replaces it with the intent's UserInfo before use.
	 */
	private UserInfo loginUser;
	/**
	 * Backs the on-screen values; inquire_request replaces the empty instance made in onCreate
	 * with the intent's UserInfo and then fills it from the server reply.
	 */
	private UserInfo profileInfo;
	private String constellation_text1;
	private String birthday_text1;
	/**
	 * These pending values are set only by the dialog callbacks, so null means the user did not
	 * change that field on this screen.
	 */
	private String name_text1;
	/**
	 * Starts as "" rather than null so the equals checks in request() work before any sex is
	 * chosen.
	 */
	private String sex_text1="";
	private String contactphone_text1;
	private String signature_text1;
	private String emai_text1;
	private String stature_text1;
	private String weight_text1;
	private String headPath;
	private ImageSelector imageSelector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar is made translucent first, and the tint manager then colours the area
		// behind it with style_main.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.user);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.style_main);
		loginUser = new UserInfo();
		profileInfo = new UserInfo();

		// The numbers given here and to initData are passed through to EditDialog; onEditSet does
		// not use them and matches by reference instead.
		nameEditDialog = new EditDialog(this, 1);
		mottoEditDialog = new EditDialog(this, 2);
		honeEditDialog = new EditDialog(this, 3);
		emaiEditDialog = new EditDialog(this, 4);
		nameEditDialog.initData("昵称", "请输入昵称", 1);
		mottoEditDialog.initData("个性签名", "请输入个性签名", 2);
		honeEditDialog.initData("联系电话", "请输入联系电话", 3);
		emaiEditDialog.initData("邮箱", "请输入邮箱", 4);
		nameEditDialog.setOnEditSetListener(this);
		mottoEditDialog.setOnEditSetListener(this);
		honeEditDialog.setOnEditSetListener(this);
		emaiEditDialog.setOnEditSetListener(this);

		sexWheelDialog = new SexWheelDialog(this);
		sexWheelDialog.setOnWheelSetListener(this);
		constellationWheelDialog = new ConstellationWheelDialog(this);
		constellationWheelDialog.setOnWheelSetListener(this);
		statureWheelDialog = new StatureWheelDialog(this);
		statureWheelDialog.setOnWheelSetListener(this);
		weightWheelDialog = new WeightWheelDialog(this);
		weightWheelDialog.setOnWheelSetListener(this);
		dateDialog = new DateDialog(this);
		dateDialog.setOnDateSetListener(this);
		// This local shadows the headPath field and is used only as the crop target; the timestamp
		// gives each opening of the screen a new file name. The field is set only in
		// onImagesSelected.
		String headPath = FileUtil.getFilePath("zendanix/" + getPackageName()
				+ "/pic")
				+ "crop_"
				+ System.currentTimeMillis()
				+ ".jpg";

		imageSelector = new ImageSelector(this);
		imageSelector.setHeadImage(true, headPath, 500);
		imageSelector.setImageSelectorCallback(this);
		// Views must be bound before inquire_request, because its success handler writes straight
		// into these TextViews.
		controls_init();
		inquire_request();
	}

	private void controls_init() {

		save = (Button) findViewById(R.id.save);
		exit = (Button) findViewById(R.id.exit);
		backtrack = (ImageView) findViewById(R.id.fanhui);

		image = (ImageView) findViewById(R.id.image);
		name_text = (TextView) findViewById(R.id.name_text);
		signature_text = (TextView) findViewById(R.id.signature_text);
		sex_text = (TextView) findViewById(R.id.sex_text);
		born_text = (TextView) findViewById(R.id.born_text);
		contactphone_text = (TextView) findViewById(R.id.contactphone_text);
		youxiang_text = (TextView) findViewById(R.id.youxiang_text);
		stature_text = (TextView) findViewById(R.id.stature_text);
		weight_text = (TextView) findViewById(R.id.weight_text);
		constellation_text = (TextView) findViewById(R.id.constellation_text);

		image_kuang = (RelativeLayout) findViewById(R.id.image_kuang);
		name_kuang = (RelativeLayout) findViewById(R.id.name_kuang);
		signature_kunang = (RelativeLayout) findViewById(R.id.signature_kunang);
		sex_kuang = (RelativeLayout) findViewById(R.id.sex_kuang);
		born_kuang = (RelativeLayout) findViewById(R.id.born_kuang);
		contactphone_kuang = (RelativeLayout) findViewById(R.id.contactphone_kuang);
		youxiang_kuang = (RelativeLayout) findViewById(R.id.youxiang_kuang);
		stature_kuang = (RelativeLayout) findViewById(R.id.stature_kuang);
		weight_kuang = (RelativeLayout) findViewById(R.id.weight_kuang);
		constellation_kuang = (RelativeLayout) findViewById(R.id.constellation_kuang);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				request();

			}
		});

		sex_kuang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sexWheelDialog.show();
				// The wheel is positioned on the current sex after show(), using the string form
				// held in profileInfo.
				sexWheelDialog.setValue(profileInfo.getSexString());
			}
		});

		youxiang_kuang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				emaiEditDialog.show();
			}
		});

		image_kuang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageSelector.getImage();
			}
		});

		name_kuang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nameEditDialog.show();
			}
		});

		signature_kunang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mottoEditDialog.show();
			}
		});

		contactphone_kuang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				honeEditDialog.show();
			}
		});

		stature_kuang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				statureWheelDialog.show();
			}
		});

		weight_kuang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				weightWheelDialog.show();
			}
		});

		constellation_kuang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				constellationWheelDialog.show();
			}
		});

		backtrack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Signing out sends a broadcast with code 2 on the same action used by a
				// successful save; no server call is made. setPackage limits delivery to receivers
				// in this app.
				Intent i = new Intent();
				i.setAction("www.baidu.refresh");
				i.setPackage(getPackageName());
				i.putExtra("code", 2);
				sendBroadcast(i);
				Toast.makeText(getApplication(), "退出账号成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		});

		born_kuang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String birth = "";
				// These parts come from the birthday split in inquire_request's success handler;
				// without them (no birthday read) the dialog opens on its own date.
				try {
					// Integer.parseInt throws NumberFormatException on a null or non-numeric part,
					// which skips setDate but still shows the dialog.
					int y=Integer.parseInt(profileInfo.getYear1());
					int m=Integer.parseInt(profileInfo.getMonth1());
					int d=Integer.parseInt(profileInfo.getDay1());
					if (!StringUtil.isEmpty(birth)) {
						Calendar calendar = getBirthCalendar(birth);
						dateDialog.setDate(calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH) + 1,
								calendar.get(Calendar.DAY_OF_MONTH));
					}
					dateDialog.setDate(y,m,d);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				dateDialog.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded unchanged, so results from the picker and crop screens reach
		// imageSelector.
		if (imageSelector != null) {
			imageSelector.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onImagesSelected(ArrayList<String> imageList) {
		// Only the first path is used; an empty list throws IndexOutOfBoundsException here.
		headPath = imageList.get(0);
		Bitmap bitmap = BitmapUtil.getBitmap(headPath, 100, 100);
		image.setImageBitmap(bitmap);
	}

	@Override
	public void onEditSet(EditDialog dialog, String text) {
		if (dialog == nameEditDialog) {
			name_text.setText(text);
			// The pending value is read back from the view, so it is exactly what the screen
			// shows.
			name_text1 = name_text.getText().toString();
		} else if (dialog == mottoEditDialog) {
			signature_text.setText(text);
			signature_text1 = signature_text.getText().toString();
		} else if (dialog == honeEditDialog) {
			contactphone_text.setText(text);
			contactphone_text1 = contactphone_text.getText().toString();
		} else if (dialog == emaiEditDialog) {
			youxiang_text.setText(text);
			emai_text1 = youxiang_text.getText().toString();
			UmengUtils.onEvent(this, "emaiedit");
		}
	}

	@Override
	public void onChange(WheelDialog dialog, int position) {
		if (dialog == sexWheelDialog) {
			sex_text.setText(sexWheelDialog.getValue(position));
			sex_text1 = sex_text.getText().toString();
            if (loginUser!=null && loginUser.getSex().equals("")){
          	  UmengUtils.onEvent(this, "sex_"+loginUser.getSex());
            }


		} else if (dialog == constellationWheelDialog) {
			constellation_text.setText(constellationWheelDialog
					.getValue(position));
			constellation_text1 = constellation_text.getText().toString();
		} else if (dialog == statureWheelDialog) {
			// Prefixing "" turns the wheel's value into text before it is shown and stored.
			stature_text.setText("" + statureWheelDialog.getValue(position));
			stature_text1 = stature_text.getText().toString();
		} else if (dialog == weightWheelDialog) {
			weight_text.setText("" + weightWheelDialog.getValue(position));
			weight_text1 = weight_text.getText().toString();
		}
	}

	public Calendar getBirthCalendar(String birth) {
		// The fixed locale keeps yyyy-MM-dd parsing independent of the device locale. On a parse
		// failure, date keeps its initial value, so the calendar holds the current moment.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
		Date date = new Date();

		try {
			date = sdf.parse(birth);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	@Override
	public void onDateSet(BaseDialog dialog, int year, int month, int day) {
		// The birthday is built as year-month-day, and the same month and day feed getAstro, which
		// expects month as 1 to 12.
		String dateString = year + "-" + StringUtil.changeValue(month) + "-"
				+ StringUtil.changeValue(day);
		born_text.setText(dateString);
		birthday_text1 = born_text.getText().toString();
		Log.e("birthday_text1", dateString);
		getAstro(month, day);
		constellation_text1=getAstro(month, day);
		constellation_text.setText(constellation_text1);
        // profileInfo is kept in step with the constellation derived from the new date; the picked
        // date itself is stored only in the view and birthday_text1.
        profileInfo.setConstellation(getAstro(month, day));
        UmengUtils.onEvent(this, "birth");

	}

	private String getAstro(int month, int day) {

		// Thirteen entries: the first sign is repeated at the end, so late-December dates land on
		// index 12 with the same name as index 0.
		String[] astro = new String[] { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
				"双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
		// 每月中星座改变的日期
		int[] arr = new int[] { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };
		// arr[m-1] is the first day of month m that belongs to the next sign. For month 3, day 15:
		// arr[2] is 21 and 15 < 21, so index becomes 2. For month 3, day 25 it stays 3. For month
		// 12, day 25: arr[11] is 22, so index stays 12.
		int index = month;
		// 所查询日期在分割日期之前，索引-1，否则不变
		if (day < arr[month - 1]) {
			index = index - 1;
		}
		// 返回索引指向的星座string
		return astro[index];
	}

	public void inquire_request() {
		Intent i = getIntent();
		// The launching intent must carry a UserInfo under user_info; its account and session are
		// what the query sends.
		profileInfo = (UserInfo) (i.getSerializableExtra("user_info"));
		RequestParams params = new RequestParams(
				"https://api.userservice.example/common/User/userInfo");
		params.addQueryStringParameter("login_account",profileInfo.getLoginAccount());
		params.addQueryStringParameter("session_id", profileInfo.getSessionId());
		params.addQueryStringParameter("app_id", "YOUR_APP_ID");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject joRes = new JSONObject(result);
					int code = joRes.optInt("code", -1);
					// getString throws if message is absent, and the catch below then skips the
					// whole reply, so no field is updated.
					String message = joRes.getString("message");
					Log.e("message：", message);
					// data is read as a string and parsed again, so a nested object and a
					// JSON-encoded string are both accepted.
					JSONObject jsonData = new JSONObject(joRes.getString("data"));
					String ID = jsonData.optString("ID", "");
					profileInfo.setId(ID);
					String DEVICE_CODE = jsonData.optString("DEVICE_CODE", "");
					profileInfo.setDeviceCode(DEVICE_CODE);
					String LOGIN_ACCOUNT = jsonData.optString("LOGIN_ACCOUNT","");
					profileInfo.setLoginAccount(LOGIN_ACCOUNT);
					String EMAIL = jsonData.optString("EMAIL", "");
					profileInfo.setEmail(EMAIL);
					youxiang_text.setText(profileInfo.getEmail());
					if (profileInfo!=null && !"".equals(profileInfo.getEmail())) {
						emaiEditDialog.setData(profileInfo.getEmail());
					}
					// Missing fields become "", so the views show blanks rather than failing.
					String BIRTHDAY = jsonData.optString("BIRTHDAY", "");
					profileInfo.setBirth(BIRTHDAY);
					born_text.setText(profileInfo.getBirth());
					// Expects BIRTHDAY as year-month-day; an empty or other value leaves the parts
					// unset, and SEX and CONSTELLATION are still read.
					String[] birthParts = profileInfo.getBirth().split("-");
					if (birthParts.length == 3) {
						profileInfo.setYear1(birthParts[0]);
						profileInfo.setMonth1(birthParts[1]);
						profileInfo.setDay1(birthParts[2]);
					}
					// The raw SEX value is stored, and the view shows getSexString's form of it.
					String SEX = jsonData.optString("SEX", "");
					profileInfo.setSex(SEX);
					sex_text.setText(profileInfo.getSexString());
					String CONSTELLATION = jsonData.optString("CONSTELLATION",
							"");
					profileInfo.setConstellation(CONSTELLATION);
					constellation_text.setText(CONSTELLATION);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Only the exception message is shown; profileInfo and the views keep whatever
				// they held before.
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG)
						.show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});

	}

	public void request() {
		Intent i = getIntent();
		// A fresh UserInfo is taken from the intent, so the reply below fills that object and not
		// profileInfo.
		loginUser = (UserInfo) (i.getSerializableExtra("user_info"));
		RequestParams params = new RequestParams(
				"https://api.userservice.example/common/User/changeInfo");
		params.addQueryStringParameter("login_account",
				loginUser.getLoginAccount());
		params.addQueryStringParameter("session_id", loginUser.getSessionId());
		params.addQueryStringParameter("app_id", "YOUR_APP_ID");
		// Region fields are always sent empty.
		params.addQueryStringParameter("province", "");
		params.addQueryStringParameter("city", "");
		params.addQueryStringParameter("area", "");
		params.addQueryStringParameter("country", "");
		// Only "男" and "女" produce a sex parameter, as 1 and 2; any other pending value, including
		// the initial "", leaves it out.
		if (sex_text1.equals("男")) {
			params.addQueryStringParameter("sex", "1");
		}
		if (sex_text1.equals("女")) {
			params.addQueryStringParameter("sex", "2");
		}
		// Each optional field is sent only when its dialog set a value on this screen, so
		// untouched fields are left out of the request.
		if (birthday_text1 != null) {
			params.addQueryStringParameter("birthday", birthday_text1);
		}
		if (constellation_text1 != null) {
			// The parameter name is used as it stands here.
			params.addQueryStringParameter("constelltion", constellation_text1);
		}
		if (emai_text1 != null) {
			params.addQueryStringParameter("email", emai_text1);
		}

		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// If the reply does not parse, code stays -1 and message stays null, so the check
				// below shows "null" and keeps the screen open.
				int code = -1;
				String message = null;
				try {
					JSONObject joRes = new JSONObject(result);
					code = joRes.optInt("code", -1);
					message = joRes.getString("message");
					Log.e("message：", message);
					JSONObject jsonData = new JSONObject(joRes.getString("data"));
					String ID = jsonData.optString("ID", "");
					loginUser.setId(ID);
					String DEVICE_CODE = jsonData.optString("DEVICE_CODE", "");
					loginUser.setDeviceCode(DEVICE_CODE);
					String LOGIN_ACCOUNT = jsonData.optString("LOGIN_ACCOUNT",
							"");
					loginUser.setLoginAccount(LOGIN_ACCOUNT);
					String EMAIL = jsonData.optString("EMAIL", "");
					loginUser.setEmail(EMAIL);
					String BIRTHDAY = jsonData.optString("BIRTHDAY", "");
					loginUser.setBirth(BIRTHDAY);
					String SEX = jsonData.optString("SEX", "");
					loginUser.setSex(SEX);
					String CONSTELLATION = jsonData.optString("CONSTELLATION",
							"");
					loginUser.setConstellation(CONSTELLATION);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// A refused change (e.g. an expired session) shows the server's message and keeps
				// the screen open; nothing is broadcast.
				if (code != 0) {
					Toast.makeText(getApplication(), message + "", Toast.LENGTH_SHORT).show();
					return;
				}
				// On success, receivers get code 1 and the server's copy of the user under
				// user_info1, and then the screen closes.
				Intent i = new Intent();
				i.setAction("www.baidu.refresh");
				i.setPackage(getPackageName());
				i.putExtra("code", 1);
				i.putExtra("user_info1", loginUser);
				sendBroadcast(i);
				finish();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG)
						.show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Blocking: it opens, writes and reads the connection on the calling thread, and IOExceptions
	 * from connecting or writing reach the caller. The callback receives the body on HTTP 200 and
	 * null for any other status or an unreadable body.
	 */
	public static void doBitmapPost(String path,
			Map<String, Object> datas, Map<String, Bitmap> files,
			UploadCallBack callback) throws IOException {
		// 设置消息边界
		final String BOUNDARY = "----WebKitFormBoundaryDwvXSRMl0TBsL6kW";
		URL url = new URL(path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		// 设置请求方式为post
		connection.setRequestMethod("POST");
		// 添加请求头信息
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("connection", "Keep-Alive");
		connection.setRequestProperty("user-agent", "Android");
		connection.setRequestProperty("Charsert", "UTF-8");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
		connection.setRequestProperty("Content-Type",
				"multipart/form-data" + "; boundary=" + BOUNDARY);
		// 往服务器写入内容，获取服务器返回的内容
		OutputStream out = new DataOutputStream(connection.getOutputStream());
		// The closing marker is the boundary with a trailing "--", written once after every part.
		final byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();

		// Image parts are written before text parts, each as a header block, a blank line, the
		// bytes and a CRLF.
		if (files != null && !files.isEmpty()) {
			// 发送图片数据
			Set<Map.Entry<String, Bitmap>> fileEntry = files.entrySet();
			for (Map.Entry<String, Bitmap> entry : fileEntry) {
				Bitmap bitmap = entry.getValue();
				String field = entry.getKey();
				StringBuffer sb = new StringBuffer();
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data;");
				sb.append("name=" + "\"" + field + "\"");
				sb.append(";");
				// The file name comes from the current time in milliseconds, so two images written
				// within the same millisecond get the same name.
				sb.append("filename=\"" + System.currentTimeMillis() + ".jpg"
						+ "\"");
				sb.append("\r\n");
				sb.append("Content-Type: image/jpg");
				sb.append("\r\n\r\n");
				byte[] data = sb.toString().getBytes();
				out.write(data);
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				// Each bitmap is encoded as JPEG at quality 80 and then recycled, so the caller's
				// Bitmap objects cannot be drawn after this call.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
				bitmap.recycle();
				byte[] result = output.toByteArray();
				out.write(result);
				out.write("\r\n".getBytes());
				output.close();
			}
		}

		if (datas != null && !datas.isEmpty()) {
			// 发送文本数据
			Set<Map.Entry<String, Object>> entrys = datas.entrySet();
			for (Map.Entry<String, Object> entry : entrys) {
				StringBuffer sb = new StringBuffer();
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; ");
				sb.append("name=\"");
				sb.append(entry.getKey());
				sb.append("\"");
				sb.append("\r\n\r\n");
				// The value is appended through its string form, so any Object is sent as its
				// toString() text.
				sb.append(entry.getValue());
				sb.append("\r\n");
				byte[] data = sb.toString().getBytes();
				out.write(data);
			}
		}

		out.write(end_data);
		out.flush();
		out.close();

		// The body is read only for HTTP_OK; other statuses call back with null without reading
		// the error stream.
		if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			String json = read2String(connection);
			callback.callback(json);
		} else {
			callback.callback(null);
		}
	}

	/**
	 * Bytes are decoded with the platform default charset; a failed read yields null.
	 */
	private static String read2String(HttpURLConnection connection) {
		byte[] bytes = read(connection);
		return bytes == null ? null : new String(bytes);
	}

	/**
	 * Any failure while reading is caught and printed here, which turns it into a null result.
	 */
	private static byte[] read(HttpURLConnection connection) {
		InputStream inStream = null;
		byte[] data = null;
		try {
			inStream = connection.getInputStream();
			data = read(inStream);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return data;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes the input. An empty
	 * stream gives an empty array, not null.
	 */
	public static byte[] read(InputStream inStream) throws Throwable {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		inStream.close();
		outStream.close();
		return data;
	}

	/**
	 * Receives the response body from doBitmapPost, or null when the status is not 200 or the body
	 * cannot be read.
	 */
	public interface UploadCallBack {
		public void callback(String json);
	}
}
