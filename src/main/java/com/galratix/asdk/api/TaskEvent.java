package com.galratix.asdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * タスクイベント. The class type names the screen, the id what happened (257 create, 258 ok,
 * 259 cancel, 260 error, 261 destroy); the parameters carry "__ACTIVITY", "__EXCEPTION" and
 * "__RESULT".
 */
public class TaskEvent {

    private final int classType;
    private final int id;
    private final Map<String, Object> parameters = new HashMap<String, Object>();

    public TaskEvent(int classType, int id) {
        this.classType = classType;
        this.id = id;
    }

    public int getClassType() {
        return this.classType;
    }

    public int getId() {
        return this.id;
    }

    public Map<String, Object> getParameters() {
        return this.parameters;
    }
}
