package com.jalnolin.docxreader.wordeditor;

public final class R {
  public static final class drawable {
    public static int unnamedDrawable15=0x7f080150;

    public static int unnamedDrawable16=0x7f080151;

    public static int unnamedDrawable19=0x7f080152;

    public static int unnamedDrawable19f=0x7f080153;

    public static int unnamedDrawable1a0=0x7f080154;

    public static int unnamedDrawable1a2=0x7f080155;

    public static int unnamedDrawable1a3=0x7f080156;

    public static int unnamedDrawable1a7=0x7f080157;

    public static int unnamedDrawable1a8=0x7f080158;

    public static int unnamedDrawable1b2=0x7f080159;

    public static int unnamedDrawable20=0x7f08015a;

    public static int unnamedDrawable22=0x7f08015b;

    public static int unnamedDrawable23=0x7f08015c;

    public static int unnamedDrawable25=0x7f08015d;

    public static int unnamedDrawable26=0x7f08015e;

    public static int unnamedDrawable27=0x7f08015f;

    public static int unnamedDrawable29=0x7f080160;

    public static int unnamedDrawable2a=0x7f080161;

    public static int unnamedDrawable2b=0x7f080162;

    public static int unnamedDrawable2c=0x7f080163;

    public static int unnamedDrawable2d=0x7f080164;

    public static int unnamedDrawable2e=0x7f080165;

    public static int unnamedDrawable33=0x7f080166;

    public static int unnamedDrawable34=0x7f080167;

    public static int unnamedDrawable35=0x7f080168;

    public static int unnamedDrawable36=0x7f080169;

    public static int unnamedDrawable37=0x7f08016a;

    public static int unnamedDrawable3a=0x7f08016b;

    public static int unnamedDrawable3b=0x7f08016c;

    public static int unnamedDrawable3e=0x7f08016d;

    public static int unnamedDrawable3f=0x7f08016e;

    public static int unnamedDrawable43=0x7f08016f;

    public static int unnamedDrawable44=0x7f080170;

    public static int unnamedDrawable45=0x7f080171;

    public static int unnamedDrawable46=0x7f080172;

    public static int unnamedDrawable47=0x7f080173;

    public static int unnamedDrawable4b=0x7f080174;

    public static int unnamedDrawable4e=0x7f080175;

    public static int unnamedDrawable50=0x7f080176;

    public static int unnamedDrawable52=0x7f080177;

    public static int unnamedDrawable53=0x7f080178;

    public static int unnamedDrawable54=0x7f080179;

    public static int unnamedDrawable55=0x7f08017a;

    public static int unnamedDrawable56=0x7f08017b;

    public static int unnamedDrawable57=0x7f08017c;

    public static int unnamedDrawable58=0x7f08017d;

    public static int unnamedDrawable59=0x7f08017e;

    public static int unnamedDrawable5a=0x7f08017f;

    public static int unnamedDrawable5b=0x7f080180;

    public static int unnamedDrawable60=0x7f080181;

    public static int unnamedDrawable61=0x7f080182;

    public static int unnamedDrawable62=0x7f080183;

    public static int unnamedDrawable63=0x7f080184;

    public static int unnamedDrawable64=0x7f080185;

    public static int unnamedDrawable65=0x7f080186;

    public static int unnamedDrawable66=0x7f080187;

    public static int unnamedDrawable67=0x7f080188;

    public static int unnamedDrawable68=0x7f080189;

    public static int unnamedDrawable6c=0x7f08018a;

    public static int unnamedDrawable6d=0x7f08018b;

    public static int unnamedDrawable73=0x7f08018c;

    public static int unnamedDrawable77=0x7f08018d;

    public static int unnamedDrawable7c=0x7f08018e;

    public static int unnamedDrawable80=0x7f08018f;

    public static int unnamedDrawable85=0x7f080190;

    public static int unnamedDrawable88=0x7f080191;

    public static int unnamedDrawable89=0x7f080192;

    public static int unnamedDrawable8c=0x7f080193;

    public static int unnamedDrawable8d=0x7f080194;

    public static int unnamedDrawable8e=0x7f080195;

