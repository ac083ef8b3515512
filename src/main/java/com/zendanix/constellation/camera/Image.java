package com.zendanix.constellation.camera;

/**
 * 图片：路径，以及能否解码（解码失败后 has 为 false，不再加载）
 */
public class Image {
	private String path;
	private boolean has = true;

	public Image(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean isHas() {
		return has;
	}

	public void setHas(boolean has) {
		this.has = has;
	}
}
