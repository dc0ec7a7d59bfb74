package com.obnemex.syveria.tv;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int prefs_countries_title = 0x7f030005;

    public static int prefs_countries_values = 0x7f030006;

    public static int video_player_engines = 0x7f03000c;

    public static int video_player_engines_values = 0x7f03000d;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060035;

    public static int purple_200 = 0x7f0603c7;

    public static int purple_500 = 0x7f0603c9;

    public static int purple_700 = 0x7f0603cb;

    public static int teal_200 = 0x7f060406;

    public static int teal_700 = 0x7f06040a;

    public static int white = 0x7f060418;
  }

  public static final class dimen {
    private dimen() {}

    public static int loading_icon_height = 0x7f0701f4;

    public static int login_logo_height = 0x7f0701f5;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_banner = 0x7f080077;

    public static int app_launch_icon = 0x7f080078;

    public static int app_launch_icon_full = 0x7f080079;

    public static int list_item_background = 0x7f080192;
  }

  public static final class font {
    private font() {}

    public static int black = 0x7f090001;

    public static int bold = 0x7f090002;

    public static int light = 0x7f090007;

    public static int medium = 0x7f090008;

    public static int regular = 0x7f09000c;

    public static int semibold = 0x7f09000f;
  }

  public static final class id {
    private id() {}

    public static int imageView = 0x7f0b0244;

    public static int itemCardView = 0x7f0b0266;
  }

  public static final class layout {
    private layout() {}

    public static int channel_horizontal_adapter_item = 0x7f0e0034;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_round = 0x7f100001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f14002e;

    public static int app_name_base = 0x7f14002f;

    public static int login_qrcode_message = 0x7f140154;

    public static int login_qrcode_support = 0x7f140155;

    public static int msg_copy_right_reserved = 0x7f14019e;
  }
}
