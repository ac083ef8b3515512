/*
 * Named group of Image objects; addImage appends, so images keep their insertion order.
 */
package com.zendanix.constellation.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹：名称和其中的图片
 */
public class Folder {
	private String name;
	private List<Image> images = new ArrayList<Image>();

	public Folder(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live list, so changes made through it affect this folder.
	 */
	public List<Image> getImages() {
		return images;
	}

	public void addImage(Image image) {
		images.add(image);
	}
}
