/*
 * Helpers for creating the Unity player and looking up resources by name. The UnityPlayer
 * constructor that takes a single Context or ContextWrapper is located once by reflection when the
 * class loads. createUnityPlayer calls it and falls back to the direct UnityPlayer(Context)
 * constructor if the reflective call throws.
 */
package com.ixsanix.unity;

import android.content.Context;
import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

@SuppressWarnings("unused")
public class UnityUtil {

    // Unity player class constructor way
    private static Constructor<UnityPlayer> sUnityPlayerConstructor = getUnityPlayerConstructor();

    public static  UnityPlayer createUnityPlayer(ContextWrapper context){
    	try
    	{
            return sUnityPlayerConstructor.newInstance(context);
    	} catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	// Also reached when no matching constructor was found, because calling newInstance on a
    	// null reference throws a NullPointerException that the catch above handles.
    	return new UnityPlayer(context);
    }
    
 	public static int getIdentifier(Context context, String defType, String name)
	{
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

    /**
     * Reads a declare-styleable array by field name from the app's generated R$styleable class; a
     * missing name or any reflection error yields null.
     */
    public static final int[] getResourceDeclareStyleableIntArray(Context context, String name)
	{
		//use reflection to access the resource class
		try
		{
			Field[] fields = Class.forName(context.getPackageName() + ".R$styleable").getFields();
			for(Field f : fields) {
				if (f.getName().equals(name)) {
					return (int[]) f.get(null);
				}
			}
		}catch (Throwable t) {
		}
		
		return null;
	}

    private static Constructor<UnityPlayer> getUnityPlayerConstructor() {
		Constructor<?> constructorlist[] = UnityPlayer.class.getConstructors();
		if (constructorlist == null) {
			return null;
		}
		
		for (Constructor<?> constructor : constructorlist) {
			Class<?> types[] = constructor.getParameterTypes();
			if (types != null && types.length == 1) {
				for(Class<?> cls : types) {
					// The first public one-argument constructor whose parameter is exactly Context
					// or ContextWrapper is chosen.
					if (cls != null && (ContextWrapper.class.equals(cls) || Context.class.equals(cls)) ) {
						return (Constructor<UnityPlayer>)constructor;			
					}
				}
			}
		}
		
		return null;
	}
}
