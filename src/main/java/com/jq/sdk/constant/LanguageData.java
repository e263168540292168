/*
 * Holds the SDK's UI strings in English, Traditional Chinese and Thai, keyed by int constants, and
 * picks which language to return from the device locale. init reads the activity's locale into the
 * shared LANGUAGE_TYPE and fills the static map with one LanguageInfo per key. getLanguageInfo
 * then looks up a key, and LanguageInfo.getInfo returns the text for whatever LANGUAGE_TYPE holds
 * at that moment. init must run before any lookup, or every lookup returns an empty string because
 * the map is still empty.
 */
package com.jq.sdk.constant;

import android.app.Activity;

import com.jq.sdk.utils.logUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static, so the chosen language and the string table are shared by every caller
 * in the process.
 */
public class LanguageData {
	/**
	 * Not copied into the entries: LanguageInfo.getInfo reads it on every lookup. Changing it
	 * through init therefore switches the language of all later lookups without rebuilding the
	 * map. Any value other than 1 or 2 yields English.
	 */
	public static int LANGUAGE_TYPE = 0; //0:英文  1:繁体  2:泰文
	
	public static final  String LANGUAGE_TYPE_ENGLISH = "en";
	/**
	 * init matches this by prefix against Locale.getLanguage(). Any Chinese locale, e.g. language
	 * "zh" from a zh_CN or zh_TW device, selects type 1 and gets the traditional texts.
	 */
	public static final  String LANGUAGE_TYPE_TRADITIONAL = "zh";
    /**
     * Matched exactly, so only the language code "th" selects type 2.
     */
    public static final String LANGUAGE_TYPE_THAI="th";
	// 网络异常
	public static final int NETWORK_EXCEPTION = 0;
	
	//VerifyView相关
	public static final int VERITY_ACCOUNT = 1;
	public static final int VERIFY_PASSWORD = 2;
	public static final int VERIFY_PHONE_NUMBER = 3;
	
	// LoginView相关
	public static final int EDIT_USERNAME = 101;
	public static final int BTN_USERNAME = 102;
	public static final int EDIT_PASSWORD = 103;
	public static final int BTN_PASSWORD_SHOW = 104;
	public static final int BTN_PASSWORD_HIDE = 105;
	public static final int EDIT_PHONE_NUMBER = 106;
	public static final int BTN_RETURN_LOGIN = 107;	
	public static final int MSG_ACQUIRE_ORDERNO_FAILED = 108;
	public static final int EDIT_PASSWORD_CONFIRM = 109;
	
	// MainView(Global Info)
	public static final int LOGIN_SUCCESS = 1001;
	public static final int LOGIN_FAILED_NO_MATCH = 1002;
	public static final int LOGIN_FAILED_TRY_AGAIN_LATER = 1003;
	public static final int LOGIN_FAILED_FORBIDDEN = 1004;
	public static final int LOGIN_TITLE = 1101;
	public static final int LOGIN_EDIT_USERNAME = 1102;
	public static final int LOGIN_EDIT_PASSWORD = 1103;
	public static final int LOGIN_BTN_FORGET = 1104;
	public static final int LOGIN_BTN_REGISTER = 1105;
	public static final int LOGIN_BTN_VISITOR = 1106;
	public static final int LOGIN_BTN_LOGIN = 1107;
	public static final int LOGIN_BTN_BINDING = 1108;
	public static final int LOGIN_VERIFY_USERNAME_INFO=1110;

	// RegisterView
	public static final int REGISTER_MANUAL_INPUT_USERNAME = 2001;
	public static final int REGISTER_SUCCESS = 2002;
	public static final int REGISTER_FAILED_EXIST_USERNAME = 2003;
	public static final int REGISTER_VERIFY_INFO = 2004;
	
	public static final int REGISTER_VERIFY_USERNAME_INFO=2005;
	public static final int REGISTER_VERIFY_CONFIRM_PASSWORD=2006;
	public static final int REGISTER_TITLE = 2101;
	public static final int REGISTER_BTN_REGISTER = 2102;

