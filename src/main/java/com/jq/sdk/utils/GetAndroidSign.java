/*
 * Stores one info string in three places: an app-private file, a SharedPreferences entry and a
 * file on external storage. getPhoneInfo reads the places in a fixed order and returns the first
 * non-empty value. The private file helpers log and swallow errors, returning false or an empty
 * string.
 */
package com.jq.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jq.sdk.JqSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class GetAndroidSign {
	private static boolean WriteAppFile( Context aContext , String aFileName , String aText )
	{
		boolean ret = false;
		try
		{
			FileOutputStream fOut = aContext.openFileOutput( aFileName , Context.MODE_PRIVATE );
			fOut.write( aText.getBytes() );
			fOut.close();
			ret = true;
		}
		catch (Exception e) 
		{
			JqSdk.log("[GetAndroidSign][WriteAppFile] exception = "+e);
		}
		return ret;
	}
	
	private static String readAppFile ( Context aContext , String aFileName )
	{
	   // Stays "" when the file is missing or unreadable, and getPhoneInfo treats that as not
	   // found.
	   String ret = "";
	   FileInputStream fiStream;
	   try {
	     fiStream = aContext.openFileInput(aFileName);
	     int lenth = fiStream.available();
	     byte[] buffer = new byte[lenth];  
	     fiStream.read(buffer);  
	     fiStream.close();
		 ret = new String(buffer,"utf-8");
	   } catch (Exception e) {
		 JqSdk.log("[GetAndroidSign][readAppFile] exception = "+e);
	   }
	   return ret;
	}
	
	
	/**
	 * Returns true only if the SharedPreferences and external-storage steps finish without an
	 * exception. A failed app-file write is logged inside WriteAppFile and does not change the
	 * result.
	 */
	public static boolean writePhoneInfo(Context aContext, String aInfo){
		boolean ret=false;
		try{			
			//存储信息到应用文件、SharedPreferences和SD卡
			WriteAppFile(aContext,"sdkinfo.txt",aInfo);
			SharedPreferences sp = aContext.getSharedPreferences("sdkinfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
		    editor.putString("code", aInfo);
		    // commit writes synchronously, so the preference is stored before the external copy is
		    // attempted.
		    editor.commit();
		    
		    File f = new File("/sdcard/jiuqisdk/");
            if(!f.exists()){
               // mkdir creates only the last directory level. If the directory is still absent,
               // the open below throws and the method returns false.
               f.mkdir();
            }
			FileOutputStream fos=new FileOutputStream("/sdcard/jiuqisdk/sdkinfo.txt");
			fos.write(aInfo.getBytes());
			fos.close();
			ret=true;
		}catch(Exception e){
			JqSdk.log("[GetAndroidSign][writePhoneInfo] exception = "+e);
		}
		return ret;
	}
	
	public static String getPhoneInfo(Context aContext){
		String ret="";
		try{
				//第一步，从SharedPreferences读取
				SharedPreferences sp = aContext.getSharedPreferences("sdkinfo", Context.MODE_PRIVATE);
				ret=sp.getString("code", "");
				JqSdk.log("[GetAndroidSign][getPhoneInfo] reference sdkinfo = "+ret);
				
				//第二步，没有。那么从应用文件中读取
				if(ret.length()<=0){
					ret=readAppFile(aContext, "sdkinfo.txt");
					JqSdk.log("[GetAndroidSign][getPhoneInfo]  appFileInfo = "+ret);
					//第三步，还是没有。那么从SD卡文件中读取
					if(ret.length()<=0){
						// Reached only when both earlier sources are empty. A missing external
						// file throws, so the method then returns "".
						FileInputStream fis=new FileInputStream("/sdcard/jiuqisdk/sdkinfo.txt");
						int length=fis.available();
						byte b[]=new byte[length];
						fis.read(b);
						fis.close();
						ret=new String(b);
						JqSdk.log("[GetAndroidSign][getPhoneInfo] ret= "+ret);
					}
				}				
		}catch(Exception e){
			JqSdk.log("[GetAndroidSign][getPhoneInfo] exception = "+e);
		}
		return ret;
	}
}
