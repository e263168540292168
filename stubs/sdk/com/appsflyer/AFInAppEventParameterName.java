// Stand-in for the AppsFlyer SDK's AFInAppEventParameterName: the parameter names the project sends.
package com.appsflyer;

public interface AFInAppEventParameterName {
	String CONTENT_ID = "af_content_id";
	String REVENUE = "af_revenue";
	String CONTENT_TYPE = "af_content_type";
	String CURRENCY = "af_currency";
	String LEVEL = "af_level";
	String SCORE = "af_score";
	String SUCCESS = "af_success";
}