	// BindingView
	public static final int BINDING_MANUAL_INPUT_USERNAME = 3001;
	public static final int BINDING_FAILED_NOT_USED_VISITOR_LOGIN = 3002;
	public static final int BINDING_FAILED_EXIST_USERNAME = 3003;
	public static final int BINDING_FAILED_TRY_AGAIN_LATER = 3004;
	/** 该设备已经绑定过账户 */
	public static final int BINDING_FAILED_ALREADY_BIND = 3005;
	/** 密码只支持字母和数字的组合，请重新输入 */
	public static final int BINDING_VERIFY_INFO = 3006;
	public static final int BINDING_TITLE = 3101;
	public static final int BINDING_BTN_BINDING = 3102;

	// FindPassword
	public static final int FIND_PASSWORD_FAILED_NOT_MATCH = 4001;
	/** 不符合规范，请重新输入 */
	public static final int FIND_PASSWORD_VERIFY_INFO = 4002;
	public static final int FIND_PASSWORD_TITLE = 4101;
	public static final int FIND_PASSWORD_BTN_CONFIRM = 4102;

	// ResetPasswordView
	public static final int RESET_PASSWORD_SUCCESS = 5001;
	public static final int RESET_PASSWORD_FAILED_TRY_AGAIN_LATER = 5002;
	/** 密码不符合规范，请重新输入 */
	public static final int RESET_PASSWORD_VERIFY_NOT_SATISFIABLE = 5003;
	/** 两次输入的密码不一致，请重新输入 */
	public static final int RESET_PASSWORD_VERITY_NOT_MATCH = 5004;
	public static final int RESET_PASSWORD_TITLE = 5101;
	public static final int RESET_PASSWORD_EDIT_PASSWORD_CONFIRM = 5102;
	public static final int RESET_PASSWORD_BTN_CONFIRM = 5103;
	public static final int EMAIL_HAS_SEND = 5104;
	public static final int EMAIL_SEND_FAILD=5105;
	public static final int EMAIL_NOEXIST = 5106;
	public static final int EMAIL_SENDING = 5107;



	
	//LogoutView
	public static final int LOGOUT_CONFIRM = 6101;
	public static final int LOGOUT_CANCEL = 6102;
	public static final int LOGOUT_HINT = 6103;
	//悬浮球界面
	public static final int FLOATBALL_APPEND_ISSUECONTENT=6109;
	public static final int FLOATBALL_APPEND_ISSUE_CANCEL=6110;
	public static final int FLOATBALL_APPEND_ISSUE_CONFIRM=6111;
	public static final int FLOATBALL_APPEND_ISSUE_TITLE=6112;
	//悬浮球界面按钮相关
	public static final int HOVER_PAY=6101;
	public static final int HOVER_PERSONCENTER=6102;
	public static final int HOVER_CUSTOMERSERVICE=6103;
	public static final int HOVER_LOGINOUT=6104;
	public static final int HOVER_BIND=6105;

	// Float_View
	public static final int FLOATBALL_OPEN_HINT=6106;
	public static final int FLOATBALL_CONFIRM_PERMISSION=6107;
	public static final int FLOATBALL_CANCEL_PERMISSION=6108;

	// HoverView相关
	public static final int HOVERVIEW_RECHARGE=7001;
	public static final int HOVERVIEW_PERSON_CENTER=7002;
	public static final int HOVERVIEW_CUSTOMER_SERVER=7003;
	public static final int HOVERVIEW_LOGINOUT=7004;
	public static final int HOVERVIEW_BINDER=7005;
	public static final int HOVERVIEW_FACEBOOK=7006;
	

	/**
	 * Keyed by the int constants above, so a new string needs both a constant and a matching put
	 * in init, or getLanguageInfo returns an empty string for it. The reference is final but the
	 * contents are not. init overwrites by key, so calling init again replaces entries instead of
	 * adding more.
	 */
	public static final Map<Integer,LanguageInfo> map = new HashMap<Integer,LanguageInfo>();
	
