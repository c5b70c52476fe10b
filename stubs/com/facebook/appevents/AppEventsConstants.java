/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): event and parameter names,
 * with values of this stand-in's own.
 */
package com.facebook.appevents;

public class AppEventsConstants {

	public static final String EVENT_NAME_COMPLETED_REGISTRATION = "completed_registration";

	public static final String EVENT_NAME_COMPLETED_TUTORIAL = "completed_tutorial";

	public static final String EVENT_NAME_ACHIEVED_LEVEL = "achieved_level";

	public static final String EVENT_PARAM_REGISTRATION_METHOD = "registration_method";

	public static final String EVENT_PARAM_CONTENT = "content";

	public static final String EVENT_PARAM_CONTENT_ID = "content_id";

	public static final String EVENT_PARAM_SUCCESS = "success";

	public static final String EVENT_PARAM_LEVEL = "level";
}
