/*
 * Parses a vCard string with the vinnie reader and turns the first top-level VCARD into contact
 * data. N and FN set the name extra on the caller's Intent. TEL, EMAIL and ADR properties become
 * ContentValues rows for the contacts Data table. An anonymous adapter receives the parser
 * callbacks: it notes when the top-level VCARD starts and stops the parser when that card ends.
 * buildContentValueRow maps each property and its TYPE and LABEL parameters to the MIMETYPE,
 * DATA1, DATA2 and DATA3 columns.
 */
package com.torberex.gma.core.helpers;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.torberex.gma.core.android.Log;
import com.github.mangstadt.vinnie.VObjectProperty;
import com.github.mangstadt.vinnie.io.Context;
import com.github.mangstadt.vinnie.io.SyntaxRules;
import com.github.mangstadt.vinnie.io.VObjectDataAdapter;
import com.github.mangstadt.vinnie.io.VObjectReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VCardHelper
{
  /**
   * Integer codes written into the type column of phone rows; email and address rows replace
   * MOBILE, WORK and OTHER with their own provider codes. CUSTOM and OTHER
   * follow the contacts provider numbering.
   */
  private static final int TYPE_CUSTOM  = 0;
  private static final int TYPE_HOME    = 1;
  private static final int TYPE_MOBILE  = 2;
  private static final int TYPE_WORK    = 3;
  private static final int TYPE_OTHER   = 7;

  /**
   * Maps the supported vCard property names to contacts provider item types; a name not in this
   * map yields no row.
   */
  private static HashMap<String, String> getProperties()
  {
    HashMap<String, String> funcReturn = new HashMap<>();

    funcReturn.put("TEL", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
    funcReturn.put("EMAIL", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
    funcReturn.put("ADR", ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
    return funcReturn;
  }

  /**
   * A fresh map is built on each call, so the per-property changes in buildContentValueRow do not
   * carry over to later rows.
   */
  private static HashMap<String, Integer> getTypes()
  {
    HashMap<String, Integer> funcReturn = new HashMap<>();

    funcReturn.put("CUSTOM", TYPE_CUSTOM);
    funcReturn.put("HOME", TYPE_HOME);
    funcReturn.put("MOBILE", TYPE_MOBILE);
    funcReturn.put("WORK", TYPE_WORK);
    funcReturn.put("OTHER", TYPE_OTHER);
    return funcReturn;
  }

  /**
   * The mimeType argument is the vCard property name, not a provider mime type; names other than
   * TEL, EMAIL and ADR return null.
   */
  private static ContentValues buildContentValueRow(final String mimeType,
                                                    final String value,
                                                    final String type,
                                                    final String label)
  {
    Log.v("private ContentValues buildContentValueRow(mimeType='", mimeType, "', value='", value, "', type='", type, "', label='", label, "')");

    HashMap<String, String> properties = getProperties();
    HashMap<String, Integer> types = getTypes();
    if ("EMAIL".equals(mimeType))
    {
      types.put("MOBILE", ContactsContract.CommonDataKinds.Email.TYPE_MOBILE);
      types.put("WORK", ContactsContract.CommonDataKinds.Email.TYPE_WORK);
      types.put("OTHER", ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
    }
    else if ("ADR".equals(mimeType))
    {
      // Addresses have no mobile type, so an address with TYPE=MOBILE gets no DATA2 column.
      types.remove("MOBILE");
      types.put("WORK", ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
      types.put("OTHER", ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);
    }
    ContentValues row = new ContentValues();

    if (properties.containsKey(mimeType))
    {
      row.put(ContactsContract.Data.MIMETYPE, properties.get(mimeType));
      if (mimeType.equals("ADR")) {
        // Address parts are separated by semicolons and empty parts are dropped before joining
        // with spaces, e.g. ";;1 Main St;Springfield;;12345;" becomes "1 Main St Springfield
        // 12345".
        String[] split = value.split(";");
        List<String> list = new LinkedList<String>(Arrays.asList(split));
        list.removeAll(Collections.singleton(""));
        row.put(ContactsContract.Data.DATA1, TextUtils.join(" ",list));
      }else {
        row.put(ContactsContract.Data.DATA1, value);
      }
      // TYPE is upper-cased before lookup; an unknown type such as "fax" leaves DATA2 unset
      // instead of failing.
      if (type != null && types.containsKey(type.toUpperCase(Locale.getDefault())))
      {
        row.put(ContactsContract.Data.DATA2, types.get(type.toUpperCase(Locale.getDefault())));
      }
      if (label != null)
      {
        row.put(ContactsContract.Data.DATA3, label);
      }
    }
    else
    {
      row = null;
    }
    return row;
  }

  /**
   * Returns null if reading fails or no TEL, EMAIL or ADR row was built; the intent is still
   * filled in place in that case.
   */
  public static ArrayList<ContentValues> buildVCardData(final Intent localPathIntent, final String replaceVcard) {

    Log.v("public buildVCardData(intent='", localPathIntent, "', vCardString='", replaceVcard, "')");

    StringReader sr = new StringReader(replaceVcard);

    // use VCARD syntax rules to parse the vCard
    SyntaxRules rules = SyntaxRules.vcard();

    // create a parser to store the vCard
    VObjectReader parser = new VObjectReader(sr, rules);
    ArrayList<ContentValues> propertiesArrayList = new ArrayList<>();

    try
    {
      VObjectDataAdapter vObjectDataAdapter = new VObjectDataAdapter()
      {
        // Becomes true only at the start of a top-level VCARD, so properties outside it are
        // skipped.
        private boolean inVCard = false;

        public void onProperty(VObjectProperty property, Context context)
        {
          Log.v("public void onProperty(property='", property, "', context='", context, "')");

          if (inVCard)
          {
            ContentValues row;
            String name = property.getName();
            String value = property.getValue();
            Map<String, List<String>> parameters = property.getParameters().getMap();

            // format the name
            if (name.equals("N"))
            {
              // N lists the family name, then the given name. "Doe;John;;;" splits to
              // ["Doe","John"] because trailing empty parts are dropped, which gives "John Doe". A
              // value made only of semicolons splits to nothing and sets no name.
              String[] tokens = value.trim().split(";");
              if (tokens.length != 0)
              {
                if (tokens.length == 1)
                {
                  localPathIntent.putExtra(ContactsContract.Intents.Insert.NAME, tokens[0]);
                }
                else
                {
                  localPathIntent.putExtra(ContactsContract.Intents.Insert.NAME, tokens[1] + " " + tokens[0]);
                }
              }
            }
            else if (name.equals("FN"))
            {
              // Intent extras replace by key, so whichever of N and FN comes last sets the name.
              localPathIntent.putExtra(ContactsContract.Intents.Insert.NAME, value);
            }
            else
            {
              // When TYPE or LABEL repeats, only the first value is used.
              row = buildContentValueRow(name, value,
                                         parameters.containsKey("TYPE") ? parameters.get("TYPE").get(0) : null,
                                         parameters.containsKey("LABEL") ? parameters.get("LABEL").get(0) : null);
              if (row != null)
              {
                propertiesArrayList.add(row);
              }
            }

            System.out.println(property.getName() + " = " + property.getValue());
          }
        }

        public void onComponentBegin(String name, Context context)
        {
          Log.v("public void onComponentBegin(name='", name, "', context='", context, "')");

          if (context.getParentComponents().isEmpty() && "VCARD".equals(name))
          {
            inVCard = true;
          }
        }

        public void onComponentEnd(String name, Context context)
        {
          Log.v("public void onComponentEnd(name='", name, "', context='", context, "')");

          // Ending any top-level component stops the parser, so only the first card in the string
          // is read.
          if (context.getParentComponents().isEmpty())
          {
            //after the first vCard has been stored, stop
            context.stop();
          }
        }
      };

      parser.parse(vObjectDataAdapter);
      parser.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }

    if (propertiesArrayList.isEmpty())
    {
      return null;
    }
    else
    {
      return propertiesArrayList;
    }
  }
}
