package com.meldazo.extension;

public final class R {
  private R() {}
  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 0x7f060051;

    public static int activity_vertical_margin = 0x7f060052;
  }

  public static final class id {
    private id() {}

    public static int run_activity = 0x7f08019f;

    public static int run_function_call = 0x7f0801a0;

    public static int test_activity_text_view = 0x7f0801ff;
  }

  public static final class layout {
    private layout() {}

    public static int test_activity = 0x7f0b009d;
  }

  public static final class menu {
    private menu() {}

    public static int test = 0x7f0d0000;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f100028;

    public static int run_activity = 0x7f100127;

    public static int run_function_call = 0x7f100128;
  }

  public static final class style {
    private style() {}

    public static int ExtensionTheme = 0x7f11011d;
  }
}
