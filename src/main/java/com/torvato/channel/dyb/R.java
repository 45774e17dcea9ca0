package com.torvato.channel.dyb;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int file_paths = 0x7f0e0003;

        private xml() {
        }
    }

    public static final class mipmap {
        public static final int dyb_auth_ic_close = 0x7f0a0001;
        public static final int dyb_auth_ic_code = 0x7f0a0002;
        public static final int dyb_auth_ic_name = 0x7f0a0003;
        public static final int dyb_pay_ic_back = 0x7f0a0004;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int dyb_auth_layout = 0x7f090082;
        public static final int dyb_auth_tips = 0x7f090083;
        public static final int dyb_update_layout = 0x7f090084;

        private layout() {
        }
    }

    public static final class id {
        public static final int btn_cancel = 0x7f070259;
        public static final int btn_check = 0x7f07025a;
        public static final int btn_sure = 0x7f07025b;
        public static final int btn_update = 0x7f07025c;
        public static final int dyb_auth_btn_close = 0x7f07025d;
        public static final int et_id_card_num = 0x7f07025e;
        public static final int et_name = 0x7f07025f;
        public static final int tv_msg = 0x7f070260;

        private id() {
        }
    }

    public static final class drawable {
        public static final int dyb_auth_btn_bkg = 0x7f060144;
        public static final int dyb_auth_fragment_bkg = 0x7f060145;

        private drawable() {
        }
    }
}