    public static int unnamedDrawable98=0x7f080196;

    public static int unnamedDrawable99=0x7f080197;

    public static int unnamedDrawable9a=0x7f080198;

    public static int unnamedDrawableA=0x7f080199;

    public static int unnamedDrawableA0=0x7f08019a;

    public static int unnamedDrawableE=0x7f08019b;

    public static int unnamedDrawableF=0x7f08019c;

    public static int abc_action_bar_item_background_material=0x7f08019e;

    public static int abc_btn_borderless_material=0x7f08019f;

    public static int abc_btn_check_material=0x7f0801a0;

    public static int abc_btn_colored_material=0x7f0801a4;

    public static int abc_btn_default_mtrl_shape=0x7f0801a5;

    public static int abc_btn_radio_material=0x7f0801a6;

    public static int abc_cab_background_internal_bg=0x7f0801ac;

    public static int abc_cab_background_top_material=0x7f0801ad;

    public static int abc_dialog_material_background=0x7f0801b0;

    public static int abc_edit_text_material=0x7f0801b1;

    public static int abc_ic_ab_back_material=0x7f0801b2;

    public static int abc_ic_arrow_drop_right_black_24dp=0x7f0801b3;

    public static int abc_ic_clear_material=0x7f0801b4;

    public static int abc_ic_go_search_api_material=0x7f0801b6;

    public static int abc_ic_menu_overflow_material=0x7f0801b9;

    public static int abc_ic_search_api_material=0x7f0801bd;

    public static int abc_ic_voice_search_api_material=0x7f0801be;

    public static int abc_item_background_holo_dark=0x7f0801bf;

    public static int abc_item_background_holo_light=0x7f0801c0;

    public static int abc_list_divider_material=0x7f0801c1;

    public static int abc_list_selector_background_transition_holo_dark=0x7f0801c7;

    public static int abc_list_selector_background_transition_holo_light=0x7f0801c8;

    public static int abc_list_selector_holo_dark=0x7f0801cb;

    public static int abc_list_selector_holo_light=0x7f0801cc;

    public static int abc_ratingbar_indicator_material=0x7f0801cf;

    public static int abc_ratingbar_material=0x7f0801d0;

    public static int abc_ratingbar_small_material=0x7f0801d1;

    public static int abc_seekbar_thumb_material=0x7f0801d7;

    public static int abc_seekbar_tick_mark_material=0x7f0801d8;

    public static int abc_seekbar_track_material=0x7f0801d9;

    public static int abc_spinner_textfield_background_material=0x7f0801db;

    public static int abc_switch_thumb_material=0x7f0801de;

    public static int abc_tab_indicator_material=0x7f0801e0;

    public static int abc_text_cursor_material=0x7f0801e2;

    public static int abc_textfield_search_material=0x7f0801ea;

    public static int abc_vector_test=0x7f0801eb;

    public static int add=0x7f0801ec;

    public static int add_button=0x7f0801ed;

    public static int avd_hide_password=0x7f0801ee;

    public static int avd_show_password=0x7f0801ef;

    public static int back_select=0x7f0801f0;

    public static int background_col_shape_seven=0x7f0801f1;

    public static int background_col_shape_six=0x7f0801f2;

    public static int background_col_shape_three=0x7f0801f3;

    public static int background_col_shape_two=0x7f0801f4;

    public static int background_col_view_mode=0x7f0801f5;

    public static int background_color_shape_five=0x7f0801f6;

    public static int background_color_shape_four=0x7f0801f7;

    public static int background_color_shape_one=0x7f0801f8;

    public static int background_title_top=0x7f0801f9;

    public static int banner_pre=0x7f0801fa;

    public static int banner_pre_1=0x7f0801fb;

    public static int banner_pre_2=0x7f0801fc;

    public static int banner_pre_3=0x7f0801fd;

    public static int banner_pre_4=0x7f0801fe;

    public static int belvedere_round_corner_background=0x7f0801ff;

    public static int belvedere_toolbar_shadow=0x7f080200;

    public static int bg_ads_button=0x7f080201;

    public static int bg_back_donate=0x7f080202;

    public static int bg_back_edit_file=0x7f080203;

