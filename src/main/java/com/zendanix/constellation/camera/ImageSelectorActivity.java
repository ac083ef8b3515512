/*
 * Full-screen picker that shows images from folders delivered by ImageLoaderManager in a
 * three-column grid, with a slide-up folder list for switching folders and a camera option. The
 * caller passes a limit and a preselected list through the intent, and the chosen paths go back
 * under IMAGE_LIST with result code RESULT_IMAGE_LIST. With a limit of 1 a single tap returns at
 * once; otherwise the number button finishes. A captured photo is appended to the current
 * selection and returned straight away.
 */
package com.zendanix.constellation.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yyapp.constellation.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends BaseAppActivity implements ImageLoaderManager.LoaderCallback,
		ImageAdapter.ImageAdapterCallback, android.widget.AdapterView.OnItemClickListener {
	/**
	 * ImageSelector matches on this custom code rather than on RESULT_OK.
	 */
	public final static int RESULT_IMAGE_LIST = 512;
	public final static String IMAGE_LIST = "image_list";
	public final static String IMAGE_COUNT = "image_count";
	public final static int REQUEST_OPEN_SELECTOR = 401;
	public final static int REQUEST_CAPTURE_CAMERA = 409;

	private View backView;
	private TextView categoryView;
	private TextView numberView;
	private GridView gridView;
	private View folderLayout;
	private ListView folderListView;

	private List<Image> imageList;
	private List<Folder> folderList;

	private ImageAdapter imageAdapter;
	private FolderAdapter folderAdapter;

	private ImageLoaderManager loaderManager;

	/** 文件夹列表是否弹出 **/
	private boolean folderOpen = false;
	/** 照相后的图片文件 **/
	private File cameraFile;
	/** 最多可选择的图片数量 **/
	private int maxSelectedImageSize = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(0xff333333);
		setContentView(R.layout.image_selector_main);
		Intent intent = getIntent();
		// Without IMAGE_COUNT the default of 9 stays.
		if (intent.hasExtra(IMAGE_COUNT)) {
			maxSelectedImageSize = intent.getIntExtra(IMAGE_COUNT, maxSelectedImageSize);
		}
		initView();
		initData();
	}

	private void initView() {
		backView = getView(R.id.back);
		numberView = getView(R.id.number);
		categoryView = getView(R.id.category);
		gridView = getView(R.id.grid_view);
		folderLayout = getView(R.id.folder_layout);
		folderListView = getView(R.id.list_view);

		// INVISIBLE keeps the panel laid out, so folderListView has a height for the slide
		// animations.
		folderLayout.setVisibility(View.INVISIBLE);

		imageList = new ArrayList<Image>();
		imageAdapter = new ImageAdapter(this, imageList, gridView, maxSelectedImageSize, this);
		gridView.setAdapter(imageAdapter);

		folderList = new ArrayList<Folder>();
		folderAdapter = new FolderAdapter(this, folderList);

		folderListView.setAdapter(folderAdapter);
		folderListView.setOnItemClickListener(this);

		folderLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
		categoryView.setOnClickListener(this);
		numberView.setOnClickListener(this);

		// Shows the counter at zero before anything loads.
		onSelectImageChange(0);

		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Each layout pass sets the cell size to a third of the grid width less twice the
				// 2dp gap. For example, a width of 1080 with 2dp as 6 px gives (1080-12)/3 = 356.
				int with = gridView.getWidth() - 2 * MetricUtil.DipToPixels(ImageSelectorActivity.this, 2);
				int itemSize = (with / 3);
				imageAdapter.setItemSize(itemSize);
			}
		});
	}

	private void initData() {
		loaderManager = new ImageLoaderManager(this, this);
	}

	@Override
	public void onLoadFinished(List<Folder> folders) {
		// The grid is filled from the first folder, and the intent's preselected paths are marked,
		// only when at least one folder arrives. An empty result empties the folder list but
		// leaves the grid as it was.
		folderList.clear();
		folderList.addAll(folders);
		if (folderList.size() > 0) {
			imageList.clear();
			imageList.addAll(folderList.get(0).getImages());
			ArrayList<String> defalut = getIntent().getStringArrayListExtra(IMAGE_LIST);
			if (defalut != null) {
				imageAdapter.setDefaultSelected(defalut);
				onSelectImageChange(defalut.size());
			}
			imageAdapter.notifyDataSetChanged();
			folderAdapter.notifyDataSetChanged();
			categoryView.setText(folderList.get(0).getName());
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == categoryView) {
			openOrCloseFolder();
		} else if (view == folderLayout) {
			close();
		} else if (view == backView) {
			finish();
		} else if (view == numberView) {
			ArrayList<String> temp = imageAdapter.getSelectedImageList();
			imageResult(temp);
		}
	}

	private void imageResult(ArrayList<String> temp) {
		// An empty selection neither sets a result nor finishes, so the button does nothing until
		// something is picked.
		if (temp.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra(IMAGE_LIST, temp);
			setResult(RESULT_IMAGE_LIST, intent);
			finish();
		}
	}

	@Override
	public void onOpenCamera() {
		// The photo goes to a jpg in the app's pic folder, named by timestamp. cameraFile is kept
		// so onActivityResult can find it.
		String path = getPicPath(this) + "/" + System.currentTimeMillis() + ".jpg";
		cameraFile = new File(path);
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		} else {
			Uri imageUri = Uri.fromFile(cameraFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, REQUEST_CAPTURE_CAMERA);
		}
	}

	private String getPicPath(Context context) {
		return FileUtil.getFilePath("zendanix/" + context.getPackageName() + "/pic");
	}

	@Override
	public void onSelectImageChange(List<Image> list) {
		// With a limit of 1 any selection change returns immediately. With a larger limit only the
		// counter updates, and with 0 or less nothing happens.
		if (maxSelectedImageSize == 1) {
			ArrayList<String> temp = imageAdapter.getSelectedImageList();
			imageResult(temp);
		} else if (maxSelectedImageSize > 1) {
			onSelectImageChange(list.size());
		}
	}

	public void onSelectImageChange(int size) {
		// For example, 2 chosen out of 9 reads 完成(2/9).
		numberView.setText("完成(" + size + "/" + maxSelectedImageSize + ")");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo counts only if the camera reported RESULT_OK and the file exists. It is added
		// after the current picks and returned at once.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CAPTURE_CAMERA && cameraFile != null
				&& cameraFile.exists()) {
			ArrayList<String> temp = imageAdapter.getSelectedImageList();
			temp.add(cameraFile.getAbsolutePath());
			imageResult(temp);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the first folder shows the camera cell. Choosing any folder replaces the grid
		// contents, scrolls to the top, marks the folder and closes the panel.
		if (position == 0) {
			imageAdapter.setShowCamera(true);
		} else {
			imageAdapter.setShowCamera(false);
		}
		imageList.clear();
		imageList.addAll(folderList.get(position).getImages());
		imageAdapter.notifyDataSetChanged();
		gridView.smoothScrollToPosition(0);
		folderAdapter.setSelectIndex(position);
		close();
	}

	private void open() {
		// Slides the list up from its own height below into place; fillAfter keeps it in the final
		// position.
		int height = folderListView.getHeight();
		TranslateAnimation slideIn = new TranslateAnimation(0, 0, height, 0);
		slideIn.setDuration(300);
		slideIn.setRepeatCount(0);
		slideIn.setFillAfter(true);
		slideIn.setInterpolator(new DecelerateInterpolator());
		folderLayout.setVisibility(View.VISIBLE);
		folderOpen = true;
		folderListView.clearAnimation();
		folderListView.startAnimation(slideIn);
	}

	private void close() {
		// Slides the list down by its height. The panel is hidden and folderOpen cleared only when
		// the animation ends, so a tap during the slide still sees the panel as open.
		int height = folderListView.getHeight();
		TranslateAnimation slideOut = new TranslateAnimation(0, 0, 0, height);
		slideOut.setDuration(300);
		slideOut.setRepeatCount(0);
		slideOut.setInterpolator(new DecelerateInterpolator());
		slideOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				folderLayout.setVisibility(View.INVISIBLE);
				folderOpen = false;
			}
		});
		folderListView.clearAnimation();
		folderListView.startAnimation(slideOut);
	}

	/**
	 * 打开或关闭文件夹
	 */
	private void openOrCloseFolder() {
		if (folderOpen) {
			close();
		} else {
			open();
		}
	}

}
