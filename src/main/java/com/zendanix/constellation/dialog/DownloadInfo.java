/*
 * Serializable snapshot of one download's state: a status code from the constants below, a
 * message, a save path, a speed in bytes per second, and total and downloaded byte counts. The
 * accessors expose raw values. getPercent, getSpeedInfo and the size-string methods turn those
 * values into display text.
 */
package com.zendanix.constellation.dialog;

import java.io.Serializable;
import java.text.DecimalFormat;

public class DownloadInfo implements Serializable {

    // download status code
    public static final int FINISH = 1;
    public static final int RUNNING = 2;
    public static final int ERROR = 3;
    public static final int STOP = 4;
    public static final int WAIT = 5;
    public static final int REFRESH = 6;
    public static final int INSTALL = 7;

    /**
     * Starts as STOP until a caller sets another status.
     */
    private int code = STOP; //下载状态码
    private String msg = "";//消息
    private String path = ""; //保存下载文件的路径
    private float speed = 0;//下载速度，单位：byte/s
    private long totalSize = 0; //下载文件总大小
    private long downloadSize = 0;//当前下载大小

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * Progress in units of 1/getTotal(), that is hundredths of a percent: 512 of 1024 bytes gives
     * 512*10000/1024 = 5000. A zero total gives 0.
     */
    public int getPercent() {
        int percent = 0;
        if (totalSize == 0) {
            return 0;
        }

        long pper = 0;
        // Multiplying first keeps precision but could overflow a long, so for a very large
        // downloadSize the total is divided by 10000 first.
        if (Long.MAX_VALUE / getTotal() > downloadSize) {
            pper = downloadSize * getTotal() / totalSize;
        } else {
            pper = downloadSize / (totalSize / getTotal());
        }

        percent = new Long(pper).intValue();

        return percent;
    }

    public String getPercentStr() {
        // Turns the 10000-based value into a percent, so 5000 shows as "50.0%".
        float tmp = getPercent() / 100F;
        return String.valueOf(tmp) + "%";
    }

    public int getTotal() {
        return 10000;
    }

    public String getSpeedInfo() {
        String unit = "B/s";
        float speedf = speed;
        if (speed > 1024 * 1024F) {
        	unit = "MB/s";
        	speedf = speed / (1024 * 1024F);
        } else if (speed > 1024F) {
        	unit = "KB/s";
        	speedf = speed / 1024F;	
        } else if (speed > 0F) {
        	unit = "B/s";
            speedf = speed;
        }
        // Two fixed decimals, e.g. a speed of 1536 bytes/s shows as "1.50KB/s".
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        String p = decimalFormat.format(speedf);
        return p + unit;
    }

    private String changeSize(long size) {
        String unit = "B";
        if (size > 1024 * 1024) {
            unit = "M";
            // Integer division truncates, so 1,572,864 bytes shows as "1M"; zero or negative sizes
            // keep the "B" unit.
            size /= 1024 * 1024;
        } else if (size > 1024) {
            unit = "K";
            size /= 1024;
        } else if (size > 0) {
            unit = "B";
        }
        return size + unit;
    }

    public String getTotalSizeStr() {
        return changeSize(totalSize);
    }

    public String getDownloadSizeStr() {
        return changeSize(downloadSize);
    }


	@Override
	public String toString() {
		return "DownloadInfo{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				", path='" + path + '\'' +
				", speed=" + speed +
				", totalSize=" + totalSize +
				", downloadSize=" + downloadSize +
				'}';
	}
}