    public static int bg_border_bottom=0x7f080204;

    public static int bg_border_cancel=0x7f080205;

    public static int bg_border_create_file=0x7f080206;

    public static int bg_border_white=0x7f080207;

    public static int bg_bubble_main=0x7f080209;

    public static int bg_button_donate=0x7f08020a;

    public static int bg_button_install=0x7f08020b;

    public static int bg_button_permission=0x7f08020c;

    public static int bg_cancel=0x7f08020d;

    public static int bg_cancel_dialog=0x7f08020e;

    public static int bg_category_main=0x7f08020f;

    public static int bg_category_main_selected=0x7f080210;

    public static int bg_circle_create_file=0x7f080212;

    public static int bg_circle_gray=0x7f080213;

    public static int bg_corner_dialog_loading=0x7f080214;

    public static int bg_corner_dialog_loading_file=0x7f080215;

    public static int bg_corner_dialog_more_app=0x7f080216;

    public static int bg_create_file_bottom=0x7f080217;

    public static int bg_create_new=0x7f080218;

    public static int bg_dialog=0x7f080219;

    public static int bg_dialog_light=0x7f08021a;

    public static int bg_dialog_save_file=0x7f08021b;

    public static int bg_dialog_update_version=0x7f08021c;

    public static int bg_disable=0x7f08021d;

    public static int bg_dot_intro=0x7f08021e;

    public static int bg_dot_intro_press=0x7f08021f;

    public static int bg_edit_font=0x7f080220;

    public static int bg_edittext_cursor=0x7f080221;

    public static int bg_edt_content_feedback=0x7f080223;

    public static int bg_enable_btn=0x7f080224;

    public static int bg_enable_dialog=0x7f080225;

    public static int bg_error_activity=0x7f080226;

    public static int bg_feedback_top=0x7f080227;

    public static int bg_file_manager_strock=0x7f080228;

    public static int bg_gift=0x7f080229;

    public static int bg_install=0x7f080230;

    public static int bg_intro=0x7f080231;

    public static int bg_intro_one=0x7f080232;

    public static int bg_intro_three=0x7f080233;

    public static int bg_intro_two=0x7f080234;

    public static int bg_item_file_test=0x7f080235;

    public static int bg_item_list=0x7f080236;

    public static int bg_item_rcv=0x7f080237;

    public static int bg_item_rcv_file=0x7f080238;

    public static int bg_main_donate=0x7f080239;

    public static int bg_main_toolbar=0x7f08023a;

    public static int bg_more=0x7f08023b;

    public static int bg_nav_header=0x7f08023c;

    public static int bg_no_internet=0x7f08023d;

    public static int bg_oke_dialog=0x7f08023e;

    public static int bg_oval=0x7f08023f;

    public static int bg_oval_main=0x7f080240;

    public static int bg_oval_main_selected=0x7f080241;

    public static int bg_point_ads=0x7f080242;

    public static int bg_popup_bottom=0x7f080243;

    public static int bg_popup_bottom_more=0x7f080244;

    public static int bg_pre=0x7f080245;

    public static int bg_pre_blue=0x7f080246;

    public static int bg_pre_choice=0x7f080247;

    public static int bg_premium=0x7f080248;

    public static int bg_premium2=0x7f080249;

    public static int bg_round_blue_50=0x7f08024b;

    public static int bg_round_bottom=0x7f08024c;

    public static int bg_round_excel_main=0x7f08024d;

    public static int bg_round_gray=0x7f08024e;

    public static int bg_round_ocr=0x7f08024f;

    public static int bg_round_pdf=0x7f080250;

    public static int bg_round_ppt=0x7f080251;

    public static int bg_round_ppt_2=0x7f080252;

    public static int bg_round_rcv=0x7f080253;

    public static int bg_round_red=0x7f080254;

    public static int bg_round_white=0x7f080255;

    public static int bg_round_word=0x7f080256;

    public static int bg_round_word_2=0x7f080257;

    public static int bg_round_yellow=0x7f080258;

    public static int bg_rounded_ads=0x7f080259;

    public static int bg_selected_blue=0x7f08025c;

    public static int bg_selected_tab_home=0x7f08025d;

