package com.galratix.asdk.api.ui;

import java.util.Map;

/**
 * A command a page runs through the "dmm" JavaScript object.
 */
public interface JavascriptInterfaceCommand {

    void execute(String command, Map<String, Object> parameters);
}
