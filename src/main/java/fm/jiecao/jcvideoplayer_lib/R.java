package fm.jiecao.jcvideoplayer_lib;

public final class R {
  public static final class dimen {
    public static final int jc_progress_dialog_margin_top=0x7f0600b2;
    public static final int jc_volume_dialog_margin_left=0x7f0600b3;
  }
  public static final class drawable {
    public static final int jc_backward_icon=0x7f070101;
    public static final int jc_back=0x7f070100;
    public static final int jc_click_error_selector=0x7f070102;
    public static final int jc_click_pause_selector=0x7f070103;
    public static final int jc_click_play_selector=0x7f070104;
    public static final int jc_dialog_progress_bg=0x7f070106;
    public static final int jc_dialog_progress=0x7f070105;
    public static final int jc_enlarge=0x7f070107;
    public static final int jc_error_normal=0x7f070108;
    public static final int jc_error_pressed=0x7f070109;
    public static final int jc_forward_icon=0x7f07010a;
    public static final int jc_loading=0x7f07010b;
    public static final int jc_loading_bg=0x7f07010c;
    public static final int jc_pause_normal=0x7f07010d;
    public static final int jc_pause_pressed=0x7f07010e;
    public static final int jc_play_normal=0x7f07010f;
    public static final int jc_play_pressed=0x7f070110;
    public static final int jc_progress=0x7f070111;
    public static final int jc_seek_progress=0x7f070112;
    public static final int jc_seek_thumb=0x7f070113;
    public static final int jc_seek_thumb_normal=0x7f070114;
    public static final int jc_seek_thumb_pressed=0x7f070115;
    public static final int jc_shrink=0x7f070116;
    public static final int jc_title_bg=0x7f070117;
    public static final int jc_volume_icon=0x7f070118;
    public static final int jc_volume_progress_bg=0x7f070119;
  }
  public static final class id {
    public static final int back=0x7f080035;
    public static final int bottom_progressbar=0x7f080048;
    public static final int cover=0x7f0800b5;
    public static final int current=0x7f0800b7;
    public static final int duration_image_tip=0x7f0800cf;
    public static final int duration_progressbar=0x7f0800d0;
    public static final int fullscreen=0x7f080119;
    public static final int layout_bottom=0x7f0801cb;
    public static final int layout_top=0x7f0801d2;
    public static final int loading=0x7f0801f3;
    public static final int progress=0x7f08029a;
    public static final int start=0x7f08034a;
    public static final int surface_container=0x7f080351;
    public static final int thumb=0x7f080363;
    public static final int title=0x7f080368;
    public static final int total=0x7f080381;
    public static final int tv_current=0x7f0803b1;
    public static final int tv_duration=0x7f0803b2;
    public static final int volume_progressbar=0x7f0804a0;
  }
  public static final class layout {
    public static final int jc_layout_base=0x7f0a00bf;
    public static final int jc_layout_standard=0x7f0a00c0;
    public static final int jc_progress_dialog=0x7f0a00c1;
    public static final int jc_volume_dialog=0x7f0a00c2;
  }
  public static final class string {
    public static final int ijkplayer_dummy=0x7f0d0078;
    public static final int no_url=0x7f0d0087;
    public static final int tips_not_wifi=0x7f0d00bb;
    public static final int tips_not_wifi_cancel=0x7f0d00bc;
    public static final int tips_not_wifi_confirm=0x7f0d00bd;
  }
  public static final class style {
    public static final int jc_popup_toast_anim=0x7f0e01af;
    public static final int jc_style_dialog_progress=0x7f0e01b0;
    public static final int jc_vertical_progressBar=0x7f0e01b1;
  }
}
