/*
 * Holds one process-wide object that tracks open activities and carries the app's shared settings
 * as public fields. Screens register with addActivity and removeActivity, so exit can finish every
 * tracked activity before ending the process. Other modules read and write the settings fields
 * directly. SaveConfig copies them into the default SharedPreferences under keys spelled like the
 * field names, and LoadConfig reads them back, using a per-key default when a key was never saved.
 * LoadConfig has to run before the fields are read if saved values are to replace the initial
 * values.
 */
package com.callenia.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedList;
import java.util.List;

//当用面向对象的语言时，我们常常要把某些要共用的变量放在一个公用类中，这样你就需要借助Application类了。
//通过这个类我们最好用单例模式，在第一次启动时new,在整个应用程序其他模块中不再重新new，这样有能保证保存信息跟软件程序生命周期一样长。
public class ActivityList extends Application {
	/**
	 * LinkedList keeps insertion order, so exit finishes activities in the order they were added.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * Set on the first getInstance call and handed out on every later call.
	 */
	private static ActivityList instance;

	/**
	 * Private, so the only way to get an instance is through getInstance.
	 */
	private ActivityList() {
	}

	// 单例模式中获取唯一的ActivityList实例
	public static ActivityList getInstance() {
		// Only the first call finds no instance and creates one. Later calls return the same
		// object, so every caller shares one settings set and one activity list.
		if (null == instance) {
			instance = new ActivityList();
		}

		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		// Duplicates are not checked. An activity leaves the list through removeActivity when it
		// is destroyed.
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		// List.remove drops only the first matching entry, so an activity added twice is still
		// listed once after one removal.
		activityList.remove(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		// finish only asks each activity to close. System.exit then ends the process without
		// waiting for them, and the list is never cleared here.
		for (Activity activity : activityList) {
			activity.finish();
		}
		System.exit(0);
	}

	/*** 以下开始为众多模块所共用的一些属性 **/
	// 下面是Msg
	public int nFrag1Message = 10;// MainTabActivity给Fragment1发送消息对于Message.What的定义
	public int nFrag2Message = 11;// MainTabActivity给Fragment2发送消息对于Message.What的定义
	public int nFrag3Message = 12;// MainTabActivity给Fragment3发送消息对于Message.What的定义
	public int nMessage = 13;// MainTabActivity给其他模块发送消息对于Message.What的定义,非给Fragment

	public int Mode = 0; // Mode=0:internal bluetooth mode=1:external bluetooth

	// 其他的一些变量
	public boolean bWorkMode = true; // 工作模式 false=Demo模式；true=Work模式
	/**
	 * These flags, together with bWorkMode, describe the current operating mode, and each one is
	 * saved and restored under its own key.
	 */
	public boolean bEarMode = false;
	public boolean bDataMode = false;
	public boolean bDemoMode = false;
	/**
	 * Four separate mute flags, all true by default, each persisted independently.
	 */
	public boolean sFishAlarmMute = true;
	public boolean mFishAlarmMute = true;
	public boolean bFishAlarmMute = true;
	public boolean gFishAlarmMute = true;
	public boolean AutoConnect = true; // 休眠唤醒后自动连接
	public boolean IsEcho = true;
	public boolean bScreenOff = true;
	public int Sensitivity = 5;
	public int ShoalAlarm = 33;
	public int RefreshSpeed = 10;
	public int Noise = 0;
	public int Range = 6;
	public int RangeVal = 10;
	public int bktype = 1;
	public int bkcolor = 0xFFFFFFFF;
	public int fscolor = 0xFFFFFF00;
	public int ftcolor = 0xFF000000;
	public int bomcolor = 0xFFFF0000;
	public int bkimage = 0;
	/**
	 * batval is not written by SaveConfig, so it starts at zero on every launch.
	 */
	public byte batval = 0x00;
	public boolean IsFill = true;
	public int Units = 1; // m, 0=feet 1=meter
	public boolean Snoar = false;
	public boolean scaleline = true;
	public int currentTab = 1;
	public int bgd = 10;
	public int screenbk = 10;
	public boolean FishAlarm = true;
	// 增加一个标志判断数据的来源，true为内部蓝牙
	public boolean deviceFrom = true;
	public int middleView = 0; // 增加可以切换右侧三个空口显示的，用于左右手操作习惯
	public int qWaterAlarmMC = 0;
	public int qWaterAlarmFT = 0;
	public int sWaterAlarmMC = 0;
	public int sWaterAlarmFT = 0;
	public int RecordTimes = 0;
	public int nowClickTable = 0; // 记录点击底部的哪个图片菜单
	public int nowClickTableCount = 0; // 记录点击是否是第一次点击进入,如果为1表明第二次点击
	public int Accept = 0;

	/**
	 * Each field is stored under a key spelled like the field. If a key is renamed here but not in
	 * LoadConfig, the saved value can no longer be found and the default is used instead.
	 */
	public void SaveConfig(Context ctx) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor SaveKey = sp.edit();

		SaveKey.putInt("Mode", Mode);
		SaveKey.putBoolean("bWorkMode", bWorkMode);
		SaveKey.putBoolean("bEarMode", bEarMode);
		SaveKey.putBoolean("bDataMode", bDataMode);
		SaveKey.putBoolean("bDemoMode", bDemoMode);
		SaveKey.putBoolean("AutoConnect", AutoConnect);
		SaveKey.putBoolean("IsEcho", IsEcho);
		SaveKey.putInt("Sensitivity", Sensitivity);
		SaveKey.putInt("ShoalAlarm", ShoalAlarm);
		SaveKey.putInt("RefreshSpeed", RefreshSpeed);
		SaveKey.putInt("Noise", Noise);
		SaveKey.putInt("Range", Range);
		SaveKey.putInt("RangeVal", RangeVal);
		SaveKey.putInt("bktype", bktype);
		SaveKey.putInt("bkcolor", bkcolor);
		SaveKey.putInt("fscolor", fscolor);
		SaveKey.putInt("ftcolor", ftcolor);
		SaveKey.putInt("bomcolor", bomcolor);
		SaveKey.putInt("bkimage", bkimage);
		SaveKey.putBoolean("bScreenOff", bScreenOff);
		SaveKey.putBoolean("IsFill", IsFill);
		SaveKey.putInt("Units", Units);
		SaveKey.putBoolean("Snoar", Snoar);
		SaveKey.putBoolean("sFishAlarmMute", sFishAlarmMute);
		SaveKey.putBoolean("mFishAlarmMute", mFishAlarmMute);
		SaveKey.putBoolean("bFishAlarmMute", bFishAlarmMute);
		SaveKey.putBoolean("gFishAlarmMute", gFishAlarmMute);
		SaveKey.putBoolean("scaleline", scaleline);
		SaveKey.putInt("currentTab", currentTab);
		SaveKey.putInt("bgd", bgd);
		SaveKey.putInt("screenbk", screenbk);
		SaveKey.putBoolean("FishAlarm", FishAlarm);
		SaveKey.putBoolean("deviceFrom", deviceFrom);
		SaveKey.putInt("middleView", middleView);
		SaveKey.putInt("qWaterAlarmMC", qWaterAlarmMC);
		SaveKey.putInt("sWaterAlarmMC", sWaterAlarmMC);
		SaveKey.putInt("qWaterAlarmFT", qWaterAlarmFT);
		SaveKey.putInt("sWaterAlarmFT", sWaterAlarmFT);
		SaveKey.putInt("RecordTimes", RecordTimes);
		SaveKey.putInt("nowClickTable", nowClickTable);
		SaveKey.putInt("nowClickTableCount", nowClickTableCount);
		SaveKey.putInt("Accept", Accept);

		// commit writes the values synchronously and returns whether the write succeeded.
		SaveKey.commit();
	}

