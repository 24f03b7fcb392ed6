package com.jalnolin.docxreader.wordeditor;

/**
 * This file is an excerpt of the resource index class. It holds the style,
 * styleable and xml resource constants for the app, and the rest of the class
 * is declared elsewhere.
 */
public final class R {

    public static final class style {

        public static int AppTheme = 2132017166;

        public static int AppTheme3 = 2132017168;

        public static int AppTheme_AdAttribution = 2132017167;

        public static int BaseBottomSheet = 2132017446;

        public static int BottomSheetTheme = 2132017449;

        public static int Dialog90 = 2132017454;

        public static int GalleryCustomTabText = 2132017455;

        public static int MyCustomTabTextAppearance = 2132017478;

        public static int PopupAnimationBottom = 2132017494;

        public static int SCBSwitch = 2132017512;

        public static int Theme_BoxSdk = 2132017770;

        public static int Theme_BoxSdk_Body = 2132017771;

        public static int Theme_BoxSdk_Button = 2132017772;

        public static int Theme_BoxSdk_DialogNoTitle = 2132017773;

        public static int Theme_BoxSdk_Subhead = 2132017774;

        public static int Theme_BoxSdk_Title = 2132017775;

        public static int Theme_Transparent = 2132017858;

        public static int ZendeskActivityDefaultTheme = 2132018351;

        public static int ZendeskRequestListButton = 2132018352;

        public static int ZendeskSdkTheme = 2132018353;

        public static int ZendeskSdkTheme_Dark = 2132018354;

        public static int ZendeskSdkTheme_Light = 2132018355;

        public static int ZendeskSdkTheme_Light_Cell_Article_Header = 2132018356;

        public static int ZendeskSdkTheme_Light_Cell_Article_Snippet = 2132018357;

        public static int ZendeskSdkTheme_Light_Cell_Caption = 2132018358;

        public static int ZendeskSdkTheme_Light_Cell_Caption_Error = 2132018359;

        public static int ZendeskSdkTheme_Light_Cell_Label_Supplemental = 2132018360;

        public static int ZendeskSdkTheme_Light_Cell_Text_Query = 2132018361;

        public static int ZendeskSdkTheme_Light_Cell_Text_Response = 2132018362;

        public static int ZendeskSdkTheme_Light_DarkActionBar = 2132018363;

        public static int ZendeskSdkTheme_Light_Dialog_Retry = 2132018364;

        public static int ZendeskSdkTheme_Light_Dialog_Retry_Text = 2132018365;

        public static int ZendeskSdkTheme_Light_HelpCenter = 2132018366;

        public static int ZendeskSdkTheme_Light_HelpCenter_Action = 2132018367;

        public static int ZendeskSdkTheme_Light_HelpCenter_Article = 2132018368;

        public static int ZendeskSdkTheme_Light_HelpCenter_Category = 2132018369;

        public static int ZendeskSdkTheme_Light_HelpCenter_Category_Text = 2132018370;

        public static int ZendeskSdkTheme_Light_HelpCenter_SearchResult = 2132018371;

        public static int ZendeskSdkTheme_Light_HelpCenter_SearchResult_Subtitle = 2132018372;

        public static int ZendeskSdkTheme_Light_HelpCenter_SearchResult_Subtitle_Text = 2132018373;

        public static int ZendeskSdkTheme_Light_HelpCenter_SearchResult_Title = 2132018374;

        public static int ZendeskSdkTheme_Light_HelpCenter_Section = 2132018375;

        public static int ZendeskSdkTheme_Light_HelpCenter_Section_Text = 2132018376;

        public static int ZendeskSdkTheme_Light_RequestList_AvatarText = 2132018390;

        public static int ZendeskSdkTheme_Light_RequestList_Body = 2132018391;

        public static int ZendeskSdkTheme_Light_RequestList_Subject = 2132018392;

        public static int ZendeskSdkTheme_Light_RequestList_Time = 2132018393;

        public static int ZendeskSdkTheme_Light_RequestList_Title = 2132018394;

        public static int ZendeskSdkTheme_Light_Request_Agent_Attachment_Bubble = 2132018377;

        public static int ZendeskSdkTheme_Light_Request_Agent_Attachment_Holder = 2132018378;

        public static int ZendeskSdkTheme_Light_Request_Agent_Message_Bubble = 2132018379;

        public static int ZendeskSdkTheme_Light_Request_Attachment_Carousel_Item = 2132018380;

        public static int ZendeskSdkTheme_Light_Request_Attachment_Subtitle = 2132018381;

        public static int ZendeskSdkTheme_Light_Request_Attachment_Title = 2132018382;

        public static int ZendeskSdkTheme_Light_Request_Date = 2132018383;

