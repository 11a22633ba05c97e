/*
 * Shared constants with no state or methods: in-app item ids, file paths and JSON field keys,
 * request, index and button codes, and a long run of Area_Control_Action labels. Every field is
 * public static final. The String and int fields initialised from literals are compile-time
 * constants that Java inlines into the classes reading them, so changing a value means recompiling
 * those classes too.
 */
package com.xiaopo.flying.sticker;

public class Constants {
    /**
     * Item id string for the in-app item; FROM_INAPP_FILTER, FILTERB and FILTERC further down sit
     * in the same purchase area.
     */
    public static final String INAPPREMOVEADS = "remove_ads";

    /**
     * A boxed Boolean, not a primitive, so unlike the String and int fields it is not a
     * compile-time constant and is read at run time, unboxing when tested.
     */
    public static final Boolean ANALYTIC_FACEBOOK_ENABLED  = true;
    public static final String positionItemIap = "positionItemIap";
    public static final String FILTER_DEFAULT_NAME = "Default";
    /**
     * Relative paths into a quotes folder; the VI_ and EN_ field keys below share these prefixes
     * and are matched against keys in that data.
     */
    public static final String VI_JSON_LINK = "quotes/csvjson_vi.json";
    public static final String EN_JSON_LINK = "quotes/quote_content_en.json";
    public static final String EN_LOVE_FIELD = "Love";
    /**
     * Key lookups are case-sensitive, so these strings must keep the exact spelling and capitals
     * of the keys they are matched against.
     */
    public static final String VI_CATEGORY_FIELD = "Categorys";
    public static final String VI_CONTENT_FIELD = "Contents";
    public static final String VI_SOURCE_FIELD = "Source";
    public static final String EN_S2QUOTE_FIELD = "s2quotes";
    public static final String EN_CONTENT = "Content";
    /**
     * The base address ends in a slash, so under standard URI resolution a relative path is
     * appended after it instead of replacing its last segment.
     */
    public static final String URL_QUOTE_API = "http://quotes.example/";




