package me.taldevex.lib.qrmodule;

public final class R {
    public static final class attr {
        public static final int zxing_framing_rect_height = 0x7f04031e;
        public static final int zxing_framing_rect_width = 0x7f04031f;
        public static final int zxing_possible_result_points = 0x7f040320;
        public static final int zxing_preview_scaling_strategy = 0x7f040321;
        public static final int zxing_result_view = 0x7f040322;
        public static final int zxing_scanner_layout = 0x7f040323;
        public static final int zxing_use_texture_view = 0x7f040324;
        public static final int zxing_viewfinder_laser = 0x7f040325;
        public static final int zxing_viewfinder_mask = 0x7f040326;
    }

    public static final class color {
        public static final int possible_result_points = 0x7f0600ca;
        public static final int result_view = 0x7f0600d9;
        public static final int viewfinder_frame = 0x7f0600f5;
        public static final int viewfinder_laser = 0x7f0600f6;
        public static final int viewfinder_mask = 0x7f0600f7;
        public static final int zxing_custom_possible_result_points = 0x7f060109;
        public static final int zxing_custom_result_view = 0x7f06010a;
        public static final int zxing_custom_viewfinder_laser = 0x7f06010b;
        public static final int zxing_custom_viewfinder_mask = 0x7f06010c;
        public static final int zxing_possible_result_points = 0x7f06010d;
        public static final int zxing_result_view = 0x7f06010e;
        public static final int zxing_status_text = 0x7f06010f;
        public static final int zxing_transparent = 0x7f060110;
        public static final int zxing_viewfinder_laser = 0x7f060111;
        public static final int zxing_viewfinder_mask = 0x7f060112;
    }

    public static final class drawable {

        public static final int ic_arrow_back_white_36dp = 0x7f0800e9;
        public static final int ic_camera_change = 0x7f080100;
        public static final int ic_flash_off_white_36dp = 0x7f080115;
        public static final int ic_flash_on_white_36dp = 0x7f080116;

    }

    public static final class id {
        public static final int back_btn = 0x7f0a00d1;
        public static final int camera_btn = 0x7f0a0102;
        public static final int capture_flash = 0x7f0a0106;
        public static final int centerCrop = 0x7f0a0119;
        public static final int fitCenter = 0x7f0a016c;
        public static final int fitXY = 0x7f0a016d;
        public static final int flash_btn = 0x7f0a016f;
        public static final int preview_view = 0x7f0a022f;
        public static final int viewfinder_view = 0x7f0a034a;
        public static final int zxing_back_button = 0x7f0a0358;
        public static final int zxing_barcode_scanner = 0x7f0a0359;
        public static final int zxing_barcode_surface = 0x7f0a035a;
        public static final int zxing_camera_error = 0x7f0a035b;
        public static final int zxing_decode = 0x7f0a035c;
        public static final int zxing_decode_failed = 0x7f0a035d;
        public static final int zxing_decode_succeeded = 0x7f0a035e;
        public static final int zxing_possible_result_points = 0x7f0a035f;
        public static final int zxing_prewiew_size_ready = 0x7f0a0360;
        public static final int zxing_status_view = 0x7f0a0361;
        public static final int zxing_viewfinder_view = 0x7f0a0362;
    }

    public static final class layout {

        public static final int activity_qr_scanner = 0x7f0d0029;
        public static final int zxing_barcode_scanner = 0x7f0d00c4;
        public static final int zxing_capture = 0x7f0d00c5;
    }

    public static final class menu {

        public static final int capture_menu = 0x7f0e0000;
    }

    public static final class raw {
        public static final int beep = 0x7f100000;
        public static final int zxing_beep = 0x7f100002;
    }

    public static final class string {

        public static final int app_name = 0x7f11003e;

        public static final int flash_light = 0x7f11014f;
        public static final int scan_hint = 0x7f110250;
        public static final int zxing_app_name = 0x7f110300;
        public static final int zxing_button_ok = 0x7f110301;
        public static final int zxing_msg_camera_framework_bug = 0x7f110302;
        public static final int zxing_msg_default_status = 0x7f110303;
    }

    public static final class style {

        public static final int zxing_CaptureTheme = 0x7f120252;
    }

    public static final class styleable {

        public static final int zxing_camera_preview_zxing_framing_rect_height = 0;
        public static final int zxing_camera_preview_zxing_framing_rect_width = 1;
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 2;
        public static final int zxing_camera_preview_zxing_use_texture_view = 3;
        public static final int[] zxing_camera_preview = {
                0x7f04031e,
                0x7f04031f,
                0x7f040321,
                0x7f040324
        };
        public static final int zxing_finder_zxing_possible_result_points = 0;
        public static final int zxing_finder_zxing_result_view = 1;
        public static final int zxing_finder_zxing_viewfinder_laser = 2;
        public static final int zxing_finder_zxing_viewfinder_mask = 3;
        public static final int[] zxing_finder = {
                0x7f040320,
                0x7f040322,
                0x7f040325,
                0x7f040326
        };
        public static final int zxing_view_zxing_scanner_layout = 0;
        public static final int[] zxing_view = {
                0x7f040323
        };
    }
}
