package com.bravator.jigsawpuzzleislam;

public final class R {

    public static final class attr {
        /**  Specifies the size of banner ad to be created. Must be one of {@code BannerSize} or one of the following values:
 <ul>
  <li>{@code "SMART"}</li>
  <li>{@code "LARGE_BANNER"}</li>
  <li>{@code "FULL_BANNER"}</li>
  <li>{@code "FLUID"}</li>
  <li>{@code "LEADERBOARD"}</li>
  <li>{@code "INVALID"}</li>
</ul>

         */
        public static final int adSize = 0x7f010000;
        /**  Specifies size(s) of banner ad(s) to be created. Multiple values may be separated by
 a space as in:
 <p class = "code">
 app:adSizes="BANNER 300x250"
<p>
 This value is to be used only at design-time, and must be one of {@code BannerSize} or one
 of the following values:
 <ul>
  <li>{@code "SMART"}</li>
  <li>{@code "LARGE_BANNER"}</li>
  <li>{@code "FULL_BANNER"}</li>
  <li>{@code "FLUID"}</li>
  <li>{@code "LEADERBOARD"}</li>
  <li>{@code "INVALID"}</li>
</ul>

         */
        public static final int adSizes = 0x7f010001;
        /**  Specifies the ad unit ID for ad(s) to be requested. Must contain exactly one ad unit ID
 corresponding to the designer's created account. 
         */
        public static final int adUnitId = 0x7f010002;
    }
    public static final class bool {
        public static final int appbrain_job_service_enabled=0x7f070000;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int border=0x7f020001;
        public static final int closew=0x7f020002;
        public static final int confeti=0x7f020003;
        public static final int confeti2=0x7f020004;
        public static final int enu=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int next=0x7f020007;
        public static final int ok=0x7f020008;
        public static final int pic_1=0x7f020009;
        public static final int pic_10=0x7f02000a;
        public static final int pic_11=0x7f02000b;
        public static final int pic_12=0x7f02000c;
        public static final int pic_13=0x7f02000d;
        public static final int pic_14=0x7f02000e;
        public static final int pic_15=0x7f02000f;
        public static final int pic_16=0x7f020010;
        public static final int pic_17=0x7f020011;
        public static final int pic_18=0x7f020012;
        public static final int pic_19=0x7f020013;
        public static final int pic_2=0x7f020014;
        public static final int pic_20=0x7f020015;
        public static final int pic_21=0x7f020016;
        public static final int pic_22=0x7f020017;
        public static final int pic_23=0x7f020018;
        public static final int pic_24=0x7f020019;
        public static final int pic_25=0x7f02001a;
        public static final int pic_26=0x7f02001b;
        public static final int pic_27=0x7f02001c;
        public static final int pic_28=0x7f02001d;
        public static final int pic_29=0x7f02001e;
        public static final int pic_3=0x7f02001f;
        public static final int pic_30=0x7f020020;
        public static final int pic_4=0x7f020021;
        public static final int pic_5=0x7f020022;
        public static final int pic_6=0x7f020023;
        public static final int pic_7=0x7f020024;
        public static final int pic_8=0x7f020025;
        public static final int pic_9=0x7f020026;
        public static final int sd=0x7f020027;
        public static final int small_pic_1=0x7f020028;
        public static final int small_pic_10=0x7f020029;
        public static final int small_pic_11=0x7f02002a;
        public static final int small_pic_12=0x7f02002b;
        public static final int small_pic_13=0x7f02002c;
        public static final int small_pic_14=0x7f02002d;
        public static final int small_pic_15=0x7f02002e;
        public static final int small_pic_16=0x7f02002f;
        public static final int small_pic_17=0x7f020030;
        public static final int small_pic_18=0x7f020031;
        public static final int small_pic_19=0x7f020032;
        public static final int small_pic_2=0x7f020033;
        public static final int small_pic_20=0x7f020034;
        public static final int small_pic_21=0x7f020035;
        public static final int small_pic_22=0x7f020036;
        public static final int small_pic_23=0x7f020037;
        public static final int small_pic_24=0x7f020038;
        public static final int small_pic_25=0x7f020039;
        public static final int small_pic_26=0x7f02003a;
        public static final int small_pic_27=0x7f02003b;
        public static final int small_pic_28=0x7f02003c;
        public static final int small_pic_29=0x7f02003d;
        public static final int small_pic_3=0x7f02003e;
        public static final int small_pic_30=0x7f02003f;
        public static final int small_pic_4=0x7f020040;
        public static final int small_pic_5=0x7f020041;
        public static final int small_pic_6=0x7f020042;
        public static final int small_pic_7=0x7f020043;
        public static final int small_pic_8=0x7f020044;
        public static final int small_pic_9=0x7f020045;
        public static final int textur=0x7f020046;
        public static final int texture_button=0x7f020047;
        public static final int texture_button_default=0x7f020048;
        public static final int texture_button_pressed=0x7f020049;
    }
    public static final class id {
        public static final int buttons=0x7f090005;
        public static final int editText=0x7f09000c;
        public static final int emiter_top_left=0x7f090009;
        public static final int emiter_top_right=0x7f09000a;
        public static final int enuButton=0x7f090006;
        public static final int image=0x7f09000d;
        public static final int imageview=0x7f090004;
        public static final int nextButton=0x7f090008;
        public static final int ok=0x7f09000e;
        public static final int sdButton=0x7f090007;
        public static final int seekBar=0x7f090000;
        public static final int textView=0x7f090001;
        public static final int title=0x7f09000b;
        public static final int top=0x7f090003;
        public static final int wallpapers_list=0x7f090002;
    }
    public static final class integer {

