/*
 * Holds the logged-in user name in a mutable static field, plus the cmd values for pan and tilt
 * moves and for lens zoom, iris and focus control. Each group pairs its motion values with a stop
 * value that ends the motion.
 */
package com.minovik.ivs.utils;

/**
 * 登录名和云台控制命令（openApi/requestPtzControl.dcw 的 cmd）
 */
public class CmdUtil {

    /**
     * Empty until it is set elsewhere; any class can overwrite it.
     */
    public static String Login_Name = "";

    public static final String CMD_PTZ_TURN_LEFT = "turn_left";
    public static final String CMD_PTZ_TURN_RIGHT = "turn_right";
    public static final String CMD_PTZ_TURN_UP = "turn_up";
    public static final String CMD_PTZ_TURN_DOWN = "turn_down";
    public static final String CMD_PTZ_TURN_STOP = "turn_stop";
    public static final String CMD_LENS_ZOOM_IN = "zoom_in";
    public static final String CMD_LENS_ZOOM_OUT = "zoom_out";
    public static final String CMD_LENS_ZOOM_STOP = "zoom_stop";
    public static final String CMD_IRIS_ZOOM_IN = "iris_in";
    public static final String CMD_IRIS_ZOOM_OUT = "iris_out";
    public static final String CMD_IRIS_ZOOM_STOP = "iris_stop";
    public static final String CMD_FOCUS_ZOOM_IN = "focus_in";
    public static final String CMD_FOCUS_ZOOM_OUT = "focus_out";
    public static final String CMD_FOCUS_ZOOM_STOP = "focus_stop";
}
