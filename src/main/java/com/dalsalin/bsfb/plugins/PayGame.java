/*
 * Starts a Baidu SDK payment from a JSON request sent by the game and reports the outcome back to
 * Unity. Pay parses the outer {Code, Value} object, then parses Value as its own JSON holding
 * OrderNo, ProName and OrderMoney. It fills a PayOrderInfo from these fields and calls
 * BDGameSDK.pay. The pay callback turns result codes into SendMsg calls, which post {Code,
 * message} to GlobalPanel.PayOver.
 */
package com.dalsalin.bsfb.plugins;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PayGame {
	public static void Pay(final Activity mActivity,String param)
	{//{Code: String, Value:{OrderNo, ProName, OrderMoney}}
		Log.e("BSFB", "进入支付接口");
		try {
			JSONObject json=new JSONObject(param);
			String Code,Value;	
			// A key that is missing or set to JSON null becomes Java null.
			if(json.isNull("Code"))Code=null;else
			Code=json.getString("Code");
			if(json.isNull("Value"))Value=null;else
				Value=json.getString("Value");
			Log.e("BSFB", "Code:"+Code);
			Log.e("BSFB", "Value:"+Value);
			// Only the code "200" leads to a payment. Any other code ends here with no SDK call
			// and no message to Unity.
			if(Code.equals("200"))
			{	Log.e("BSFB", "order sucess!!");
				JSONObject Valuejson=new JSONObject(Value);
				String OrderNo,ProName,OrderMoney;	
				if(Valuejson.isNull("OrderNo"))OrderNo=null;else
				OrderNo=Valuejson.getString("OrderNo");
				if(Valuejson.isNull("ProName"))ProName=null;else
					ProName=Valuejson.getString("ProName");
				if(Valuejson.isNull("OrderMoney"))OrderMoney=null;else
					OrderMoney=Valuejson.getString("OrderMoney");	
				Log.e("BSFB", "OrderNo:"+OrderNo);
				Log.e("BSFB", "ProName:"+ProName);
				Log.e("BSFB", "OrderMoney:"+OrderMoney);
				String  goodsName=ProName;
				// Names without "VIP" get the points suffix. For example, "Gold" becomes "Gold点数",
				// while "VIP3" is kept as is.
				if(goodsName.indexOf("VIP")==-1)
				{
					goodsName=ProName+"点数";
				}
				
				int ratio=1;
				
				PayOrderInfo payOrderInfo = new PayOrderInfo();

				// CP订单号
				payOrderInfo.setCooperatorOrderSerial(OrderNo);

				// 商品名称
				payOrderInfo.setProductName(goodsName);

				// 总的价格 单位 分
				long price=Long.parseLong(OrderMoney+"00");

				payOrderInfo.setTotalPriceCent(price);

				// 返点比率
				payOrderInfo.setRatio(ratio);

				// 拓展信息，传入CP订单号
				payOrderInfo.setExtInfo(OrderNo);

				// 登录UID
				payOrderInfo.setCpUid(BDGameSDK.getLoginUid());

				/**
				 * 发起支付
				 */
				BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
										   PayOrderInfo extraData) {
						String resultStr = "";
						Log.e("BSFB", "pay resultCode:" + resultCode);
						// Code 0 sends 200 to Unity. Codes -31 (failure) and -30 (cancel) both
						// send 0 with the same failure text. Code -32 (pending) and any other code
						// send nothing. A toast still shows resultStr, which is empty in the
						// default case.
						switch (resultCode) {

							case 0: // 支付成功
								resultStr = "支付成功:" + resultDesc;
								SendMsg(200,"支付成功");
								break;

							case -31: // 支付失败
								resultStr = "支付失败：" + resultDesc;
								SendMsg(0,"支付失败");
								break;

							case -30: // 支付取消
								resultStr = "取消支付";
								SendMsg(0,"支付失败");
								break;
							case -32: // 支付进行中
								resultStr = "订单已经提交，支付结果未知";
								break;
							default:
								break;
						}
						Toast.makeText(mActivity, resultStr, Toast.LENGTH_LONG).show();
					}
				});
				
			}
		} catch (JSONException e1) {
			// Malformed request JSON is only printed, and no payment is started.
			e1.printStackTrace();
		}
		
		
		
	}
	
	/**
	 * Example: SendMsg(200, "支付成功") posts {"Code":200,"message":"支付成功"}. If building the JSON
	 * fails, an empty string is posted instead.
	 */
	public static  void SendMsg(int code,String str)
	{   
		Log.e("BSFB", str);
	        String _putStr="";
		 try {
             JSONObject JData = new JSONObject();   
             JData.put("Code", code);   
             JData.put("message", str);   
             _putStr=JData.toString();
		 } catch (JSONException e) {   
			 e.printStackTrace();   
		 }  
		 Log.e("BSFB", _putStr);
		 UnityPlayer.UnitySendMessage("GlobalPanel","PayOver",_putStr);
		     
	}
}