        /**
 Version code for Google Play services.
         */
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int activity_gallery=0x7f030000;
        public static final int activity_puzzle=0x7f030001;
        public static final int grid_list_item=0x7f030002;
    }
    public static final class raw {
        public static final int applause=0x7f040000;
        public static final int click=0x7f040001;
        public static final int menuclick=0x7f040002;
    }
    public static final class string {

        /**
 Title to display in an error dialog shown to the user when Google Play services is unable to be installed from Google Play.
         */
        public static final int common_google_play_services_unknown_issue=0x7f050000;
        public static final int app_name=0x7f050007;
        public static final int image_desc=0x7f050008;
        public static final int image_has_been_saved=0x7f050009;
        public static final int s1=0x7f050001;
        public static final int s2=0x7f050002;
        public static final int s3=0x7f050003;
        public static final int s4=0x7f050004;
        public static final int s5=0x7f050005;
        public static final int s6=0x7f050006;
    }
    public static final class style {

        /**

        Base application theme, dependent on API level. This theme is replaced
        by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
        
         */
        public static final int AppBaseTheme=0x7f060000;

        /**

        Application theme.
    
         */
        public static final int AppTheme=0x7f060001;
        public static final int GridView=0x7f060002;
        public static final int GridView2=0x7f060003;
        public static final int GridViewDefault=0x7f060004;
        public static final int GridViewDefault2=0x7f060005;
        public static final int Theme_IAPTheme=0x7f060006;
    }
    public static final class styleable {


        /**
          Attributes that can be used with a AdView.
 <p>Includes the following attributes:</p>
 <table>
  <colgroup align="left" />
  <colgroup align="left" />
  <tr><th>Attribute</th><th>Description</th></tr>
  <tr><td><code>{@link #AdsAttrs_adSize adSize}</code></td><td> Specifies the size of banner ad to be created.</td></tr>
  <tr><td><code>{@link #AdsAttrs_adSizes adSizes}</code></td><td> Specifies size(s) of banner ad(s) to be created.</td></tr>
  <tr><td><code>{@link #AdsAttrs_adUnitId adUnitId}</code></td><td> Specifies the ad unit ID for ad(s) to be requested.</td></tr>
</table>
@see #AdsAttrs_adSize
@see #AdsAttrs_adSizes
@see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          
 @attr description 
  Specifies the size of banner ad to be created. Must be one of {@code BannerSize} or one of the following values:
 <ul>
  <li>{@code "SMART"}</li>
  <li>{@code "LARGE_BANNER"}</li>
  <li>{@code "FULL_BANNER"}</li>
  <li>{@code "FLUID"}</li>
  <li>{@code "LEADERBOARD"}</li>
  <li>{@code "INVALID"}</li>
</ul>

         */
        public static final int AdsAttrs_adSize = 0;
        /**
          
 @attr description 
  Specifies size(s) of banner ad(s) to be created. Multiple values may be separated by
 a space as in:
 <p class = "code">
 app:adSizes="BANNER 300x250"
<p>
 This value is to be used only at design-time, and must be one of {@code BannerSize} or one
 of the following values:
 <ul>
  <li>{@code "SMART"}</li>
  <li>{@code "LARGE_BANNER"}</li>
  <li>{@code "FULL_BANNER"}</li>
  <li>{@code "FLUID"}</li>
  <li>{@code "LEADERBOARD"}</li>
  <li>{@code "INVALID"}</li>
</ul>

         */
        public static final int AdsAttrs_adSizes = 1;
        /**
          
 @attr description 
  Specifies the ad unit ID for ad(s) to be requested. Must contain exactly one ad unit ID
 corresponding to the designer's created account. 
         */
        public static final int AdsAttrs_adUnitId = 2;
    };
}
