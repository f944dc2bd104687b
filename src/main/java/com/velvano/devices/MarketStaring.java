package com.velvano.devices;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

public class MarketStaring {
	
	private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
	
	public static void MarketStar()
	{
		DoStar(UnityPlayer.currentActivity);
	}
	
	// 打开 Google Play 中本应用的详情页
	private static void DoStar(Context ctx)
	{
		launchAppInMarket(ctx, ctx.getPackageName(), GOOGLE_PLAY_PACKAGE_NAME);
	}
	
	private static void launchAppInMarket(Context ctx, String appPkg, String marketPkg)
	{
        // Empty appPkg returns without launching. Any exception from parsing or startActivity is
        // only printed, so callers never see a failure.
        try {
	        if (TextUtils.isEmpty(appPkg)) {
	            return;
	        }
	        Uri uri = Uri.parse("market://details?id=" + appPkg);
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        if (!TextUtils.isEmpty(marketPkg)) {
	            // With a package set, only that store app can handle the intent; if it is absent,
	            // the ActivityNotFoundException is caught below.
	            intent.setPackage(marketPkg);
	        }
	        // NEW_TASK lets ctx be a non-Activity context; without it such a context makes
	        // startActivity throw.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        ctx.startActivity(intent);
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
}
