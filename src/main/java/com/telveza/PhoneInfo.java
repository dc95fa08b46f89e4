/*
 * Reads telephony and build details through the Android TelephonyManager taken from the Context
 * given to the constructor. getNativePhoneNumber returns the line number. getProvidersName maps
 * the subscriber ID prefix to a carrier label. getPhoneInfo packs eighteen fields into a string
 * array with fixed positions.
 */
package com.telveza;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneInfo
{
	private Context cxt;
	/**
	 * Holds the subscriber ID from the latest getProvidersName call and stays null before that.
	 */
	private String IMSI;
	private TelephonyManager telephonyManager;

	public PhoneInfo(Context _cxt)
	{
		cxt = _cxt;
		telephonyManager = ((TelephonyManager) _cxt
				.getSystemService(Context.TELEPHONY_SERVICE));
	}

	/** * 获取手机号码 */
	public String getNativePhoneNumber()
	{
		return telephonyManager.getLine1Number();
	}

	/* * 获取手机服务商信息 */
	public String getProvidersName()
	{
		// This default is returned when the ID is null (startsWith throws, which is caught below)
		// or when none of the four prefixes match; for example, "46001…" gives the second label.
		String ProvidersName = "N/A";

		try
		{
			IMSI = telephonyManager.getSubscriberId();
			System.out.println(IMSI);
			// IMSI号前面3位460是国家，紧接着后面2位00
			// 02是中国移动，01是中国联通，03是中国电信。
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
			{
				ProvidersName = "中国移动";
			} else if (IMSI.startsWith("46001"))
			{
				ProvidersName = "中国联通";
			} else if (IMSI.startsWith("46003"))
			{
				ProvidersName = "中国电信";
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return ProvidersName;
	}

	/*
	 * 获取手机信息
	 */
	public String[] getPhoneInfo()
	{
		// Callers read fields by index 0 to 17, so inserting a field shifts every later index.
		String[] phoneinfo = new String[18];

		/* 取得相关系统服务 */
		TelephonyManager tm = (TelephonyManager) cxt
				.getSystemService(Context.TELEPHONY_SERVICE);

		/* IMEI，国际移动设备身份码 */
		phoneinfo[0] = tm.getDeviceId();

		/* 取handset的软件版本号 */
		phoneinfo[1] = tm.getDeviceSoftwareVersion();

		/* 取本机手机号码 */
		phoneinfo[2] = tm.getLine1Number();

		/* 当前注册网络的国别 */
		phoneinfo[3] = tm.getNetworkCountryIso();

		/* 当前网络运营商代码（MCC+MNC） */
		phoneinfo[4] = tm.getNetworkOperator();

		/* 当前网络运营商名称 */
		phoneinfo[5] = tm.getNetworkOperatorName();

		/* 联网方式 */
		phoneinfo[6] = tm.getNetworkType() + "";

		/* 手机制式 */
		phoneinfo[7] = tm.getPhoneType() + "";

		/* SIM卡的国别 */
		phoneinfo[8] = tm.getSimCountryIso();

		/* SIM卡运营商代码（MCC+MNC） */
		phoneinfo[9] = tm.getSimOperator();

		/* SIM卡运营商名称 */
		phoneinfo[10] = tm.getSimOperatorName();

		/* ICCID，SIM卡序列号 */
		phoneinfo[11] = tm.getSimSerialNumber();

		/* SIM卡状态 */
		phoneinfo[12] = tm.getSimState() + "";

		/* IMSI，国际移动用户识别码（MCC+MNC+MSIN） */
		phoneinfo[13] = tm.getSubscriberId();

		/* 语音信箱号码 */
		phoneinfo[14] = tm.getVoiceMailNumber();

		// 手机型号
		phoneinfo[15] = android.os.Build.MODEL;
		// SDK版本
		phoneinfo[16] = android.os.Build.VERSION.SDK;
		// 系统版本号
		phoneinfo[17] = android.os.Build.VERSION.RELEASE;
		return phoneinfo;
	}
}