	/**
	 * Uses the activity only to read its resource configuration. The two try blocks are separate
	 * so that a failure while reading the locale still lets the table be filled. In that case
	 * LANGUAGE_TYPE keeps its previous value, which is 0 on the first run.
	 */
	public static void init(Activity activity) {
		try{
			// Configuration.locale is the current locale of the activity's resources, not a value
			// chosen by the caller.
			Locale l = activity.getResources().getConfiguration().locale;
			String language = l.getLanguage();
			
			// Logs the raw language code so the branch taken below can be checked from the log.
			logUtil.log("init language=" + language);
			// The startsWith test already covers the equals test, since "zh" starts with itself.
			// An empty language code fails both tests and also fails the Thai test, so it ends in
			// the English branch.
			if (LANGUAGE_TYPE_TRADITIONAL.equals(language) || language.startsWith(LANGUAGE_TYPE_TRADITIONAL)) {
				LANGUAGE_TYPE = 1;
			}
            else if (language.equals(LANGUAGE_TYPE_THAI))
            {
                LANGUAGE_TYPE = 2;
            }
            else //默认为英文
            {
                // Every other language, e.g. "ja" or "de", falls back to English.
                LANGUAGE_TYPE = 0;
            }
		} catch (Exception e) {
			// Only logs; lookups still work with whatever language type was set before.
			logUtil.log(e);
		}
		
		// Every entry is stored in all three languages regardless of the chosen type, because the
		// choice is made at lookup time in getInfo. The whole block shares one catch, so if any
		// put threw, the puts after it would be skipped.
		try {
			// 其他
			map.put(NETWORK_EXCEPTION, new LanguageInfo("Network error. Check network.", "網路異常，請檢查網絡","เน็ตผิดปกติ กรุณาตรวจเน็ต"));
			map.put(VERITY_ACCOUNT, new LanguageInfo("User,", "賬戶,","บัญชี"));
			map.put(VERIFY_PASSWORD, new LanguageInfo("password,", "密碼,","รหัส"));
			map.put(VERIFY_PHONE_NUMBER, new LanguageInfo("Phone No.,", "手機號碼,","โทรศัพท์"));
			// 登入view
			map.put(EDIT_USERNAME, new LanguageInfo("User(email address)", "賬戶(邮箱地址形式)","บัญชี(รูปแบบที่อยู่อีเมล์)"));
			map.put(BTN_USERNAME, new LanguageInfo("Random", "隨機賬戶","บัญชีสุ่ม"));
			map.put(EDIT_PASSWORD, new LanguageInfo("password(6~12 numbers/letters)","密碼(6~12位的數字/字母)","รหัส(6~12ตัวเลข/อักษร)"));
			map.put(EDIT_PASSWORD_CONFIRM,new LanguageInfo("Confirm password","請輸入確認密碼","กรุณากรอกยืนยันรหัส"));
			map.put(BTN_PASSWORD_SHOW, new LanguageInfo("Show", "顯示密碼","แสดงรหัส"));
			map.put(BTN_PASSWORD_HIDE, new LanguageInfo("Hide", "隱藏密碼","ซ่อนรหัส"));
			map.put(EDIT_PHONE_NUMBER, new LanguageInfo("Phone(6~20 numbers)", "手機號碼 (6~20位數字)","โทรศัพท์ (6~20ตัวเลข)"));
			map.put(BTN_RETURN_LOGIN, new LanguageInfo("Back", "返回登入","กลับล็อกอิน"));
			map.put(MSG_ACQUIRE_ORDERNO_FAILED, new LanguageInfo("Network error. The payment failed", "网路异常，不能发起支付~","เน็ตผิดปกติ เริ่มขำระเงินไม่ได้"));
			
			// MainActivity
			map.put(LOGIN_SUCCESS, new LanguageInfo("Successful.", "登入成功","ล็อกอินสำเร็จ"));
			map.put(LOGIN_FAILED_NO_MATCH, new LanguageInfo("Failed. The password not match.", "登入失敗，賬戶和密碼不匹配","ล็อกอินล้มเหลว บัญชีและรหัสไม่ตรงกัน"));
			map.put(LOGIN_FAILED_TRY_AGAIN_LATER, new LanguageInfo("Login failed, try again later.", "登入失敗，請稍後再試","ล็อกอินล้มเหลว กรุณาลองใหม่ภายหลัง"));
			map.put(LOGIN_FAILED_FORBIDDEN, new LanguageInfo("The device has been disabled。", "該設備已經給禁用","อุปกรณ์นี้ถูกระงับแล้ว"));
			
			// MainView-LoginView
			map.put(LOGIN_TITLE, new LanguageInfo("Login", "登入","ล็อกอิน"));
			map.put(LOGIN_EDIT_USERNAME, new LanguageInfo("Username or Phone No.", "賬戶/綁定手機號","บัญชี/โทรศัพท์ที่ผูกมัด"));
			map.put(LOGIN_VERIFY_USERNAME_INFO, new LanguageInfo(" Account cannot be empty!", " 賬號不能為空！"," เลขที่บัญชีไม่สามารถว่าง !"));
			map.put(LOGIN_EDIT_PASSWORD, new LanguageInfo("Password", "密碼","รหัส"));
			map.put(LOGIN_BTN_FORGET, new LanguageInfo("Forget?", "忘記密碼","ลืมรหัส"));
			map.put(LOGIN_BTN_REGISTER, new LanguageInfo("Register", "註冊","ลงทะเบียน"));
			map.put(LOGIN_BTN_VISITOR, new LanguageInfo("Guest", "一鍵登入","ล็อกอินทันที"));
			map.put(LOGIN_BTN_LOGIN, new LanguageInfo("Login", "登入","ล็อกอิน"));
			map.put(LOGIN_BTN_BINDING,new LanguageInfo("＜ Binding", "＜ 綁定賬戶","＜ ผูกมัดบัญฃี"));
			
			// RegisterView
			map.put(REGISTER_MANUAL_INPUT_USERNAME, new LanguageInfo("Please manual enter username.", "請手動輸入賬戶","กรุณากรอกบัญชี"));
			map.put(REGISTER_SUCCESS, new LanguageInfo("Registered.", "註冊成功","ลงทะเบียนสำเร็จ"));
			map.put(REGISTER_FAILED_EXIST_USERNAME, new LanguageInfo("Failed. Username was taken. Please Re-enter.", "註冊失敗，可能是賬戶已經被使用，請重新輸入一個新的賬戶","ลงทะเบียนล้มหลว อาจเพระบัญชีถูกใช้แล้ว กรุณากรอกบัญชีใหม่"));
			map.put(REGISTER_VERIFY_INFO, new LanguageInfo("Incorrect (password can only contain letters and numbers) Please re-enter.", "不符合規範(密碼只支持字母和數字的組合)，請重新輸入","ไม่ตรงตามที่กำหนด(รหัสอนุญาตใช้แต่ตัวเลขและอักษร) กรุณากรอกใหม่"));
			map.put(REGISTER_VERIFY_USERNAME_INFO,new LanguageInfo("Incorrect (account should be valid email address). Please re-enter.","账号不符合规则(账号为有效的邮箱格式)，請重新輸入","บัญฃี่ไม่ตรงตามที่กำหนด(บัญชีที่มีผลควรเป็นรูปแบบอีเมล์)"));
			map.put(REGISTER_VERIFY_CONFIRM_PASSWORD,new LanguageInfo("Password inconsistent. Please check.","兩次輸入的密碼不一致，請檢查","รหัสที่กรอก2ครั้งไม่ตรงกัน กรุณาตรวจ"));
			map.put(REGISTER_TITLE, new LanguageInfo("Register", "註冊","ลงทะเบียน"));
			map.put(REGISTER_BTN_REGISTER, new LanguageInfo("Register", "註冊","ลงทะเบียน"));
			
			// BindingView 
			map.put(BINDING_MANUAL_INPUT_USERNAME, new LanguageInfo("Please enter account.", "請手動輸入賬戶","กรุณากรอกบัญชี"));
			map.put(BINDING_FAILED_NOT_USED_VISITOR_LOGIN, new LanguageInfo("Failed. You must register on this device to login.", "綁定失敗，服務器沒有記錄過設備使用過免註冊登入","ผูกมัดล้มเหลว เซิร์ฟเวอร์ไม่ได้บันทึกว่าอุปกรณ์เคยล็อกอินโดยไม่ได้ลงทะเบียน"));
			map.put(BINDING_FAILED_EXIST_USERNAME, new LanguageInfo("Failed. Account taken.", "綁定失敗，該賬戶已被註冊，請重新輸入一個賬戶","ผูกมัดล้มเหลว บัญชีนี้ถูกลงทะเบียนแล้ว กรุณากรอกบัญชีใหม่"));
			map.put(BINDING_FAILED_TRY_AGAIN_LATER, new LanguageInfo("Failed. Try again later!", "綁定失敗，請稍後再試","ผูกมัดล้มเหลว กรุณาลองใหม่ภายหลัง"));
			map.put(BINDING_FAILED_ALREADY_BIND, new LanguageInfo("Failed. The device has been already bound.", "綁定失敗，本設備已經綁定過賬戶","ผูกมัดล้มเหลว อุปกรณ์นี้เคยผูกมัดบัญชีแล้ว"));
			map.put(BINDING_VERIFY_INFO, new LanguageInfo("Incorrect(Account and password can only contain letters and numbers. Please re-enter.", "不符合規範(密碼只支持字母和數字的組合)，請重新輸入","ไม่ตรงตามที่กำหนด(รหัสอนุญาตใช้แต่ตัวเลขและอักษร) กรุณากรอกใหม่"));
			map.put(BINDING_TITLE, new LanguageInfo("Bind Account", "綁定賬戶","ผูกมัดบัญชี"));
			map.put(BINDING_BTN_BINDING, new LanguageInfo("Binding", "綁定","ผูกมัด"));
			
			// FindPassword 
			map.put(FIND_PASSWORD_FAILED_NOT_MATCH, new LanguageInfo("The phone number dosen't match the account. Please re-enter.", "賬戶和手機號碼不匹配，請重新輸入","บัญชีกับเบอร์โทรศัพท์ไม่ตรงกัน กรุณากรอกใหม่"));
			map.put(FIND_PASSWORD_VERIFY_INFO, new LanguageInfo("Inccorect format. Please re-enter.", "不符合規範，請重新輸入","ไม่ตรงตามที่กำหนด กรุณากรอกใหม่"));
			map.put(FIND_PASSWORD_TITLE, new LanguageInfo("FindPassword", "找回密碼","หาคืนรหัส"));
			map.put(FIND_PASSWORD_BTN_CONFIRM, new LanguageInfo("Confirm", "確定","ยืนยัน"));
			
			// ResetPasswordView
			map.put(RESET_PASSWORD_SUCCESS, new LanguageInfo("Password updated.", "更新密碼成功","อัพเดทรหัสสำเร็จ"));
			map.put(RESET_PASSWORD_FAILED_TRY_AGAIN_LATER, new LanguageInfo("Failed. Try again later!", "更新失敗，請稍後再試","อัพเดทล้มเหลว กรุณาลองใหม่ภายหลัง"));
			map.put(RESET_PASSWORD_VERIFY_NOT_SATISFIABLE, new LanguageInfo("Incorrect password format. Please re-enter.","密码不符合规范，请重新输入","รหัสไม่ตรงตามที่กำหนด กรุณากรอกใหม่"));
			map.put(RESET_PASSWORD_VERITY_NOT_MATCH, new LanguageInfo("Password is inconsistent. Please re-enter.", "两次输入的密码不一致，请重新输入","รหัสที่กรอก2ครั้งไม่ตรงกัน กรุณากรอกใหม่"));
			map.put(RESET_PASSWORD_TITLE, new LanguageInfo("Reset Password", "重置密碼","รีเซ็ตรหัส"));
			map.put(RESET_PASSWORD_EDIT_PASSWORD_CONFIRM, new LanguageInfo("Confirm", "確認密碼","ยืนยันรหัส"));
			map.put(RESET_PASSWORD_BTN_CONFIRM, new LanguageInfo("Confirm", "確認密碼","ยืนยันรหัส"));
			map.put(EMAIL_HAS_SEND,new LanguageInfo("E-mail has been sent to your mailbox, please check !","郵件已經發送到您的郵箱，請注意查收！","อีเมล์ส่งถึงกล่องอีเมล์แล้ว กรุณาตรวจและรับไว้!"));
			map.put(EMAIL_SEND_FAILD,new LanguageInfo("Email send failure!","郵件發送失敗！","ส่งอีเมล์ล้มเหลว!"));
			map.put(EMAIL_NOEXIST,new LanguageInfo("Email Address not exist!please check your input !","郵箱地址不存在請檢查您的輸入是否有誤！","ไม่มีที่อยู่อีเมล์อยู่กรุณาตรวจว่ากรอกถูกต้องหรือไม่!"));
			map.put(EMAIL_SENDING,new LanguageInfo("Sending Email!","郵件發送中！","กำลังส่งอีเมล์!"));
			
			
			//LogoutView
			map.put(LOGOUT_CONFIRM, new LanguageInfo("Confirm", "確定","ยืนยัน"));
			map.put(LOGOUT_CANCEL, new LanguageInfo("Cancel", "取消","ยกเลิก"));
			map.put(LOGOUT_HINT, new LanguageInfo("Confirm to logout?", "你確定要登出嗎？","ท่านยืนยันล็อกเอาต์ไหม?"));

			//FloatView
			map.put(FLOATBALL_APPEND_ISSUE_TITLE,new LanguageInfo("Appen Quesstion","追加問題","ปัญหาเพิ่มเติม"));
			map.put(FLOATBALL_APPEND_ISSUE_CANCEL,new LanguageInfo("Cancel","取消","ยกเลิก"));
			map.put(FLOATBALL_APPEND_ISSUE_CONFIRM,new LanguageInfo("Submit","提交","ส่ง"));
			map.put(FLOATBALL_OPEN_HINT,new LanguageInfo("In order to better experience the game, you need to open the window floating permission","為了更好的遊戲體驗，需要開啟懸浮窗權限","เพื่อสัมผัสเกมที่ดีกว่า ต้องการเปิดสิทธิ์หน้าต่างลอย"));
			map.put(FLOATBALL_CANCEL_PERMISSION,new LanguageInfo("NOT NOW","暫時不開啟","ยังไม่เปิด"));
			map.put(FLOATBALL_CONFIRM_PERMISSION,new LanguageInfo("OPEN NOW","即刻開啟","เปิดทันที"));

			// HoverView
			map.put(HOVERVIEW_RECHARGE, new LanguageInfo("Top up","儲值","เติมเงิน"));
			map.put(HOVERVIEW_PERSON_CENTER, new LanguageInfo("Account","個人中心","ศูนย์บุคคล"));
			map.put(HOVERVIEW_CUSTOMER_SERVER, new LanguageInfo("Service","客服","ฝ่ายบริการ"));
		
			map.put(HOVERVIEW_LOGINOUT, new LanguageInfo("Sign out","登出","ล็อกเอาต์"));
			map.put(HOVERVIEW_BINDER, new LanguageInfo("Binding","綁定","ผูกมัด"));
			map.put(HOVERVIEW_FACEBOOK, new LanguageInfo("Facebook","facebook","Facebook"));
			
		} catch (Exception e) {
			// A failure here would leave the map partly filled. Keys put before the failure still
			// resolve, and the rest return an empty string.
			logUtil.log(e);
		}
		
	}
	
