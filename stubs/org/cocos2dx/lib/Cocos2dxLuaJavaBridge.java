package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Lua side of the Cocos2d-x bridge: each call of a Lua global function is
 * written to the Android log under this tag, as "function(value)".
 */
public class Cocos2dxLuaJavaBridge {

	public static final String TAG = "Cocos2dxLuaJavaBridge";

	/**
	 * Only logs; real Cocos2d-x calls Lua.
	 */
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, luaFunctionName + "(" + value + ")");
		return 0;
	}
}