	/**
	 * Each read passes a default that is used when the key is absent, as on a fresh install before
	 * any SaveConfig. For example, Sensitivity then becomes 5 and Range becomes 6.
	 */
	public void LoadConfig(Context ctx) {
		SharedPreferences readconfig = PreferenceManager.getDefaultSharedPreferences(ctx);
		Mode = readconfig.getInt("Mode", 0);
		bWorkMode = readconfig.getBoolean("bWorkMode", true);
		bEarMode = readconfig.getBoolean("bEarMode", false);
		bDataMode = readconfig.getBoolean("bDataMode", false);
		bDemoMode = readconfig.getBoolean("bDemoMode", false);
		bScreenOff = readconfig.getBoolean("bScreenOff", true);
		sFishAlarmMute = readconfig.getBoolean("sFishAlarmMute", true);
		mFishAlarmMute = readconfig.getBoolean("mFishAlarmMute", true);
		bFishAlarmMute = readconfig.getBoolean("bFishAlarmMute", true);
		gFishAlarmMute = readconfig.getBoolean("gFishAlarmMute", true);
		AutoConnect = readconfig.getBoolean("AutoConnect", true);
		IsEcho = readconfig.getBoolean("IsEcho", true);
		Sensitivity = readconfig.getInt("Sensitivity", 5);
		ShoalAlarm = readconfig.getInt("ShoalAlarm", 33);
		RefreshSpeed = readconfig.getInt("RefreshSpeed", 10);
		Noise = readconfig.getInt("Noise", 0);
		Range = readconfig.getInt("Range", 6);
		RangeVal = readconfig.getInt("RangeVal", 10);
		bktype = readconfig.getInt("bktype", 1);
		bkcolor = readconfig.getInt("bkcolor", 0xFFFFFFFF);
		fscolor = readconfig.getInt("fscolor", 0xFFFFFF00);
		ftcolor = readconfig.getInt("ftcolor", 0xFF000000);
		bomcolor = readconfig.getInt("bomcolor", 0xFFFF0000);
		bkimage = readconfig.getInt("bkimage", 0);
		IsFill = readconfig.getBoolean("IsFill", true);
		Units = readconfig.getInt("Units", 1);
		Snoar = readconfig.getBoolean("Snoar", false);
		scaleline = readconfig.getBoolean("scaleline", true);
		currentTab = readconfig.getInt("currentTab", 1);
		bgd = readconfig.getInt("bgd", 10);
		// A missing screenbk key yields 0 here, while the field starts at 10, so on a fresh
		// install LoadConfig changes screenbk from 10 to 0.
		screenbk = readconfig.getInt("screenbk", 0);
		FishAlarm = readconfig.getBoolean("FishAlarm", true);
		deviceFrom = readconfig.getBoolean("deviceFrom", true);
		middleView = readconfig.getInt("middleView", 0);
		qWaterAlarmMC = readconfig.getInt("qWaterAlarmMC", 0);
		sWaterAlarmMC = readconfig.getInt("sWaterAlarmMC", 0);
		qWaterAlarmFT = readconfig.getInt("qWaterAlarmFT", 0);
		sWaterAlarmFT = readconfig.getInt("sWaterAlarmFT", 0);
		RecordTimes = readconfig.getInt("RecordTimes", 0);
		nowClickTable = readconfig.getInt("nowClickTable", 0);
		nowClickTableCount = readconfig.getInt("nowClickTableCount", 0);
		Accept = readconfig.getInt("Accept", 0);
	}

}
