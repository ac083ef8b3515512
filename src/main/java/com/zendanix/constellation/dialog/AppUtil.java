/*
 * Wraps PackageManager queries and system intents for installed apps and APK files. getAppInfos
 * builds AppInfo records for non-system packages, including a hex MD5 of the signing certificate.
 * The game-filter methods narrow that list by signature or package-name suffix and can join the
 * package names into one comma-separated string. install validates an archive through getApkInfo
 * before opening the installer, and deletes the file when it cannot be parsed. runApp and
 * uninstall first confirm the package through checkAppExist and show a toast when it is absent.
 */
package com.zendanix.constellation.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendanix.constellation.bean.AppInfo;
import com.zendanix.constellation.camera.FileUtil;
import com.zendanix.constellation.support.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {
	public static List<AppInfo> getAppInfos(Context context) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo packageInfo : packages) {
			// A clear FLAG_SYSTEM bit keeps only packages not marked as system apps.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				AppInfo appInfo = new AppInfo();
				String appName = packageInfo.applicationInfo.loadLabel(pm)
						.toString();
				String packageName = packageInfo.packageName;
				String versionName = packageInfo.versionName;
				int versionCode = packageInfo.versionCode;
				Drawable appIcon = packageInfo.applicationInfo.loadIcon(pm);
				appInfo.setAppName(appName);
				appInfo.setPackageName(packageName);
				appInfo.setIcon(appIcon);
				appInfo.setVersionCode(versionCode);
				appInfo.setVersionName(versionName);
				list.add(appInfo);
				// Every non-null signature overwrites the previous one, so with several signers
				// the last one is stored.
				for (Signature sig : packageInfo.signatures) {
					byte[] bs = sig.toByteArray();
					if (bs != null) {
						appInfo.setSign(MD5.hexdigest(bs));
					}
				}
			}
		}

		return list;
	}

	public static void runApp(Context context, String packageName) {
		if (checkAppExist(context, packageName)) {
			PackageManager pm = context.getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			if (intent != null) { // 没有启动页的应用不能运行
				context.startActivity(intent);
			}
		} else {
			Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean checkAppExist(Context ctx, String pkgName) {
		boolean result = false;
		// An empty name or a null context returns false without querying the package manager.
		if (TextUtils.isEmpty(pkgName) || ctx == null) {
			return result;
		}
		try {
			PackageManager pm = ctx.getPackageManager();
			// GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
			// data. A NameNotFoundException leaves the result false.
			ApplicationInfo info = pm.getApplicationInfo(pkgName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			if (info != null) {
				result = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	public static boolean install(Context context, String file) {
		boolean isCanInstall = false;
		AppInfo appInfo = getApkInfo(context, file);
		// A null result means the archive could not be parsed. The file is then deleted and false
		// is returned, so no installer is launched.
		if (appInfo == null) {
			Toast.makeText(context, "安装包不完整，安装失败，请重新下载", Toast.LENGTH_SHORT).show();
			FileUtil.deleteFile(new File(file));
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			isCanInstall=true;
		}
		return isCanInstall;
	}

	public static void uninstall(Context context, String pkgName) {

		if (checkAppExist(context, pkgName)) {
			// ACTION_DELETE with a package: URI opens the system uninstall prompt for that
			// package.
			Uri packageURI = Uri.parse("package:" + pkgName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);
			context.startActivity(uninstallIntent);
		} else {
			Toast.makeText(context, "应用没有安装", Toast.LENGTH_SHORT).show();
		}
	}

	public static AppInfo getAppInfo(Context context, String pkgName) {
		if (TextUtils.isEmpty(pkgName)) {
			return null;
		}
		AppInfo appInfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo mPackageInfo = pm.getPackageInfo(pkgName,
					PackageManager.GET_ACTIVITIES);
			if (mPackageInfo == null) {
				return null;
			}
			appInfo = new AppInfo();
			appInfo.setAppName(mPackageInfo.applicationInfo.loadLabel(pm)
					.toString());
			appInfo.setPackageName(mPackageInfo.packageName);
			appInfo.setIcon(mPackageInfo.applicationInfo.loadIcon(pm));
			appInfo.setVersionCode(mPackageInfo.versionCode);
			appInfo.setVersionName(mPackageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields null rather than a partly filled record.
			appInfo = null;
			e.printStackTrace();
		}
		return appInfo;
	}

	public static AppInfo getApkInfo(Context context, String apkPath){
		if(TextUtils.isEmpty(apkPath)){
			return null;
		}
		AppInfo appInfo=null;
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfor = info.applicationInfo;
			// Pointing the source paths at the archive lets getApplicationLabel and
			// getApplicationIcon load resources from the APK file, which is not installed.
			appInfor.sourceDir = apkPath;
			appInfor.publicSourceDir = apkPath;
			appInfo=new AppInfo();
			appInfo.setAppName(pm.getApplicationLabel(info.applicationInfo)
					.toString());
			appInfo.setPackageName(info.packageName);
			appInfo.setIcon(pm.getApplicationIcon(info.applicationInfo));
			appInfo.setVersionCode(info.versionCode);
			appInfo.setVersionName(info.versionName);
		}
		return appInfo;
	}
	
	
	public static byte[] getSign(Context context, String pkgName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					pkgName, PackageManager.GET_SIGNATURES);
			byte[] bs;
			// Returns the first non-null signature bytes. It returns null when the package is not
			// found or has no usable signature.
			for (Signature sig : info.signatures) {
				bs = sig.toByteArray();
				if (bs != null) {
					return bs;
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}



	/**
	 * 按签名或包名后缀筛选已安装的游戏应用
	 */
	public static List<AppInfo> getZendanixGames(Context context) {
		// An app is kept when its stored signature hash matches one of the listed hashes, or else
		// when its package name ends with a listed suffix.
		List<AppInfo> smList = new ArrayList<AppInfo>();
		String[] keys = { ".zendanix" };
		String[] signs = { "b45da78b73230f5c2ef1ad5689d48156",
				"3f1dad477b3d85b2e868157f35191945", };
		String[] whites = { "mobi.zendanix.wanjingyou" };
		List<AppInfo> appList = getAppInfos(context);
		boolean isExist;
		for (AppInfo app : appList) {
			isExist = false;
			for (String sign : signs) {
				// equalsIgnoreCase returns false for a null stored signature, so apps without one
				// fall through to the suffix check.
				if (sign.equalsIgnoreCase(app.getSign())) {
					smList.add(app);
					// Setting the flag skips the suffix check, so each app is added at most once.
					isExist = true;
					break;
				}
			}

			if (!isExist) {
				for (String key : keys) {
					if (app.getPackageName().endsWith(key)) {
						smList.add(app);
						break;
					}
				}
			}

		}
		DebugSetting.toLog(smList.toString());
		return smList;
	}

	public static String getZendanixGameStr(Context context) {
		 List<AppInfo> list=getZendanixGames(context);
		 return getZendanixGameStr(list);
	}
	
	public static String getZendanixGameStr(List<AppInfo> list) {
		String str=null;
		// A null or empty list gives null, not an empty string.
		if(list==null||list.size()==0){
			return str;
		}
		StringBuilder stringBuilder=new StringBuilder();
		for (AppInfo appInfo : list) {
			stringBuilder.append(appInfo.getPackageName()+",");
		}
		// Drops the trailing comma. For example, [a.b, c.d] builds "a.b,c.d," and returns
		// "a.b,c.d".
		str=stringBuilder.substring(0, stringBuilder.length()-1);
		return str;
	}

	public static String getVersionName(Context context) {
		// Stays empty if the calling app's own package lookup throws.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static int getVersionCode(Context context) {
		// Stays 0 if the lookup throws.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
