package com.u8.control;

import android.content.Context;
import android.util.Log;

public class GetResource {

    public static int getResourceDrawableID(Context context, String  id1){
        int id =   context.getResources().getIdentifier(id1, "drawable", context.getPackageName());
        if(id <= 0){
            Log.i("GetResource", "getResourceDrawableID id  = " +  id1);
        }
        return id;
    }

    public static int getResourceID(Context context, String  id1){
        int id =  context.getResources().getIdentifier(id1, "id", context.getPackageName());
        if(id <= 0){
            Log.i("GetResource", "getResourceID id  = " +  id1);
        }
        return id;
    }

    public static int getResourceLayoutID(Context context, String id1){
        int id =  context.getResources().getIdentifier(id1, "layout", context.getPackageName());
        if(id <= 0){
            Log.i("GetResource", "getResourceLayoutID id  = " +  id1);
        }
        return id;
    }

    public static String getResourceString(Context context, String  id1){
        String string = "";
        int id =  context.getResources().getIdentifier(id1, "string", context.getPackageName());
        if(id > 0){
            string =  context.getResources().getString(id);
        }else{
            Log.i("GetResource", "getResourceString id  = " +  id1);
        }
        return  string;
    }

    public static int getResourceStringID(Context context, String  id1){
        int id =  context.getResources().getIdentifier(id1, "string", context.getPackageName());
        if(id <= 0){
            Log.i("GetResource", "getResourceStringID id  = " +  id1);
        }
        return id;
    }

    public static int getResourceStyleID(Context context, String  id1){
        int id =  context.getResources().getIdentifier(id1, "style", context.getPackageName());
        if(id <= 0){
            Log.i("GetResource", "getResourceStyleID id  = " +  id1);
        }
        return id;
    }
}
