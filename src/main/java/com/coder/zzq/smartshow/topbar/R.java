package com.coder.zzq.smartshow.topbar;

public final class R {
    public static final class anim {
        public static final int topbar_swipe=2130772016;
    }
    public static final class attr {
        public static final int elevation=2130968936;
        public static final int maxActionInlineWidth=2130969259;
    }
    public static final class color {
        public static final int colorAccent=2131099737;
        public static final int colorPrimary=2131099738;
        public static final int colorPrimaryDark=2131099739;
        public static final int topbar_background_color=2131100130;
    }
    public static final class dimen {
        public static final int topbar_action_inline_max_width=2131165710;
        public static final int topbar_background_corner_radius=2131165711;
        public static final int topbar_elevation=2131165712;
        public static final int topbar_extra_spacing_horizontal=2131165713;
        public static final int topbar_max_width=2131165714;
        public static final int topbar_min_width=2131165715;
        public static final int topbar_padding_horizontal=2131165716;
        /**  Topbar&#39;s vertical padding for one-line.
         */
        public static final int topbar_padding_vertical=2131165717;
        /**  Topbar&#39;s vertical padding for two-lines.
         */
        public static final int topbar_padding_vertical_2lines=2131165718;
        public static final int topbar_text_size=2131165719;
    }
    public static final class drawable {
        public static final int design_snackbar_background=2131230949;
    }
    public static final class id {
        public static final int smart_show_top_bar_container=2131297299;
        public static final int topbar_action=2131297396;
        public static final int topbar_text=2131297397;
    }
    public static final class integer {
        public static final int topbar_text_max_lines=2131361820;
    }
    public static final class layout {
        public static final int topbar=2131493222;
        public static final int topbar_include=2131493223;
    }
    public static final class string {
        public static final int app_name=2131755061;
    }
    public static final class style {
        public static final int TextAppearance_Topbar_Message=2131820960;
        public static final int Widget_Design_Topbar=2131821179;
    }
    public static final class styleable {
        public static final int TopbarLayout_android_maxWidth=0;
        public static final int TopbarLayout_elevation=1;
        public static final int TopbarLayout_maxActionInlineWidth=2;
        public static final int[] TopbarLayout={
            android.R.attr.maxWidth, R.attr.elevation, R.attr.maxActionInlineWidth
        };
    }
}