    public static int bg_send=0x7f08025e;

    public static int bg_splash=0x7f08025f;

    public static int bg_strock_blue=0x7f080260;

    public static int bg_strock_gray=0x7f080261;

    public static int bg_strock_red=0x7f080262;

    public static int bg_stroke_btn_ads=0x7f080263;

    public static int bg_submit_intro=0x7f080264;

    public static int bg_top_rate_app=0x7f080265;

    public static int bg_unselected_home=0x7f080267;

    public static int bg_update_version_shape=0x7f080268;

    public static int bg_view=0x7f080269;

    public static int bg_view_ads=0x7f08026a;

    public static int bg_view_main=0x7f08026b;

    public static int bgr_search=0x7f08026c;

    public static int blue_highlight_rectangle=0x7f08026d;

    public static int blue_radius=0x7f08026e;

    public static int bookmark=0x7f08026f;

    public static int books=0x7f080270;

    public static int box_circle_mask=0x7f080271;

    public static int btn_blue_bordered=0x7f080274;

    public static int btn_white_material=0x7f08027d;

    public static int btn_white_round_rectangle=0x7f08027e;

    public static int chromatic=0x7f080281;

    public static int circle_blue=0x7f080282;

    public static int circle_blue_transparent=0x7f080283;

    public static int circle_gray_transparent=0x7f080284;

    public static int circle_green=0x7f080285;

    public static int circle_red=0x7f080286;

    public static int circle_yellow=0x7f080287;

    public static int close=0x7f080288;

    public static int close_text=0x7f080289;

    public static int color_palette=0x7f08028a;

    public static int content_pre=0x7f0802a1;

    public static int convert=0x7f0802a2;

    public static int crown=0x7f0802a3;

    public static int custom_bg_item_nav=0x7f0802a6;

    public static int custom_bg_text=0x7f0802a7;

    public static int custom_bg_text_2=0x7f0802a8;

    public static int custom_checkbox=0x7f0802ab;

    public static int default_icon=0x7f0802ac;

    public static int design_bottom_navigation_item_background=0x7f0802b1;

    public static int design_fab_background=0x7f0802b2;

    public static int design_password_eye=0x7f0802b5;

    public static int design_snackbar_background=0x7f0802b6;

    public static int diskette=0x7f0802b7;

    public static int doc=0x7f0802b8;

    public static int docx=0x7f0802b9;

    public static int donate_vector=0x7f0802ba;

    public static int down_arraw=0x7f0802bc;

    public static int down_arrow=0x7f0802bd;

    public static int edit=0x7f0802bf;

    public static int empty_bg_btn=0x7f0802c0;

    public static int file_search_bg=0x7f0802c3;

    public static int files=0x7f0802c4;

    public static int filter_night_mode=0x7f0802c5;

    public static int frame_v2=0x7f0802c6;

    public static int gray_radius=0x7f0802cd;

    public static int group_5920=0x7f0802ce;

    public static int group_5921=0x7f0802cf;

    public static int group_5922=0x7f0802d0;

    public static int header_main=0x7f0802d1;

    public static int history=0x7f0802d2;

    public static int home=0x7f0802d3;

    public static int ic_access_time_black_24dp=0x7f0802d4;

    public static int ic_action=0x7f0802d5;

    public static int ic_add=0x7f0802d6;

    public static int ic_add_bookmark=0x7f0802d7;

    public static int ic_addv2=0x7f0802da;

    public static int ic_album=0x7f0802dd;

    public static int ic_all=0x7f0802de;

    public static int ic_all_doc=0x7f0802df;

    public static int ic_back=0x7f0802e8;

    public static int ic_back_file_viewer=0x7f0802e9;

    public static int ic_back_file_viewer_selected=0x7f0802ea;

    public static int ic_back_screen=0x7f0802eb;

    public static int ic_baseline_bookmark_border_24=0x7f0802ec;

    public static int ic_baseline_folder_24=0x7f0802ed;

    public static int ic_baseline_home_24=0x7f0802ee;

    public static int ic_baseline_play_arrow_24=0x7f0802ef;

    public static int ic_bookmark=0x7f0802f3;

