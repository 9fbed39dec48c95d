/*
 * Maps layout names to fixed int resource ids, one public static final field per layout, so other
 * classes can pass a layout by name to any call that takes an int id. Every field is a
 * compile-time constant, so javac copies its value into each class that reads it. A changed value
 * therefore reaches a caller only once that caller is recompiled, and the constants can also serve
 * as switch case labels. The class holds no state and no methods. Values climb with the field
 * names in ASCII sort order, mostly by one per field, from 2130903040 up to 2130903296.
 */
package com.britenex.share;

// Layout resource ids.
public final class LayoutIds {

	/**
	 * The abc_ entries run from 2130903040 to 2130903064: 25 fields on 25 consecutive values. Each
	 * id here is 2130903040 plus the field's position in the group, e.g. abc_action_mode_bar,
	 * sixth, is 2130903040 + 5 = 2130903045.
	 */
	public static final int abc_action_bar_title_item = 2130903040;
	public static final int abc_action_bar_up_container = 2130903041;
	public static final int abc_action_bar_view_list_nav_layout = 2130903042;
	public static final int abc_action_menu_item_layout = 2130903043;
	public static final int abc_action_menu_layout = 2130903044;
	public static final int abc_action_mode_bar = 2130903045;
	public static final int abc_action_mode_close_item_material = 2130903046;
	public static final int abc_activity_chooser_view = 2130903047;
	public static final int abc_activity_chooser_view_list_item = 2130903048;
	public static final int abc_alert_dialog_button_bar_material = 2130903049;
	public static final int abc_alert_dialog_material = 2130903050;
	public static final int abc_dialog_title_material = 2130903051;
	public static final int abc_expanded_menu_layout = 2130903052;
	/**
	 * The abc_list_menu_item_ names sort checkbox, icon, layout, radio, which gives them
	 * 2130903053 through 2130903056 in that order.
	 */
	public static final int abc_list_menu_item_checkbox = 2130903053;
	public static final int abc_list_menu_item_icon = 2130903054;
	public static final int abc_list_menu_item_layout = 2130903055;
	public static final int abc_list_menu_item_radio = 2130903056;
	public static final int abc_popup_menu_item_layout = 2130903057;
	public static final int abc_screen_content_include = 2130903058;
	public static final int abc_screen_simple = 2130903059;
	public static final int abc_screen_simple_overlay_action_mode = 2130903060;
	public static final int abc_screen_toolbar = 2130903061;
	public static final int abc_search_dropdown_item_icons_2line = 2130903062;
	public static final int abc_search_view = 2130903063;
	public static final int abc_select_dialog_material = 2130903064;
	/**
	 * The two clpkr2_ ids, 2130903065 and 2130903066, continue straight on from the last abc_
	 * value, 2130903064.
	 */
	public static final int clpkr2_color_picker_dialog = 2130903065;
	public static final int clpkr2_color_picker_swatch = 2130903066;
	/**
	 * The twelve design_ fields take 2130903067 through 2130903078 without a gap; 2130903078 -
	 * 2130903067 + 1 = 12.
	 */
	public static final int design_bottom_sheet_dialog = 2130903067;
	public static final int design_layout_snackbar = 2130903068;
	public static final int design_layout_snackbar_include = 2130903069;
	public static final int design_layout_tab_icon = 2130903070;
	public static final int design_layout_tab_text = 2130903071;
	public static final int design_menu_item_action_area = 2130903072;
	public static final int design_navigation_item = 2130903073;
	public static final int design_navigation_item_header = 2130903074;
	public static final int design_navigation_item_separator = 2130903075;
	public static final int design_navigation_item_subheader = 2130903076;
	public static final int design_navigation_menu = 2130903077;
	public static final int design_navigation_menu_item = 2130903078;
	/**
	 * The 17 dia_ fields take 2130903079 through 2130903095. In ASCII the underscore (95) sorts
	 * before lowercase letters such as g (103), so every dia_ name, and its id, comes ahead of the
	 * diag_ names below.
	 */
	public static final int dia_backup_type = 2130903079;
	public static final int dia_clpkr3_color_picker_dialog = 2130903080;
	public static final int dia_dtpkr2_date_picker_dialog = 2130903081;
	public static final int dia_dtpkr2_date_picker_selected_date = 2130903082;
	public static final int dia_dtpkr2_date_picker_three_buttons = 2130903083;
	public static final int dia_dtpkr2_date_picker_year_label_text_view = 2130903084;
	public static final int dia_dtpkr2_time_picker_dialog = 2130903085;
	public static final int dia_dtpkr2_time_picker_dialog3 = 2130903086;
	public static final int dia_dtpkr2_time_picker_header_label = 2130903087;
	public static final int dia_et_1 = 2130903088;
	public static final int dia_et_lv = 2130903089;
	public static final int dia_et_lv_detail = 2130903090;
	public static final int dia_list_detail = 2130903091;
	public static final int dia_list_detail2 = 2130903092;
	public static final int dia_list_detail3 = 2130903093;
	public static final int dia_max_line = 2130903094;
	public static final int dia_min_sec = 2130903095;
	/**
	 * The eleven diag_ fields take 2130903096 through 2130903106.
	 */
	public static final int diag_default_email = 2130903096;
	public static final int diag_dp = 2130903097;
	public static final int diag_et1 = 2130903098;
	public static final int diag_gv = 2130903099;
	public static final int diag_lv = 2130903100;
	public static final int diag_remark_title = 2130903101;
	public static final int diag_report_appr = 2130903102;
	public static final int diag_tp = 2130903103;
	public static final int diag_tv = 2130903104;
	public static final int diag_tv_et = 2130903105;
	public static final int diag_tv_gv = 2130903106;
	/**
	 * The id after diag_tv_gv is 2130903108, not 2130903107, because no field in this class holds
	 * 2130903107. From here on an id is not simply a base plus the field's position.
	 * hms_picker_dialog and hms_picker_view take 2130903108 and 2130903109.
	 */
	public static final int hms_picker_dialog = 2130903108;
	public static final int hms_picker_view = 2130903109;
	/**
	 * Digits sort before the underscore in ASCII ('2' is 50, '_' is 95). The inc202_ through
	 * inc402_ names, on 2130903110 to 2130903118, therefore come before the inc_ names.
	 */
	public static final int inc202_four_bt = 2130903110;
	public static final int inc202_one_bt = 2130903111;
	public static final int inc202_three_bt = 2130903112;
	public static final int inc202_tv_bt = 2130903113;
	public static final int inc202_two_bt = 2130903114;
	public static final int inc203_shadow_line_11 = 2130903115;
	public static final int inc301_divider = 2130903116;
	public static final int inc402_demo = 2130903117;
	public static final int inc402_demo_bak1 = 2130903118;
	/**
	 * inc_actionbar_search and inc_actionbar_select take 2130903119 and 2130903120, the first
	 * values of the inc_ run.
	 */
	public static final int inc_actionbar_search = 2130903119;
	public static final int inc_actionbar_select = 2130903120;
	/**
	 * After inc_actionbar_select at 2130903120 the next id is inc_fab at 2130903125; no field here
	 * holds 2130903121 through 2130903124. More jumps follow within this inc_ run: 2130903127 to
	 * 2130903131, 2130903131 to 2130903133, and 2130903134 to 2130903136.
	 */
	public static final int inc_fab = 2130903125;
	public static final int inc_fab_main = 2130903126;
	public static final int inc_fab_menu = 2130903127;
	public static final int inc_numberpad_time = 2130903131;
	public static final int inc_search = 2130903133;
	public static final int inc_search2 = 2130903134;
	public static final int inc_toolbar = 2130903136;
	public static final int inc_toolbar_light = 2130903137;
	public static final int inc_toolbar_pref = 2130903138;
	/**
	 * main takes 2130903140, after inc_toolbar_pref at 2130903138; no field holds 2130903139.
	 */
	public static final int main = 2130903140;
	/**
	 * The 22 md_ fields take 2130903141 through 2130903162 in unbroken order. md_ sorts before
	 * mod_ because d (100) precedes o (111).
	 */
	public static final int md_dialog_basic = 2130903141;
	public static final int md_dialog_colorchooser = 2130903142;
	public static final int md_dialog_custom = 2130903143;
	public static final int md_dialog_input = 2130903144;
	public static final int md_dialog_list = 2130903145;
	public static final int md_dialog_progress = 2130903146;
	public static final int md_dialog_progress_indeterminate = 2130903147;
	public static final int md_dialog_progress_indeterminate_horizontal = 2130903148;
	public static final int md_listitem = 2130903149;
	public static final int md_listitem_multichoice = 2130903150;
	public static final int md_listitem_singlechoice = 2130903151;
	public static final int md_preference_custom = 2130903152;
	public static final int md_simplelist_item = 2130903153;
	public static final int md_stub_actionbuttons = 2130903154;
	public static final int md_stub_colorchooser_custom = 2130903155;
	public static final int md_stub_colorchooser_grid = 2130903156;
	public static final int md_stub_inputpref = 2130903157;
	public static final int md_stub_progress = 2130903158;
	public static final int md_stub_progress_indeterminate = 2130903159;
	public static final int md_stub_progress_indeterminate_horizontal = 2130903160;
	public static final int md_stub_titleframe = 2130903161;
	public static final int md_stub_titleframe_lesspadding = 2130903162;
	/**
	 * The mod_ fields form the second largest group: 44 fields on 2130903163 through 2130903206,
	 * each one above the last.
	 */
	public static final int mod_alarm_set1 = 2130903163;
	public static final int mod_alarm_splash = 2130903164;
	public static final int mod_att_list_detail = 2130903165;
	public static final int mod_dia_date_picker_dialog = 2130903166;
	public static final int mod_dia_time_picker_dialog = 2130903167;
	public static final int mod_expn_diag_et1 = 2130903168;
	public static final int mod_expn_list_header = 2130903169;
	public static final int mod_expn_list_header_detail = 2130903170;
	public static final int mod_expn_list_item = 2130903171;
	public static final int mod_expn_list_item_detail = 2130903172;
	public static final int mod_expn_reset_et1 = 2130903173;
	public static final int mod_file_list_detail = 2130903174;
	public static final int mod_file_list_filepickr = 2130903175;
	public static final int mod_file_list_folder_detail = 2130903176;
	public static final int mod_import_list_main = 2130903177;
	public static final int mod_import_main_detail_01 = 2130903178;
	public static final int mod_import_pref_main = 2130903179;
	public static final int mod_marker_detail = 2130903180;
	public static final int mod_marker_view = 2130903181;
	public static final int mod_passcode_view = 2130903182;
	public static final int mod_prodpickr_amazon = 2130903183;
	public static final int mod_prodpickr_amazon_multi = 2130903184;
	public static final int mod_prodpickr_diag = 2130903185;
	public static final int mod_prodpickr_diag2 = 2130903186;
	public static final int mod_prodpickr_diag_barcode = 2130903187;
	public static final int mod_prodpickr_list = 2130903188;
	public static final int mod_prodpickr_list_detail2 = 2130903189;
	public static final int mod_prodpickr_list_gv = 2130903190;
	public static final int mod_prodpickr_tomato = 2130903191;
	public static final int mod_recorder_soundrecorder = 2130903192;
	public static final int mod_shrtcutbt_button = 2130903193;
	public static final int mod_shrtcutbt_button2 = 2130903194;
	public static final int mod_shrtcutbt_button3 = 2130903195;
	public static final int mod_shrtcutbt_button_clear = 2130903196;
	public static final int mod_shrtcutbt_diag1 = 2130903197;
	public static final int mod_shrtcutbt_list = 2130903198;
	public static final int mod_shrtcutbt_list_detail = 2130903199;
	public static final int mod_shrtcutbt_onscreen1 = 2130903200;
	public static final int mod_task_list_header = 2130903201;
	public static final int mod_task_list_header_detail = 2130903202;
	public static final int mod_task_list_item = 2130903203;
	public static final int mod_task_list_item_detail = 2130903204;
	public static final int mod_task_list_item_diag1 = 2130903205;
	public static final int mod_task_list_item_diag2 = 2130903206;
	/**
	 * The mr_ ids, 2130903207 to 2130903209, follow on from mod_task_list_item_diag2 at
	 * 2130903206, since mo sorts before mr.
	 */
	public static final int mr_media_route_chooser_dialog = 2130903207;
	public static final int mr_media_route_controller_material_dialog_b = 2130903208;
	public static final int mr_media_route_list_item = 2130903209;
	/**
	 * The eight notification_ ids run from 2130903210 through 2130903217.
	 */
	public static final int notification_media_action = 2130903210;
	public static final int notification_media_cancel_action = 2130903211;
	public static final int notification_template_big_media = 2130903212;
	public static final int notification_template_big_media_narrow = 2130903213;
	public static final int notification_template_lines = 2130903214;
	public static final int notification_template_media = 2130903215;
	public static final int notification_template_part_chronometer = 2130903216;
	public static final int notification_template_part_time = 2130903217;
	/**
	 * number_picker_ takes 2130903218 to 2130903221, and place_autocomplete_ takes the next four,
	 * 2130903222 to 2130903225.
	 */
	public static final int number_picker_dialog = 2130903218;
	public static final int number_picker_dialog_2 = 2130903219;
	public static final int number_picker_view = 2130903220;
	public static final int number_picker_view_2 = 2130903221;
	public static final int place_autocomplete_fragment = 2130903222;
	public static final int place_autocomplete_item_powered_by_google = 2130903223;
	public static final int place_autocomplete_item_prediction = 2130903224;
	public static final int place_autocomplete_progress = 2130903225;
	/**
	 * pref_help and pref_linker, at 2130903226 and 2130903227, are separate fields from
	 * shr_pref_help at 2130903267; each name keeps its own id.
	 */
	public static final int pref_help = 2130903226;
	public static final int pref_linker = 2130903227;
	/**
	 * The select_dialog_ ids, 2130903228 to 2130903230, come before shr_ because e (101) sorts
	 * before h (104).
	 */
	public static final int select_dialog_item_material = 2130903228;
	public static final int select_dialog_multichoice_material = 2130903229;
	public static final int select_dialog_singlechoice_material = 2130903230;
	/**
	 * The 50 shr_ fields, the largest group, take 2130903231 through 2130903280 with no gaps:
	 * 2130903280 - 2130903231 + 1 = 50.
	 */
	public static final int shr_blog_post_edit = 2130903231;
	public static final int shr_blog_post_srv_control = 2130903232;
	public static final int shr_dia_attach_preview = 2130903233;
	public static final int shr_dia_email = 2130903234;
	public static final int shr_dia_enable = 2130903235;
	public static final int shr_dia_et = 2130903236;
	public static final int shr_dia_et1_et2 = 2130903237;
	public static final int shr_dia_google_login = 2130903238;
	public static final int shr_dia_list_icon_detail = 2130903239;
	public static final int shr_dia_to_cc_subject = 2130903240;
	public static final int shr_dia_tv = 2130903241;
	public static final int shr_drive_upload = 2130903242;
	public static final int shr_et1_et2 = 2130903243;
	public static final int shr_grid_calendar = 2130903244;
	public static final int shr_list_import_file = 2130903245;
	public static final int shr_list_import_gdocs = 2130903246;
	public static final int shr_list_report = 2130903247;
	public static final int shr_menu_dialog = 2130903248;
	public static final int shr_menu_dialog_detail = 2130903249;
	public static final int shr_menu_dialog_detail1 = 2130903250;
	/**
	 * A name that extends another name sorts right after it. shr_pref at 2130903251 is therefore
	 * followed by shr_pref_about_us at 2130903252 and the rest of the shr_pref_ fields, up to
	 * 2130903274.
	 */
	public static final int shr_pref = 2130903251;
	public static final int shr_pref_about_us = 2130903252;
	public static final int shr_pref_about_us2 = 2130903253;
	public static final int shr_pref_accounts = 2130903254;
	public static final int shr_pref_admin_tools = 2130903255;
	public static final int shr_pref_admin_tools_backup = 2130903256;
	public static final int shr_pref_admin_tools_detail = 2130903257;
	public static final int shr_pref_auto_backup_conf_02 = 2130903258;
	public static final int shr_pref_backup = 2130903259;
	public static final int shr_pref_backup_detail = 2130903260;
	public static final int shr_pref_backup_log = 2130903261;
	public static final int shr_pref_backup_online = 2130903262;
	public static final int shr_pref_barcodescanner = 2130903263;
	public static final int shr_pref_blogger_post = 2130903264;
	public static final int shr_pref_date_time = 2130903265;
	public static final int shr_pref_export2 = 2130903266;
	public static final int shr_pref_help = 2130903267;
	public static final int shr_pref_increment = 2130903268;
	public static final int shr_pref_love_us = 2130903269;
	public static final int shr_pref_template = 2130903270;
	public static final int shr_pref_thumbnail = 2130903271;
	public static final int shr_pref_upgrade = 2130903272;
	public static final int shr_pref_upgrade_2 = 2130903273;
	public static final int shr_pref_upgrade_3 = 2130903274;
	public static final int shr_simple_tv = 2130903275;
	public static final int shr_tablerow2x = 2130903276;
	public static final int shr_tablerow2x_a = 2130903277;
	public static final int shr_tablerow2x_b = 2130903278;
	public static final int shr_tablerow4x = 2130903279;
	public static final int shr_tablerow5x = 2130903280;
	/**
	 * shr_ ends before shri_ because the underscore (95) sorts before i (105). The eight shri_ ids
	 * are 2130903281 through 2130903288.
	 */
	public static final int shri_edit_tranx = 2130903281;
	public static final int shri_pref_extrafield0 = 2130903282;
	public static final int shri_pref_extrafield1 = 2130903283;
	public static final int shri_pref_extrafield2 = 2130903284;
	public static final int shri_pref_filter = 2130903285;
	public static final int shri_pref_template_detail = 2130903286;
	public static final int shri_pref_template_detail1 = 2130903287;
	public static final int shri_pref_tranx = 2130903288;
	/**
	 * From here the ids stay consecutive to the end, from support_simple_spinner_dropdown_item at
	 * 2130903289 through view_license at 2130903296.
	 */
	public static final int support_simple_spinner_dropdown_item = 2130903289;
	public static final int three_keys_view = 2130903290;
	public static final int three_keys_view_leftright = 2130903291;
	public static final int three_keys_view_right_drawable = 2130903292;
	public static final int three_keys_view_text = 2130903293;
	public static final int time_picker_dialog = 2130903294;
	public static final int view_gdocs_uploader = 2130903295;
	/**
	 * view_license holds the highest value in the class, 2130903296. Eleven values in the range
	 * have no field: 2130903107, 2130903121 to 2130903124, 2130903128 to 2130903130, 2130903132,
	 * 2130903135 and 2130903139. That is how 246 fields span 257 values.
	 */
	public static final int view_license = 2130903296;

}
