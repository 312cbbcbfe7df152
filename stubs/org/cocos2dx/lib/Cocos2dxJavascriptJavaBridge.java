// 替身：游戏引擎的脚本桥，不重建引擎，只把脚本写进日志。
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * Only logs the script; the engine bridge evaluates it.
     */
    public static int evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
        return 0;
    }
}