    public static final String QUOTE = "quote";
    public static final String GAME_SETTING = "gameSetting";
    /**
     * From here most strings are labels of the form Area_Control_Action: the first part groups
     * them (Final, Preview, Save, Home, Main, Text, Setting) and the last part says Clicked, Show,
     * Next or Selected. Keep each value exactly as written, including the lowercase clicked on
     * some, because string matching is case-sensitive.
     */
    public static final String FINAL_CREATE_NEW = "Final_Creatnew_clicked";
    public static final String FINAL_BACK = "Final_Back_Clicked";
    public static final String FINAL_REMOVE_ADS = "Final_RemoveAds_Clicked";
    public static final String PREVIEW_CONTINUTE = "Preview_Continue_Clicked";
    public static final String PREVIEW_SET_WALLPAPER = "Preview_SetWP_Clicked";
    public static final String PREVIEW_EDIT = "Preview_Edit_Clicked";
    public static final String PREVIEW_SAVE = "Preview_SAVE_Clicked";
    public static final String SAVED_BACK = "YourImg_Back_Clicked";
    public static final String SAVED_SHOW = "Home_YourImg_Show";
    public static final String SAVE_NEW = "Save_New_clicked";
    public static final String SELECT_FACEBOOK = "Save_ShareInsta_Clicked";
    public static final String SELECT_INSTA = "Save_ShareInsta_Clicked";
    public static final String SELECT_MESS = "Save_ShareMess_Clicked";
    public static final String BACK_SAVE = "Save_Back_Clicked";
    public static final String SHOW_COLOR = "Home_Color_Show";
    public static final String SHOW_HOME = "Home_Show";
    public static final String SHOW_TEMPLATE = "Home_Template_Show";
    public static final String SELECT_COLOR = "Home_Color_Next";
    public static final String SELECT_IMAGE = "Home_Template_Next";
    public static final String COLOR_BACK = "Home_ColorBack_clicked";
    public static final String TEMPLATE_BACK = "Home_TemplateBack_clicked";
    public static final String TEMPLATE_BACKGROUND = "Template_BG_Next";
    public static final String TEMPLATE_COLOR = "Template_Color_Next";
    public static final String HOME_SLIDE = "Home_Humburger_Clicked";
    public static final String HOME_TEMPLATE = "Home_Template_Clicked";
    public static final String HOME_COLOR = "Home_Color_Clicked";
    public static final String HOME_YOUR_IMAGE = "Home_YourImg_Clicked";
    public static final String HOME_SETTING = "Home_Setting_Clicked";
    public static final String FINAL_SHOW = "Final_Show";
    public static final String FINAL_YOUR_IMAGE = "Final_YourImg_Clicked";
    public static final String ADS_FILTER = "ads_filter";
    public static final String SHOW_SAVE = "Main_Save_show";
    public static final String SELECT_SAVE = "Main_IconSave_Clicked";
    public static final String SELECT_HOME = "Main_IconHome_Clicked";
    public static final String SELECT_ORNAMENT = "Main_IconOrnament_Clicked";
    public static final String SELECT_TEXT = "Main_IconText_Clicked";
    public static final String SELECT_BACKGROUND = "Main_IconBG_Clicked";
    public static final String SELECT_ADD_TEXT = "Main_IconAddtext_Clicked";
    public static final String SELECT_STICKER = "Main_IconSticker_Clicked";
    /**
     * Labels with the Main_Text_ prefix, one for each styling button: text style, color, neon,
     * shadow and align.
     */
    public static final String TEXT_STYLE = "Main_Text_TextStylebutton_Clicked";
    public static final String STICKER = "Text_Sticker_Style(1-hết)_Selected";
    public static final String TEXT_COLOR = "Main_Text_Colorbutton_Clicked";
    public static final String TEXT_NEON = "Main_Text_Neonfxbutton_Clicked";
    public static final String TEXT_SHADOW = "Main_Text_Shadowbutton_Clicked";
    public static final String TEXT_ALIGN = "Main_Text_Alignbutton_Clicked";
    /**
     * Labels for the choices under the align button: left, right, center, and a reset of the
     * angle.
     */
    public static final String TEXT_ALIGN_LEFT = "Text_Alignbutton_Left_Clicked";
    public static final String TEXT_ALIGN_RIGHT = "Text_Alignbutton_Right_Clicked";
    public static final String TEXT_ALIGN_CENTER = "Text_Alignbutton_Center_Clicked";
    public static final String TEXT_ALIGN_RESET = "Text_Alignbutton_ReAngle_Clicked";
    /**
     * Parallel labels for the text box and sticker box: X, Resize and Rangle controls, with
     * Textbox or Stickbox telling which kind of box.
     */
    public static final String REMOVE_TEXT_BOX = "Main_TextboxX_Clicked";
    public static final String RESIZE_TEXT_BOX = "Main_TextboxResize_Clicked";
    public static final String ALIGN_TEXT_BOX = "Main_TextboxRangle_clicked";
    public static final String REMOVE_STICKER = "Main_StickboxX_Clicked";
    public static final String RESIZE_STICKER = "Main_StickboxResize_Clicked";
    public static final String ALIGN_STICKER = "Main_StickboxRangle_clicked";
    public static final String CHECK_UPDATE = "Setting_CheckUpdate_clicked";
    public static final String NOTICE_ON = "Setting_NotiOn_Clicked";
    public static final String NOTICE_OFF = "Setting_NotiOff_Clicked";
    /**
     * Android application IDs of other apps in reverse-domain form, which Android matches exactly.
     */
    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static final String TWITTER_PACKAGE = "com.twitter.android";
    public static final String WHATAPP_PACKAGE = "com.whatsapp";
    public static final String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
    public static final String FACEBOOK_URL = "https://www.facebook.com/samplepage/";
    /**
     * Declared as String[], the type that Intent.EXTRA_EMAIL takes for its list of recipients.
     */
    public static final String[] MAIL_LIST = {"support@mail.example"};
    /**
     * The reserved in-app billing test ID, which reports a completed purchase without a real
     * charge.
     */
    public static final String productIdTest = "android.test.purchased";
    public static final String SETTING_SHOW = "Home_Setting_Show";
    public static final String SETTING_REMOVE_ADS = "Setting_RemoveAds_Clicked";
    public static final String SETTING_ICON_REMOVE_ADS = "Setting_IconRemoveAds_Clicked";
    public static final String HOME_NO_ADS = "Home_NoAdsIcon_Clicked";
    /**
     * Color in #AARRGGBB form, as android.graphics.Color.parseColor reads it: white with alpha
     * 0xBB (187 of 255), so partly see-through.
     */
    public static final String BODER_COLOR = "#BBFFFFFF";
    /**
     * Unlike the labels above, these keys are all upper case, each value equal to its field name.
     */
    public static final String ORNAMENT_LINE_NUM = "ORNAMENT_LINE_NUM";
    public static final String ORNAMENT_TYPO_NUM = "ORNAMENT_TYPO_NUM";
    public static final String ORNAMENT_TYPO_CLICKED = "ORNAMENT_TYPO_CLICKED";
    public static final String ORNAMENT_BORDER_NUM = "ORNAMENT_BORDER_NUM";
    public static final String ORNAMENT_LINE_CLICKED = "ORNAMENT_LINE_CLICKED";
    public static final String ORNAMENT_BORDER_CLICKED = "ORNAMENT_BORDER_CLICKED";
    public static final String MAIN_ICONORNAMENT_CLICKED = "MAIN_ICONORNAMENT_CLICKED";
    public static final String SHOW_MAIN = "Main_Show";
    public static final String BG_SELECT_LIBRARY = "Main_BG_Buttonlibrary2_Clicked";
    public static final String BG_SELECT_TEMPLATE = "Main_BG_Buttontemplate2_Clicked";
    public static final String BG_SELECT_CAMERA = "Main__BG_Color2_Clicked";
    public static final String PREVIEW_SHOW = "Preview_Show";
    /**
     * Labels sharing the Cross_ prefix, covering request, show, click and icon-loaded steps.
     */
    public static final String CROSS_ALL_REQUEST = "Cross_All_Request";
    public static final String CROSS_ALL_SHOW = "Cross_All_Show";
    public static final String CROSS_ALL_CLICK = "Cross_All_Click";
    public static final String CROSS_AD_ALL_CLICK = "Ads_All_Clicked";
    public static final String CROSS_ICON_LOAD = "Cross_All_IconAppLoaded";
    public static final String TEMPLATE_SHOW = "Home_Template2_Show";
    public static final String EDIT_TEXT_SHOW = "Main_Edittext_Show";
    /**
     * MIME type with a wildcard subtype, which matches any image/ type.
     */
    public static final String IMAGE_TYPE = "image/*";
    public static final String MAIN_LIBRARY = "Main_Library2_Click";
    public static final String MAIN_TEMPLATE = "Main_Template2_Click";
    public static final String MAIN_DONE = "Main_IconDone_Clicked";
    public static final String EDIT_TEXT_DONE = "Edittext_Done_Clicked";
    public static final String EDIT_TEEXT_RANDOM = "Edittext_Random_Clicked";
    public static final String EDII_TEXT_EXIT = "Edittext_Exit_Clicked";
    public static final String DOUBLE_CLICK = "Main_DoubleClick_Clicked";
    public static final String GET_STICKER = "Dialog_Sticker_Yes";
    public static final String HOME_LIBRARY = "Home_Library_Clicked";
    public static final String IAP_SHOW = "IAP_Show";
    public static final String IAP_BUY = "IAP_Buy_Clicked";
    public static final String IAP_CLOSE = "IAP_Closed_Clicked";
    public static final String MENU_WHAT_NEW = "Humburger_Whatnews_Clicked";
    public static final String MENU_SMSLOVE = "Humburger_S2quoteplus_Clicked";
    public static final String MENU_FEATURE = "Humburger_Sendus_Clicked";
    public static final String MENU_S2DAYS = "Humburger_S2days_Clicked";
    public static final String MENU_FACEBOOK = "Humburger_FB_Clicked";
    public static final String PREF_FILE_NAME = "mvpstarter_pref_file";
    public static final String KEY_ADS = "key_ads";
    public static final String BASE64KEY = "YOUR_BASE64_LICENSE_KEY";
    /**
     * Typed as CharSequence, the type Intent.createChooser takes for its title.
     */
    public final static CharSequence SHARE_TITLE = "Share to";
    /**
     * 0 and 1 match the two positions of PAGER_TITLE below, so index 0 pairs with "Quote library"
     * and 1 with "My Quote".
     */
    public static final int INDEX_BACKGROUND_FRAGMENT = 0;
    public static final int INDEX_COLOR_FRAGMENT = 1;
    public static final CharSequence[] PAGER_TITLE = {"Quote library", "My Quote"};
    /**
     * Same text that String.valueOf(boolean) produces, so Boolean.parseBoolean reads each back to
     * its boolean.
     */
    public static final String FALSE = "false";
    public static final String TRUE = "true";
    /**
     * Button codes 0, 1 and 2 (BUTTON_WALLPAPER comes a few lines below) are distinct, so a new
     * button needs an unused number.
     */
    public static final int BUTTON_SAVE = 0;
    public static final int BUTTON_DONE = 1;
    public static final String PIC = "pic";
    public static final String TEXT_EDITED = "edittext";
    public static final String MAIL_TYPE = "text/email";
    public static final int BUTTON_WALLPAPER = 2;
    /**
     * Request codes 1, 100 and 101 (FILTER_REQUEST_CODE and REQUEST_CODE_PURCHASE_ACTIVITY below)
     * differ from each other, which is what lets a result callback tell their results apart; a new
     * code must avoid all three.
     */
    public static final int GALLERY_REQUEST = 1;
    public static final String CATEGORI = "Categori";
    public static final String textads = "addads";
    public static final String FROM_INAPP_FILTER = "inapp_filter";
    public static final int FILTER_REQUEST_CODE = 100;
    public static final int REQUEST_CODE_PURCHASE_ACTIVITY = 101;
    public static final int FULLHD = 4;
    public static final String FILTERB = "filter_pack_b_01";
    public static final String FILTERC = "filter_pack_c_01";
    public static final String productId = "product_id";
    /**
     * The No counterpart of GET_STICKER, whose value is Dialog_Sticker_Yes.
     */
    public static final String GET_STICKER_NO = "Dialog_Sticker_No";
}
