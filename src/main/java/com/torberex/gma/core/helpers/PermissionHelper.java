/*
 * Writes permissions.json to the app's public cache directory. The file lists platform and
 * requested permissions with their protection level, deprecation, and whether this app requests
 * them. Every String constant of Manifest.permission is visited first, then every permission the
 * package requests. addPermission keeps only the first entry per name, so the second pass adds
 * only requested permissions missing from the platform list. The file opens with a 'TargetSDK='
 * line holding the running platform's SDK level, followed by the JSON array on one line.
 */
package com.torberex.gma.core.helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionHelper {
    public final static String GENERATE_PERMISSION_LIST = "GENERATE_PERMISSION_LIST";

    /**
     * I/O errors are printed and swallowed, so a missing or partial file is not reported to the
     * caller.
     */
    public static void generatePermissionFile(Context context) {
        Log.v("public void generatePermissionFile(context='", context, "')");

        ArrayList<JSONObject> permissionList = new ArrayList<>();

        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        List<String> info_permission_list = Arrays.asList(info.requestedPermissions);

        // Reflection sees only annotations kept at runtime, such as @Deprecated, on these
        // constants.
        Field[] fields = Manifest.permission.class.getDeclaredFields();

        for (Field field : fields) {
            Annotation[] annotations = field.getDeclaredAnnotations();
            String permission_string;
            try {
                permission_string = (String) field.get(null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }

            if (field.getType() == String.class) {
                addPermission(
                    context,
                    manager,
                    permissionList,
                    permission_string,
                    info_permission_list.contains(permission_string),
                    annotations
                );
            }
        }

        // Requested permissions are passed with default true and no annotations, so those found
        // only here are never marked deprecated.
        for (String permission : info_permission_list) {
            addPermission(context, manager, permissionList, permission, true, null);
        }

        File file = new File(Path.getPublicAppdataCachePath(context), "permissions.json");

        try {
            FileWriter fileWriter = new FileWriter(file);
            JSONArray jsonArray = new JSONArray(permissionList);

            fileWriter.write("TargetSDK=" + Build.VERSION.SDK_INT + "\n");
            fileWriter.write(jsonArray.toString());
            fileWriter.write("\n");
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips names already listed, fields whose annotations mention PRIVILEGED_APPS, and
     * permissions whose base protection level is above signature. Normal (0), dangerous (1) and
     * signature (2) are kept, while signatureOrSystem (3) and internal (4) are dropped.
     * Permissions unknown to the PackageManager still get an entry with 'undefined' fields.
     */
    private static void addPermission(Context context, PackageManager manager, List<JSONObject> jsonObjectList, String permission, boolean is_default, Annotation[] annotations) {

        final String requestedPermission = permission;
        if (jsonObjectList.stream().anyMatch(o -> {
            try {
                return o.getString("name").equals(requestedPermission);
            } catch (JSONException e) {
                return false;
            }
        })) {
            return;
        }

        JSONObject object = new JSONObject();
        if (annotations != null && Arrays.stream(annotations).map(Object::toString).anyMatch(s -> s.contains("PRIVILEGED_APPS"))) {
            return;
        }

        try {
            final PermissionInfo permissionInfo = manager.getPermissionInfo(permission, 0);
            final int protectionLevel = permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;

            if (protectionLevel > PermissionInfo.PROTECTION_SIGNATURE) {
                return;
            }

            // Replaces this app's package name inside a permission name with '<PACKAGENAME>', so
            // an app-scoped permission reads '<PACKAGENAME>.permission.X'. The not-found path
            // writes the name unchanged.
            if (permission.contains(context.getPackageName())) {
                permission = permission.replace(context.getPackageName(), "<PACKAGENAME>");
            }

            object.put("name", permission);
            object.put("protectionLevel", protectionLevel);
            object.put("deprecated", isPermissionDeprecated(annotations));
            object.put("default", is_default);
            object.put("external", false);

            jsonObjectList.add(object);

        } catch (PackageManager.NameNotFoundException e) {
            handleNameNotFoundException(object, permission, is_default, jsonObjectList);
        } catch (JSONException e) {
            handleJSONException(e);
        }
    }

    private static void handleNameNotFoundException(JSONObject object, String permission, boolean is_default, List<JSONObject> jsonObjectList) {
        try {
            object.put("name", permission);
            object.put("protectionLevel", "undefined");
            object.put("deprecated", "undefined");
            object.put("default", is_default);
            object.put("external", false);

            jsonObjectList.add(object);
        } catch (JSONException e) {
            handleJSONException(e);
        }
    }

    /**
     * Logs the error and rethrows it unchecked, so any JSON failure aborts the whole file
     * generation.
     */
    @SuppressWarnings("RedundantThrows")
    private static void handleJSONException(JSONException e) {
        Log.v("private void handleJSONException(e='", e, "')");

        throw new RuntimeException(e);
    }

    private static boolean isPermissionDeprecated(Annotation[] annotations) {
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                if (annotation.annotationType() == java.lang.Deprecated.class) {
                    return true;
                }
            }
        }
        return false;
    }
}
