/*
 * Drives image picking for a host activity. getImage starts ImageSelectorActivity with the current
 * count and list, and the host must forward its onActivityResult here. A returned list replaces
 * mImageList. It then goes straight to the callback or, after setHeadImage turns cutting on,
 * through the system crop activity, whose output file replaces the first entry before the callback
 * fires.
 */
package com.zendanix.constellation.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class ImageSelector {
	public final static int REQUEST_CODE_CROP = 607;

	private Activity mActivity;
	private ArrayList<String> mImageList = new ArrayList<String>();
	/**
	 * The default limit is 9 images; setHeadImage drops it to 1.
	 */
	private int mCount = 9;
	private boolean isCut = false;
	private int mSize = 100;
	private Uri mCutUri;
	private ImageSelectorCallback imageSelectorCallback;

	public ArrayList<String> getImageList() {
		return mImageList;
	}

	public void setImageList(ArrayList<String> imageList) {
		this.mImageList = imageList;
	}

	public void setImageSelectorCallback(ImageSelectorCallback imageSelectorCallback) {
		this.imageSelectorCallback = imageSelectorCallback;
	}

	public ImageSelector(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Call this before getImage for single-image or crop use. cutPath names the file the crop
	 * writes to, and cutSize sets both the output width and the output height.
	 */
	public void setHeadImage(boolean isCut, String cutPath, int cutSize) {
		mCount = 1;
		this.isCut = isCut;
		mSize = cutSize;
		File fileCut = new File(cutPath);
		mCutUri = Uri.fromFile(fileCut);
	}

	public void getImage() {
		// In single mode the previous pick is cleared, so the picker opens with nothing
		// preselected.
		if (mCount == 1) {
			mImageList.clear();
		}
		Intent intent = new Intent(mActivity, ImageSelectorActivity.class);
		intent.putExtra(ImageSelectorActivity.IMAGE_COUNT, mCount);
		intent.putExtra(ImageSelectorActivity.IMAGE_LIST, mImageList);
		mActivity.startActivityForResult(intent, ImageSelectorActivity.REQUEST_OPEN_SELECTOR);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ImageSelectorActivity.REQUEST_OPEN_SELECTOR && data != null) {
			if (resultCode == ImageSelectorActivity.RESULT_IMAGE_LIST) {
				ArrayList<String> list = data.getStringArrayListExtra(ImageSelectorActivity.IMAGE_LIST);
				mImageList.clear();
				mImageList.addAll(list);
				if (isCut) {
					startPhotoCut();
				} else {
					notifyImageSelected();
				}
			}
		} else if (requestCode == ImageSelector.REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
			// The cropped image is read from mCutUri, the output file named in the crop request,
			// not from data.
			if (mCutUri != null && mCutUri.getPath() != null && !"".equals(mCutUri.getPath())) {
				mImageList.set(0, mCutUri.getPath());
				notifyImageSelected();
			}
		}
	}

	private void notifyImageSelected() {
		if (mImageList != null && mImageList.size() > 0 && imageSelectorCallback != null) {
			imageSelectorCallback.onImagesSelected(mImageList);
		}
	}

	private void startPhotoCut() {
		if (mImageList != null && mImageList.size() > 0) {
			startPhotoCut(mImageList.get(0));
		}
	}

	private void startPhotoCut(String path) {
		File file = new File(path);
		Uri uri = Uri.fromFile(file);
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		// An aspect of 1:1, with outputX and outputY both set to mSize, asks for a square crop:
		// 100 by 100 by default.
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", mSize);
		cropIntent.putExtra("outputY", mSize);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		cropIntent.putExtra("noFaceDetection", true);
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
		mActivity.startActivityForResult(cropIntent, REQUEST_CODE_CROP);
	}

	public interface ImageSelectorCallback {
		public void onImagesSelected(ArrayList<String> list);
	}
}
