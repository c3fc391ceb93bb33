package com.veldalor.yckc.model.res;

public class ResUploadFile extends ResBase {

    private String url;

    public String getUrl() {
        return url;
    }
}
