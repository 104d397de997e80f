/*
 * Maps each drawable name to a fixed int identifier through public static final fields, with no
 * methods and no mutable state. Some fields get their value inline; the rest are blank finals that
 * the static block at the end assigns once, when the class is initialized. The JVM finishes that
 * block before any other class can read a field, so callers always see the assigned numbers and
 * never a default zero.
 */
package app.ui.res;

/**
 * Every member is static, so callers read the ids through the class name without an instance; all
 * values are distinct, so no id stands for two names.
 */
public final class DrawableIds {

    /**
     * This field has no initializer, so it is a blank final. The static block must assign it
     * exactly once, or compilation fails. Because it is not a constant variable, other classes
     * load its value at run time instead of copying the number in at compile time, and it cannot
     * be used as a switch case label.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * This is a compile-time constant, so the compiler copies 2131230736 into every class that
     * reads it. Changing the number therefore means recompiling those readers, which is not true
     * of the blank finals.
     */
    public static final int abc_action_bar_item_background_material = 2131230736;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * From 2131230735 to 2131230820 the ids rise by one per field in declaration order, whichever
     * way each is set. For example, abc_btn_check_material_anim gets 2131230739 in the static
     * block and this field is 2131230740. A new name must keep that sequence free of duplicates.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230740;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230741;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230746;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230747;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230748;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230749;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230753;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material = 2131230756;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230757;
    public static final int abc_ic_clear_material = 2131230758;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230760;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230763;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230767;
    public static final int abc_ic_star_black_16dp = 2131230768;
    public static final int abc_ic_star_black_36dp = 2131230769;
    public static final int abc_ic_star_black_48dp = 2131230770;
    public static final int abc_ic_star_half_black_16dp = 2131230771;
    public static final int abc_ic_star_half_black_36dp = 2131230772;
    public static final int abc_ic_star_half_black_48dp = 2131230773;
    public static final int abc_ic_voice_search_api_material = 2131230774;
    public static final int abc_item_background_holo_dark = 2131230775;
    public static final int abc_item_background_holo_light = 2131230776;
    public static final int abc_list_divider_material = 2131230777;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230779;
    public static final int abc_list_longpressed_holo = 2131230780;
    public static final int abc_list_pressed_holo_dark = 2131230781;
    public static final int abc_list_pressed_holo_light = 2131230782;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230783;
    public static final int abc_list_selector_background_transition_holo_light = 2131230784;
    public static final int abc_list_selector_disabled_holo_dark = 2131230785;
    public static final int abc_list_selector_disabled_holo_light = 2131230786;
    public static final int abc_list_selector_holo_dark = 2131230787;
    public static final int abc_list_selector_holo_light = 2131230788;
    /**
     * These five blank finals get 2131230789 to 2131230793 in the static block. That fills the
     * space between the inline 2131230788 above and 2131230794 below, so the run stays unbroken
     * even though the values are written far apart.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230794;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230795;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230796;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230797;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230798;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230807;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * abc_vector_test ends the unbroken run at 2131230820. The next field jumps to 2131230866, so
     * no field in this class uses the numbers in between.
     */
    public static final int abc_vector_test = 2131230820;
    /**
     * From here to the end every field is an inline constant, so none of them appear in the static
     * block.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230866;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230867;
    public static final int btn_checkbox_unchecked_mtrl = 2131230868;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230869;
    public static final int btn_radio_off_mtrl = 2131230870;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230871;
    public static final int btn_radio_on_mtrl = 2131230872;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230873;
    /**
     * The values jump again, from 2131230873 to 2131231046, but still rise in declaration order.
     */
    public static final int notification_action_background = 2131231046;
    public static final int notification_bg = 2131231047;
    public static final int notification_bg_low = 2131231048;
    public static final int notification_bg_low_normal = 2131231049;
    public static final int notification_bg_low_pressed = 2131231050;
    public static final int notification_bg_normal = 2131231051;
    public static final int notification_bg_normal_pressed = 2131231052;
    public static final int notification_icon_background = 2131231053;
    public static final int notification_template_icon_bg = 2131231054;
    public static final int notification_template_icon_low_bg = 2131231055;
    public static final int notification_tile_bg = 2131231056;
    public static final int notify_panel_notification_icon_bg = 2131231057;
    /**
     * The values skip from 2131231057 to 2131231064; these last two ids are the highest in the
     * class.
     */
    public static final int tooltip_frame_dark = 2131231064;
    public static final int tooltip_frame_light = 2131231065;

    static {
        // These assignments run once, during class initialization, before any other class can read
        // a field. Each line must target a blank final declared above; assigning one twice, or
        // leaving one out, is a compile error.
        abc_ab_share_pack_mtrl_alpha = 2131230735;
        abc_btn_borderless_material = 2131230737;
        abc_btn_check_material = 2131230738;
        abc_btn_check_material_anim = 2131230739;
        abc_btn_colored_material = 2131230742;
        abc_btn_default_mtrl_shape = 2131230743;
        abc_btn_radio_material = 2131230744;
        abc_btn_radio_material_anim = 2131230745;
        abc_cab_background_internal_bg = 2131230750;
        abc_cab_background_top_material = 2131230751;
        abc_cab_background_top_mtrl_alpha = 2131230752;
        abc_dialog_material_background = 2131230754;
        abc_edit_text_material = 2131230755;
        abc_ic_commit_search_api_mtrl_alpha = 2131230759;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230761;
        abc_ic_menu_cut_mtrl_alpha = 2131230762;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230764;
        abc_ic_menu_selectall_mtrl_alpha = 2131230765;
        abc_ic_menu_share_mtrl_alpha = 2131230766;
        abc_list_divider_mtrl_alpha = 2131230778;
        abc_menu_hardkey_panel_mtrl_mult = 2131230789;
        abc_popup_background_mtrl_mult = 2131230790;
        abc_ratingbar_indicator_material = 2131230791;
        abc_ratingbar_material = 2131230792;
        abc_ratingbar_small_material = 2131230793;
        abc_seekbar_thumb_material = 2131230799;
        abc_seekbar_tick_mark_material = 2131230800;
        abc_seekbar_track_material = 2131230801;
        abc_spinner_mtrl_am_alpha = 2131230802;
        abc_spinner_textfield_background_material = 2131230803;
        abc_switch_thumb_material = 2131230804;
        abc_switch_track_mtrl_alpha = 2131230805;
        abc_tab_indicator_material = 2131230806;
        abc_text_cursor_material = 2131230808;
        abc_text_select_handle_left_mtrl_dark = 2131230809;
        abc_text_select_handle_left_mtrl_light = 2131230810;
        abc_text_select_handle_middle_mtrl_dark = 2131230811;
        abc_text_select_handle_middle_mtrl_light = 2131230812;
        abc_text_select_handle_right_mtrl_dark = 2131230813;
        abc_text_select_handle_right_mtrl_light = 2131230814;
        abc_textfield_activated_mtrl_alpha = 2131230815;
        abc_textfield_default_mtrl_alpha = 2131230816;
        abc_textfield_search_activated_mtrl_alpha = 2131230817;
        abc_textfield_search_default_mtrl_alpha = 2131230818;
        // This last assignment is 2131230819, one below the inline abc_vector_test value, and it
        // closes the unbroken run.
        abc_textfield_search_material = 2131230819;
    }
}
