/*
 * Groups int constants in two nested classes. a_3's names refer to sign-in button icons and
 * standard and disabled g images. b's names refer to Play Services enable, install, update and
 * notification texts and to sign-in button text.
 */
package com.google.android.gms.a;

/**
 * Holds no state of its own; only the nested classes carry values.
 */
public final class a_2 {
	/**
	 * Most fields here are set inline; one is assigned in the static block instead.
	 */
	public static final class a_3 {
		/**
		 * This is a blank final assigned in the static block, so it is not a compile-time
		 * constant. Other classes read it from this class at run time instead of having the value
		 * copied in when they compile.
		 */
		public static final int common_full_open_on_phone;
		/**
		 * A static final int set inline is a compile-time constant, so javac copies its value into
		 * every class that uses it. Changing it here means rebuilding those classes.
		 */
		public static final int common_google_signin_btn_icon_dark = 2131230825;
		public static final int common_google_signin_btn_icon_dark_focused = 2131230826;
		public static final int common_google_signin_btn_icon_dark_normal = 2131230827;
		public static final int common_google_signin_btn_icon_dark_normal_background = 2131230828;
		public static final int common_google_signin_btn_icon_disabled = 2131230829;
		public static final int common_google_signin_btn_icon_light = 2131230830;
		public static final int common_google_signin_btn_icon_light_focused = 2131230831;
		public static final int common_google_signin_btn_icon_light_normal = 2131230832;
		public static final int common_google_signin_btn_icon_light_normal_background = 2131230833;
		public static final int common_google_signin_btn_text_dark = 2131230834;
		public static final int common_google_signin_btn_text_dark_focused = 2131230835;
		public static final int common_google_signin_btn_text_dark_normal = 2131230836;
		public static final int common_google_signin_btn_text_dark_normal_background = 2131230837;
		public static final int common_google_signin_btn_text_disabled = 2131230838;
		public static final int common_google_signin_btn_text_light = 2131230839;
		public static final int common_google_signin_btn_text_light_focused = 2131230840;
		public static final int common_google_signin_btn_text_light_normal = 2131230841;
		public static final int common_google_signin_btn_text_light_normal_background = 2131230842;
		public static final int googleg_disabled_color_18 = 2131230864;
		public static final int googleg_standard_color_18 = 2131230865;
		
		static {
			// Runs during a_3's class initialization, so the field is assigned before any reader
			// can see it.
			common_full_open_on_phone = 2131230824;
		}
	}
	
	/**
	 * Most fields here are blank finals assigned in the static block. Only the two sign-in text
	 * fields are compile-time constants.
	 */
	public static final class b {
		public static final int common_google_play_services_enable_button;
		public static final int common_google_play_services_enable_text;
		public static final int common_google_play_services_enable_title;
		public static final int common_google_play_services_install_button;
		public static final int common_google_play_services_install_text;
		public static final int common_google_play_services_install_title;
		public static final int common_google_play_services_notification_channel_name;
		public static final int common_google_play_services_notification_ticker;
		public static final int common_google_play_services_unsupported_text;
		public static final int common_google_play_services_update_button;
		public static final int common_google_play_services_update_text;
		public static final int common_google_play_services_update_title;
		public static final int common_google_play_services_updating_text;
		public static final int common_google_play_services_wear_update_text;
		public static final int common_open_on_phone;
		/**
		 * Set inline, unlike the fields above, so these two are copied into callers at compile
		 * time.
		 */
		public static final int common_signin_button_text = 2131689543;
		public static final int common_signin_button_text_long = 2131689544;
		
		static {
			// Each blank final field must be assigned exactly once in this block, or the class
			// will not compile.
			common_google_play_services_enable_button = 2131689527;
			common_google_play_services_enable_text = 2131689528;
			common_google_play_services_enable_title = 2131689529;
			common_google_play_services_install_button = 2131689530;
			common_google_play_services_install_text = 2131689531;
			common_google_play_services_install_title = 2131689532;
			common_google_play_services_notification_channel_name = 2131689533;
			common_google_play_services_notification_ticker = 2131689534;
			common_google_play_services_unsupported_text = 2131689536;
			common_google_play_services_update_button = 2131689537;
			common_google_play_services_update_text = 2131689538;
			common_google_play_services_update_title = 2131689539;
			common_google_play_services_updating_text = 2131689540;
			common_google_play_services_wear_update_text = 2131689541;
			common_open_on_phone = 2131689542;
		}
	}
}
