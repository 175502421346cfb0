package com.dravero;

public final class R {

    public static final class attr {
        public static final int aspectRatioX=0x7f010003;
        public static final int aspectRatioY=0x7f010004;
        public static final int backgroundMask=0x7f01001b;
        public static final int buttonSize=0x7f010025;
        public static final int circleCrop=0x7f010008;
        public static final int colorScheme=0x7f010026;
        public static final int confirm_logout=0x7f010029;
        public static final int done_button_background=0x7f010033;
        /** Button text for done
           <p>Must be a reference to another
           resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
           or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          */
        public static final int done_button_text=0x7f010031;
        public static final int drawableOff=0x7f01000e;
        public static final int drawableOn=0x7f01000d;
        public static final int extra_fields=0x7f01002e;
        public static final int fetch_user_info=0x7f01002a;
        /** true to fix the aspect ratio, false otherwise.
           <p>May be a boolean value, such as "<code>true</code>" or
           "<code>false</code>".
          */
        public static final int fixAspectRatio=0x7f010002;
        public static final int guidelines=0x7f010001;
        public static final int imageAspectRatio=0x7f010007;
        public static final int imageAspectRatioAdjust=0x7f010006;
        public static final int imageResource=0x7f010005;
        public static final int is_cropped=0x7f010039;
        /** RecyclerView RecyclerView_layoutManager
           <p>Must be a string value, using '\\;' to escape characters such as '\\n' or '\\uxxxx' for a unicode character;.
          */
        public static final int layoutManager=0x7f01001c;
        /** MySwitch background when text is on left of switch
           <p>May be a reference to another
           resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
           or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          */
        public static final int leftBackground=0x7f010019;
        public static final int login_text=0x7f01002b;
        /** The text to show on the logout button.
           <p>Must be a string value, using '\\;' to escape characters such as '\\n' or '\\uxxxx' for a unicode character;.
          */
        public static final int logout_text=0x7f01002c;
        /** Allow the user to choose multiple items on the list.
           <p>May be a boolean value, such as "<code>true</code>" or
           "<code>false</code>".
          */
        public static final int multi_select=0x7f010028;
        /** Minimum switch width, in pixels.
           <p>Must be a dimension value, which is a floating point number appended with a
           unit such as "<code>14.5sp</code>".
           Available units are: px (pixels), dp (density-independent pixels),
           sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
           <p>This may also be a reference to a resource (in the form
           "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
           theme attribute (in the form
           "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
           containing a value of this type.
          */
        public static final int mySwitchMinWidth=0x7f010015;
        /** Amount of padding on either side of the switch text.
           <p>Must be a dimension value, which is a floating point number appended with a
           unit such as "<code>14.5sp</code>".
           Available units are: px (pixels), dp (density-independent pixels),
           sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
           <p>This may also be a reference to a resource (in the form
           "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
           theme attribute (in the form
           "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
           containing a value of this type.
          */
        public static final int mySwitchPadding=0x7f010017;
        public static final int mySwitchStyleAttr=0x7f010000;
        public static final int myThumbTextPadding=0x7f010012;
        /** Drawable to use as the "track" that the switch thumb slides within.
           <p>May be a reference to another
           resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
           or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          */
        public static final int myTrack=0x7f01000a;
        public static final int orientation=0x7f010018;
        public static final int oval_background_off=0x7f010023;
        public static final int oval_background_on=0x7f010024;
        public static final int prefName=0x7f010022;
        public static final int preset_size=0x7f010038;
        public static final int pushStyle=0x7f01000f;
        /** the maximum radius to search for results within.
          */
        public static final int radius_in_meters=0x7f010034;
        public static final int results_limit=0x7f010035;
        public static final int reverseLayout=0x7f01001e;
        /** MySwitch background when text is on right of switch
           <p>May be a reference to another
           resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
           or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          */
        public static final int rightBackground=0x7f01001a;
        public static final int scopeUris=0x7f010027;
        public static final int search_text=0x7f010036;
        public static final int show_pictures=0x7f01002d;
        /** controls the visibility of search box
           <p>May be a boolean value, such as "<code>true</code>" or
           "<code>false</code>".
          */
        public static final int show_search_box=0x7f010037;
        /** Controls the visibility of the title bar
           <p>May be a boolean value, such as "<code>true</code>" or
           "<code>false</code>".
          */
        public static final int show_title_bar=0x7f01002f;
        public static final int spanCount=0x7f01001d;
        public static final int stackFromEnd=0x7f01001f;
        public static final int switchMinHeight=0x7f010016;
        public static final int switchTextAppearanceAttrib=0x7f010014;
        /** Toggle Setting Text
           <p>Must be a reference to another
           resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
           or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          */
        public static final int text=0x7f010020;
        public static final int textColor=0x7f01003a;
        public static final int textColorHighlight=0x7f01003e;
        public static final int textColorHint=0x7f01003f;
        public static final int textColorLink=0x7f010040;
        public static final int textOff=0x7f01000c;
        public static final int textOn=0x7f01000b;
        /** Whether text should be shown over the thumb
           <p>May be a boolean value, such as "<code>true</code>" or
           "<code>false</code>".
          */
        public static final int textOnThumb=0x7f010010;
        public static final int textSize=0x7f01003b;
        public static final int textStyle=0x7f01003c;
        /** Amount of extra movement of the thumb after button up has taken place in auto scroll mode
           <p>Must be a dimension value, which is a floating point number appended with a
           unit such as "<code>14.5sp</code>".
           Available units are: px (pixels), dp (density-independent pixels),
           sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
           <p>This may also be a reference to a resource (in the form
           "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
           theme attribute (in the form
           "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
           containing a value of this type.
          */
        public static final int thumbExtraMovement=0x7f010011;
        /** Drawable to use as the thumb that switches between on and off.
           <p>May be a reference to another
           resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
           or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          */
        public static final int thumb=0x7f010009;
        public static final int trackTextPadding=0x7f010013;
        /** the blackground color of the title bar
           <p>Must be a reference to another
           resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
           or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          */
        public static final int title_bar_background=0x7f010032;
        /** the text in the header
           <p>May be a reference to another
           resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
           or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          */
        public static final int title_text=0x7f010030;
        public static final int toggleTextColor=0x7f010021;
        public static final int typeface=0x7f01003d;
    }
    public static final class color {
        public static final int al_blue=0x7f080000;
        public static final int al_green=0x7f080001;
        public static final int al_magenta=0x7f080002;
        public static final int al_orange=0x7f080003;
        public static final int al_purple=0x7f080004;
        public static final int att_blue=0x7f080005;
        public static final int att_dark_blue=0x7f080006;
        public static final int att_gray=0x7f080007;
        public static final int att_gray_dark=0x7f080008;
        public static final int att_gray_highlight=0x7f080009;
        public static final int att_grey=0x7f08000a;
        public static final int bg=0x7f08000b;
        public static final int black_for_alert=0x7f08000c;
        public static final int blue=0x7f08000d;
        public static final int button_normal_lable_color=0x7f08000e;
        public static final int caption_blue=0x7f08000f;
        public static final int common_google_signin_btn_text_dark=0x7f080036;
        public static final int common_google_signin_btn_text_dark_default=0x7f080010;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f080011;
        public static final int common_google_signin_btn_text_dark_focused=0x7f080012;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f080013;
        public static final int common_google_signin_btn_text_light=0x7f080037;
        public static final int common_google_signin_btn_text_light_default=0x7f080014;
        public static final int common_google_signin_btn_text_light_disabled=0x7f080015;
        public static final int common_google_signin_btn_text_light_focused=0x7f080016;
        public static final int common_google_signin_btn_text_light_pressed=0x7f080017;
        public static final int common_plus_signin_btn_text_dark=0x7f080038;
        public static final int common_plus_signin_btn_text_dark_default=0x7f080018;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f080019;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f08001a;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f08001b;
        public static final int common_plus_signin_btn_text_light=0x7f080039;
        public static final int common_plus_signin_btn_text_light_default=0x7f08001c;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f08001d;
        public static final int common_plus_signin_btn_text_light_focused=0x7f08001e;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f08001f;
        /** custom dialog postive button text colour selector 
         */
        public static final int dailog_positive_btn_text_colour_selector=0x7f08003a;
        public static final int dim_foreground_disabled_holo_dark=0x7f080020;
        public static final int dim_foreground_disabled_holo_light=0x7f080021;
        public static final int dim_foreground_holo_dark=0x7f080022;
        public static final int dim_foreground_holo_light=0x7f080023;
        public static final int dim_foreground_inverse_disabled_holo_dark=0x7f080024;
        public static final int dim_foreground_inverse_disabled_holo_light=0x7f080025;
        public static final int dim_foreground_inverse_holo_dark=0x7f080026;
        public static final int dim_foreground_inverse_holo_light=0x7f080027;
        public static final int gray80=0x7f080028;
        public static final int hint_foreground_holo_dark=0x7f080029;
        public static final int icw_blue=0x7f08002a;
        /** <p>Default color of MEXICO  bg</p> 
         */
        public static final int mx_bg=0x7f08002b;
        /** for off popup
         */
        public static final int off=0x7f08002c;
        /** for on popup
         */
        public static final int on=0x7f08002d;
        public static final int setting_selected_txt_color=0x7f08002e;
        public static final int setup_screen_bg=0x7f08002f;
        public static final int switch_disable=0x7f080030;
        public static final int switch_off=0x7f080031;
        public static final int switch_on=0x7f080032;
        public static final int translucent=0x7f080033;
        public static final int txt_color_default_btn=0x7f080034;
        public static final int white=0x7f080035;
    }
    public static final class anim {
        public static final int view_transition_in_left=0x7f040000;
        public static final int view_transition_in_right=0x7f040001;
        public static final int view_transition_out_left=0x7f040002;
        public static final int view_transition_out_right=0x7f040003;
    }
    public static final class array {
        public static final int music_app_package_names=0x7f070000;
        public static final int navigation_app_pakage_names=0x7f070001;
        public static final int security=0x7f070002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_horizontal_margin_1=0x7f060001;
        public static final int activity_vertical_margin=0x7f060002;
        public static final int activity_vertical_margin_1=0x7f060003;
        public static final int com_facebook_loginview_height=0x7f060004;
        public static final int com_facebook_loginview_padding_bottom=0x7f060005;
        public static final int com_facebook_loginview_padding_left=0x7f060006;
        public static final int com_facebook_loginview_padding_right=0x7f060007;
        public static final int com_facebook_loginview_padding_top=0x7f060008;
        public static final int com_facebook_loginview_text_size=0x7f060009;
        public static final int com_facebook_loginview_width=0x7f06000a;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f06000b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f06000c;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f06000d;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f06000e;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f06000f;
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f060010;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f060011;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f060012;
        public static final int search_bar_height=0x7f060013;
        public static final int settings_toggle_circle_diameter=0x7f060014;
        public static final int settings_toggle_circle_radius=0x7f060015;
        public static final int settings_toggle_height=0x7f060016;
        public static final int settings_toggle_width=0x7f060017;
    }
    public static final class drawable {
        public static final int alllow_list_hover=0x7f020000;
        public static final int allow_list_emergency=0x7f020001;
        public static final int app_icon=0x7f020002;
        public static final int app_notification=0x7f020003;
        public static final int app_notification_white=0x7f020004;
        public static final int arrow=0x7f020005;
        public static final int arrow_1=0x7f020006;
        public static final int arrow_nxt=0x7f020007;
        public static final int arrow_prev=0x7f020008;
        public static final int arrow_white=0x7f020009;
        public static final int att_logo=0x7f02000a;
        public static final int att_logo_icon=0x7f02000b;
        public static final int background=0x7f02000c;
        public static final int background_fenced=0x7f02000d;
        public static final int background_fenced_settings=0x7f02000e;
        public static final int bg_dialog=0x7f02000f;
        public static final int blk_radius=0x7f020010;
        public static final int blk_radius_small=0x7f020011;
        public static final int blue_gradient_rounded_corners=0x7f020012;
        public static final int btn_arrow_selector=0x7f020013;
        public static final int btn_att_blue=0x7f020014;
        public static final int btn_checkbox_selector=0x7f020015;
        public static final int btn_dark_blue_hover=0x7f020016;
        public static final int btn_gray_highlight=0x7f020017;
        public static final int btn_toogle_selector=0x7f020018;
        public static final int button_black=0x7f020019;
        public static final int button_outline_selector=0x7f02001a;
        public static final int button_selector=0x7f02001b;
        public static final int button_selector_alternate=0x7f02001c;
        public static final int call_icon=0x7f02001d;
        public static final int checkbox=0x7f02001e;
        public static final int checkbox_with_arrow=0x7f02001f;
        public static final int circle_off=0x7f020020;
        public static final int circle_on=0x7f020021;
        public static final int com_facebook_close=0x7f020022;
        public static final int common_full_open_on_phone=0x7f020023;
        public static final int common_google_signin_btn_icon_dark=0x7f020024;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f020025;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020026;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020027;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f020028;
        public static final int common_google_signin_btn_icon_light=0x7f020029;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f02002a;
        public static final int common_google_signin_btn_icon_light_focused=0x7f02002b;
        public static final int common_google_signin_btn_icon_light_normal=0x7f02002c;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f02002d;
        public static final int common_google_signin_btn_text_dark=0x7f02002e;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f02002f;
        public static final int common_google_signin_btn_text_dark_focused=0x7f020030;
        public static final int common_google_signin_btn_text_dark_normal=0x7f020031;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f020032;
        public static final int common_google_signin_btn_text_light=0x7f020033;
        public static final int common_google_signin_btn_text_light_disabled=0x7f020034;
        public static final int common_google_signin_btn_text_light_focused=0x7f020035;
        public static final int common_google_signin_btn_text_light_normal=0x7f020036;
        public static final int common_google_signin_btn_text_light_pressed=0x7f020037;
        public static final int common_ic_googleplayservices=0x7f020038;
        public static final int common_plus_signin_btn_icon_dark=0x7f020039;
        public static final int common_plus_signin_btn_icon_dark_disabled=0x7f02003a;
        public static final int common_plus_signin_btn_icon_dark_focused=0x7f02003b;
        public static final int common_plus_signin_btn_icon_dark_normal=0x7f02003c;
        public static final int common_plus_signin_btn_icon_dark_pressed=0x7f02003d;
        public static final int common_plus_signin_btn_icon_light=0x7f02003e;
        public static final int common_plus_signin_btn_icon_light_disabled=0x7f02003f;
        public static final int common_plus_signin_btn_icon_light_focused=0x7f020040;
        public static final int common_plus_signin_btn_icon_light_normal=0x7f020041;
        public static final int common_plus_signin_btn_icon_light_pressed=0x7f020042;
        public static final int common_plus_signin_btn_text_dark=0x7f020043;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f020044;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f020045;
        public static final int common_plus_signin_btn_text_dark_normal=0x7f020046;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f020047;
        public static final int common_plus_signin_btn_text_light=0x7f020048;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f020049;
        public static final int common_plus_signin_btn_text_light_focused=0x7f02004a;
        public static final int common_plus_signin_btn_text_light_normal=0x7f02004b;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f02004c;
        public static final int custom_rounded_border=0x7f02004d;
        public static final int dialog_bg=0x7f02004e;
        public static final int editcontact_edit_bg=0x7f02004f;
        public static final int emergency=0x7f020050;
        public static final int emergency_hover=0x7f020051;
        public static final int end_call=0x7f020052;
        public static final int english_mx_logo=0x7f020053;
        public static final int english_us_logo=0x7f020054;
        public static final int gradient=0x7f020055;
        public static final int gray_normal_blue_hover_button_selector=0x7f020056;
        public static final int header=0x7f020057;
        public static final int homescreen_es=0x7f020058;
        public static final int ic_call_black_48dp=0x7f020059;
        public static final int ic_contacts_black_48dp=0x7f02005a;
        public static final int ic_gps_fixed_black_48dp=0x7f02005b;
        public static final int ic_storage_black_48dp=0x7f02005c;
        public static final int ic_textsms_black_48dp=0x7f02005d;
        public static final int icw2=0x7f02005e;
        public static final int icw_mexico=0x7f02005f;
        public static final int icw_mexico_es=0x7f020060;
        public static final int icw_us_es=0x7f020061;
        public static final int image_allowlist_selector=0x7f020062;
        public static final int image_emergency_selector=0x7f020063;
        public static final int image_music_selector=0x7f020064;
        public static final int image_music_selector_d=0x7f020065;
        public static final int image_navigation_selector=0x7f020066;
        public static final int image_navigation_selector_d=0x7f020067;
        public static final int image_setting_music_selector=0x7f020068;
        public static final int image_setting_navigation_selector=0x7f020069;
        public static final int mexico_txt=0x7f02006a;
        public static final int mobile=0x7f02006b;
        public static final int music=0x7f02006c;
        public static final int music_disable=0x7f02006d;
        public static final int music_focused=0x7f02006e;
        public static final int music_hover=0x7f02006f;
        public static final int navigation=0x7f020070;
        public static final int navigation_disable=0x7f020071;
        public static final int navigation_focused=0x7f020072;
        public static final int navigation_hover=0x7f020073;
        public static final int normal_outline=0x7f020074;
        public static final int rounded_border_black_stroke=0x7f020075;
        public static final int selected_side_view_bg=0x7f020076;
        public static final int setting_rounded_box=0x7f020077;
        public static final int silver_gray_gradient_rounded_corners=0x7f020078;
        public static final int slide1=0x7f020079;
        public static final int slide2=0x7f02007a;
        public static final int slide_indicator=0x7f02007b;
        public static final int slide_pa=0x7f02007c;
        public static final int spanish_mx_logo=0x7f02007d;
        public static final int spanish_us_logo=0x7f02007e;
        public static final int splash_img=0x7f02007f;
        public static final int splash_screen_bg=0x7f020080;
        public static final int step2_line=0x7f020081;
        public static final int switch_track_green=0x7f020082;
        public static final int terms=0x7f020083;
        public static final int toogle_selected=0x7f020084;
        public static final int toogle_unselected=0x7f020085;
        public static final int translucent=0x7f020086;
        public static final int warn=0x7f020087;
        public static final int white_bg=0x7f020088;
        public static final int white_radius_background=0x7f020089;
        public static final int whitebg_shadow=0x7f02008a;
        public static final int btn_imap_selector=0x7f02008b;
        public static final int btn_pop3_selector=0x7f02008c;
        public static final int imap_hover=0x7f02008d;
        public static final int pop3_hover=0x7f02008e;
        public static final int radio=0x7f02008f;
        public static final int radio_off=0x7f020090;
    }
    public static final class id {
        public static final int CropOverlayView=0x7f09005d;
        public static final int ImageView_image=0x7f09005c;
        public static final int about=0x7f09015c;
        public static final int action_settings=0x7f09015a;
        public static final int adjust_height=0x7f090004;
        public static final int adjust_width=0x7f090005;
        public static final int admin_alert_toggle_button=0x7f0900f7;
        public static final int admin_mobile_number_edit=0x7f090115;
        public static final int admin_mobile_number_edit2=0x7f090117;
        public static final int admin_mobile_number_label=0x7f090114;
        public static final int admin_mobile_number_label2=0x7f090116;
        public static final int admin_no_1=0x7f09006b;
        public static final int admin_no_1_mobile=0x7f09006c;
        public static final int admin_no_2=0x7f09006e;
        public static final int admin_no_2_mobile=0x7f09006f;
        public static final int admin_settings_button=0x7f0900db;
        public static final int agreements=0x7f09003b;
        public static final int alert_sent_to=0x7f0900e1;
        public static final int allow_list=0x7f09004b;
        public static final int allow_list_alert_container=0x7f0900eb;
        public static final int allow_list_description_layout=0x7f090125;
        public static final int arrow=0x7f090051;
        public static final int arrow_2=0x7f090131;
        public static final int att_fusion=0x7f09010e;
        public static final int att_fusion_rl=0x7f09010c;
        public static final int att_logo_fusion=0x7f09010d;
        public static final int auto=0x7f09000c;
        public static final int auto_mode_disabled_description_layout=0x7f090121;
        public static final int auto_mode_setting_disable_container=0x7f0900e5;
        public static final int auto_mode_settings_checkbox=0x7f0900e7;
        public static final int auto_mode_settings_label=0x7f0900e6;
        public static final int back_to_drivemode=0x7f09007e;
        public static final int below_phone_txt=0x7f0900ba;
        public static final int bluetooth_txt=0x7f0900bc;
        public static final int bold=0x7f090012;
        public static final int bottom_view=0x7f090093;
        public static final int btnCancel=0x7f09008f;
        public static final int btnContainer=0x7f090061;
        public static final int btnContainerRecovery=0x7f090066;
        public static final int btnContinue=0x7f090090;
        public static final int btn_No=0x7f090077;
        public static final int btn_accept=0x7f09001f;
        public static final int btn_address_book=0x7f090035;
        public static final int btn_back=0x7f09004a;
        public static final int btn_cancel=0x7f090046;
        public static final int btn_close=0x7f090019;
        public static final int btn_contact=0x7f0900cc;
        public static final int btn_decline=0x7f09001e;
        public static final int btn_delete=0x7f09007f;
        public static final int btn_done=0x7f090097;
        public static final int btn_done_crop=0x7f090059;
        public static final int btn_off=0x7f09009d;
        public static final int btn_recover_password=0x7f09011c;
        public static final int btn_settings=0x7f09002f;
        public static final int btn_share=0x7f090036;
        public static final int btn_yes=0x7f090076;
        public static final int button_container=0x7f090113;
        public static final int call_911_btn=0x7f090082;
        public static final int call_txt_911_alert_container=0x7f0900ee;
        public static final int caption=0x7f0900a9;
        public static final int caption_label=0x7f0900a8;
        public static final int cb_layout=0x7f09001c;
        public static final int cb_remind=0x7f09001d;
        public static final int change_mobile_number=0x7f09012c;
        public static final int checkbox_admin_no_1=0x7f09006d;
        public static final int checkbox_admin_no_2=0x7f090070;
        public static final int checkbox_allow_all_incoming_bluetooth_calls=0x7f0900ff;
        public static final int checkbox_bluetooth=0x7f0900bd;
        public static final int checkbox_mms=0x7f0900b5;
        public static final int checkbox_phone=0x7f0900b9;
        public static final int colorSlice=0x7f090047;
        public static final int comp_layout=0x7f090099;
        public static final int confirm_password_edit=0x7f09011b;
        public static final int confirm_password_label=0x7f09011a;
        public static final int cont_detail_list=0x7f090054;
        public static final int cont_list=0x7f090055;
        public static final int contactName=0x7f090132;
        public static final int contactNumber=0x7f090133;
        public static final int contact_added_alert_checkbox=0x7f0900ed;
        public static final int contact_added_label=0x7f0900ec;
        public static final int contact_list=0x7f0900ce;
        public static final int crop_layout=0x7f09005b;
        public static final int crop_txt=0x7f090058;
        public static final int dark=0x7f09000d;
        public static final int dialog_cancel_btn=0x7f090067;
        public static final int dialog_done_btn=0x7f090068;
        public static final int dialog_msg=0x7f090060;
        public static final int dialog_negative_btn=0x7f090063;
        public static final int dialog_password=0x7f090065;
        public static final int dialog_positive_btn=0x7f090062;
        public static final int dialog_pwd_recovery_btn=0x7f090069;
        public static final int dialog_title=0x7f09005f;
        public static final int dialog_title_layout=0x7f09005e;
        public static final int digital=0x7f090023;
        public static final int dm_disabled_description_layout=0x7f09011f;
        public static final int dm_turn_off_checkbox=0x7f0900e4;
        public static final int dm_turn_off_container=0x7f0900e2;
        public static final int dm_turn_off_label=0x7f0900e3;
        public static final int dmon_img=0x7f090026;
        public static final int editEmail=0x7f090073;
        public static final int edit_message=0x7f0900aa;
        public static final int edit_name=0x7f090042;
        public static final int edit_number=0x7f090044;
        public static final int emergency_alert_checkbox=0x7f0900f0;
        public static final int emergency_alert_container=0x7f090127;
        public static final int emergency_checkbox=0x7f090129;
        public static final int emergency_contacted_label=0x7f090128;
        public static final int emergency_description_layout=0x7f09012a;
        public static final int emergency_label=0x7f0900ef;
        public static final int exit=0x7f09015f;
        public static final int faq=0x7f09015e;
        public static final int faqClose=0x7f090086;
        public static final int faqList=0x7f090087;
        public static final int faq_top_image=0x7f090085;
        public static final int firstPara=0x7f09008b;
        public static final int gps_dont_remind_checkbox=0x7f09008d;
        public static final int gps_dont_remind_textview=0x7f09008e;
        public static final int header_tv=0x7f090039;
        public static final int help=0x7f09015b;
        public static final int horizontal=0x7f090007;
        public static final int hyper_link_layout=0x7f09003c;
        public static final int icon_only=0x7f090009;
        public static final int icw=0x7f09007c;
        public static final int id_admin_alerts_label=0x7f0900de;
        public static final int id_parental_alerts_displayed_layout=0x7f0900e0;
        public static final int id_setting_option_admin_1=0x7f0900dc;
        public static final int id_setting_option_admin_line1=0x7f0900dd;
        public static final int id_setting_option_admin_line2=0x7f0900df;
        public static final int imageView_cross=0x7f0900a7;
        public static final int image_bottom=0x7f0900ab;
        public static final int image_chooser=0x7f0900a5;
        public static final int image_emergency=0x7f090022;
        public static final int image_end_call=0x7f090024;
        public static final int image_footer=0x7f090045;
        public static final int image_icon=0x7f09009e;
        public static final int image_list=0x7f09002b;
        public static final int image_music=0x7f09002c;
        public static final int image_navigation=0x7f09002d;
        public static final int img_att_logo=0x7f090136;
        public static final int img_next=0x7f090151;
        public static final int img_previous=0x7f09014d;
        public static final int inner_relative=0x7f090153;
        public static final int italic=0x7f090013;
        public static final int item_check=0x7f09009f;
        public static final int item_touch_helper_previous_elevation=0x7f090000;
        public static final int labelAllowAllIncomingCallsViaBluetooth=0x7f0900fe;
        public static final int label_auto_reply=0x7f0900ae;
        public static final int label_automode=0x7f0900f2;
        public static final int label_bluetooth=0x7f0900f9;
        public static final int label_choose_numbers=0x7f09006a;
        public static final int label_home_screen=0x7f0900c8;
        public static final int label_invite=0x7f0900c4;
        public static final int label_parental_alert=0x7f0900d6;
        public static final int large=0x7f09000f;
        public static final int layoutConfirmEmail=0x7f090071;
        public static final int layout_alert_container=0x7f09007a;
        public static final int layout_auto_reply=0x7f0900ad;
        public static final int layout_automode=0x7f0900f1;
        public static final int layout_bluetooth=0x7f0900bb;
        public static final int layout_bluetooth_settings=0x7f0900f8;
        public static final int layout_home_screen=0x7f0900c7;
        public static final int layout_invite=0x7f0900c3;
        public static final int layout_menu=0x7f090100;
        public static final int layout_messages=0x7f0900b3;
        public static final int layout_para_image=0x7f09007b;
        public static final int layout_parental_alert=0x7f0900d4;
        public static final int layout_phone_calls=0x7f0900b7;
        public static final int lbs_disable_checkbox=0x7f0900ea;
        public static final int lbs_disable_container=0x7f0900e8;
        public static final int lbs_disable_label=0x7f0900e9;
        public static final int lbs_disabled_description_layout=0x7f090123;
        public static final int light=0x7f09000e;
        public static final int line2=0x7f0900b6;
        public static final int line5=0x7f0900be;
        public static final int line_1=0x7f09011e;
        public static final int line_2=0x7f090120;
        public static final int line_3=0x7f090122;
        public static final int line_4=0x7f090124;
        public static final int line_5=0x7f090126;
        public static final int line_6=0x7f09012b;
        public static final int linearview=0x7f090057;
        public static final int linebelowcontactlist=0x7f09010f;
        public static final int menu_about=0x7f090109;
        public static final int menu_about_rl=0x7f090108;
        public static final int menu_cancel=0x7f090158;
        public static final int menu_crop=0x7f090156;
        public static final int menu_faq=0x7f090103;
        public static final int menu_faq_rl=0x7f090102;
        public static final int menu_privacy=0x7f090107;
        public static final int menu_privacy_rl=0x7f090106;
        public static final int menu_rotate=0x7f090157;
        public static final int menu_tnc=0x7f090105;
        public static final int menu_tnc_rl=0x7f090104;
        public static final int menu_txt=0x7f090101;
        public static final int middle_layout=0x7f090040;
        public static final int mms_txt=0x7f0900b4;
        public static final int mobile_number=0x7f090078;
        public static final int mobile_number_confirm=0x7f090079;
        public static final int monospace=0x7f090014;
        public static final int msg=0x7f09009a;
        public static final int music_list=0x7f09009c;
        public static final int music_url=0x7f090091;
        public static final int name_txt=0x7f090052;
        public static final int navigation_list=0x7f0900a0;
        public static final int navigation_url=0x7f090092;
        public static final int none=0x7f090006;
        public static final int normal=0x7f090010;
        public static final int off=0x7f090001;
        public static final int off_bottom_container=0x7f09002e;
        public static final int on=0x7f090002;
        public static final int onTouch=0x7f090003;
        public static final int on_bottom_container=0x7f09002a;
        public static final int on_image_holder=0x7f090025;
        public static final int on_punchline_textview=0x7f090027;
        public static final int option_1=0x7f0900b0;
        public static final int option_1_layout=0x7f0900b2;
        public static final int option_1_rl=0x7f0900af;
        public static final int option_1_scrollview=0x7f0900b1;
        public static final int option_2=0x7f0900c0;
        public static final int option_2_layout=0x7f0900c1;
        public static final int option_2_rl=0x7f0900bf;
        public static final int option_3=0x7f0900ca;
        public static final int option_3_List_layout=0x7f0900cd;
        public static final int option_3_layout=0x7f0900cb;
        public static final int option_3_rl=0x7f0900c9;
        public static final int option_4=0x7f0900d0;
        public static final int option_4_layout=0x7f0900d1;
        public static final int option_4_rl=0x7f0900cf;
        public static final int option_5=0x7f0900f4;
        public static final int option_5_layout=0x7f0900f5;
        public static final int option_5_rl=0x7f0900f3;
        public static final int option_5_scrollview=0x7f090110;
        public static final int option_6=0x7f0900d8;
        public static final int option_6_layout=0x7f0900da;
        public static final int option_6_rl=0x7f0900d7;
        public static final int option_6_scrollview=0x7f0900d9;
        public static final int option_7=0x7f0900d3;
        public static final int option_7_rl=0x7f0900d2;
        public static final int option_bluetooth=0x7f0900fb;
        public static final int option_bluetooth_layout=0x7f0900fd;
        public static final int option_bluetooth_rl=0x7f0900fa;
        public static final int option_bluetooth_scrollview=0x7f0900fc;
        public static final int option_invite=0x7f0900c6;
        public static final int option_invite_rl=0x7f0900c5;
        public static final int para_one=0x7f090112;
        public static final int parentView=0x7f09004c;
        public static final int parentalAlertRoot=0x7f0900a1;
        public static final int parental_sponsor=0x7f0900d5;
        public static final int password_edit=0x7f090119;
        public static final int password_label=0x7f090118;
        public static final int permission_attention=0x7f090030;
        public static final int permission_btn_rl=0x7f090033;
        public static final int permission_icon=0x7f0900a2;
        public static final int permission_list=0x7f090032;
        public static final int permission_name=0x7f0900a3;
        public static final int permission_text=0x7f090031;
        public static final int phone_txt=0x7f0900b8;
        public static final int primaryNumberLayout=0x7f09012d;
        public static final int privacy_policy=0x7f09003e;
        public static final int purpose=0x7f0900a4;
        public static final int questionDescription=0x7f09004e;
        public static final int questionTitle=0x7f09004d;
        public static final int r1=0x7f09013b;
        public static final int r2=0x7f090141;
        public static final int r3=0x7f090147;
        public static final int radio1=0x7f09014e;
        public static final int radio2=0x7f09014f;
        public static final int radio3=0x7f090150;
        public static final int rootView=0x7f090111;
        public static final int rootViewLayout=0x7f090020;
        public static final int root_dm_container=0x7f090021;
        public static final int sans=0x7f090015;
        public static final int scrollview=0x7f09005a;
        public static final int secondPara=0x7f09008c;
        public static final int secondaryNumberLayout=0x7f09012e;
        public static final int select_alert_to_send=0x7f09011d;
        public static final int select_txt=0x7f090098;
        public static final int send_log=0x7f090159;
        public static final int send_logs=0x7f09010b;
        public static final int send_logs_rl=0x7f09010a;
        public static final int serif=0x7f090016;
        public static final int setting_auto_mode_text=0x7f0900f6;
        public static final int setup_txt=0x7f090018;
        public static final int share_list=0x7f090037;
        public static final int sideIndex=0x7f090056;
        public static final int slide1=0x7f09013c;
        public static final int slide2=0x7f090142;
        public static final int slide3=0x7f090148;
        public static final int slide_text_2=0x7f090144;
        public static final int small=0x7f090011;
        public static final int splash_img=0x7f090135;
        public static final int splash_logo=0x7f090134;
        public static final int sponsorImage=0x7f090137;
        public static final int sponsorImageHome=0x7f090028;
        public static final int standard=0x7f09000a;
        public static final int stop_drivemode=0x7f09007d;
        public static final int switch1=0x7f090139;
        public static final int switch_layout=0x7f090029;
        public static final int tap_to_change=0x7f0900a6;
        public static final int tap_to_continue=0x7f090034;
        public static final int terms_and_conditions=0x7f09003d;
        public static final int text_911_btn=0x7f090083;
        public static final int text_message=0x7f090088;
        public static final int text_slide_1=0x7f09013e;
        public static final int text_slide_3=0x7f09014a;
        public static final int tnc=0x7f09015d;
        public static final int top_image=0x7f090017;
        public static final int tut_switcher=0x7f09013a;
        public static final int tv_att=0x7f090094;
        public static final int tv_dm=0x7f090095;
        public static final int tv_tm=0x7f090096;
        public static final int txtConfirmEmail=0x7f090072;
        public static final int txtGmail=0x7f090074;
        public static final int txtName=0x7f090048;
        public static final int txtNumber=0x7f090049;
        public static final int txt_emergency=0x7f090075;
        public static final int txt_emergency_q=0x7f090081;
        public static final int txt_header=0x7f090053;
        public static final int txt_header1=0x7f0900c2;
        public static final int txt_help=0x7f09001a;
        public static final int txt_maxChars=0x7f0900ac;
        public static final int txt_name=0x7f090041;
        public static final int txt_name_2=0x7f09012f;
        public static final int txt_num=0x7f090050;
        public static final int txt_num_2=0x7f090130;
        public static final int txt_phone=0x7f090043;
        public static final int txt_slide1_heading=0x7f09013d;
        public static final int txt_slide1_line1=0x7f09013f;
        public static final int txt_slide1_line2=0x7f090140;
        public static final int txt_slide2_heading=0x7f090143;
        public static final int txt_slide2_line1=0x7f090145;
        public static final int txt_slide2_line2=0x7f090146;
        public static final int txt_slide3_heading=0x7f090149;
        public static final int txt_slide3_line1=0x7f09014b;
        public static final int txt_slide3_line2=0x7f09014c;
        public static final int txt_type=0x7f09004f;
        public static final int upgrade_setting_txt=0x7f090155;
        public static final int upgrade_txt=0x7f090154;
        public static final int upgraded_txt=0x7f090152;
        public static final int url=0x7f09009b;
        public static final int usage_desc=0x7f09001b;
        public static final int vertical=0x7f090008;
        public static final int view1=0x7f090064;
        public static final int view2=0x7f090084;
        public static final int view_id=0x7f090138;
        public static final int warnImageView=0x7f09008a;
        public static final int warning_container=0x7f090089;
        public static final int welcome_btn_rl=0x7f09003f;
        public static final int welcome_img=0x7f090038;
        public static final int welcome_txt=0x7f09003a;
        public static final int white_bg=0x7f090080;
        public static final int wide=0x7f09000b;
        public static final int add_email=0x7f090160;
        public static final int alertImageContainer=0x7f090161;
        public static final int bottom1_txt=0x7f090162;
        public static final int bottom_txt=0x7f090163;
        public static final int btn_Ok=0x7f090164;
        public static final int btn_confirm=0x7f090165;
        public static final int btn_continue=0x7f090166;
        public static final int btn_finish=0x7f090167;
        public static final int btn_imap=0x7f090168;
        public static final int btn_next=0x7f090169;
        public static final int btn_pop=0x7f09016a;
        public static final int btn_save=0x7f09016b;
        public static final int checkbox_email=0x7f09016c;
        public static final int edit_password=0x7f09016d;
        public static final int edit_port=0x7f09016e;
        public static final int edit_server=0x7f09016f;
        public static final int edit_username=0x7f090170;
        public static final int email_id_1=0x7f090171;
        public static final int email_id_2=0x7f090172;
        public static final int firstpoint=0x7f090173;
        public static final int headerhotmail=0x7f090174;
        public static final int image_add=0x7f090175;
        public static final int lastpoint=0x7f090176;
        public static final int mainpoint=0x7f090177;
        public static final int mms_message=0x7f090178;
        public static final int radio_disable_btn=0x7f090179;
        public static final int radio_enable_btn=0x7f09017a;
        public static final int secondpoint=0x7f09017b;
        public static final int setup_continue_txt=0x7f09017c;
        public static final int setup_continue_txt_1=0x7f09017d;
        public static final int spinner=0x7f09017e;
        public static final int txt_email=0x7f09017f;
        public static final int txt_email_1=0x7f090180;
        public static final int txt_email_2=0x7f090181;
        public static final int txt_email_3=0x7f090182;
        public static final int txt_pledge_url=0x7f090183;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0a0000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_app_usage_alert=0x7f030001;
        public static final int activity_drive_mode_home=0x7f030002;
        public static final int activity_runtime_permissions=0x7f030003;
        public static final int activity_share=0x7f030004;
        public static final int activity_welcome=0x7f030005;
        public static final int addcontact=0x7f030006;
        public static final int allow_list_cell=0x7f030007;
        public static final int allowlist=0x7f030008;
        public static final int cell_faq=0x7f030009;
        public static final int contact_detail_list_item=0x7f03000a;
        public static final int contact_list_items=0x7f03000b;
        public static final int contactdetail=0x7f03000c;
        public static final int contacts=0x7f03000d;
        public static final int crop_activity=0x7f03000e;
        public static final int crop_image_view=0x7f03000f;
        public static final int custom_dialog_layout=0x7f030010;
        public static final int custom_dialog_password_layout=0x7f030011;
        public static final int custom_dialog_recover_password_layout=0x7f030012;
        public static final int custom_dialog_type_activity=0x7f030013;
        public static final int delete_admin_contact_dialog=0x7f030014;
        public static final int delete_contact_dialog=0x7f030015;
        public static final int dialog_phone_no_changed_layout=0x7f030016;
        public static final int dmtostop_option1=0x7f030017;
        public static final int edit_admin_contact=0x7f030018;
        public static final int editcontact=0x7f030019;
        public static final int emergency_cell=0x7f03001a;
        public static final int emergency_dialog=0x7f03001b;
        public static final int emergency_options_layout=0x7f03001c;
        public static final int faq=0x7f03001d;
        public static final int full_terms_conditions=0x7f03001e;
        public static final int google_play_service_connection_failed=0x7f03001f;
        public static final int gps_alert_layout=0x7f030020;
        public static final int help=0x7f030021;
        public static final int layout_logo=0x7f030022;
        public static final int music=0x7f030023;
        public static final int music_dialog=0x7f030024;
        public static final int music_list_items=0x7f030025;
        public static final int navigation=0x7f030026;
        public static final int navigation_dialog=0x7f030027;
        public static final int overlay_window=0x7f030028;
        public static final int parental_alert_activity=0x7f030029;
        public static final int permission_list_row=0x7f03002a;
        public static final int photo_chooser=0x7f03002b;
        public static final int settingeditmsg=0x7f03002c;
        public static final int settings=0x7f03002d;
        public static final int setup3_list_items=0x7f03002e;
        public static final int setup_admin_settings=0x7f03002f;
        public static final int setup_edit_admin_settings=0x7f030030;
        public static final int share_cell=0x7f030031;
        public static final int splashscreen=0x7f030032;
        public static final int switch_layout=0x7f030033;
        public static final int tutorial=0x7f030034;
        public static final int upgradedfeature=0x7f030035;
        public static final int custom_spinner_list=0x7f030036;
        public static final int customer_spinner=0x7f030037;
        public static final int editemail=0x7f030038;
        public static final int email_dialog=0x7f030039;
        public static final int email_error_dialog=0x7f03003a;
        public static final int email_imap_settting=0x7f03003b;
        public static final int email_list_item=0x7f03003c;
        public static final int email_pop_setting=0x7f03003d;
        public static final int email_smtp_setting=0x7f03003e;
        public static final int emailaccount=0x7f03003f;
        public static final int emailsetting=0x7f030040;
        public static final int pledge=0x7f030041;
        public static final int setupfourscreen=0x7f030042;
        public static final int setupthreescreen=0x7f030043;
        public static final int setuptwocontinue=0x7f030044;
        public static final int setuptwocontinue2=0x7f030045;
        public static final int setuptwoemailscreen=0x7f030046;
        public static final int setuptwoscreen=0x7f030047;
        public static final int splash=0x7f030048;
        public static final int terms_condition=0x7f030049;
        public static final int welcome=0x7f03004a;
        public static final int parental_alert_options=0x7f030600;
    }
    public static final class menu {
        public static final int crop_actions=0x7f0c0000;
        public static final int log_menu=0x7f0c0001;
        public static final int menu_drive_mode_home=0x7f0c0002;
        public static final int menu_welcome=0x7f0c0003;
        public static final int off_options=0x7f0c0004;
        public static final int on_options=0x7f0c0005;
    }
    public static final class string {
        public static final int Setting_autode_text=0x7f05001f;
        public static final int Step_2_confirmed_email_setup=0x7f050156;
        public static final int Step_2_confirmed_email_setup_message=0x7f050157;
        public static final int Step_2_continue_text=0x7f050158;
        public static final int Step_2_continue_text2=0x7f050159;
        public static final int Step_2_header_text=0x7f050020;
        public static final int Step_2_option_1=0x7f05015a;
        public static final int Step_2_option_2=0x7f05015b;
        public static final int Step_2_option_3=0x7f05015c;
        public static final int Step_2_option_4=0x7f050021;
        public static final int Step_2_option_4_text=0x7f050022;
        public static final int Step_2_option_5=0x7f05015d;
        public static final int Step_2_option_6=0x7f05015e;
        public static final int Step_2_option_7=0x7f05015f;
        public static final int Step_2_option_am_text=0x7f050160;
        public static final int Step_3_text=0x7f050161;
        public static final int Step_4_body_txt_message=0x7f050162;
        public static final int Step_4_heading_txt_message=0x7f050163;
        public static final int about_txt=0x7f050023;
        public static final int about_us=0x7f050024;
        public static final int accept=0x7f050025;
        public static final int action_settings=0x7f050026;
        public static final int activate_alert_msg=0x7f050164;
        public static final int add=0x7f050027;
        public static final int add_a_contact=0x7f050028;
        public static final int add_allow_list=0x7f050165;
        public static final int add_contact_alert_msg=0x7f050029;
        public static final int add_number=0x7f05002a;
        public static final int add_text_2_photo=0x7f05002b;
        public static final int admin_mobile_number=0x7f05002c;
        public static final int admin_number_changed=0x7f05002d;
        public static final int admin_settings_when_not_set=0x7f05002e;
        public static final int admin_settings_when_set=0x7f05002f;
        public static final int agreement=0x7f050166;
        public static final int alert_hotmail_msg=0x7f050167;
        public static final int alerts_sent_to=0x7f050030;
        public static final int allow_incoming_bluetooth_calls=0x7f050031;
        public static final int allow_incoming_bluetooth_calls_desc=0x7f050032;
        public static final int allow_list=0x7f050033;
        public static final int app_name=0x7f050034;
        public static final int app_upgrade_screen=0x7f050035;
        public static final int att_dm=0x7f050036;
        public static final int att_more=0x7f050037;
        public static final int automode_disabled_alert_msg=0x7f050038;
        public static final int autoreply_message=0x7f050039;
        public static final int back=0x7f05003a;
        public static final int branding_txt=0x7f050168;
        public static final int btn_add_a_contact=0x7f05003b;
        public static final int call_911=0x7f05003c;
        public static final int call_or_txt_911=0x7f05003d;
        public static final int cancel=0x7f05003e;
        public static final int cd_dm_settings=0x7f050169;
        public static final int cd_music_desc=0x7f05003f;
        public static final int cd_nav_desc=0x7f050040;
        public static final int change_mobile_number=0x7f050041;
        public static final int change_mobile_number_caps=0x7f050042;
        public static final int clear_btn=0x7f050043;
        public static final int close=0x7f05016a;
        public static final int com_facebook_choose_friends=0x7f05016b;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f05016c;
        public static final int com_facebook_internet_permission_error_message=0x7f05016d;
        public static final int com_facebook_internet_permission_error_title=0x7f05016e;
        public static final int com_facebook_loading=0x7f05016f;
        public static final int com_facebook_loginview_cancel_action=0x7f050170;
        public static final int com_facebook_loginview_log_in_button=0x7f050171;
        public static final int com_facebook_loginview_log_out_action=0x7f050172;
        public static final int com_facebook_loginview_log_out_button=0x7f050173;
        public static final int com_facebook_loginview_logged_in_as=0x7f050174;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f050175;
        public static final int com_facebook_logo_content_description=0x7f050176;
        public static final int com_facebook_nearby=0x7f050177;
        public static final int com_facebook_picker_done_button_text=0x7f050178;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f050179;
        public static final int com_facebook_placepicker_subtitle_format=0x7f05017a;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f05017b;
        public static final int com_facebook_requesterror_password_changed=0x7f05017c;
        public static final int com_facebook_requesterror_permissions=0x7f05017d;
        public static final int com_facebook_requesterror_reconnect=0x7f05017e;
        public static final int com_facebook_requesterror_relogin=0x7f05017f;
        public static final int com_facebook_requesterror_web_login=0x7f050180;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f050181;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f050182;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f050183;
        public static final int common_google_play_services_api_unavailable_text=0x7f050000;
        public static final int common_google_play_services_enable_button=0x7f050001;
        public static final int common_google_play_services_enable_text=0x7f050002;
        public static final int common_google_play_services_enable_title=0x7f050003;
        public static final int common_google_play_services_install_button=0x7f050004;
        public static final int common_google_play_services_install_text_phone=0x7f050005;
        public static final int common_google_play_services_install_text_tablet=0x7f050006;
        public static final int common_google_play_services_install_title=0x7f050007;
        public static final int common_google_play_services_invalid_account_text=0x7f050008;
        public static final int common_google_play_services_invalid_account_title=0x7f050009;
        public static final int common_google_play_services_network_error_text=0x7f05000a;
        public static final int common_google_play_services_network_error_title=0x7f05000b;
        public static final int common_google_play_services_notification_ticker=0x7f05000c;
        public static final int common_google_play_services_resolution_required_text=0x7f05000d;
        public static final int common_google_play_services_resolution_required_title=0x7f05000e;
        public static final int common_google_play_services_restricted_profile_text=0x7f05000f;
        public static final int common_google_play_services_restricted_profile_title=0x7f050010;
        public static final int common_google_play_services_sign_in_failed_text=0x7f050011;
        public static final int common_google_play_services_sign_in_failed_title=0x7f050012;
        public static final int common_google_play_services_unknown_issue=0x7f050013;
        public static final int common_google_play_services_unsupported_text=0x7f050014;
        public static final int common_google_play_services_unsupported_title=0x7f050015;
        public static final int common_google_play_services_update_button=0x7f050016;
        public static final int common_google_play_services_update_text=0x7f050017;
        public static final int common_google_play_services_update_title=0x7f050018;
        public static final int common_google_play_services_updating_text=0x7f050019;
        public static final int common_google_play_services_updating_title=0x7f05001a;
        public static final int common_google_play_services_wear_update_text=0x7f05001b;
        public static final int common_open_on_phone=0x7f05001c;
        public static final int common_signin_button_text=0x7f05001d;
        public static final int common_signin_button_text_long=0x7f05001e;
        public static final int confirm_mobile_number=0x7f050044;
        public static final int confirm_password=0x7f050045;
        public static final int congratulations=0x7f050184;
        public static final int contact_alert_msg=0x7f050046;
        public static final int contact_detail_txt=0x7f050047;
        public static final int contact_details=0x7f050048;
        public static final int contact_edit=0x7f050049;
        public static final int contact_exists=0x7f05004a;
        public static final int contact_invalid=0x7f05004b;
        public static final int contact_length=0x7f05004c;
        public static final int contact_limit=0x7f05004d;
        public static final int contact_list=0x7f05004e;
        public static final int contact_name_validation=0x7f05004f;
        public static final int contact_parental_required=0x7f050050;
        public static final int contact_saved=0x7f050051;
        public static final int contact_title=0x7f050052;
        public static final int contacts=0x7f050053;
        public static final int continues=0x7f050054;
        public static final int custom_message_text=0x7f050055;
        public static final int decline=0x7f050056;
        public static final int default_caption=0x7f050057;
        public static final int default_icw=0x7f050058;
        public static final int default_msg=0x7f050059;
        public static final int del_admin_cnf_msg=0x7f05005a;
        public static final int del_cnf_msg=0x7f05005b;
        public static final int del_email_acc_cnf_msg=0x7f050185;
        public static final int delete_contact=0x7f05005c;
        public static final int device_admin_activation_message=0x7f050186;
        public static final int disable=0x7f05005d;
        public static final int dm_manual_off_alert_msg=0x7f05005e;
        public static final int dm_off=0x7f05005f;
        public static final int dm_on=0x7f050060;
        public static final int dm_to_stop_option_1_alert=0x7f050061;
        public static final int dm_to_stop_option_1_para_1=0x7f050062;
        public static final int dm_to_stop_option_1_para_2=0x7f050187;
        public static final int dm_to_stop_option_1_para_3=0x7f050188;
        public static final int dm_to_stop_option_1_para_4=0x7f050189;
        public static final int dm_to_stop_option_1_para_5=0x7f05018a;
        public static final int dm_to_stop_option_2_para_1=0x7f05018b;
        public static final int dm_to_stop_option_2_para_2=0x7f05018c;
        public static final int dm_to_stop_option_2_para_3=0x7f05018d;
        public static final int done=0x7f050063;
        public static final int dont_remind=0x7f050064;
        public static final int dot_symbol=0x7f05018e;
        public static final int drive_mode_disabled=0x7f05018f;
        public static final int drivemode_autoreply=0x7f050190;
        public static final int drivemode_ready_message=0x7f050191;
        public static final int edit_contact=0x7f050065;
        public static final int email_acc_txt=0x7f050192;
        public static final int email_cnf_error_msg=0x7f050193;
        public static final int emergency=0x7f050066;
        public static final int emergency_911=0x7f050067;
        public static final int emergency_access=0x7f050068;
        public static final int emergency_call_alert=0x7f050069;
        public static final int emergency_text_alert=0x7f05006a;
        public static final int emergency_txt=0x7f05006b;
        public static final int emergency_txt_q=0x7f05006c;
        public static final int enable=0x7f050194;
        public static final int enter_password=0x7f05006d;
        public static final int exit_app=0x7f05006e;
        public static final int facebook_api_key=0x7f050195;
        public static final int facebook_api_secret_key=0x7f050196;
        public static final int faq=0x7f050197;
        public static final int faq_1=0x7f05006f;
        public static final int faq_10=0x7f050070;
        public static final int faq_10_ans=0x7f050071;
        public static final int faq_16=0x7f050072;
        public static final int faq_16_ans=0x7f050073;
        public static final int faq_1_ans=0x7f050074;
        public static final int faq_2=0x7f050075;
        public static final int faq_2_ans=0x7f050076;
        public static final int faq_3=0x7f050077;
        public static final int faq_3_ans=0x7f050078;
        public static final int faq_4=0x7f050079;
        public static final int faq_4_ans=0x7f05007a;
        public static final int faq_5=0x7f05007b;
        public static final int faq_5_ans=0x7f05007c;
        public static final int faq_6=0x7f05007d;
        public static final int faq_6_ans=0x7f05007e;
        public static final int faq_7=0x7f05007f;
        public static final int faq_7_1_ans=0x7f050080;
        public static final int faq_8=0x7f050081;
        public static final int faq_8_1_ans=0x7f050082;
        public static final int faq_9=0x7f050083;
        public static final int faq_9_ans=0x7f050084;
        public static final int faq_9_link1=0x7f050085;
        public static final int faq_9_link2=0x7f050086;
        public static final int faq_allow_list_contact_added=0x7f050087;
        public static final int faq_allow_list_contact_added_desc=0x7f050088;
        public static final int faq_auto_mode_disabled=0x7f050089;
        public static final int faq_auto_mode_disabled_desc=0x7f05008a;
        public static final int faq_call_911_located=0x7f05008b;
        public static final int faq_call_911_located_desc=0x7f05008c;
        public static final int faq_contact_emergency=0x7f05008d;
        public static final int faq_contact_emergency_q=0x7f05008e;
        public static final int faq_drivemode_disabled=0x7f05008f;
        public static final int faq_drivemode_disabled_desc=0x7f050090;
        public static final int faq_gps_disabled=0x7f050091;
        public static final int faq_gps_disabled_desc=0x7f050092;
        public static final int faq_header=0x7f050093;
        public static final int faq_permission=0x7f050094;
        public static final int faq_permission_ans=0x7f050095;
        public static final int faq_url_txt=0x7f050198;
        public static final int fb_content_to_post=0x7f050199;
        public static final int finish=0x7f05019a;
        public static final int full_terms_cond_text=0x7f05019b;
        public static final int go_back=0x7f050096;
        public static final int gps_disable_alert_msg=0x7f050097;
        public static final int gps_warning_2_first_para=0x7f05019c;
        public static final int gps_warning_2_second_para=0x7f05019d;
        public static final int gps_warning_dont_remind=0x7f050098;
        public static final int gps_warning_first_para=0x7f05019e;
        public static final int gps_warning_first_para_kk=0x7f05019f;
        public static final int gps_warning_first_para_kk_post=0x7f050099;
        public static final int gps_warning_first_para_post=0x7f0501a0;
        public static final int gps_warning_second_para=0x7f0501a1;
        public static final int gps_warning_second_para_kk=0x7f0501a2;
        public static final int gps_warning_second_para_kk_post=0x7f05009a;
        public static final int gps_warning_second_para_post=0x7f0501a3;
        public static final int gps_warning_title=0x7f0501a4;
        public static final int heading_msg_hotmail=0x7f0501a5;
        public static final int hello_world=0x7f0501a6;
        public static final int help=0x7f0501a7;
        public static final int help_faq=0x7f05009b;
        public static final int help_txt=0x7f0501a8;
        public static final int hint_mobile_number=0x7f05009c;
        public static final int i_am_passsenger=0x7f0501a9;
        public static final int inbound_calls=0x7f0501aa;
        public static final int input_caption=0x7f05009d;
        public static final int is_ok_to_install_google_service=0x7f0501ab;
        public static final int know_your_child_driving=0x7f0501ac;
        public static final int label__home_screen=0x7f05009e;
        public static final int label_allow_all_incoming_calls=0x7f0501ad;
        public static final int label_auto_reply=0x7f05009f;
        public static final int label_automode=0x7f0500a0;
        public static final int label_change_photo=0x7f0500a1;
        public static final int label_choose_admin_no=0x7f0500a2;
        public static final int label_drivemode_invite=0x7f0500a3;
        public static final int label_invite_friends_family=0x7f0500a4;
        public static final int label_parental_alerts=0x7f0500a5;
        public static final int manage_applications=0x7f0500a6;
        public static final int max_characters=0x7f0500a7;
        public static final int menu=0x7f0500a8;
        public static final int message_allow_all_incoming_calls=0x7f0501ae;
        public static final int message_to_set_up_parental_alerts=0x7f0501af;
        public static final int messages=0x7f0500a9;
        public static final int mobile_no_mismatch=0x7f0501b0;
        public static final int mode_auto_on=0x7f0501b1;
        public static final int mode_manual_on=0x7f0501b2;
        public static final int music_app_compatible_msg=0x7f0501b3;
        public static final int music_dialog_msg=0x7f0501b4;
        public static final int music_selection_txt=0x7f0500aa;
        public static final int music_url_txt=0x7f0501b5;
        public static final int mx_privacy_policy_url=0x7f0500ab;
        public static final int mx_privacy_url=0x7f0500ac;
        public static final int mx_tnc_url=0x7f0501b6;
        public static final int mx_welcome_agreement_text=0x7f0500ad;
        public static final int mx_welcome_privacy_policy=0x7f0500ae;
        public static final int mx_welcome_t_n_c=0x7f0500af;
        public static final int name=0x7f0500b0;
        public static final int name_hint=0x7f0500b1;
        public static final int navigation_app_compatible_msg=0x7f0501b7;
        public static final int navigation_dialog_msg=0x7f0501b8;
        public static final int navigation_selection_txt=0x7f0500b2;
        public static final int navigation_url_txt=0x7f0501b9;
        public static final int next=0x7f0501ba;
        public static final int no=0x7f0500b3;
        public static final int no_app_found=0x7f0500b4;
        public static final int no_contact_found=0x7f0500b5;
        public static final int no_email_confg_msg=0x7f0501bb;
        public static final int off=0x7f0501bc;
        public static final int off_popup_msg=0x7f0501bd;
        public static final int off_popup_msg_heading=0x7f0501be;
        public static final int ok_text=0x7f0501bf;
        public static final int on=0x7f0501c0;
        public static final int on_popup_msg=0x7f0501c1;
        public static final int p_alert_contact_emergency=0x7f0500b6;
        public static final int parent_alert_allow_added=0x7f0500b7;
        public static final int parent_alert_am_disabled=0x7f0500b8;
        public static final int parent_alert_dm_disabled=0x7f0500b9;
        public static final int parent_alert_gps_disabled=0x7f0500ba;
        public static final int parental_alert=0x7f0501c2;
        public static final int parental_alert_911_label=0x7f0500bb;
        public static final int parental_alerts=0x7f0500bc;
        public static final int parental_alerts_para_one=0x7f0500bd;
        public static final int password=0x7f0500be;
        public static final int password_change=0x7f0500bf;
        public static final int password_confirm=0x7f0500c0;
        public static final int password_hint=0x7f0500c1;
        public static final int password_new=0x7f0500c2;
        public static final int password_recovery_msg=0x7f0500c3;
        public static final int permission_attention=0x7f0501c3;
        public static final int permission_btn_continue=0x7f0500c4;
        public static final int permission_btn_settings=0x7f0500c5;
        public static final int permission_contact=0x7f0500c6;
        public static final int permission_continue=0x7f0500c7;
        public static final int permission_group_phone=0x7f0500c8;
        public static final int permission_grp_contact=0x7f0500c9;
        public static final int permission_grp_location=0x7f0500ca;
        public static final int permission_grp_sms=0x7f0500cb;
        public static final int permission_location=0x7f0500cc;
        public static final int permission_not_granted=0x7f0501c4;
        public static final int permission_phone=0x7f0500cd;
        public static final int permission_sms=0x7f0500ce;
        public static final int permission_tap_settings=0x7f0500cf;
        public static final int permissions_tap_continue=0x7f0500d0;
        public static final int phone_number=0x7f0500d1;
        public static final int phone_number_hint=0x7f0500d2;
        public static final int pledge_thnx_message=0x7f0501c5;
        public static final int pledge_txt=0x7f0501c6;
        public static final int pledge_url=0x7f0501c7;
        public static final int privacy_policy=0x7f0500d3;
        public static final int privacy_policy_text=0x7f0500d4;
        public static final int privacy_policy_url=0x7f0500d5;
        public static final int privacy_url=0x7f0500d6;
        public static final int recover_password=0x7f0500d7;
        public static final int reg_traddemark=0x7f0501c8;
        public static final int runtime_permission_heading=0x7f0500d8;
        public static final int save=0x7f0500d9;
        public static final int secondary_mobile_number=0x7f0500da;
        public static final int select_alert_to_send=0x7f0500db;
        public static final int select_parental_contact_number=0x7f0500dc;
        public static final int send_logs=0x7f0500dd;
        public static final int setting_am_off=0x7f0500de;
        public static final int setting_am_off_=0x7f0500df;
        public static final int setting_am_on=0x7f0500e0;
        public static final int setting_am_on_=0x7f0500e1;
        public static final int setting_bluetooth_desc=0x7f0500e2;
        public static final int setting_choose_photo=0x7f0500e3;
        public static final int setting_label_bluetooth=0x7f0501c9;
        public static final int setting_option_1=0x7f0500e4;
        public static final int setting_option_2=0x7f0500e5;
        public static final int setting_option_3=0x7f0500e6;
        public static final int setting_option_4=0x7f0500e7;
        public static final int setting_option_5=0x7f0500e8;
        public static final int setting_option_6=0x7f0501ca;
        public static final int setting_option_admin=0x7f0500e9;
        public static final int setting_option_admin_1=0x7f0500ea;
        public static final int settings=0x7f0500eb;
        public static final int settings_admin_password_not_set=0x7f0501cb;
        public static final int setup_admin_alerts=0x7f0500ec;
        public static final int setup_parental_alerts=0x7f0500ed;
        public static final int setup_step_five_header=0x7f0501cc;
        public static final int setup_step_four_header=0x7f0501cd;
        public static final int setup_step_one_header=0x7f0501ce;
        public static final int setup_step_three_header=0x7f0501cf;
        public static final int setup_step_two_header=0x7f0501d0;
        public static final int share=0x7f0500ee;
        public static final int share_drivemode=0x7f0500ef;
        public static final int share_list=0x7f0500f0;
        public static final int skip=0x7f0501d1;
        public static final int step_1_txt=0x7f0501d2;
        public static final int step_2_email_text=0x7f0501d3;
        public static final int step_5_admin_alerts=0x7f0501d4;
        public static final int step_5_allow_list_contact_added=0x7f0500f1;
        public static final int step_5_auto_mode_setting_disable=0x7f0500f2;
        public static final int step_5_drivemode_turned_off_while_driving=0x7f0500f3;
        public static final int step_5_heading=0x7f0501d5;
        public static final int step_5_heading_one=0x7f0501d6;
        public static final int step_5_heading_para=0x7f0501d7;
        public static final int step_5_lbs_disable=0x7f0500f4;
        public static final int step_5_message_confirm_password=0x7f0501d8;
        public static final int step_5_message_for_admin_mobile=0x7f0500f5;
        public static final int step_5_message_password=0x7f0500f6;
        public static final int step_5_message_password_not_match=0x7f0500f7;
        public static final int step_5_option_1=0x7f0501d9;
        public static final int step_5_option_2=0x7f0501da;
        public static final int step_5_option_3=0x7f0501db;
        public static final int step_5_option_4=0x7f0501dc;
        public static final int step_5_retrieve_admin_password=0x7f0501dd;
        public static final int stop_dm_send_alrt=0x7f0500f8;
        public static final int stop_drivemode=0x7f0500f9;
        public static final int tap_the_steering_wheel=0x7f0501de;
        public static final int tap_to_chng_photo=0x7f0500fa;
        public static final int tap_to_edit_message=0x7f0500fb;
        public static final int tb_911_btn=0x7f0501df;
        public static final int tb_Setting_autode_text=0x7f0501e0;
        public static final int tb_Step_4_body_txt_message=0x7f0501e1;
        public static final int tb_about_txt=0x7f0500fc;
        public static final int tb_agreement_txt=0x7f0501e2;
        public static final int tb_allow_list=0x7f0501e3;
        public static final int tb_allowlist_added=0x7f0500fd;
        public static final int tb_am_disabled=0x7f0500fe;
        public static final int tb_app_logo=0x7f0500ff;
        public static final int tb_app_name=0x7f050100;
        public static final int tb_back=0x7f050101;
        public static final int tb_call_or_txt_911=0x7f050102;
        public static final int tb_dm_disabled=0x7f050103;
        public static final int tb_dm_off=0x7f050104;
        public static final int tb_dm_on=0x7f050105;
        public static final int tb_dm_on_off=0x7f0501e4;
        public static final int tb_dm_to_stop_option_1_para_1=0x7f050106;
        public static final int tb_dm_to_stop_option_1_para_2=0x7f0501e5;
        public static final int tb_dm_to_stop_option_1_para_3=0x7f0501e6;
        public static final int tb_dm_to_stop_option_1_para_4=0x7f0501e7;
        public static final int tb_dm_to_stop_option_2_para_1=0x7f0501e8;
        public static final int tb_dm_to_stop_option_2_para_2=0x7f0501e9;
        public static final int tb_dm_to_stop_option_2_para_3=0x7f0501ea;
        public static final int tb_drive_mode_disabled=0x7f0501eb;
        public static final int tb_drivemode_ready_message=0x7f0501ec;
        public static final int tb_emergency_911=0x7f0501ed;
        public static final int tb_emergency_txt=0x7f0501ee;
        public static final int tb_end_call=0x7f050107;
        public static final int tb_faq_1=0x7f050108;
        public static final int tb_faq_10=0x7f0501ef;
        public static final int tb_faq_10_ans=0x7f0501f0;
        public static final int tb_faq_16=0x7f0501f1;
        public static final int tb_faq_16_ans=0x7f0501f2;
        public static final int tb_faq_1_ans=0x7f050109;
        public static final int tb_faq_2=0x7f05010a;
        public static final int tb_faq_2_ans=0x7f05010b;
        public static final int tb_faq_3=0x7f05010c;
        public static final int tb_faq_3_ans=0x7f05010d;
        public static final int tb_faq_4=0x7f05010e;
        public static final int tb_faq_4_ans=0x7f05010f;
        public static final int tb_faq_5=0x7f050110;
        public static final int tb_faq_5_ans=0x7f050111;
        public static final int tb_faq_6=0x7f050112;
        public static final int tb_faq_6_ans=0x7f050113;
        public static final int tb_faq_7=0x7f050114;
        public static final int tb_faq_7_1_ans=0x7f050115;
        public static final int tb_faq_8=0x7f050116;
        public static final int tb_faq_8_1_ans=0x7f050117;
        public static final int tb_faq_9=0x7f050118;
        public static final int tb_faq_9_ans=0x7f050119;
        public static final int tb_faq_allow_list_contact_added=0x7f05011a;
        public static final int tb_faq_allow_list_contact_added_desc=0x7f05011b;
        public static final int tb_faq_auto_mode_disabled=0x7f05011c;
        public static final int tb_faq_auto_mode_disabled_desc=0x7f05011d;
        public static final int tb_faq_call_911_located=0x7f05011e;
        public static final int tb_faq_call_911_located_desc=0x7f05011f;
        public static final int tb_faq_contact_emergency=0x7f050120;
        public static final int tb_faq_contact_emergency_q=0x7f050121;
        public static final int tb_faq_drivemode_disabled=0x7f050122;
        public static final int tb_faq_drivemode_disabled_desc=0x7f050123;
        public static final int tb_faq_gps_disabled=0x7f0501f3;
        public static final int tb_faq_gps_disabled_desc=0x7f0501f4;
        public static final int tb_faq_permission=0x7f050124;
        public static final int tb_faq_permission_ans=0x7f050125;
        public static final int tb_gps_disabled=0x7f050126;
        public static final int tb_gps_warning_2_first_para=0x7f0501f5;
        public static final int tb_gps_warning_2_second_para=0x7f0501f6;
        public static final int tb_gps_warning_first_para=0x7f0501f7;
        public static final int tb_gps_warning_first_para_kk=0x7f0501f8;
        public static final int tb_gps_warning_first_para_kk_post=0x7f0501f9;
        public static final int tb_gps_warning_first_para_post=0x7f0501fa;
        public static final int tb_gps_warning_second_para=0x7f0501fb;
        public static final int tb_gps_warning_second_para_kk=0x7f0501fc;
        public static final int tb_gps_warning_second_para_kk_post=0x7f0501fd;
        public static final int tb_gps_warning_second_para_post=0x7f0501fe;
        public static final int tb_home_switch_off=0x7f050127;
        public static final int tb_home_switch_on=0x7f050128;
        public static final int tb_homescreen=0x7f0501ff;
        public static final int tb_message_to_set_up_parental_alerts=0x7f050200;
        public static final int tb_music=0x7f050129;
        public static final int tb_music_sel=0x7f05012a;
        public static final int tb_name_hint=0x7f050201;
        public static final int tb_nav=0x7f05012b;
        public static final int tb_nav_sel=0x7f05012c;
        public static final int tb_new_pwd=0x7f05012d;
        public static final int tb_next=0x7f05012e;
        public static final int tb_off_popup_msg=0x7f050202;
        public static final int tb_on_popup_msg=0x7f050203;
        public static final int tb_p_alert_contact_emergency=0x7f050204;
        public static final int tb_parent_alert_allow_added=0x7f050205;
        public static final int tb_parent_alert_am_disabled=0x7f050206;
        public static final int tb_parent_alert_dm_disabled=0x7f050207;
        public static final int tb_parent_alert_gps_disabled=0x7f050208;
        public static final int tb_parental_phone=0x7f05012f;
        public static final int tb_parental_second_phone=0x7f050130;
        public static final int tb_phone_number_hint=0x7f050209;
        public static final int tb_previous=0x7f050131;
        public static final int tb_runtime_permission_heading=0x7f05020a;
        public static final int tb_setting_option_admin_1=0x7f05020b;
        public static final int tb_setting_tap_switch_off=0x7f050132;
        public static final int tb_setting_tap_switch_on=0x7f050133;
        public static final int tb_settings_btn=0x7f050134;
        public static final int tb_step_5_drivemode_turned_off_while_driving=0x7f050135;
        public static final int tb_step_5_option_4=0x7f05020c;
        public static final int tb_stop_drivemode=0x7f05020d;
        public static final int tb_tap_privacy=0x7f050136;
        public static final int tb_tnc_tap=0x7f050137;
        public static final int tb_upgrade_info=0x7f050138;
        public static final int tb_upgrade_setting_txt=0x7f050139;
        public static final int tb_welcome_txt=0x7f05020e;
        public static final int terms_and_conditions=0x7f05013a;
        public static final int terms_cond_text=0x7f05020f;
        public static final int terms_conditions_text=0x7f05013b;
        public static final int text_911=0x7f05013c;
        public static final int title_activity_app_usage_alert=0x7f050210;
        public static final int title_activity_drive_mode_home=0x7f050211;
        public static final int title_activity_runtime_permissions=0x7f050212;
        public static final int title_activity_welcome=0x7f05013d;
        public static final int title_text=0x7f05013e;
        public static final int tnc_punchline=0x7f050213;
        public static final int tnc_url=0x7f05013f;
        public static final int turn_drivemode_off=0x7f050214;
        public static final int tutorial_pg=0x7f050140;
        public static final int tutorial_slide1_label=0x7f050141;
        public static final int tutorial_slide2_label=0x7f050142;
        public static final int tutorial_slide3_label=0x7f050143;
        public static final int tutorial_txt_slide1_line1=0x7f050144;
        public static final int tutorial_txt_slide1_line2=0x7f050145;
        public static final int tutorial_txt_slide2_line1=0x7f050146;
        public static final int tutorial_txt_slide2_line2=0x7f050147;
        public static final int tutorial_txt_slide2_tb=0x7f050215;
        public static final int tutorial_txt_slide3_line1=0x7f050148;
        public static final int tutorial_txt_slide3_line2=0x7f050149;
        public static final int txt_emergency=0x7f05014a;
        public static final int unable_to_open_browser=0x7f050216;
        public static final int upgrade_info=0x7f05014b;
        public static final int upgrade_setting_txt=0x7f05014c;
        public static final int usage_access=0x7f05014d;
        public static final int usage_desc=0x7f05014e;
        public static final int version_string=0x7f050217;
        public static final int view_privacy_policy=0x7f050218;
        public static final int view_terms_conditions=0x7f050219;
        public static final int welcome_3_txt=0x7f05021a;
        public static final int welcome_4_txt=0x7f05021b;
        public static final int welcome_agreement_accessibility=0x7f05014f;
        public static final int welcome_agreement_text=0x7f050150;
        public static final int welcome_html_txt=0x7f050151;
        public static final int welcome_privacy_policy=0x7f050152;
        public static final int welcome_t_n_c=0x7f050153;
        public static final int welcome_txt=0x7f050154;
        public static final int yes=0x7f050155;
        public static final int aol_imap_port=0x7f05021c;
        public static final int aol_imap_security=0x7f05021d;
        public static final int aol_imap_server=0x7f05021e;
        public static final int aol_pop_port=0x7f05021f;
        public static final int aol_pop_security=0x7f050220;
        public static final int aol_pop_server=0x7f050221;
        public static final int aol_smtp_port=0x7f050222;
        public static final int aol_smtp_security=0x7f050223;
        public static final int aol_smtp_server=0x7f050224;
        public static final int gmx_imap_port=0x7f050225;
        public static final int gmx_imap_security=0x7f050226;
        public static final int gmx_imap_server=0x7f050227;
        public static final int gmx_pop_port=0x7f050228;
        public static final int gmx_pop_security=0x7f050229;
        public static final int gmx_pop_server=0x7f05022a;
        public static final int gmx_smtp_port=0x7f05022b;
        public static final int gmx_smtp_security=0x7f05022c;
        public static final int gmx_smtp_server=0x7f05022d;
        public static final int hotmail_pop_port=0x7f05022e;
        public static final int hotmail_pop_security=0x7f05022f;
        public static final int hotmail_pop_server=0x7f050230;
        public static final int hotmail_smtp_port=0x7f050231;
        public static final int hotmail_smtp_security=0x7f050232;
        public static final int hotmail_smtp_server=0x7f050233;
        public static final int sify_pop_port=0x7f050234;
        public static final int sify_pop_security=0x7f050235;
        public static final int sify_pop_server=0x7f050236;
        public static final int sify_smtp_port=0x7f050237;
        public static final int sify_smtp_security=0x7f050238;
        public static final int sify_smtp_server=0x7f050239;
        public static final int txtblocker_imap_port=0x7f05023a;
        public static final int txtblocker_imap_security=0x7f05023b;
        public static final int txtblocker_imap_server=0x7f05023c;
        public static final int txtblocker_pop_port=0x7f05023d;
        public static final int txtblocker_pop_security=0x7f05023e;
        public static final int txtblocker_pop_server=0x7f05023f;
        public static final int txtblocker_smtp_port=0x7f050240;
        public static final int txtblocker_smtp_security=0x7f050241;
        public static final int txtblocker_smtp_server=0x7f050242;
        public static final int yahoo_imap_port=0x7f050243;
        public static final int yahoo_imap_security=0x7f050244;
        public static final int yahoo_imap_server=0x7f050245;
        public static final int yahoo_pop_port=0x7f050246;
        public static final int yahoo_pop_security=0x7f050247;
        public static final int yahoo_pop_server=0x7f050248;
        public static final int yahoo_smtp_port=0x7f050249;
        public static final int yahoo_smtp_security=0x7f05024a;
        public static final int yahoo_smtp_server=0x7f05024b;
        public static final int wizard_back=0x7f050800;
        public static final int wizard_save=0x7f050801;
        public static final int wizard_finish=0x7f050802;
        public static final int wizard_close=0x7f050803;
        public static final int wizard_add_contact=0x7f050804;
        public static final int wizard_add_email=0x7f050805;
        public static final int wizard_am_enable=0x7f050806;
        public static final int wizard_am_disable=0x7f050807;
        public static final int wizard_take_pledge=0x7f050808;
        public static final int wizard_email_dialog_txt=0x7f050809;
        public static final int wizard_hotmail_1=0x7f05080a;
        public static final int wizard_hotmail_2=0x7f05080b;
        public static final int wizard_hotmail_3=0x7f05080c;
        public static final int email_setup_title=0x7f050900;
        public static final int email_edit_title=0x7f050901;
        public static final int email_imap_title=0x7f050902;
        public static final int email_pop_title=0x7f050903;
        public static final int email_smtp_title=0x7f050904;
        public static final int email_setting_text=0x7f050905;
        public static final int email_username=0x7f050906;
        public static final int email_password=0x7f050907;
        public static final int email_server=0x7f050908;
        public static final int email_port=0x7f050909;
        public static final int email_security=0x7f05090a;
        public static final int email_imap=0x7f05090b;
        public static final int email_pop3=0x7f05090c;
        public static final int email_next=0x7f05090d;
        public static final int email_confirm=0x7f05090e;
        public static final int email_cancel=0x7f05090f;
        public static final int email_save=0x7f050910;
        public static final int email_delete=0x7f050911;
        public static final int email_ok=0x7f050912;
        public static final int photo_not_loaded=0x7f050500;
    }
    public static final class style {
        /** Base application theme, dependent on API
             * level. This theme is replaced by AppBaseTheme from res/values-vXX/styles.xml
             * on newer devices.
         */
        public static final int AppBaseTheme=0x7f0b0000;
        /** Application theme. 
         */
        public static final int AppTheme=0x7f0b0001;
        public static final int StrokeInfoOverlayText=0x7f0b0002;
        public static final int allow_list_call_image_style=0x7f0b0003;
        public static final int allow_list_call_image_style_large=0x7f0b0004;
        public static final int allow_list_item_contact_name_style=0x7f0b0005;
        public static final int allow_list_item_contact_name_style_large=0x7f0b0006;
        public static final int allow_list_item_contact_name_style_small=0x7f0b0007;
        public static final int allow_list_item_contact_type_style=0x7f0b0008;
        public static final int allow_list_item_contact_type_style_large=0x7f0b0009;
        public static final int allow_list_item_contact_type_style_small=0x7f0b000a;
        public static final int button_header_style=0x7f0b000b;
        public static final int button_header_style_normal=0x7f0b000c;
        public static final int button_style=0x7f0b000d;
        public static final int button_style_blue_outline=0x7f0b000e;
        public static final int button_style_extra=0x7f0b000f;
        public static final int button_style_large=0x7f0b0010;
        public static final int button_style_large_extra=0x7f0b0011;
        public static final int button_style_small=0x7f0b0012;
        public static final int button_style_step_five_extra=0x7f0b0013;
        public static final int button_style_step_five_extra_refine=0x7f0b0014;
        public static final int button_style_step_five_large=0x7f0b0015;
        public static final int button_style_step_five_large_refine=0x7f0b0016;
        public static final int button_style_step_five_normal=0x7f0b0017;
        public static final int button_style_step_five_normal_refine=0x7f0b0018;
        public static final int button_style_step_five_small=0x7f0b0019;
        public static final int button_style_step_five_small_refine=0x7f0b001a;
        public static final int com_facebook_loginview_silver_style=0x7f0b001b;
        public static final int edit_text_style=0x7f0b001c;
        public static final int edit_text_style_large=0x7f0b001d;
        public static final int edit_text_style_small=0x7f0b001e;
        public static final int edit_text_style_xlarge=0x7f0b001f;
        public static final int header_style=0x7f0b0020;
        public static final int header_style_extra_large=0x7f0b0021;
        public static final int header_style_large=0x7f0b0022;
        public static final int header_style_small=0x7f0b0023;
        public static final int header_style_with_text_left_align=0x7f0b0024;
        public static final int header_style_with_text_left_align_large=0x7f0b0025;
        public static final int header_style_with_text_left_align_small=0x7f0b0026;
        public static final int header_style_with_text_left_align_xlarge=0x7f0b0027;
        public static final int image_button_style=0x7f0b0028;
        public static final int label_style=0x7f0b0029;
        public static final int label_style_large=0x7f0b002a;
        public static final int label_style_small=0x7f0b002b;
        public static final int label_style_xlarge=0x7f0b002c;
        public static final int label_with_center_horizontal_style=0x7f0b002d;
        public static final int mySwitchStyle=0x7f0b002e;
        public static final int mySwitchStyleSettings=0x7f0b002f;
        public static final int settings_option_panel_header_style=0x7f0b0030;
        public static final int settings_option_panel_header_style_large=0x7f0b0031;
        public static final int settings_option_panel_header_style_small=0x7f0b0032;
        public static final int settings_option_panel_header_style_xlarge=0x7f0b0033;
    }
    public static final class styleable {
        public static final int[] CropImageView={
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005
        };
        public static final int CropImageView_aspectRatioX=2;
        public static final int CropImageView_aspectRatioY=3;
        public static final int CropImageView_fixAspectRatio=1;
        public static final int CropImageView_guidelines=0;
        public static final int CropImageView_imageResource=4;
        public static final int[] LoadingImageView={
            0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int LoadingImageView_circleCrop=2;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
        /** <p>
         *     ====================== MySwitch ATTRS ======================
         *     These attributes are used for my custom toggleButton in our application
         */
        public static final int[] MySwitch={
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b
        };
        public static final int MySwitch_backgroundMask=18;
        public static final int MySwitch_drawableOff=5;
        public static final int MySwitch_drawableOn=4;
        public static final int MySwitch_leftBackground=16;
        public static final int MySwitch_mySwitchMinWidth=12;
        public static final int MySwitch_mySwitchPadding=14;
        public static final int MySwitch_myThumbTextPadding=9;
        public static final int MySwitch_myTrack=1;
        public static final int MySwitch_orientation=15;
        public static final int MySwitch_pushStyle=6;
        public static final int MySwitch_rightBackground=17;
        public static final int MySwitch_switchMinHeight=13;
        public static final int MySwitch_switchTextAppearanceAttrib=11;
        public static final int MySwitch_textOff=3;
        public static final int MySwitch_textOn=2;
        public static final int MySwitch_textOnThumb=7;
        public static final int MySwitch_thumb=0;
        public static final int MySwitch_thumbExtraMovement=8;
        public static final int MySwitch_trackTextPadding=10;
        public static final int[] RecyclerView={
            0x010100c4, 0x010100f1, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f
        };
        public static final int RecyclerView_android_descendantFocusability=1;
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_layoutManager=2;
        public static final int RecyclerView_reverseLayout=4;
        public static final int RecyclerView_spanCount=3;
        public static final int RecyclerView_stackFromEnd=5;
        public static final int[] SettingsToggle={
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024
        };
        public static final int SettingsToggle_oval_background_off=3;
        public static final int SettingsToggle_oval_background_on=4;
        public static final int SettingsToggle_prefName=2;
        public static final int SettingsToggle_text=0;
        public static final int SettingsToggle_toggleTextColor=1;
        public static final int[] SignInButton={
            0x7f010025, 0x7f010026, 0x7f010027
        };
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
        public static final int[] com_facebook_friend_picker_fragment={
            0x7f010028
        };
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        public static final int[] com_facebook_login_view={
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c
        };
        public static final int com_facebook_login_view_confirm_logout=0;
        public static final int com_facebook_login_view_fetch_user_info=1;
        public static final int com_facebook_login_view_login_text=2;
        public static final int com_facebook_login_view_logout_text=3;
        public static final int[] com_facebook_picker_fragment={
            0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
            0x7f010031, 0x7f010032, 0x7f010033
        };
        public static final int com_facebook_picker_fragment_done_button_background=6;
        public static final int com_facebook_picker_fragment_done_button_text=4;
        public static final int com_facebook_picker_fragment_extra_fields=1;
        public static final int com_facebook_picker_fragment_show_pictures=0;
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        public static final int com_facebook_picker_fragment_title_text=3;
        public static final int[] com_facebook_place_picker_fragment={
            0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037
        };
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        public static final int com_facebook_place_picker_fragment_search_text=2;
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        public static final int[] com_facebook_profile_picture_view={
            0x7f010038, 0x7f010039
        };
        public static final int com_facebook_profile_picture_view_is_cropped=1;
        /**
         * Specifies the preset size of the profile picture.
         */
        public static final int com_facebook_profile_picture_view_preset_size=0;
        public static final int[] mySwitchTextAppearanceAttrib={
            0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
            0x7f01003e, 0x7f01003f, 0x7f010040
        };
        public static final int mySwitchTextAppearanceAttrib_textColor=0;
        public static final int mySwitchTextAppearanceAttrib_textColorHighlight=4;
        public static final int mySwitchTextAppearanceAttrib_textColorHint=5;
        public static final int mySwitchTextAppearanceAttrib_textColorLink=6;
        public static final int mySwitchTextAppearanceAttrib_textSize=1;
        public static final int mySwitchTextAppearanceAttrib_textStyle=2;
        public static final int mySwitchTextAppearanceAttrib_typeface=3;
    }
}
