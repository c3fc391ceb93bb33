/*
 * Converts an HTTP response body to T by reading it fully as a string and handing that string to
 * Gson with the stored Type.
 */
package com.veldalor.yckc.netservice;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T>{

    private Gson mGson;
    private Type mType;

    public GsonResponseBodyConverter(Gson gson,Type type){
        mGson = gson;
        mType = type;
    }

    @Override
    public T convert(ResponseBody value)
        throws IOException {
        // string() consumes the body, so it can be read only once.
        String response = value.string(); //得到json串

        return mGson.fromJson(response,mType); //返回解析后的数据
    }
}
