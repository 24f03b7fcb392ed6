package com.briteto.word.comvert.ui;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int anim_slide_in_down_fragment = 0x7f01000f;

    public static int anim_slide_in_left_fragment = 0x7f010010;

    public static int anim_slide_in_right_fragment = 0x7f010011;

    public static int anim_slide_in_up_fragment = 0x7f010012;

    public static int anim_slide_out_down_fragment = 0x7f010013;

    public static int anim_slide_out_left_fragment = 0x7f010014;

    public static int anim_slide_out_right_fragment = 0x7f010015;

    public static int anim_slide_out_up_fragment = 0x7f010016;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060038;

    public static int color_background_camera = 0x7f0600b1;

    public static int color_background_check_select = 0x7f0600b2;

    public static int color_bg_bottom_nav = 0x7f0600b6;

    public static int color_bg_gray_btn = 0x7f0600b7;

    public static int color_bg_of_all_tools = 0x7f0600b8;

    public static int color_bg_of_ppt = 0x7f0600b9;

    public static int color_bg_of_word = 0x7f0600ba;

    public static int color_bg_of_xls = 0x7f0600bb;

    public static int color_bg_toast = 0x7f0600bc;

    public static int color_divider = 0x7f0600be;

    public static int color_end_gradient_goto_premium = 0x7f0600c0;

    public static int color_non_select_ic_of_edit_picture = 0x7f0600d4;

    public static int color_primary = 0x7f0600d6;

    public static int color_red_pdf = 0x7f0600d9;

    public static int color_start_gradient_goto_premium = 0x7f0600da;

    public static int color_text_black = 0x7f0600dc;

    public static int color_text_gray_btn = 0x7f0600dd;

    public static int color_text_recent_files = 0x7f0600de;

    public static int color_text_upgrade_now = 0x7f0600df;

    public static int color_text_white = 0x7f0600e0;

    public static int color_transparent = 0x7f0600e1;

    public static int color_unselect = 0x7f0600e2;

    public static int custom_color_checkbox_sort = 0x7f0600ef;

    public static int custom_text_color_bottom_nav = 0x7f0600f0;

    public static int ic_launcher_background = 0x7f060182;

    public static int tab_file_text_selector = 0x7f0605be;

    public static int tab_text_selector = 0x7f0605bf;

    public static int white = 0x7f0605f5;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 0x7f070349;

    public static int activity_vertical_margin = 0x7f07034b;

    public static int checkbox_dimens = 0x7f070362;

    public static int checkbox_margin = 0x7f070363;

    public static int ctx_menu_height = 0x7f07036e;

    public static int ctx_menu_item_width = 0x7f07036f;

    public static int element_horizontal_padding = 0x7f0703b3;

    public static int element_min_width = 0x7f0703b4;

    public static int element_vertical_padding = 0x7f0703b5;

    public static int fab_test = 0x7f0703b8;

    public static int magnifier_margin = 0x7f070559;

    public static int magnifier_marker_half_length = 0x7f07055a;

    public static int magnifier_padding = 0x7f07055b;

    public static int magnifier_radius = 0x7f07055c;

    public static int magnifier_region = 0x7f07055d;

    public static int nav_header_height = 0x7f07064c;

    public static int pagenumber_left_margin = 0x7f07065c;

    public static int pagenumber_overlay_margin_top = 0x7f07065d;

    public static int pagenumber_right_margin = 0x7f07065e;

    public static int pagenumber_top_bottom_margin = 0x7f07065f;

    public static int progress_bar_large_size = 0x7f070668;

    public static int sign_button_height = 0x7f07066a;

    public static int sign_field_default_height = 0x7f07066b;

    public static int sign_field_max_height = 0x7f07066c;

    public static int sign_field_min_height = 0x7f07066d;

    public static int sign_field_step_size = 0x7f07066e;

    public static int sign_left_offset = 0x7f07066f;

    public static int sign_menu_width = 0x7f070670;

    public static int sign_right_offset = 0x7f070671;

    public static int sign_top_offset = 0x7f070672;

    public static int signature_base_line_bottom_margin = 0x7f070673;

    public static int signature_panel_horizontal_margin = 0x7f070674;

    public static int signature_view_header = 0x7f070675;

    public static int spacing_large = 0x7f0706a0;

    public static int spacing_medium = 0x7f0706a1;

    public static int spacing_middle = 0x7f0706a2;

    public static int spacing_small = 0x7f0706a3;

    public static int spacing_smlarge = 0x7f0706a4;

    public static int spacing_smlarge2 = 0x7f0706a5;

    public static int spacing_xmedium = 0x7f0706a6;

    public static int text12sp = 0x7f0706ab;

    public static int text14sp = 0x7f0706ac;

    public static int text18sp = 0x7f0706ad;

    public static int text20sp = 0x7f0706ae;

    public static int text24sp = 0x7f0706af;

    public static int text28sp = 0x7f0706b0;

    public static int text36sp = 0x7f0706b1;

    public static int textViewTextSize = 0x7f0706b2;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_bottom_sheet_dialog = 0x7f080208;

    public static int bg_circle = 0x7f080211;

    public static int bg_edittext_underline = 0x7f080222;

    public static int bg_goto_premium = 0x7f08022a;

    public static int bg_icon_all_tools = 0x7f08022b;

    public static int bg_icon_word = 0x7f08022c;

    public static int bg_icon_xls = 0x7f08022d;

    public static int bg_index_page = 0x7f08022e;

    public static int bg_indicator_tablayout_add_watermark = 0x7f08022f;

    public static int bg_progressbar_convert = 0x7f08024a;

    public static int bg_search_view = 0x7f08025a;

    public static int bg_seekbar = 0x7f08025b;

    public static int bg_tv_tab_fragment_home = 0x7f080266;

    public static int cursor = 0x7f0802a4;

    public static int custom_action_floating_act_btn = 0x7f0802a5;

    public static int custom_button_of_edit_picture = 0x7f0802a9;

    public static int custom_button_upgrade_premi = 0x7f0802aa;

    public static int drawable = 0x7f0802be;

    public static int gif_converting = 0x7f0802c7;

    public static int ic_add_file = 0x7f0802d8;

    public static int ic_add_file_pdf = 0x7f0802d9;

    public static int ic_adjustment = 0x7f0802db;

    public static int ic_adjustment_highlight = 0x7f0802dc;

    public static int ic_angle_right = 0x7f0802e0;

    public static int ic_arrow_convert_to = 0x7f0802e2;

    public static int ic_arrow_down = 0x7f0802e3;

    public static int ic_arrow_left_black = 0x7f0802e4;

    public static int ic_arrow_left_white = 0x7f0802e5;

    public static int ic_arrow_right = 0x7f0802e6;

    public static int ic_arrow_up = 0x7f0802e7;

    public static int ic_bin = 0x7f0802f0;

    public static int ic_bin_black = 0x7f0802f1;

    public static int ic_bin_highlight = 0x7f0802f2;

    public static int ic_bright = 0x7f0802f9;

    public static int ic_bright_highlight = 0x7f0802fa;

    public static int ic_camera = 0x7f080301;

    public static int ic_cancel = 0x7f080302;

    public static int ic_cancel_convert = 0x7f080303;

    public static int ic_cancel_convert_black = 0x7f080304;

    public static int ic_cancel_highlight = 0x7f080305;

    public static int ic_check_select = 0x7f080307;

    public static int ic_choose_image = 0x7f080309;

    public static int ic_contrast = 0x7f080311;

    public static int ic_contrast_highlight = 0x7f080312;

    public static int ic_cookpedia = 0x7f080313;

    public static int ic_copy = 0x7f080314;

    public static int ic_copy_highlight = 0x7f080315;

    public static int ic_crop = 0x7f080323;

    public static int ic_crop_highlight = 0x7f080324;

    public static int ic_delete_digital_signature = 0x7f080326;

    public static int ic_digital_signature_pdf = 0x7f080328;

    public static int ic_done = 0x7f08032c;

    public static int ic_done_convert = 0x7f08032d;

    public static int ic_dot = 0x7f08032e;

    public static int ic_excel_to_pdf = 0x7f080336;

    public static int ic_feedback = 0x7f080338;

    public static int ic_file = 0x7f08033b;

    public static int ic_file_black = 0x7f08033c;

    public static int ic_file_empty = 0x7f08033e;

    public static int ic_file_highlight = 0x7f08033f;

    public static int ic_fill_color = 0x7f080342;

    public static int ic_filter = 0x7f080343;

    public static int ic_filter_highlight = 0x7f080344;

    public static int ic_flash_off_2 = 0x7f080347;

    public static int ic_flash_on_2 = 0x7f080349;

    public static int ic_folder_of_fragment_file = 0x7f08034f;

    public static int ic_font_size = 0x7f080351;

    public static int ic_hide_text = 0x7f080358;

    public static int ic_home_highlight = 0x7f08035a;

    public static int ic_image_to_word = 0x7f08035b;

    public static int ic_image_to_word_of_btn = 0x7f08035c;

    public static int ic_img_to_xls = 0x7f08035d;

    public static int ic_info = 0x7f08035e;

    public static int ic_language = 0x7f080362;

    public static int ic_lock = 0x7f080367;

    public static int ic_lock_of_item_file = 0x7f080368;

    public static int ic_lock_pdf = 0x7f080369;

    public static int ic_margin = 0x7f080373;

    public static int ic_menu = 0x7f080374;

    public static int ic_menu_of_item_file = 0x7f080377;

    public static int ic_merge = 0x7f080378;

    public static int ic_merge_pdf = 0x7f080379;

    public static int ic_more_app = 0x7f08037b;

    public static int ic_new_app = 0x7f080383;

    public static int ic_new_download = 0x7f080385;

    public static int ic_new_file_ppt = 0x7f080386;

    public static int ic_new_file_word = 0x7f080387;

    public static int ic_new_file_xls = 0x7f080388;

    public static int ic_new_home = 0x7f080389;

    public static int ic_new_menu = 0x7f08038a;

    public static int ic_new_share = 0x7f08038d;

    public static int ic_num_file = 0x7f080391;

    public static int ic_opacity = 0x7f080393;

    public static int ic_pdf_to_word = 0x7f080396;

    public static int ic_pdf_to_word_of_btn = 0x7f080397;

    public static int ic_pen_size = 0x7f08039c;

    public static int ic_plus_floatingbtn = 0x7f08039d;

    public static int ic_ppt_to_pdf = 0x7f0803a0;

    public static int ic_rate_app = 0x7f0803a8;

    public static int ic_redo = 0x7f0803ad;

    public static int ic_rename = 0x7f0803af;

    public static int ic_restore_purchase = 0x7f0803b0;

    public static int ic_retake = 0x7f0803b1;

    public static int ic_reteke_highlight = 0x7f0803b2;

    public static int ic_rotate = 0x7f0803b4;

    public static int ic_rotate_face_camera = 0x7f0803b5;

    public static int ic_rotate_highlight = 0x7f0803b6;

    public static int ic_rotate_left = 0x7f0803b7;

    public static int ic_rotate_left_highlight = 0x7f0803b8;

    public static int ic_rotate_right = 0x7f0803ba;

    public static int ic_rotate_right_highlight = 0x7f0803bb;

    public static int ic_scale_digital_signature = 0x7f0803c1;

    public static int ic_scan_bold = 0x7f0803c2;

    public static int ic_search = 0x7f0803c3;

    public static int ic_setting_highlight = 0x7f0803ce;

    public static int ic_settingg = 0x7f0803d0;

    public static int ic_shadow = 0x7f0803d1;

    public static int ic_share_app = 0x7f0803d3;

    public static int ic_share_black = 0x7f0803d5;

    public static int ic_show_text = 0x7f0803da;

    public static int ic_signaturee = 0x7f0803dc;

    public static int ic_size_logo = 0x7f0803dd;

    public static int ic_sort = 0x7f0803de;

    public static int ic_sort_newest = 0x7f0803df;

    public static int ic_sort_oldest = 0x7f0803e0;

    public static int ic_split = 0x7f0803e1;

    public static int ic_split_pdf = 0x7f0803e2;

    public static int ic_sub_filter = 0x7f0803e8;

    public static int ic_sub_filter_highlight = 0x7f0803e9;

    public static int ic_taken_image = 0x7f0803ef;

    public static int ic_term_policy = 0x7f0803f0;

    public static int ic_tools = 0x7f0803f2;

    public static int ic_tools_highlihgt = 0x7f0803f3;

    public static int ic_top_bottom_sheet = 0x7f0803f4;

    public static int ic_type_doc = 0x7f0803f9;

    public static int ic_type_image = 0x7f0803fa;

    public static int ic_type_pdf = 0x7f0803fb;

    public static int ic_type_ppt = 0x7f0803fc;

    public static int ic_type_txt = 0x7f0803fd;

    public static int ic_type_xls = 0x7f0803fe;

    public static int ic_undo = 0x7f0803ff;

    public static int ic_wartermark = 0x7f080406;

    public static int ic_watermark_pdf = 0x7f080407;

    public static int ic_wifi = 0x7f080408;

    public static int ic_word_to_pdf = 0x7f08040a;

    public static int icon_app = 0x7f080412;

    public static int img = 0x7f08041e;

    public static int img_ask_permission = 0x7f08041f;

    public static int img_camera = 0x7f080420;

    public static int img_color_picker = 0x7f080421;

    public static int img_dropbox = 0x7f080422;

    public static int img_file = 0x7f080423;

    public static int img_gallery = 0x7f080424;

    public static int img_google_drive = 0x7f080425;

    public static int img_icon_app = 0x7f080426;

    public static int img_icon_app_high_quality = 0x7f080427;

    public static int img_multi_color = 0x7f080428;

    public static int img_one_drive = 0x7f080429;

    public static int img_splash = 0x7f08042b;

    public static int img_stars_goto_premium = 0x7f08042c;

    public static int img_state_convert_done = 0x7f08042d;

    public static int img_state_convert_failure = 0x7f08042e;

    public static int img_warning_delete = 0x7f08042f;

    public static int nav_files_selector = 0x7f08047a;

    public static int nav_home_selector = 0x7f08047b;

    public static int nav_setting_selector = 0x7f08047c;

    public static int nav_tool_selector = 0x7f08047d;

    public static int password_selector = 0x7f080490;

    public static int ripple_effect = 0x7f0804a2;

    public static int tab_bg = 0x7f0805ab;

    public static int tab_bg_selector = 0x7f0805ac;

    public static int tab_file_bg_selector = 0x7f0805ad;

    public static int tab_file_non_select_bg = 0x7f0805ae;

    public static int tab_file_selected_bg = 0x7f0805af;

    public static int tab_selected_bg = 0x7f0805b0;
  }

  public static final class font {
    private font() {}

    public static int font = 0x7f090000;

    public static int poppins_regular = 0x7f090003;
  }

  public static final class id {
    private id() {}

    public static int Progress = 0x7f0a0015;

    public static int action_files = 0x7f0a0058;

    public static int action_library = 0x7f0a005a;

    public static int action_setting = 0x7f0a0060;

    public static int action_tools = 0x7f0a0062;

    public static int banner_frame = 0x7f0a00bd;

    public static int bottom_nav_fragment_home = 0x7f0a00d3;

    public static int bottom_nav_main = 0x7f0a00d4;

    public static int btn_allow_permission = 0x7f0a00ea;

    public static int btn_cancel = 0x7f0a00eb;

    public static int btn_cancel_of_delete_picture = 0x7f0a00ec;

    public static int btn_cancel_of_dialog_add_watermark = 0x7f0a00ed;

    public static int btn_cancel_of_dialog_convert_cancelled = 0x7f0a00ee;

    public static int btn_cancel_of_dialog_convert_fail = 0x7f0a00ef;

    public static int btn_cancel_of_dialog_create_folder = 0x7f0a00f0;

    public static int btn_cancel_of_dialog_rename_file = 0x7f0a00f1;

    public static int btn_cancel_of_fragment_edit_watermark = 0x7f0a00f2;

    public static int btn_cancel_of_fragment_select_folder = 0x7f0a00f3;

    public static int btn_choose_image_of_dialog_add_watermark = 0x7f0a00f4;

    public static int btn_continue_of_dialog_add_watermark = 0x7f0a00f5;

    public static int btn_continue_of_edit_picture = 0x7f0a00f6;

    public static int btn_continue_of_fragment_select_logo = 0x7f0a00f7;

    public static int btn_continue_of_select_image = 0x7f0a00f8;

    public static int btn_create_of_dialog_create_folder = 0x7f0a00f9;

    public static int btn_delete = 0x7f0a00fa;

    public static int btn_delete_of_delete_picture = 0x7f0a00fb;

    public static int btn_merge = 0x7f0a0104;

    public static int btn_preview_of_dialog_convert_success = 0x7f0a0105;

    public static int btn_save = 0x7f0a0106;

    public static int btn_save_as_txt_of_text_ocr = 0x7f0a0108;

    public static int btn_save_as_type_convert_of_text_ocr = 0x7f0a0109;

    public static int btn_save_of_dialog_rename_file = 0x7f0a010a;

    public static int btn_save_of_fragment_edit_watermark = 0x7f0a010b;

    public static int btn_save_of_fragment_select_folder = 0x7f0a010c;

    public static int btn_share = 0x7f0a010e;

    public static int btn_share_now_of_dialog_convert_success = 0x7f0a010f;

    public static int btn_split = 0x7f0a0110;

    public static int btn_test_add_watermark = 0x7f0a0111;

    public static int btn_test_save_add_watermark = 0x7f0a0112;

    public static int btn_try_again_of_dialog_convert_cancelled = 0x7f0a0113;

    public static int btn_try_again_of_dialog_convert_fail = 0x7f0a0114;

    public static int camera_of_category = 0x7f0a0131;

    public static int camera_view = 0x7f0a0132;

    public static int checkbox = 0x7f0a0150;

    public static int checkbox_a_z_of_sort_file = 0x7f0a0151;

    public static int checkbox_deutsch = 0x7f0a0152;

    public static int checkbox_english = 0x7f0a0153;

    public static int checkbox_hindi = 0x7f0a0154;

    public static int checkbox_indonesia = 0x7f0a0155;

    public static int checkbox_italiano = 0x7f0a0156;

    public static int checkbox_newest_of_filter_file = 0x7f0a0157;

    public static int checkbox_oldest_of_filter_file = 0x7f0a0158;

    public static int checkbox_select_folder = 0x7f0a0159;

    public static int checkbox_spanish = 0x7f0a015a;

    public static int checkbox_vietnam = 0x7f0a015b;

    public static int checkbox_z_a_of_sort_file = 0x7f0a015c;

    public static int color_picker_view_of_dialog_color_picker = 0x7f0a016f;

    public static int color_picker_view_of_test_colorpicker = 0x7f0a087f;

    public static int cv_convert_2_of_fragment_home = 0x7f0a01a5;

    public static int cv_convert_3_of_fragment_home = 0x7f0a01a6;

    public static int cv_convert_of_fragment_home = 0x7f0a01a7;

    public static int cv_item = 0x7f0a01ac;

    public static int cv_item_file = 0x7f0a01ad;

    public static int cv_item_file_of_fragment_file = 0x7f0a01ae;

    public static int cv_item_folder = 0x7f0a01af;

    public static int cv_item_of_select_folder = 0x7f0a01b0;

    public static int cv_item_of_select_image = 0x7f0a01b1;

    public static int delButton = 0x7f0a01c2;

    public static int edt_name_of_dialog_create_folder = 0x7f0a0219;

    public static int edt_name_of_dialog_rename_file = 0x7f0a021a;

    public static int edt_name_watermark_of_dialog_add_watermark = 0x7f0a021b;

    public static int edt_new_name = 0x7f0a021c;

    public static int edt_password = 0x7f0a021d;

    public static int etPasswordLayout = 0x7f0a022b;

    public static int excel_to_pdf = 0x7f0a022e;

    public static int fab_tools = 0x7f0a0239;

    public static int fr_all_tools = 0x7f0a0290;

    public static int fr_digital_signature = 0x7f0a0292;

    public static int fr_merge = 0x7f0a0293;

    public static int fr_pre_search = 0x7f0a0294;

    public static int fr_signature = 0x7f0a0296;

    public static int fr_split = 0x7f0a0297;

    public static int frame_add_logo_of_dialog_add_watermark = 0x7f0a029c;

    public static int frame_add_text_of_dialog_add_watermark = 0x7f0a029d;

    public static int frame_adjustment_of_edit_picture = 0x7f0a029e;

    public static int frame_bright_of_edit_picture = 0x7f0a029f;

    public static int frame_camera_activity = 0x7f0a02a0;

    public static int frame_color = 0x7f0a02a1;

    public static int frame_color_of_fragment_edit_watermark = 0x7f0a02a2;

    public static int frame_contain_action_of_edit_watermark = 0x7f0a02a3;

    public static int frame_contain_btn_of_edit_picture = 0x7f0a02a5;

    public static int frame_contain_state_of_edit_picture = 0x7f0a02a6;

    public static int frame_contrast_of_edit_picture = 0x7f0a02a7;

    public static int frame_copy_text_ocr = 0x7f0a02a8;

    public static int frame_crop_of_edit_picture = 0x7f0a02a9;

    public static int frame_delete_of_edit_picture = 0x7f0a02aa;

    public static int frame_edit = 0x7f0a02ab;

    public static int frame_edit_of_fragment_edit_watermark = 0x7f0a02ac;

    public static int frame_filter_of_edit_picture = 0x7f0a02ad;

    public static int frame_font_size_of_fragment_edit_watermark = 0x7f0a02ae;

    public static int frame_fragment_category = 0x7f0a02af;

    public static int frame_fragment_main = 0x7f0a02b0;

    public static int frame_fragment_main2 = 0x7f0a02b1;

    public static int frame_fragment_tool = 0x7f0a02b2;

    public static int frame_image_to_word = 0x7f0a02b3;

    public static int frame_image_to_word_of_fragment_tools = 0x7f0a02b4;

    public static int frame_img_to_pdf = 0x7f0a02b5;

    public static int frame_img_to_pdf_of_fragment_tools = 0x7f0a02b6;

    public static int frame_img_to_xls = 0x7f0a02b7;

    public static int frame_img_to_xls_of_fragment_tools = 0x7f0a02b8;

    public static int frame_logo_size_of_fragment_edit_watermark = 0x7f0a02b9;

    public static int frame_main_activity = 0x7f0a02ba;

    public static int frame_margin_of_fragment_edit_watermark = 0x7f0a02bb;

    public static int frame_opacity = 0x7f0a02bc;

    public static int frame_opacity_of_fragment_edit_watermark = 0x7f0a02bd;

    public static int frame_pdf_to_word = 0x7f0a02be;

    public static int frame_pdf_to_word_of_fragment_tools = 0x7f0a02bf;

    public static int frame_pen_size = 0x7f0a02c0;

    public static int frame_ppt_to_pdf = 0x7f0a02c1;

    public static int frame_ppt_to_pdf_of_fragment_tools = 0x7f0a02c2;

    public static int frame_progress = 0x7f0a02c3;

    public static int frame_retake_of_text_ocr = 0x7f0a02c4;

    public static int frame_rotate_left_of_edit_picture = 0x7f0a02c5;

    public static int frame_rotate_of_edit_picture = 0x7f0a02c6;

    public static int frame_rotate_of_fragment_edit_watermark = 0x7f0a02c7;

    public static int frame_rotate_right_of_edit_picture = 0x7f0a02c8;

    public static int frame_sub_filter_of_edit_picture = 0x7f0a02c9;

    public static int frame_value = 0x7f0a02ca;

    public static int frame_value_of_fragment_edit_watermark = 0x7f0a02cb;

    public static int frame_word_to_pdf = 0x7f0a02cc;

    public static int frame_word_to_pdf_of_fragment_tools = 0x7f0a02cd;

    public static int frame_xls_to_pdf = 0x7f0a02ce;

    public static int frame_xls_to_pdf_of_fragment_tools = 0x7f0a02cf;

    public static int gif_progress_of_fragment_home = 0x7f0a02da;

    public static int horizon_contain_color = 0x7f0a02fe;

    public static int horizon_contain_color_of_fragment_edit_picture = 0x7f0a02ff;

    public static int ic_redo = 0x7f0a0308;

    public static int ic_undo = 0x7f0a0309;

    public static int image_filter_view_of_edit_picture = 0x7f0a031a;

    public static int image_taken = 0x7f0a031f;

    public static int imageview = 0x7f0a0325;

    public static int img_action_done_of_item_process_convert = 0x7f0a0327;

    public static int img_action_state_of_item_process_convert = 0x7f0a0328;

    public static int img_add = 0x7f0a032a;

    public static int img_adjustment_of_edit_picture = 0x7f0a032b;

    public static int img_back = 0x7f0a032c;

    public static int img_back_of_camera_activity = 0x7f0a032d;

    public static int img_back_of_category = 0x7f0a032e;

    public static int img_back_of_detail_folder = 0x7f0a032f;

    public static int img_back_of_edit_picture = 0x7f0a0330;

    public static int img_back_of_edit_watermark = 0x7f0a0331;

    public static int img_back_of_process_convert = 0x7f0a0332;

    public static int img_back_of_select_file = 0x7f0a0333;

    public static int img_back_of_select_image = 0x7f0a0334;

    public static int img_back_of_select_logo = 0x7f0a0335;

    public static int img_back_of_text_ocr = 0x7f0a0336;

    public static int img_bin_of_edit_picture = 0x7f0a0337;

    public static int img_bright_of_edit_picture = 0x7f0a0339;

    public static int img_cancel = 0x7f0a033a;

    public static int img_cancel_highlight_of_edit_picture = 0x7f0a033b;

    public static int img_cancel_of_dialog_color_picker = 0x7f0a033c;

    public static int img_cancel_of_edit_picture = 0x7f0a033d;

    public static int img_check_select = 0x7f0a033e;

    public static int img_close_permission = 0x7f0a033f;

    public static int img_color = 0x7f0a0340;

    public static int img_color_of_fragment_edit_watermark = 0x7f0a0342;

    public static int img_contrast_of_edit_picture = 0x7f0a0344;

    public static int img_create_folder_of_fragment_file = 0x7f0a0345;

    public static int img_create_folder_of_fragment_select_folder = 0x7f0a0346;

    public static int img_crop_of_edit_picture = 0x7f0a0347;

    public static int img_delete = 0x7f0a0348;

    public static int img_done = 0x7f0a0349;

    public static int img_done_of_dialog_color_picker = 0x7f0a034a;

    public static int img_done_of_edit_picture = 0x7f0a034b;

    public static int img_done_of_fragment_edit_watermark = 0x7f0a034c;

    public static int img_file_of_fragment_main = 0x7f0a034e;

    public static int img_filter_of_edit_picture = 0x7f0a034f;

    public static int img_flash_of_camera_activity = 0x7f0a0350;

    public static int img_font_size_of_fragment_edit_watermark = 0x7f0a0351;

    public static int img_home_of_fragment_main = 0x7f0a0352;

    public static int img_ic_file = 0x7f0a0353;

    public static int img_ic_file_of_dialog_convert_success = 0x7f0a0354;

    public static int img_ic_file_of_dialog_menu_option_file = 0x7f0a0355;

    public static int img_ic_file_of_dialog_rename_file = 0x7f0a0356;

    public static int img_ic_file_of_fragment_file = 0x7f0a0357;

    public static int img_ic_of_dialog_convert_cancelled = 0x7f0a0358;

    public static int img_ic_of_dialog_convert_fail = 0x7f0a0359;

    public static int img_ic_of_item_file = 0x7f0a035a;

    public static int img_icon = 0x7f0a035b;

    public static int img_info = 0x7f0a035c;

    public static int img_item_filter = 0x7f0a035f;

    public static int img_lock = 0x7f0a0363;

    public static int img_logo_size_of_fragment_edit_watermark = 0x7f0a0364;

    public static int img_margin_of_fragment_edit_watermark = 0x7f0a0365;

    public static int img_menu_item_file_of_fragment_file = 0x7f0a0366;

    public static int img_menu_of_item_folder = 0x7f0a0367;

    public static int img_of_image_select = 0x7f0a036b;

    public static int img_of_text_ocr = 0x7f0a036c;

    public static int img_opacity = 0x7f0a036d;

    public static int img_opacity_of_fragment_edit_watermark = 0x7f0a036e;

    public static int img_page = 0x7f0a036f;

    public static int img_picker_of_test_colorpicker = 0x7f0a0880;

    public static int img_pen_size = 0x7f0a0378;

    public static int img_per = 0x7f0a0379;

    public static int img_recent_file = 0x7f0a037c;

    public static int img_recent_storage_of_fragment_camera = 0x7f0a037d;

    public static int img_remove = 0x7f0a037e;

    public static int img_rotate_face_camera_of_camera_activity = 0x7f0a037f;

    public static int img_rotate_of_edit_picture = 0x7f0a0380;

    public static int img_rotate_of_fragment_edit_watermark = 0x7f0a0381;

    public static int img_scan_fragment_main = 0x7f0a0383;

    public static int img_search = 0x7f0a0384;

    public static int img_select_color = 0x7f0a0385;

    public static int img_select_color_of_fragment_edit_watermark = 0x7f0a0386;

    public static int img_setting_of_fragment_main = 0x7f0a0387;

    public static int img_share_item_file_of_fragment_file = 0x7f0a0388;

    public static int img_sort_file_of_fragment_file = 0x7f0a0389;

    public static int img_star_of_fragment_home = 0x7f0a038a;

    public static int img_state_convert_done_of_fragment_home = 0x7f0a038b;

    public static int img_state_of_fragment_home = 0x7f0a038c;

    public static int img_sub_filter_of_edit_picture = 0x7f0a038d;

    public static int img_taken_picture_of_camera_activity = 0x7f0a038e;

    public static int img_to_word = 0x7f0a038f;

    public static int img_tools_of_fragment_main = 0x7f0a0390;

    public static int img_type_convert_of_home = 0x7f0a0391;

    public static int img_type_convert_result_of_item_process_convert = 0x7f0a0392;

    public static int img_type_convert_to_of_item_process_convert = 0x7f0a0393;

    public static int img_type_convert_type_txt_of_item_process_convert = 0x7f0a0394;

    public static int linlaProgress = 0x7f0a041c;

    public static int ln_add_digital_signature_of_dialog_menu_option_file = 0x7f0a042c;

    public static int ln_add_watermark_of_dialog_menu_option_file = 0x7f0a042d;

    public static int ln_contain_btn = 0x7f0a0431;

    public static int ln_contain_btn_of_fragment_edit_watermark = 0x7f0a0432;

    public static int ln_contain_option_filter_of_edit_picture = 0x7f0a0433;

    public static int ln_contain_option_of_edit_picture = 0x7f0a0434;

    public static int ln_contain_option_rotate = 0x7f0a0435;

    public static int ln_contain_seekbar = 0x7f0a0436;

    public static int ln_contain_seekbar_of_fragment_edit_watermark = 0x7f0a0437;

    public static int ln_delete = 0x7f0a043b;

    public static int ln_delete_file_of_dialog_menu_option_file = 0x7f0a043c;

    public static int ln_feedback_app = 0x7f0a043e;

    public static int ln_file_of_category = 0x7f0a043f;

    public static int ln_for_pdf_of_dialog_fragment_menu_option_file = 0x7f0a0443;

    public static int ln_image_of_category = 0x7f0a0444;

    public static int ln_language = 0x7f0a0445;

    public static int ln_lock = 0x7f0a0446;

    public static int ln_lock_pdf_of_dialog_menu_option_file = 0x7f0a0447;

    public static int ln_merge_pdf_of_dialog_menu_option_file = 0x7f0a0448;

    public static int ln_message_null_file = 0x7f0a0449;

    public static int ln_message_null_file_of_detail_folder = 0x7f0a044a;

    public static int ln_message_null_folder = 0x7f0a044b;

    public static int ln_move_file_of_dialog_menu_option_file = 0x7f0a044c;

    public static int ln_no_file = 0x7f0a044d;

    public static int ln_option_adjustment_of_edit_picture = 0x7f0a044e;

    public static int ln_option_sub_filter_of_edit_picture = 0x7f0a044f;

    public static int ln_rate_app = 0x7f0a0450;

    public static int ln_rename = 0x7f0a0451;

    public static int ln_rename_of_dialog_menu_option_file = 0x7f0a0452;

    public static int ln_share_app = 0x7f0a0455;

    public static int ln_share_of_dialog_menu_option_file = 0x7f0a0456;

    public static int ln_split_pdf_of_dialog_menu_option_file = 0x7f0a0459;

    public static int ln_top_fragment_home = 0x7f0a045c;

    public static int ln_type_convert_type_of_item_process_convert = 0x7f0a045d;

    public static int ln_watermark = 0x7f0a045e;

    public static int lnl_permission = 0x7f0a0471;

    public static int menu_layout = 0x7f0a04aa;

    public static int pageNumberTxt = 0x7f0a0529;

    public static int pageview = 0x7f0a052d;

    public static int pdfView = 0x7f0a053b;

    public static int pdf_to_word = 0x7f0a0543;

    public static int pdf_view_of_fragment_edit_watermark = 0x7f0a0544;

    public static int pdf_viewer = 0x7f0a0545;

    public static int ppt_to_pdf = 0x7f0a0561;

    public static int progress = 0x7f0a057e;

    public static int progress_convert_of_dialog_convert_cancel = 0x7f0a0583;

    public static int progress_convert_of_dialog_convert_fail = 0x7f0a0584;

    public static int progress_convert_of_dialog_convert_success = 0x7f0a0585;

    public static int progress_convert_of_fragment_home = 0x7f0a0586;

    public static int progress_of_item_process_convert = 0x7f0a0588;

    public static int progressbar = 0x7f0a0589;

    public static int progressbar_of_edit_picture = 0x7f0a058a;

    public static int rcv_file_of_detail_folder = 0x7f0a0597;

    public static int rcv_file_of_process_convert = 0x7f0a0598;

    public static int rcv_file_of_select_file = 0x7f0a0599;

    public static int rcv_filter_of_edit_picture = 0x7f0a059a;

    public static int rcv_of_fragment_file = 0x7f0a05a2;

    public static int rcv_of_fragment_select_folder = 0x7f0a05a3;

    public static int rcv_of_fragment_select_logo = 0x7f0a05a4;

    public static int rcv_select_image = 0x7f0a05a5;

    public static int recyclerview = 0x7f0a05af;

    public static int recyclerview_item_file = 0x7f0a05b0;

    public static int recyclerview_pre_search = 0x7f0a05b1;

    public static int rl_convert_of_fragment_home = 0x7f0a0611;

    public static int rl_fragment_files = 0x7f0a0612;

    public static int rl_fragment_home = 0x7f0a0613;

    public static int rl_fragment_settings = 0x7f0a0614;

    public static int rl_fragment_tools = 0x7f0a0615;

    public static int savingProgress = 0x7f0a0643;

    public static int scroll_view_text_ocr = 0x7f0a064f;

    public static int scrollview = 0x7f0a0651;

    public static int search_view = 0x7f0a0663;

    public static int seekbar = 0x7f0a0668;

    public static int seekbar_bright_of_edit_picture = 0x7f0a0669;

    public static int seekbar_contrast_of_edit_picture = 0x7f0a066a;

    public static int seekbar_of_fragment_edit_watermark = 0x7f0a066b;

    public static int signature_view = 0x7f0a0681;

    public static int swipe_refresh_layout = 0x7f0a06d1;

    public static int tab_layout = 0x7f0a06d6;

    public static int tab_layout_of_dialog_add_watermark = 0x7f0a06d7;

    public static int tab_layout_of_edit_picture = 0x7f0a06d8;

    public static int tab_layout_of_fragment_file = 0x7f0a06d9;

    public static int text_input_edit_text = 0x7f0a06fd;

    public static int text_input_layout = 0x7f0a0700;

    public static int toast_root = 0x7f0a0721;

    public static int tv_adjustment_of_edit_picture = 0x7f0a0741;

    public static int tv_bright_of_edit_picture = 0x7f0a0743;

    public static int tv_color = 0x7f0a0746;

    public static int tv_color_of_fragment_edit_watermark = 0x7f0a0747;

    public static int tv_contrast_of_edit_picture = 0x7f0a074a;

    public static int tv_count_page = 0x7f0a074b;

    public static int tv_crop_of_edit_picture = 0x7f0a074c;

    public static int tv_date_time = 0x7f0a074d;

    public static int tv_date_time_item_file_of_item_file = 0x7f0a074e;

    public static int tv_date_time_of_dialog_convert_cancelled = 0x7f0a074f;

    public static int tv_date_time_of_dialog_convert_fail = 0x7f0a0750;

    public static int tv_date_time_of_dialog_convert_success = 0x7f0a0751;

    public static int tv_date_time_of_dialog_menu_option_file = 0x7f0a0752;

    public static int tv_date_time_of_dialog_rename_file = 0x7f0a0753;

    public static int tv_date_time_of_item_file = 0x7f0a0754;

    public static int tv_date_time_of_item_folder = 0x7f0a0755;

    public static int tv_date_time_of_select_folder = 0x7f0a0756;

    public static int tv_delete_of_edit_picture = 0x7f0a0757;

    public static int tv_file_size = 0x7f0a075a;

    public static int tv_filter_of_edit_picture = 0x7f0a075b;

    public static int tv_font_size_of_fragment_edit_watermark = 0x7f0a075f;

    public static int tv_fragment_files = 0x7f0a0760;

    public static int tv_fragment_home = 0x7f0a0761;

    public static int tv_fragment_settings = 0x7f0a0762;

    public static int tv_fragment_tools = 0x7f0a0763;

    public static int tv_header = 0x7f0a0765;

    public static int tv_header_of_edit_picture = 0x7f0a0766;

    public static int tv_header_of_fragment_edit_watermark = 0x7f0a0767;

    public static int tv_header_of_text_ocr = 0x7f0a0768;

    public static int tv_logo_size_of_fragment_edit_watermark = 0x7f0a0770;

    public static int tv_margin_of_fragment_edit_watermark = 0x7f0a0771;

    public static int tv_message_merge = 0x7f0a0772;

    public static int tv_message_rule_split = 0x7f0a0773;

    public static int tv_name = 0x7f0a0775;

    public static int tv_name_file = 0x7f0a0776;

    public static int tv_name_file_converting_of_fragment_home = 0x7f0a0777;

    public static int tv_name_file_of_dialog_convert_cancelled = 0x7f0a0778;

    public static int tv_name_file_of_dialog_convert_fail = 0x7f0a0779;

    public static int tv_name_file_of_dialog_convert_success = 0x7f0a077a;

    public static int tv_name_file_of_dialog_menu_option_file = 0x7f0a077b;

    public static int tv_name_file_of_dialog_rename_file = 0x7f0a077c;

    public static int tv_name_file_of_item_file = 0x7f0a077d;

    public static int tv_name_file_of_item_folder = 0x7f0a077e;

    public static int tv_name_file_of_item_process_convert = 0x7f0a077f;

    public static int tv_name_file_to_be_merge = 0x7f0a0780;

    public static int tv_name_folder = 0x7f0a0781;

    public static int tv_name_folder_of_select_folder = 0x7f0a0782;

    public static int tv_name_item_file_of_fragment_file = 0x7f0a0783;

    public static int tv_name_of_detail_folder = 0x7f0a0784;

    public static int tv_num_file = 0x7f0a078a;

    public static int tv_num_file_of_fragment_file = 0x7f0a078b;

    public static int tv_num_file_of_item_folder = 0x7f0a078c;

    public static int tv_num_file_of_select_folder = 0x7f0a078d;

    public static int tv_of_text_ocr = 0x7f0a078e;

    public static int tv_opacity = 0x7f0a0790;

    public static int tv_opacity_of_fragment_edit_watermark = 0x7f0a0791;

    public static int tv_page = 0x7f0a0792;

    public static int tv_page_count = 0x7f0a0793;

    public static int tv_pen_size = 0x7f0a0794;

    public static int tv_process_converting_of_fragment_home = 0x7f0a0798;

    public static int tv_process_of_item_process_convert = 0x7f0a0799;

    public static int tv_progress_seek_bar_of_edit_picture = 0x7f0a079a;

    public static int tv_rotate_of_edit_picture = 0x7f0a079e;

    public static int tv_rotate_of_fragment_edit_watermark = 0x7f0a079f;

    public static int tv_select_of_edit_picture = 0x7f0a07a2;

    public static int tv_selected = 0x7f0a07a3;

    public static int tv_selected_of_fragment_edit_watermark = 0x7f0a07a4;

    public static int tv_size_item_file_of_fragment_file = 0x7f0a07a9;

    public static int tv_size_of_dialog_convert_cancelled = 0x7f0a07aa;

    public static int tv_size_of_dialog_convert_fail = 0x7f0a07ab;

    public static int tv_size_of_dialog_convert_success = 0x7f0a07ac;

    public static int tv_size_of_item_file = 0x7f0a07ad;

    public static int tv_sub_filter_of_edit_picture = 0x7f0a07af;

    public static int ucrop_view = 0x7f0a07d3;

    public static int view_add_file = 0x7f0a07ec;

    public static int view_black_color = 0x7f0a07f3;

    public static int view_black_color_of_fragment_edit_watermark = 0x7f0a07f4;

    public static int view_blue_color = 0x7f0a07f5;

    public static int view_blue_color_of_fragment_edit_watermark = 0x7f0a07f6;

    public static int view_color_preview_of_dialog_color_picker = 0x7f0a07f9;

    public static int view_cyan_color = 0x7f0a07fa;

    public static int view_cyan_color_of_fragment_edit_watermark = 0x7f0a07fb;

    public static int view_green_color = 0x7f0a07fd;

    public static int view_green_color_of_fragment_edit_watermark = 0x7f0a07fe;

    public static int view_red_color = 0x7f0a0803;

    public static int view_red_color_of_fragment_edit_watermark = 0x7f0a0804;

    public static int view_white_color = 0x7f0a080c;

    public static int view_white_color_of_fragment_edit_watermark = 0x7f0a080d;

    public static int view_yellow_color = 0x7f0a080e;

    public static int view_yellow_color_of_fragment_edit_watermark = 0x7f0a080f;

    public static int viewpager = 0x7f0a0810;

    public static int word_to_pdf = 0x7f0a0825;
  }

  public static final class layout {
    private layout() {}

    public static int custom_toast_layout = 0x7f0d003a;

    public static int element_prop_menu_layout = 0x7f0d0059;

    public static int fragment_main = 0x7f0d0063;

    public static int item_file2 = 0x7f0d0074;

    public static int item_file_of_fragment_file = 0x7f0d0077;

    public static int item_folder_of_fragment_file = 0x7f0d007c;

    public static int item_image_select = 0x7f0d007f;

    public static int item_item_process_convert = 0x7f0d0080;

    public static int item_photo_filter = 0x7f0d0087;

    public static int layout_activity_new_splash = 0x7f0d0089;

    public static int layout_bottom_sheet_create_folder = 0x7f0d008a;

    public static int layout_bottom_sheet_dialog_add_wartermark = 0x7f0d008b;

    public static int layout_bottom_sheet_dialog_convert_cancelled = 0x7f0d008c;

    public static int layout_bottom_sheet_dialog_convert_done = 0x7f0d008d;

    public static int layout_bottom_sheet_dialog_convert_fail = 0x7f0d008e;

    public static int layout_bottom_sheet_dialog_delete_file = 0x7f0d008f;

    public static int layout_bottom_sheet_dialog_delete_folder = 0x7f0d0090;

    public static int layout_bottom_sheet_dialog_delete_picture = 0x7f0d0091;

    public static int layout_bottom_sheet_dialog_lock = 0x7f0d0092;

    public static int layout_bottom_sheet_dialog_menu_option_file = 0x7f0d0093;

    public static int layout_bottom_sheet_dialog_merge_done = 0x7f0d0094;

    public static int layout_bottom_sheet_dialog_pick_color = 0x7f0d0095;

    public static int layout_bottom_sheet_dialog_rename_file = 0x7f0d0096;

    public static int layout_bottom_sheet_dialog_select_language = 0x7f0d0097;

    public static int layout_bottom_sheet_dialog_split_done = 0x7f0d0098;

    public static int layout_bottom_sheet_dialog_tools = 0x7f0d0099;

    public static int layout_bottom_sheet_dialog_unlock = 0x7f0d009a;

    public static int layout_bottom_sheet_menu_folder = 0x7f0d009b;

    public static int layout_bottom_sheet_rename_folder = 0x7f0d009c;

    public static int layout_bottom_sheet_sort_file = 0x7f0d009d;

    public static int layout_bottom_sheet_split_pdf = 0x7f0d009e;

    public static int layout_fragment_add_digital_signature = 0x7f0d00a3;

    public static int layout_fragment_ask_for_permission = 0x7f0d00a5;

    public static int layout_fragment_camera = 0x7f0d00a6;

    public static int layout_fragment_category = 0x7f0d00a7;

    public static int layout_fragment_detail_folder = 0x7f0d00a8;

    public static int layout_fragment_edit_logo = 0x7f0d00a9;

    public static int layout_fragment_edit_picture = 0x7f0d00aa;

    public static int layout_fragment_edit_watermark = 0x7f0d00ab;

    public static int layout_fragment_files = 0x7f0d00ac;

    public static int layout_fragment_freehand = 0x7f0d00ad;

    public static int layout_fragment_home = 0x7f0d00ae;

    public static int layout_fragment_merge = 0x7f0d00af;

    public static int layout_fragment_merge_select = 0x7f0d00b0;

    public static int layout_fragment_process_convert = 0x7f0d00b1;

    public static int layout_fragment_recent_files = 0x7f0d00b2;

    public static int layout_fragment_search = 0x7f0d00b3;

    public static int layout_fragment_select_file = 0x7f0d00b4;

    public static int layout_fragment_select_folder = 0x7f0d00b5;

    public static int layout_fragment_select_image = 0x7f0d00b6;

    public static int layout_fragment_select_logo = 0x7f0d00b7;

    public static int layout_fragment_setting = 0x7f0d00b8;

    public static int layout_fragment_split_pdf = 0x7f0d00b9;

    public static int layout_fragment_text_ocr = 0x7f0d00ba;

    public static int layout_fragment_tools = 0x7f0d00bb;

    public static int layout_fragment_view_pdf = 0x7f0d00bc;

    public static int layout_item_merge = 0x7f0d00bd;

    public static int layout_item_page = 0x7f0d00be;

    public static int layout_item_search = 0x7f0d00bf;

    public static int layout_item_select_file = 0x7f0d00c0;

    public static int layout_item_select_folder = 0x7f0d00c1;

    public static int layout_item_split = 0x7f0d00c2;

    public static int layout_item_split_done = 0x7f0d00c3;

    public static int layout_test = 0x7f0d00ca;

    public static int layout_test_view_pdf = 0x7f0d00cb;

    public static int new_main_activity = 0x7f0d0107;

    public static int pdfviewer = 0x7f0d0117;

    public static int tab_title = 0x7f0d017b;

    public static int tab_title_add_watermark = 0x7f0d017c;

    public static int tab_title_file = 0x7f0d017d;

    public static int test_colorpicker = 0x7f0d017e;
  }

  public static final class menu {
    private menu() {}

    public static int menu_bottom_nav = 0x7f0f0001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_foreground = 0x7f100001;

    public static int ic_launcher_round = 0x7f100002;
  }

  public static final class string {
    private string() {}

    public static int add_digital_signature = 0x7f13002a;

    public static int add_digital_signature_fails = 0x7f13002b;

    public static int add_digital_signature_success = 0x7f13002c;

    public static int add_logo = 0x7f13002d;

    public static int add_more_file = 0x7f13002e;

    public static int add_text = 0x7f13002f;

    public static int add_wartermark = 0x7f130030;

    public static int add_watermark_success = 0x7f130031;

    public static int add_your_text_here = 0x7f130032;

    public static int adjustment = 0x7f130034;

    public static int again = 0x7f130037;

    public static int all_files = 0x7f130039;

    public static int all_tools = 0x7f13003a;

    public static int allow = 0x7f13003b;

    public static int bright = 0x7f13009d;

    public static int camera_scan = 0x7f1300a5;

    public static int cancel = 0x7f1300bd;

    public static int cancelled = 0x7f1300c0;

    public static int choose_from_gallery = 0x7f1300c7;

    public static int color = 0x7f1300ce;

    public static int continuee = 0x7f1300e7;

    public static int contrast = 0x7f1300e8;

    public static int convert_waiting = 0x7f1300e9;

    public static int converting = 0x7f1300ea;

    public static int converting_0_per = 0x7f1300eb;

    public static int converting_failure = 0x7f1300ec;

    public static int converting_success = 0x7f1300ed;

    public static int copied_to_clipboard = 0x7f1300ee;

    public static int copy = 0x7f1300ef;

    public static int create = 0x7f1300f1;

    public static int create_folder = 0x7f1300f3;

    public static int create_folder_success = 0x7f1300f4;

    public static int crop = 0x7f1300f9;

    public static int custom = 0x7f1300fa;

    public static int delete = 0x7f1300fe;

    public static int delete_file_success = 0x7f130100;

    public static int delete_folder_fails = 0x7f130101;

    public static int delete_folder_success = 0x7f130102;

    public static int delete_this_file = 0x7f130103;

    public static int delete_this_folder = 0x7f130104;

    public static int delete_this_page = 0x7f130105;

    public static int denied = 0x7f130106;

    public static int deutsch = 0x7f130107;

    public static int do_not_follow_the_rules = 0x7f13010d;

    public static int doc = 0x7f13010e;

    public static int dropbox = 0x7f130121;

    public static int english = 0x7f130126;

    public static int enjoy_all_the_benefit = 0x7f130127;

    public static int feedback = 0x7f130134;

    public static int file = 0x7f130136;

    public static int fileOffice = 0x7f130137;

    public static int file_cannot_be_merged = 0x7f130138;

    public static int file_not_exists = 0x7f13013a;

    public static int files = 0x7f13013c;

    public static int filter = 0x7f13013e;

    public static int fix_range = 0x7f130140;

    public static int folder_name = 0x7f130141;

    public static int folder_not_exists = 0x7f130142;

    public static int font_size = 0x7f130148;

    public static int gallery = 0x7f13014e;

    public static int go_to_premium = 0x7f13015d;

    public static int google_drive = 0x7f130161;

    public static int grant = 0x7f130163;

    public static int header_create_new_files = 0x7f130165;

    public static int header_file_to_PDF = 0x7f130166;

    public static int header_file_to_word = 0x7f130167;

    public static int header_image_to_file = 0x7f130168;

    public static int header_pdf_edit_tools = 0x7f130169;

    public static int hindi = 0x7f130173;

    public static int hint_split_custom = 0x7f130174;

    public static int hint_split_fix_range = 0x7f130175;

    public static int image = 0x7f13017f;

    public static int image_selection = 0x7f130180;

    public static int image_to_word = 0x7f130181;

    public static int img_to_PDF = 0x7f130182;

    public static int img_to_excel = 0x7f130183;

    public static int import_file = 0x7f130184;

    public static int incorrect_password = 0x7f130185;

    public static int indonesia = 0x7f130186;

    public static int italiano = 0x7f130195;

    public static int lable_cancelled_2 = 0x7f13019a;

    public static int lable_convert_done1 = 0x7f13019b;

    public static int lable_convert_done2 = 0x7f13019c;

    public static int lable_convert_failure1 = 0x7f13019d;

    public static int lable_convert_failure2 = 0x7f13019e;

    public static int lable_create_folder = 0x7f13019f;

    public static int language = 0x7f1301a0;

    public static int lock = 0x7f1301b2;

    public static int lock_fails = 0x7f1301b3;

    public static int lock_pdf = 0x7f1301b4;

    public static int lock_success = 0x7f1301b5;

    public static int logo_sizes = 0x7f1301b6;

    public static int margin = 0x7f1301c7;

    public static int merge = 0x7f1301de;

    public static int merge_fails = 0x7f1301df;

    public static int merge_pdf = 0x7f1301e0;

    public static int merge_success = 0x7f1301e1;

    public static int message_ask_permission = 0x7f1301e3;

    public static int message_convert_cancelled = 0x7f1301e4;

    public static int message_convert_done = 0x7f1301e5;

    public static int message_convert_fail = 0x7f1301e6;

    public static int message_delete_file = 0x7f1301e7;

    public static int message_delete_folder = 0x7f1301e8;

    public static int message_empty_file = 0x7f1301e9;

    public static int message_empty_folder = 0x7f1301ea;

    public static int message_lock = 0x7f1301eb;

    public static int message_merge_done = 0x7f1301ec;

    public static int message_notify_delete = 0x7f1301ed;

    public static int message_request_permission = 0x7f1301ee;

    public static int message_rules_with_custom = 0x7f1301ef;

    public static int message_rules_with_fix = 0x7f1301f0;

    public static int message_split_done = 0x7f1301f1;

    public static int message_unlock_pdf = 0x7f1301f2;

    public static int move_file_fails = 0x7f1301f6;

    public static int move_file_success = 0x7f1301f7;

    public static int move_to_folder = 0x7f1301f8;

    public static int name = 0x7f130237;

    public static int name_a_z = 0x7f130238;

    public static int name_folder_exists = 0x7f130239;

    public static int name_fragment_files = 0x7f13023a;

    public static int name_fragment_home = 0x7f13023b;

    public static int name_fragment_setting = 0x7f13023c;

    public static int name_fragment_tools = 0x7f13023d;

    public static int name_z_a = 0x7f13023e;

    public static int new_app_name = 0x7f130242;

    public static int new_excel = 0x7f130243;

    public static int new_name = 0x7f130246;

    public static int new_pdf = 0x7f130247;

    public static int new_ppt = 0x7f130248;

    public static int new_ppt_tab = 0x7f130249;

    public static int new_txt = 0x7f13024a;

    public static int new_word = 0x7f13024b;

    public static int newwest = 0x7f13024c;

    public static int no_file_here = 0x7f130250;

    public static int no_folder_here = 0x7f130253;

    public static int of = 0x7f130256;

    public static int oldest = 0x7f130259;

    public static int one_drive = 0x7f13025a;

    public static int opacity = 0x7f13025b;

    public static int page = 0x7f13025c;

    public static int password = 0x7f13025d;

    public static int pdf_to_word = 0x7f130265;

    public static int pen_size = 0x7f130266;

    public static int ppt_to_pdf = 0x7f13027a;

    public static int preview = 0x7f130285;

    public static int process_list = 0x7f130286;

    public static int rate_app = 0x7f130288;

    public static int recent_files = 0x7f130294;

    public static int rename = 0x7f130299;

    public static int rename_fails = 0x7f13029a;

    public static int rename_success = 0x7f13029b;

    public static int resize = 0x7f1302bc;

    public static int retake = 0x7f1302bd;

    public static int rotate = 0x7f1302bf;

    public static int rotate_left = 0x7f1302c0;

    public static int rotate_right = 0x7f1302c1;

    public static int save = 0x7f1302c2;

    public static int save_as_doc = 0x7f1302c3;

    public static int save_as_pdf = 0x7f1302c4;

    public static int save_as_txt = 0x7f1302c5;

    public static int save_as_xls = 0x7f1302c6;

    public static int scan_more = 0x7f1302ca;

    public static int select_folder = 0x7f1302d1;

    public static int selected_files_to_be_merged_with = 0x7f1302d2;

    public static int shadow = 0x7f1302d5;

    public static int share = 0x7f1302d6;

    public static int share_app = 0x7f1302d7;

    public static int share_now = 0x7f1302d9;

    public static int signature = 0x7f1302de;

    public static int size = 0x7f1302df;

    public static int sort_by = 0x7f13042a;

    public static int spanish = 0x7f13042b;

    public static int split = 0x7f13042c;

    public static int split_fails = 0x7f13042d;

    public static int split_pdf = 0x7f13042e;

    public static int split_success = 0x7f13042f;

    public static int text = 0x7f130446;

    public static int text_ocr = 0x7f13044c;

    public static int title_unlock_pdf = 0x7f130457;

    public static int total = 0x7f13045e;

    public static int total_page = 0x7f13045f;

    public static int try_again = 0x7f130460;

    public static int unlock_pdf = 0x7f13046c;

    public static int unlock_success = 0x7f13046d;

    public static int upgrade_now = 0x7f130471;

    public static int viet_nam = 0x7f130473;

    public static int watermark = 0x7f13047a;

    public static int word_to_pdf = 0x7f13047c;

    public static int xls = 0x7f13047d;

    public static int xls_to_pdf = 0x7f13047e;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_WordConverter = 0x7f14007e;

    public static int BlackCursorSearchView = 0x7f140127;

    public static int BottomDialogStyle = 0x7f140128;

    public static int Theme_WordConverter = 0x7f1402c3;

    public static int style_text_header_of_tools = 0x7f14051d;

    public static int style_text_of_icon = 0x7f14051e;

    public static int style_text_of_icon_fragment_tool = 0x7f14051f;

    public static int style_text_of_message = 0x7f140520;

    public static int style_toast = 0x7f140521;
  }
}
