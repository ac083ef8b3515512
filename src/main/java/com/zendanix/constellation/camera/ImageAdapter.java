/*
 * Binds a GridView of images and handles its clicks itself, since the constructor registers the
 * adapter as the grid's item click listener. When showCamera is true, positions shift by one, so
 * getItem, getItemViewType and getView translate each position before touching images. Selection
 * lives in selectedImages and is matched by path, not by object identity. This lets entries
 * restored by setDefaultSelected still match grid items. Clicks toggle selection up to
 * maxSelectedImageSize and report through ImageAdapterCallback.
 */
package com.zendanix.constellation.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.yyapp.constellation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格，showCamera 为 true 时第 0 格为拍照
 */
public class ImageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private static final int TYPE_CAMERA = 0;
	private static final int TYPE_IMAGE = 1;

	/** 加载中的占位图，只创建一次 **/
	private static Bitmap placeholder;

	private Context context;
	private LayoutInflater inflater;
	private List<Image> images;
	/** 已选图片，按选择顺序 **/
	private List<Image> selectedImages = new ArrayList<Image>();
	private int maxSelectedImageSize;
	private ImageAdapterCallback callback;
	private boolean showCamera = true;
	private int itemSize = 0;

	public ImageAdapter(Context context, List<Image> images, GridView gridView, int maxSelectedImageSize,
			ImageAdapterCallback callback) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.images = images;
		this.maxSelectedImageSize = maxSelectedImageSize;
		this.callback = callback;
		gridView.setOnItemClickListener(this);
	}

	static Bitmap getPlaceholder() {
		// Created on first use and shared by this adapter and FolderAdapter: a 1x1 bitmap filled
		// with opaque light grey.
		if (placeholder == null) {
			placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			placeholder.eraseColor(0xffdddddd);
		}
		return placeholder;
	}

	public void setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;
	}

	/**
	 * 每次布局都会调用，只有尺寸变化时才刷新
	 */
	public void setItemSize(int itemSize) {
		// A zero or negative size is ignored, so cells keep the size from their layout file until
		// a real size arrives.
		if (itemSize > 0 && this.itemSize != itemSize) {
			this.itemSize = itemSize;
			notifyDataSetChanged();
		}
	}

	public void setDefaultSelected(ArrayList<String> paths) {
		selectedImages.clear();
		// A path not found among images still gets a new Image, so a preselected file outside the
		// current list stays selected and comes back from getSelectedImageList. A duplicate path
		// is added twice.
		for (String path : paths) {
			Image image = findImage(path);
			selectedImages.add(image != null ? image : new Image(path));
		}
	}

	public ArrayList<String> getSelectedImageList() {
		ArrayList<String> list = new ArrayList<String>();
		for (Image image : selectedImages) {
			list.add(image.getPath());
		}
		return list;
	}

	private Image findImage(String path) {
		// Returns the first Image whose path is equal, or null when none matches.
		for (Image image : images) {
			if (image.getPath().equals(path)) {
				return image;
			}
		}
		return null;
	}

	private int indexOfSelected(Image image) {
		// Comparing paths rather than references lets an Image made by setDefaultSelected match
		// the grid's own object for the same file.
		for (int i = 0; i < selectedImages.size(); i++) {
			if (selectedImages.get(i).getPath().equals(image.getPath())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		// Example: 10 images with showCamera true give 11 cells, with the camera at position 0 and
		// images.get(0) at position 1.
		return showCamera ? images.size() + 1 : images.size();
	}

	@Override
	public Image getItem(int position) {
		if (showCamera) {
			// Returns null for the camera cell, so callers must check the view type first, as
			// getView and onItemClick do.
			return position == 0 ? null : images.get(position - 1);
		}
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let the grid recycle camera and image cells separately, so a convertView
		// passed to getView always has the layout for its type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (showCamera && position == 0) ? TYPE_CAMERA : TYPE_IMAGE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_CAMERA) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.image_selector_camera, parent, false);
			}
			setSize(convertView);
			return convertView;
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_selector_item, parent, false);
			holder = new ViewHolder();
			holder.image = (FadeImageView) convertView.findViewById(R.id.image);
			holder.check = convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setSize(convertView);
		Image image = getItem(position);
		holder.check.setVisibility(indexOfSelected(image) >= 0 ? View.VISIBLE : View.GONE);
		SelectImageLoader.getInstance().displayImage(image, holder.image, getPlaceholder());
		return convertView;
	}

	/**
	 * 尺寸还未算出时保持布局文件中的大小
	 */
	private void setSize(View view) {
		if (itemSize > 0) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp == null || lp.width != itemSize || lp.height != itemSize) {
				// Uses AbsListView.LayoutParams, the type grid children take, and replaces them
				// only when the size differs, avoiding needless relayouts.
				view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getItemViewType(position) == TYPE_CAMERA) {
			if (callback != null) {
				callback.onOpenCamera();
			}
			return;
		}
		Image image = getItem(position);
		// An already selected image is removed even at the limit; only new selections are refused.
		// Example: with a max of 3 and 3 selected, tapping a fourth shows the toast and changes
		// nothing, while tapping a selected one drops the count to 2.
		int index = indexOfSelected(image);
		if (index >= 0) {
			selectedImages.remove(index);
		} else if (selectedImages.size() >= maxSelectedImageSize) {
			Toast.makeText(context, "最多选择" + maxSelectedImageSize + "张", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selectedImages.add(image);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		// index comes from before the change, so a non-negative index means the image was just
		// removed and its check is hidden.
		holder.check.setVisibility(index >= 0 ? View.GONE : View.VISIBLE);
		if (callback != null) {
			// The callback receives the adapter's own list, not a copy, so it also sees later
			// changes.
			callback.onSelectImageChange(selectedImages);
		}
	}

	private static class ViewHolder {
		FadeImageView image;
		View check;
	}

	public interface ImageAdapterCallback {
		public void onOpenCamera();

		public void onSelectImageChange(List<Image> list);
	}
}
