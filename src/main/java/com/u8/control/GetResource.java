/*
 * Finds resource IDs by name at run time with Resources.getIdentifier, searching the app's own
 * package under one resource type per method: drawable, id, layout, string or style. getIdentifier
 * returns 0 when nothing matches. In that case each method logs the missing name and returns 0,
 * except getResourceString, which returns an empty string.
 */
package com.u8.control;

import android.content.Context;
import android.util.Log;

public class GetResource {

    public static int getResourceDrawableID(Context context, String  name){
        // name is the bare entry name without type or file extension, so res/drawable/icon.png is
        // found as "icon". Callers must check for 0 before using the ID.
        int id =   context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if(id <= 0){
            Log.i("GetResource", "getResourceDrawableID id  = " +  name);
        }
        return id;
    }

    public static int getResourceID(Context context, String  name){
        int id =  context.getResources().getIdentifier(name, "id", context.getPackageName());
        if(id <= 0){
            Log.i("GetResource", "getResourceID id  = " +  name);
        }
        return id;
    }

    public static int getResourceLayoutID(Context context, String name){
        int id =  context.getResources().getIdentifier(name, "layout", context.getPackageName());
        if(id <= 0){
            Log.i("GetResource", "getResourceLayoutID id  = " +  name);
        }
        return id;
    }

    public static String getResourceString(Context context, String  name){
        String string = "";
        int id =  context.getResources().getIdentifier(name, "string", context.getPackageName());
        if(id > 0){
            // getString is only reached with a positive id, since passing 0 would throw
            // Resources.NotFoundException.
            string =  context.getResources().getString(id);
        }else{
            Log.i("GetResource", "getResourceString id  = " +  name);
        }
        return  string;
    }

    public static int getResourceStringID(Context context, String  name){
        int id =  context.getResources().getIdentifier(name, "string", context.getPackageName());
        if(id <= 0){
            Log.i("GetResource", "getResourceStringID id  = " +  name);
        }
        return id;
    }

    public static int getResourceStyleID(Context context, String  name){
        int id =  context.getResources().getIdentifier(name, "style", context.getPackageName());
        if(id <= 0){
            Log.i("GetResource", "getResourceStyleID id  = " +  name);
        }
        return id;
    }
}
