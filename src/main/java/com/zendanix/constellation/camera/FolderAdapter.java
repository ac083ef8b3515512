/*
 * Turns a caller-owned List<Folder> into rows, binding each row through a ViewHolder cached in the
 * view tag. The list is held by reference, so after the caller changes it, notifyDataSetChanged or
 * setSelectIndex must run before the view shows the change. setSelectIndex rebinds every visible
 * row so the marker moves to the new row.
 */
package com.zendanix.constellation.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yyapp.constellation.R;

import java.util.List;

/**
 * 文件夹列表：封面（第一张图片）、名称、张数，选中的一行显示标记
 */
public class FolderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Folder> folders;
	/**
	 * Starts at 0, the first row. An index outside the list hides the marker on every row.
	 */
	private int selectIndex = 0;

	public FolderAdapter(Context context, List<Folder> folders) {
		this.inflater = LayoutInflater.from(context);
		this.folders = folders;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Folder getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_selector_folder_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.folder_image);
			holder.name = (TextView) convertView.findViewById(R.id.folder_name);
			holder.count = (TextView) convertView.findViewById(R.id.folder_count);
			holder.selected = convertView.findViewById(R.id.folder_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Folder folder = getItem(position);
		List<Image> images = folder.getImages();
		holder.name.setText(folder.getName());
		// Example: a folder holding 3 images shows 3张.
		holder.count.setText(images.size() + "张");
		// INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift as
		// the selection moves.
		holder.selected.setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
		if (images.size() > 0) {
			SelectImageLoader.getInstance().displayImage(images.get(0), holder.image, ImageAdapter.getPlaceholder());
		} else {
			// 清除复用时留下的路径，避免旧的加载结果显示到这里（SelectImageLoader 要求 tag 非空）
			holder.image.setTag("");
			holder.image.setImageBitmap(ImageAdapter.getPlaceholder());
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
		TextView count;
		View selected;
	}
}
