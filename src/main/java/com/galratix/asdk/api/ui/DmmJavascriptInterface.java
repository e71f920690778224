package com.galratix.asdk.api.ui;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

/**
 * The "dmm" object of the web pages: dmm.execute("close", '{"response_code":"ok"}') runs the
 * command registered under that name with the JSON object's members. Unknown commands are ignored.
 */
public class DmmJavascriptInterface {

    private final Map<String, JavascriptInterfaceCommand> commandMap = new HashMap<String, JavascriptInterfaceCommand>();

    public Map<String, JavascriptInterfaceCommand> getCommandMap() {
        return commandMap;
    }

    @JavascriptInterface
    public void execute(String command, String parametersJson) {
        JavascriptInterfaceCommand target = commandMap.get(command);
        if (target != null) {
            Map<String, Object> parameters = parametersJson == null ? new HashMap<String, Object>()
                    : JSON.<Map<String, Object>>decode(parametersJson);
            target.execute(command, parameters);
        }
    }
}
