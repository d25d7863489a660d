package org.midenia.lovequest;

public final class R {
  private R() {}

  public static final class color {
    public static int status_color = 0x7f050065;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher_background = 0x7f070074;

    public static int ic_launcher_foreground = 0x7f070075;

    private drawable() {}
  }

  public static final class font {
    public static int poppins_regular = 0x7f080000;

    private font() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_background = 0x7f0d0001;

    public static int ic_launcher_foreground = 0x7f0d0002;

    public static int ic_launcher_monochrome = 0x7f0d0003;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0e001c;

    private string() {}
  }

  public static final class style {
    public static int Theme_AppTheme = 0x7f0f010d;

    private style() {}
  }

  public static final class xml {
    public static int data_extraction_rules = 0x7f110000;

    private xml() {}
  }
}
