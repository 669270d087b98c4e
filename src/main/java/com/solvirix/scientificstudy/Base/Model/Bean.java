/*
 * Carries the status code and message of a server reply; Gson fills the private fields by name,
 * and callers read them through the getters.
 */
package com.solvirix.scientificstudy.Base.Model;

/** Plain server reply: {"rcode":100,"msg":"…"}. */
public class Bean {
    private Integer rcode;
    private String msg;

    public Integer getRcode() {
        return rcode;
    }

    public void setRcode(Integer rcode) {
        this.rcode = rcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