    public static int ic_bookmark_border=0x7f0802f4;

    public static int ic_bookmark_file_normal=0x7f0802f5;

    public static int ic_bookmark_file_selected=0x7f0802f6;

    public static int ic_bookmark_main=0x7f0802f7;

    public static int ic_bookmark_tab=0x7f0802f8;

    public static int ic_cancel_main=0x7f080306;

    public static int ic_circle=0x7f08030a;

    public static int ic_clock=0x7f08030d;

    public static int ic_close=0x7f08030f;

    public static int ic_color=0x7f080310;

    public static int ic_copy_ocr=0x7f080316;

    public static int ic_cover_doc=0x7f080317;

    public static int ic_cover_pdf=0x7f080318;

    public static int ic_cover_ppt=0x7f080319;

    public static int ic_cover_txt=0x7f08031a;

    public static int ic_cover_xlx=0x7f08031b;

    public static int ic_create_ads=0x7f08031c;

    public static int ic_create_close=0x7f08031d;

    public static int ic_create_excel=0x7f08031e;

    public static int ic_create_file_down=0x7f08031f;

    public static int ic_create_office=0x7f080320;

    public static int ic_create_slide=0x7f080321;

    public static int ic_create_word=0x7f080322;

    public static int ic_crop_ocr=0x7f080325;

    public static int ic_delete_ocr=0x7f080327;

    public static int ic_donate_normal=0x7f080329;

    public static int ic_donate_selected=0x7f08032a;

    public static int ic_donate_white=0x7f08032b;

    public static int ic_dots=0x7f08032f;

    public static int ic_download=0x7f080330;

    public static int ic_edit=0x7f080331;

    public static int ic_edit_ocr=0x7f080332;

    public static int ic_edit_pro=0x7f080333;

    public static int ic_erase=0x7f080334;

    public static int ic_favorite=0x7f080337;

    public static int ic_feedback_main=0x7f080339;

    public static int ic_feedback_navi=0x7f08033a;

    public static int ic_file_default=0x7f08033d;

    public static int ic_file_manager_main=0x7f080340;

    public static int ic_file_reader_main=0x7f080341;

    public static int ic_filter=0x7f080343;

    public static int ic_first_page=0x7f080345;

    public static int ic_flash_off=0x7f080346;

    public static int ic_flash_on=0x7f080348;

    public static int ic_floating_normal=0x7f08034a;

    public static int ic_floating_selected=0x7f08034b;

    public static int ic_folder_black_24dp=0x7f08034c;

    public static int ic_folder_item=0x7f08034d;

    public static int ic_folder_item_unselect=0x7f08034e;

    public static int ic_folder_open_black_24dp=0x7f080350;

    public static int ic_gift_download=0x7f080352;

    public static int ic_gift_main=0x7f080353;

    public static int ic_gift_main_2=0x7f080354;

    public static int ic_gift_main_selected=0x7f080355;

    public static int ic_gift_main_selected_2=0x7f080356;

    public static int ic_gift_star=0x7f080357;

    public static int ic_home=0x7f080359;

    public static int ic_insert_drive_file=0x7f080360;

    public static int ic_last_page=0x7f080363;

    public static int ic_launcher_background=0x7f080364;

    public static int ic_load=0x7f080366;

    public static int ic_main_all=0x7f08036d;

    public static int ic_main_pdf=0x7f08036e;

    public static int ic_main_ppt=0x7f08036f;

    public static int ic_main_txt=0x7f080370;

    public static int ic_main_word=0x7f080371;

    public static int ic_main_xls=0x7f080372;

    public static int ic_menu_black=0x7f080375;

    public static int ic_menu_main=0x7f080376;

    public static int ic_minus=0x7f08037a;

    public static int ic_more_horiz=0x7f08037c;

    public static int ic_more_vert=0x7f08037d;

    public static int ic_more_vert_selected=0x7f08037e;

    public static int ic_mtrl_chip_checked_black=0x7f080380;

    public static int ic_mtrl_chip_checked_circle=0x7f080381;

    public static int ic_mtrl_chip_close_circle=0x7f080382;

    public static int ic_new_doc=0x7f080384;