        public static int ZendeskSdkTheme_Light_Request_Dialog_Retry = 2132018384;

        public static int ZendeskSdkTheme_Light_Request_Dialog_Retry_Text = 2132018385;

        public static int ZendeskSdkTheme_Light_Request_Message_Status = 2132018386;

        public static int ZendeskSdkTheme_Light_Request_Message_Text = 2132018387;

        public static int ZendeskSdkTheme_Light_Request_User_Attachment_Bubble = 2132018388;

        public static int ZendeskSdkTheme_Light_Request_User_Attachment_Holder = 2132018389;

        public static int ZendeskSdkTheme_PopupMenu = 2132018395;

        public static int ZendeskSdkTheme_Toolbar_SubTitle = 2132018396;

        public static int ZendeskSdkTheme_Toolbar_Title = 2132018397;

        public static int ZendeskSupportActivityThemeDefaultIcon = 2132018398;

        public static int _BelvedereDialogListRow = 2132018399;

        public static int _BelvedereDialogListView = 2132018400;

        public static int _BelvedereListRowIcon = 2132018401;

        public static int _BelvedereListRowText = 2132018402;

        public static int _article_attachment_list = 2132018403;

        public static int _article_attachment_row_container = 2132018404;

        public static int _article_attachment_row_filename_text = 2132018405;

        public static int _article_attachment_row_filesize_text = 2132018406;

        public static int _article_voting_button_frame = 2132018407;

        public static int _articles_list_fragment_empty_view = 2132018408;

        public static int _view_article_container = 2132018409;

        public static int _view_article_content_webview = 2132018410;

        public static int _view_article_details_progress = 2132018411;

        public static int anim_open_dialog = 2132018412;

        public static int fadeDialogAnim = 2132018413;

        public static int loading_dialog_style = 2132018414;

        public static int loading_dialog_style2 = 2132018415;

        public static int sodk_ZenTheme = 2132018416;

        public static int sodk_app_base_theme = 2132018417;

        public static int sodk_cert_detail_description = 2132018418;

        public static int sodk_cert_detail_heading = 2132018419;

        public static int sodk_cert_detail_subheading = 2132018420;

        public static int sodk_cert_detail_title = 2132018421;

        public static int sodk_dialog_button = 2132018422;

        public static int sodk_dialog_panel = 2132018423;

        public static int sodk_dialog_panel_border = 2132018424;

        public static int sodk_dialog_separator = 2132018425;

        public static int sodk_dialog_style = 2132018426;

        public static int sodk_dialog_theme = 2132018427;

        public static int sodk_editor_alert_button_style = 2132018428;

        public static int sodk_editor_alert_dialog_style = 2132018429;

        public static int sodk_editor_alert_edit_text_style = 2132018430;

        public static int sodk_editor_cellinc_button = 2132018431;

        public static int sodk_editor_dialog_title_style = 2132018432;

        public static int sodk_editor_font_color_button = 2132018433;

        public static int sodk_editor_font_formula_text_box_style = 2132018434;

        public static int sodk_editor_note_editor_textview_style = 2132018435;

        public static int sodk_editor_page_menu_divider_style = 2132018436;

        public static int sodk_editor_page_menu_item_style = 2132018437;

        public static int sodk_editor_page_menu_style = 2132018438;

        public static int sodk_editor_pdf_toc_text_box_style = 2132018439;

        public static int sodk_editor_shape_dialog_title_style = 2132018440;

        public static int sodk_editor_toolbar_button = 2132018441;

        public static int sodk_editor_toolbar_button_custom = 2132018442;

        public static int sodk_editor_toolbar_button_no_text = 2132018443;

        public static int sodk_editor_toolbar_divider = 2132018444;

        public static int sodk_editor_toolbar_font_button_no_text = 2132018445;

        public static int sodk_editor_wheel_checkbox_label_style = 2132018446;

        public static int sodk_editor_wheel_checkbox_style = 2132018447;

        public static int sodk_editor_wheel_plus_style = 2132018448;

        public static int sodk_editor_wheel_title_style = 2132018449;

        public static int sodk_explorer_header_text = 2132018450;

        public static int sodk_sidebar_section_text = 2132018451;

        public static int sodk_sidebar_text = 2132018452;

        public static int sodk_sort_button = 2132018453;

        public static int sodk_splash_theme = 2132018454;

        public static int sodk_support_button = 2132018455;

        public static int sodk_support_text = 2132018456;

        public static int style_list_ocr = 2132018457;

        public static int style_main = 2132018458;

        public static int style_open_file = 2132018459;

        public static int style_slide_show = 2132018460;

        public static int zs_article_attachment_list = 2132018472;

        public static int zs_article_attachment_row_container = 2132018473;

