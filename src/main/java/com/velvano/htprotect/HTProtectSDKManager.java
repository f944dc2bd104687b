package com.velvano.htprotect;

import android.app.Activity;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.NetHeartBeat;

public class HTProtectSDKManager {

	private static String TAG = "HTProtect";
    //判断模拟器
	private static int Cmd_GetEmulatorName = 1;
	//判断ROOT
	private static int Cmd_IsRootDevice = 2;
	private static int Cmd_DeviceID =3;
	
	private static int Cmd_GetHTPVersion =7;
	private static int Cmd_GetCollectData = 8;
	private static int Cmd_GetEncHTPVersion = 9;
	
	public static void OnInit(Activity  activity, String appId, String gameKey, int serverType)
	{
		HTProtect.init(activity, appId, gameKey, serverType);
		// Each OnInit call registers a new receiver after init, so calling it twice leaves two
		// registered.
		RegisterInfoReceiver();
	}
	
	public static void SetUserInfo(String roleId, String roleName, String roleAccount, String roleServer, int serverId, String gameJson)
	{
		HTProtect.setRoleInfo(roleId, roleName, roleAccount, roleServer, serverId, gameJson);
	}
	
	/**
	 * 检测模拟器信息
	 */
	public static String CheckEmulator()
	{
		return HTProtect.ioctl(Cmd_GetEmulatorName, "");
	}
	
	/**
	 * 当前设备是否被ROOT
	 */
	public static String CheckRoot()
	{
		return HTProtect.ioctl(Cmd_IsRootDevice, "");
	}
	
	/**
	 * GetVersion sends command 7, while GetHTPVersion below sends command 9
	 * (Cmd_GetEncHTPVersion).
	 */
	public static String GetVersion()
	{
		return HTProtect.ioctl(Cmd_GetHTPVersion, "");
	}
	
	public static String GetHTPVersion()
	{
		return HTProtect.ioctl(Cmd_GetEncHTPVersion, "");
	}
	
	public static void RegisterInfoReceiver()
	{
		// Every type and info delivered here is ignored.
		HTProtect.registInfoReceiver(new NetHeartBeat.InfoReceiver() {
			@Override
			public void onReceive(int type, String info) {	
			}
		});
	}
	
	public static String SafeComm(String input, int algType,boolean dec){
	    // This passes through unchanged; argument checks and failure results come from
	    // HTProtect.safeComm.
	    return HTProtect.safeComm(input, algType,dec);
	    
	}
	
	// 破解检测，使用 ioctl 命令 13
	public static String CheckCrack()
	{
	   // Unlike the other commands, 13 has no named constant.
	   return HTProtect.ioctl(13, "");
	}
	
}
