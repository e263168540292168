package com.lanrato.qb;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Forwards each call state to the Unity object "SDKMgr" via "TelephoneCallBack" as a string code:
 * "0" idle, "1" off-hook, "2" ringing.
 */
public class TeleListener extends PhoneStateListener
{  
	
	@Override  
  public void onCallStateChanged(int state, String incomingNumber) 
	{  
		super.onCallStateChanged(state, incomingNumber);  
		
		switch (state) 
		{  
		case TelephonyManager.CALL_STATE_IDLE:  
		  
			//tag: return value "0" to show no call is active
		  UnityPlayer.UnitySendMessage("SDKMgr", "TelephoneCallBack", "0");
			
			Log.e("tag", "CALL_STATE_IDLE");
			
			break;  
		  
		case TelephonyManager.CALL_STATE_OFFHOOK:  
		  //tell unity a call is in progress
			
			UnityPlayer.UnitySendMessage("SDKMgr", "TelephoneCallBack", "1");  
			
			Log.e("tag", "CALL_STATE_OFFHOOK");
			
			break;  
		  
		case TelephonyManager.CALL_STATE_RINGING:  
		  
			//tag: gona return value "2" to show someone is calling
		  UnityPlayer.UnitySendMessage("SDKMgr", "TelephoneCallBack", "2");  
		  
		  Log.e("tag", "CALL_STATE_RINGING");
		  
		  break;  
		  
		// Any other state sends nothing to Unity.
		default:  
		  
		  break;  
	  }  
	}  
}