	/**
	 * Returns the text for key in the language current at call time. A key not in the map, or any
	 * lookup before init, gives an empty string rather than null. The int key is boxed to Integer
	 * to match the map's key type.
	 */
	public static String getLanguageInfo(int key) {
		// Serves as the result for both the missing-key path and the exception path.
		String result = "";
		try{
			LanguageInfo languageInfo = map.get(key);
			if (languageInfo == null){
				return result;
			} else {
				// Can still return null if the entry was built with the no-arg constructor,
				// because getInfo returns its fields as they are.
				return languageInfo.getInfo();
			}
		} catch (Exception e){
			// Falls through to the empty-string result.
			logUtil.log(e);
		}
		return result;
	}
	
	
	
	/**
	 * Holds one message in three languages. The choice between them is deferred to getInfo, so one
	 * instance serves every language and the map never needs rebuilding when LANGUAGE_TYPE
	 * changes.
	 */
	static class LanguageInfo {
		private String en;
		private String trad;
        private String thai;
		
		/**
		 * Leaves all three texts null, so getInfo on such an instance returns null whatever the
		 * language type.
		 */
		public LanguageInfo() {
			super();
		}
		
		/**
		 * Argument order is English, Traditional Chinese, Thai, matching every put in init.
		 * Swapping two arguments would silently show the wrong language, since nothing checks the
		 * contents.
		 */
		public LanguageInfo(String en, String trad, String thai) {
			super();
			this.en = en;
			this.trad = trad;
            this.thai=thai;
		}

		/**
		 * Prints only the English and traditional texts; the Thai text is left out of the output.
		 */
		@Override
		public String toString() {
			return "LanguageInfo [en=" + en + ", trad=" + trad + "]";
		}
		
		/**
		 * Reads the outer class's static LANGUAGE_TYPE on each call. For example, after init sets
		 * it to 2 on a Thai device, the entry stored under LOGIN_TITLE returns its Thai title.
		 * Type 0, or any value other than 1 and 2, returns the English text.
		 */
		public String getInfo() {
			if (LANGUAGE_TYPE == 1) {
				return trad;
			}
            else if(LANGUAGE_TYPE==2) //泰文
            {
                return thai;
            }
			// Reached for type 0 and for any unexpected type, so English is the fallback for every
			// value init or other code might store.
			return en;
		}
		
		
	}

	
}