    public static int ic_new_pdf=0x7f08038b;

    public static int ic_new_ppt=0x7f08038c;

    public static int ic_new_xlx=0x7f08038e;

    public static int ic_next=0x7f08038f;

    public static int ic_no_ads_gift=0x7f080390;

    public static int ic_ocr_fab=0x7f080392;

    public static int ic_other_item=0x7f080394;

    public static int ic_pdf=0x7f080395;

    public static int ic_pdfv2=0x7f080398;

    public static int ic_pdfv2_select=0x7f080399;

    public static int ic_pdfv2_unselec=0x7f08039a;

    public static int ic_peint=0x7f08039b;

    public static int ic_point_gift=0x7f08039e;

    public static int ic_ppt=0x7f08039f;

    public static int ic_pptv2=0x7f0803a1;

    public static int ic_pptv2_select=0x7f0803a2;

    public static int ic_pptv2_unselec=0x7f0803a3;

    public static int ic_pre=0x7f0803a4;

    public static int ic_previous=0x7f0803a5;

    public static int ic_print_new=0x7f0803a6;

    public static int ic_rate=0x7f0803a7;

    public static int ic_rate_app_navi=0x7f0803a9;

    public static int ic_reader_tab=0x7f0803aa;

    public static int ic_recent_main=0x7f0803ab;

    public static int ic_recent_tab=0x7f0803ac;

    public static int ic_reflect_ocr=0x7f0803ae;

    public static int ic_rotate_ocr=0x7f0803b9;

    public static int ic_round_check_24=0x7f0803bc;

    public static int ic_save=0x7f0803bd;

    public static int ic_save_new=0x7f0803be;

    public static int ic_save_pdf_new=0x7f0803bf;

    public static int ic_saved_document_2=0x7f0803c0;

    public static int ic_search_back=0x7f0803c4;

    public static int ic_search_file=0x7f0803c6;

    public static int ic_search_main=0x7f0803c7;

    public static int ic_select=0x7f0803c8;

    public static int ic_select_book_mark=0x7f0803c9;

    public static int ic_select_true=0x7f0803ca;

    public static int ic_send=0x7f0803cb;

    public static int ic_server=0x7f0803cc;

    public static int ic_setting=0x7f0803cd;

    public static int ic_setting_navi=0x7f0803cf;

    public static int ic_share=0x7f0803d2;

    public static int ic_share_app_navi=0x7f0803d4;

    public static int ic_share_black_24dp=0x7f0803d6;

    public static int ic_share_main=0x7f0803d7;

    public static int ic_share_ocr=0x7f0803d8;

    public static int ic_share_white=0x7f0803d9;

    public static int ic_signature=0x7f0803db;

    public static int ic_star=0x7f0803e3;

    public static int ic_star_more=0x7f0803e4;

    public static int ic_star_nomal=0x7f0803e5;

    public static int ic_start_selected=0x7f0803e6;

    public static int ic_storage_tab=0x7f0803e7;

    public static int ic_success=0x7f0803ea;

    public static int ic_sun=0x7f0803eb;

    public static int ic_swap_horiz_black_24dp=0x7f0803ec;

    public static int ic_swap_vert_black_24dp=0x7f0803ed;

    public static int ic_take_picture=0x7f0803ee;

    public static int ic_thumb_up=0x7f0803f1;

    public static int ic_txt=0x7f0803f5;

    public static int ic_txtv2=0x7f0803f6;

    public static int ic_txtv2_select=0x7f0803f7;

    public static int ic_txtv2_unselec=0x7f0803f8;

    public static int ic_unselect_book_mark=0x7f080400;

    public static int ic_update_navi=0x7f080401;

    public static int ic_update_navi_select=0x7f080402;

    public static int ic_update_version=0x7f080403;

    public static int ic_version_navi=0x7f080404;

    public static int ic_view_ads=0x7f080405;

    public static int ic_word=0x7f080409;

    public static int ic_wordv2=0x7f08040b;

    public static int ic_wordv2_select=0x7f08040c;

    public static int ic_wordv2_unselec=0x7f08040d;

    public static int ic_xls=0x7f08040e;
  }
}
