/*
 * Models a size as an integer plus a unit, converting to and from strings where the unit is a
 * two-letter suffix, or nothing for the character unit, so "12px" is twelve pixels and "12" is
 * twelve characters.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.core.android.Log;

public class SizeAttribute {

  public enum Unit {
    COLUMN("co"),
    LINE("ln"),
    POINT("pt"),
    PIXEL("px"),
    CHARACTER("");

    private final String mDvmName;

    Unit(String dvmName) {
      mDvmName = dvmName;
    }

    /**
     * Matches by suffix and skips CHARACTER, whose empty name would match every string. An unknown
     * suffix falls back to CHARACTER, so "3zz" yields CHARACTER.
     */
    public static Unit fromDvmName(String dvmName) {
      Log.v("public Unit fromDvmName(name='", dvmName, "')");

      for (Unit v : values()) {
        if (dvmName.endsWith(v.mDvmName) && v != CHARACTER) {
          return v;
        }
      }

      return CHARACTER;
    }

    public String getDvmName() {
      return mDvmName;
    }
  }

  //------------------------------------------------------------------------------------------------
  // MEMBERS
  //------------------------------------------------------------------------------------------------

  private Unit mUnit;

  private int mValue;

  //------------------------------------------------------------------------------------------------
  // CONSTRUCTORS
  //------------------------------------------------------------------------------------------------

  public SizeAttribute() {
    Log.v("public SizeAttribute()");
    mValue = 1;
    mUnit = Unit.CHARACTER;
  }

  public SizeAttribute(int value, Unit unit) {
    Log.v("public SizeAttribute(value='", value, "', unit='", unit, "')");
    mValue = value;
    mUnit = unit;
  }

  /**
   * A trailing digit means the whole string is a number of characters ("15" gives 15). Otherwise
   * the last two characters are taken as the unit and the rest is parsed ("7pt" gives 7 points). A
   * suffix of any other length makes parseInt throw.
   */
  public SizeAttribute(String dvmValue) {
    Log.v("public SizeAttribute(dvmValue='", dvmValue, "')");

    if (Character.isDigit(dvmValue.charAt(dvmValue.length() - 1))) {
      mValue = Integer.parseInt(dvmValue);
      mUnit = Unit.CHARACTER;
    } else {
      mValue = Integer.parseInt(dvmValue.substring(0, dvmValue.length() - 2));
      mUnit = Unit.fromDvmName(dvmValue);
    }
  }

  @Override
  public String toString() {
    // Produces the same format the string constructor reads, so "7pt" parses to 7 points and
    // prints as "7pt" again.
    return Integer.toString(mValue) + mUnit.getDvmName();
  }

  //------------------------------------------------------------------------------------------------
  // GETTERS
  //------------------------------------------------------------------------------------------------

  public Unit getUnit() {
    return mUnit;
  }

  public int getValue() {
    return mValue;
  }
}