        public static int zs_article_attachment_row_filename_text = 2132018474;

        public static int zs_article_attachment_row_filesize_text = 2132018475;

        public static int zs_article_voting_button_frame = 2132018476;

        public static int zs_articles_list_fragment_empty_view = 2132018477;

        public static int zs_contact_us_fab = 2132018478;

        public static int zs_view_article_container = 2132018479;

        public static int zs_view_article_content_webview = 2132018480;

        public static int zs_view_article_details_progress = 2132018481;

        private style() {
        }
    }

    public static final class styleable {

        public static int BubbleNavigationConstraintView_bnc_mode = 0;

        public static int BubbleToggleView_bt_active = 0;

        public static int BubbleToggleView_bt_colorActive = 1;

        public static int BubbleToggleView_bt_colorInactive = 2;

        public static int BubbleToggleView_bt_duration = 3;

        public static int BubbleToggleView_bt_icon = 4;

        public static int BubbleToggleView_bt_iconHeight = 5;

        public static int BubbleToggleView_bt_iconWidth = 6;

        public static int BubbleToggleView_bt_icon_inactive = 7;

        public static int BubbleToggleView_bt_padding = 8;

        public static int BubbleToggleView_bt_shape = 9;

        public static int BubbleToggleView_bt_shapeColor = 10;

        public static int BubbleToggleView_bt_showShapeAlways = 11;

        public static int BubbleToggleView_bt_title = 12;

        public static int BubbleToggleView_bt_titlePadding = 13;

        public static int BubbleToggleView_bt_titleSize = 14;

        public static int BubbleToggleView_position = 15;

        public static int CvBtnTag_btnSrc = 0;

        public static int CvBtnTag_btnText = 1;

        public static int FileTypeButton_btnColorBgSelect = 0;

        public static int FileTypeButton_btnColorBgUnSelect = 1;

        public static int FileTypeButton_btnColorTitleSelect = 2;

        public static int FileTypeButton_btnColorTitleUnSelect = 3;

        public static int FileTypeButton_btnEnabled = 4;

        public static int FileTypeButton_btnIconSelect = 5;

        public static int FileTypeButton_btnIconUnSelect = 6;

        public static int FileTypeButton_btnTitle = 7;

        public static int NativeAdTemplate_native_ad_layout = 0;

        public static int RoundTabLayout_accent = 0;

        public static int RoundTabLayout_cornerRadiusTab = 1;

        public static int RoundTabLayout_src = 2;

        public static int RoundTabLayout_withStroke = 3;

        public static int SmileRating_angryColor = 0;

        public static int SmileRating_drawingColor = 1;

        public static int SmileRating_isIndicator = 2;

        public static int SmileRating_normalColor = 3;

        public static int SmileRating_placeHolderBackgroundColor = 4;

        public static int SmileRating_placeHolderSmileColor = 5;

        public static int SmileRating_showLine = 6;

        public static int SmileRating_textNonSelectionColor = 7;

        public static int SmileRating_textSelectionColor = 8;

        public static int[] BubbleNavigationConstraintView = { 0x7f040090 };

        public static int[] BubbleToggleView = { 0x7f0400af, 0x7f0400b0, 0x7f0400b1, 0x7f0400b2, 0x7f0400b3,
                0x7f0400b4, 0x7f0400b5, 0x7f0400b6, 0x7f0400b7, 0x7f0400b8, 0x7f0400b9, 0x7f0400ba, 0x7f0400bb,
                0x7f0400bc, 0x7f0400bd, 0x7f04049b };

        public static int[] CvBtnTag = { 0x7f0400c5, 0x7f0400c6 };

        public static int[] FileTypeButton = { 0x7f0400be, 0x7f0400bf, 0x7f0400c0, 0x7f0400c1, 0x7f0400c2,
                0x7f0400c3, 0x7f0400c4, 0x7f0400c7 };

        public static int[] NativeAdTemplate = { 0x7f040456 };

        public static int[] RoundTabLayout = { 0x7f040006, 0x7f0401cf, 0x7f04053c, 0x7f04067b };

        public static int[] SmileRating = { 0x7f04003c, 0x7f040236, 0x7f0402fc, 0x7f040461, 0x7f04048c,
                0x7f04048d, 0x7f04051d, 0x7f0405ef, 0x7f0405f4 };

        private styleable() {
        }
    }

    public static final class xml {

        public static int belvedere_attachment_storage_v2 = 0x7f160000;

        public static int data_extraction_rules = 0x7f160002;

        public static int provider_paths = 0x7f160004;

        public static int remote_config_defaults = 0x7f160006;

        public static int splits0 = 0x7f160007;

        private xml() {
        }
    }

}
