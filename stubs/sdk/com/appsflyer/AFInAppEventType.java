// Stand-in for the AppsFlyer SDK's AFInAppEventType: the event names the project sends.
package com.appsflyer;

public interface AFInAppEventType {
	String COMPLETE_REGISTRATION = "af_complete_registration";
	String LOGIN = "af_login";
	String PURCHASE = "af_purchase";
	String LEVEL_ACHIEVED = "af_level_achieved";
	String TUTORIAL_COMPLETION = "af_tutorial_completion";
}
