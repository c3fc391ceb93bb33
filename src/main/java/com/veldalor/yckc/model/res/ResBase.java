package com.veldalor.yckc.model.res;

public class ResBase {

    private int code;

    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
