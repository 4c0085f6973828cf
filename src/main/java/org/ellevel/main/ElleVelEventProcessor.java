/*
 * Turns '#'-separated event strings into calls on SDK plugin classes, and sends some results back
 * to Unity objects through UnitySendMessage. The class is a single shared instance, and init must
 * run before any event so the plugins get the activity rather than null. Field 0 of each string is
 * a numeric event ID and the remaining fields are its arguments. The network check, the web
 * service call and the clipboard read each send their result to a fixed Unity object and method.
 */
package org.ellevel.main;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dalsalin.bsfb.plugins.ClipboardTools;
import com.dalsalin.bsfb.plugins.InitGame;
import com.dalsalin.bsfb.plugins.LoginGame;
import com.dalsalin.bsfb.plugins.LogoutGame;
import com.dalsalin.bsfb.plugins.PayGame;
import com.dalsalin.bsfb.plugins.QuitGame;
import com.unity3d.player.UnityPlayer;

public class ElleVelEventProcessor {

	/**
	 * Stays null until init is called, so events handled before then pass null to the plugins and
	 * make the network check report "0".
	 */
	private Activity mActivity = null;

	/**
	 * Created on the first call to getInstance and reused after that.
	 */
	private static ElleVelEventProcessor instance = null;
	private ElleVelEventProcessor(){}

	public static ElleVelEventProcessor getInstance() {
		if (instance == null) instance = new ElleVelEventProcessor();
		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}

	public void onResume(){}
	public void onPause(){}
	
	/**
	 * Strings without a '#' are ignored, so an event with no arguments still needs a trailing one,
	 * such as "3000#". An ID with no matching case does nothing, and a non-numeric field 0 throws
	 * NumberFormatException to the caller.
	 */
	public void executePulginsEvent(String parameters){

		if(parameters == null || !parameters.contains("#")) return;
		
		Log.i("BSFB", "### Event parameters:" + parameters);
		// The limit -1 keeps trailing empty fields, so "3000#" splits to ["3000", ""] with len 2
		// instead of ["3000"].
		String[] fields = parameters.split("#", -1);
		int len = fields.length;
		int eventID =Integer.valueOf(fields[0]); // 事件ID
		switch (eventID) {
		case 3000://加载Sdk
			InitGame.init(mActivity);
			ClipboardTools.Init(mActivity);
			break;
		case 3001:// 登录游戏
			LoginGame.loginGame(mActivity);
			break;
		case 3002:// 切换帐号
			LoginGame.loginGame(mActivity);
			break;
		case 3003:// 登录成功
			LoginGame.loginGame(mActivity);
			break;
		case 4000://注销帐号
			LogoutGame.Logout(mActivity);
			break;
		case 4002://退出游戏
			QuitGame.Quit(mActivity);
			break;
		case 5001://检查网络情况
			getDeviceNetworkState();
			break;
		case 6001://Web服务调用
			// webServiceClass reads fields 1 to 8, so this event needs at least nine fields. Its
			// reply, or its error text, goes to GlobalPanel.
			webServiceClass webService =new webServiceClass();
			String resultstring= webService.getWebService(fields);
			Log.d("BSFBWEBSERVICE", resultstring);
			UnityPlayer.UnitySendMessage("GlobalPanel", "AndroidServiceBallCall", resultstring);
			break;
		case 8001://拷贝数据到剪切板
			ClipboardTools.copyTextToClipboard(mActivity, fields[1]);//复制到剪切板
			break;
		case 8002://从剪切板获取数据
			String Textstr = ClipboardTools.getTextFromClipboard();
			Log.d("BSFBGetText", Textstr);
			UnityPlayer.UnitySendMessage("GlobalPanel", "GetRoomNum", Textstr);
			break;
		case 1001:// 支付游戏(标准支付)
			PayGame.Pay(mActivity,fields[1]);
			break;
		case 1003:// 支付游戏(标准支付)
			PayGame.Pay(mActivity,fields[1]);
			break;
		case 2004:// 等级提升统计（仅解析参数）
			// The argument layout is chosen by field count, 4 or 6 here. Any other count parses
			// nothing, and a bad number throws.
			if(len == 4){
				Double vipLv =Double.valueOf(fields[1]);
				Double rmb =Double.valueOf(fields[2]);
				int charLv = Integer.valueOf(fields[3]);
			}
			if(len == 6)
			{
				Double useid =Double.valueOf(fields[1]);
				String username = fields[2];
				int areaid =Integer.valueOf(fields[3]);
				Double roleid = Double.valueOf(fields[4]);
				int charLv =Integer.valueOf(fields[5]);
			}
			break;
		case 2005:// 完成新手引导（仅解析参数）
			String username2 = fields[1];
			int roleid = Integer.valueOf(fields[2]);
			Double useid1 = Double.valueOf(fields[3]);
			break;
		case 2006:// 登入事件（仅解析参数）
			String username5 = fields[1];
			int roleid5 = Integer.valueOf(fields[2]);
			Double useid3 = Double.valueOf(fields[3]);
			break;
		case 2007:// 创建角色统计（仅解析参数）
			if(len == 3){
				Double useid5 = Double.valueOf(fields[1]);
				int Lvnum = Integer.valueOf(fields[2]);
			}
			if(len == 5){
				String username6 = fields[1];
				int role = Integer.valueOf(fields[2]);
				Double useid6 = Double.valueOf(fields[3]);
				int Lvnum6 = Integer.valueOf(fields[4]);
			}
			break;
		case 2008:// 充值接口（仅解析参数）
			String PayOrderid =fields[1];
			int ItemPrice =Integer.valueOf(fields[2]);
			int Num =Integer.valueOf(fields[3]);
			String ItemName =fields[4];
			break;
		case 2009:// 开始关卡
			
			String username8 = fields[1];
			break;
		}
	}
	
	/**
	 * Sends "1" to UI Root only when the activity is set and the active network reports available.
	 * Every other path, including no active network, ends at the "0" message below.
	 */
	public void getDeviceNetworkState(){
		if (mActivity != null) {
			//检测设备网络状态
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				if(mNetworkInfo.isAvailable()){
					UnityPlayer.UnitySendMessage("UI Root", "isConnectByAndroid", "1");
					return;
				}
			}
		}
		UnityPlayer.UnitySendMessage("UI Root", "isConnectByAndroid", "0");
	}
}
