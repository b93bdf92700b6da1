/*
 * Turns a command name plus an optional JSON parameter string into one call on the shared
 * ModuleRouter. run reads unitKey, options, action, function and widget from the parameters, turns
 * options back into JSON text, and picks the router method by the command name; an unknown name
 * does nothing.
 */
package cn.net.dratelix.pdu.cmd;

import android.content.Context;
import android.text.TextUtils;

import cn.net.dratelix.pdu.ModuleRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class Cmd{

    private static ModuleRouter navigator = ModuleRouter.getInstance();
    private static Cmd instance = null;

    private Cmd(){}

    /**
     * Returns null instead of throwing when the text is not valid JSON, and run then drops the
     * command.
     */
    private static JSONObject parseJson(String value){
        JSONObject obj = null;
        try {
            obj = JSON.parseObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * threads from each building one.
     */
    public static Cmd getInstance(){
        if(instance == null){
            synchronized (Cmd.class){
                if(instance == null){
                    instance = new Cmd();
                }
            }
        }
        return instance;
    }

    public void run(Context context,String cmd, String params){
        if(TextUtils.isEmpty(cmd)){
            return;
        }
        String widget = null;
        String options = null;
        String unitKey = null;
        String action = null;
        String functionName = null;
        // With no params every field stays null and is still passed to the router.
        if(!TextUtils.isEmpty(params)){
            JSONObject root = parseJson(params);
            if(root == null){
                return;
            }
            unitKey = root.getString("unitKey");
            JSONObject opts = root.getJSONObject("options");
            // Only an object under options is forwarded, as compact JSON text; otherwise options
            // stays null.
            if(opts!=null){
                options = opts.toJSONString();
            }
            action = root.getString("action");
            functionName = root.getString("function");
            widget = root.getString("widget");
        }
        switch (cmd){
            case "openUnit":
                //打开一个指定的unit, 参数：{"unitKey":...,"options":{}}
                navigator.dispatchOpen(context,unitKey,options);
                break;
            case "openWidget":
                //跳转一个指定的控件，参数：{"widget":...,"options":{}}
                navigator.dispatchOpenWidget(context,widget,options);
                break;
            case "back":
                //返回，参数：{"action":...,"options":{}}
                navigator.dispatchBack(context, action, options);
                break;
            case "closeUnit":
                //关闭unit，参数：{"action":...,"options":{}}
                navigator.dispatchCloseUnit(context, action, options);
                break;
            case "doFunction":
                //广播一个function方法，参数：{"function":...}
                navigator.dispatchStart(context,functionName);
                break;
        }
    }
}
