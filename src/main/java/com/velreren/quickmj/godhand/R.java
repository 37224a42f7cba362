package com.velreren.quickmj.godhand;


public final class R {
    public static final class id {
        public static final int ad_image=0x7f08000e;
        public static final int appIcon=0x7f080008;
        public static final int description=0x7f08000b;
        public static final int native_ad_view=0x7f080000;
        public static final int native_express_btn_award=0x7f080001;
        public static final int native_express_btn_award_bg=0x7f080002;
        public static final int native_express_btn_award_title=0x7f080003;
        public static final int native_express_btn_close=0x7f080005;
        public static final int native_express_btn_close_1=0x7f080004;
        public static final int paused_text=0x7f08000d;
        public static final int progress_bar=0x7f08000c;
        public static final int progress_text=0x7f080009;
        public static final int title=0x7f08000a;
        public static final int uid=0x7f080006;
        public static final int version=0x7f080007;
    }
    public static final class drawable {
        public static final int advertisement_btn_y=0x7f020000;
        public static final int gdt_ic_express_back_to_port=0x7f020001;
        public static final int gdt_ic_express_close=0x7f020002;
        public static final int gdt_ic_express_enter_fullscreen=0x7f020003;
        public static final int gdt_ic_express_pause=0x7f020004;
        public static final int gdt_ic_express_play=0x7f020005;
        public static final int gdt_ic_express_volume_off=0x7f020006;
        public static final int gdt_ic_express_volume_on=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int tb_munion_icon=0x7f02000a;
        public static final int tb_munion_item_selector=0x7f02000b;
    }
    public static final class attr {
    }
    public static final class layout {
        public static final int ad_banner=0x7f030000;
        public static final int ad_native_express=0x7f030001;
        public static final int float_layout=0x7f030002;
        public static final int main=0x7f030003;
        public static final int status_bar_ongoing_event_progress_bar=0x7f030004;
        public static final int tb_munion_aditem=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f060017;
        public static final int button_cancel_download=0x7f060015;
        public static final int button_queue_for_wifi=0x7f060014;
        public static final int button_start_now=0x7f060016;
        public static final int download_unknown_title=0x7f06000a;
        public static final int notification_download_complete=0x7f06000d;
        public static final int notification_download_failed=0x7f06000e;
        public static final int notification_filename_extras=0x7f06000c;
        public static final int notification_filename_separator=0x7f06000b;
        public static final int notification_need_wifi_for_size=0x7f06000f;
        public static final int permdesc_accessAllDownloads=0x7f060009;
        public static final int permdesc_downloadCacheNonPurgeable=0x7f060007;
        public static final int permdesc_downloadCompletedIntent=0x7f060005;
        public static final int permdesc_downloadManager=0x7f060001;
        public static final int permdesc_downloadManagerAdvanced=0x7f060003;
        public static final int permlab_accessAllDownloads=0x7f060008;
        public static final int permlab_downloadCacheNonPurgeable=0x7f060006;
        public static final int permlab_downloadCompletedIntent=0x7f060004;
        public static final int permlab_downloadManager=0x7f060000;
        public static final int permlab_downloadManagerAdvanced=0x7f060002;
        public static final int tb_munion_tip_download_prefix=0x7f060018;
        public static final int wifi_recommended_body=0x7f060013;
        public static final int wifi_recommended_title=0x7f060012;
        public static final int wifi_required_body=0x7f060011;
        public static final int wifi_required_title=0x7f060010;
    }
    public static final class xml {
        public static final int config = 0x7f050000;
        public static final int sdk_config = 0x7f050001;
    }
    public static final class color {
        public static final int tb_munion_item_force = 0x7f070000;
    }
    public static final class anim {
        public static final int rotate_text = 0x7f040000;
    }
}
