/*
 * Gson-mapped login response carrying only the session id field.
 */
package com.minovik.lib.base.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LoginBean implements Serializable {
    @Expose
    public String jssesionId;
}
