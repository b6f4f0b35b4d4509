// Stand-in for the maker's core library (not served by any registry): parses a UTF-8 JSON body with fastjson.
package com.culiu.core.network.response.parser;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;

import java.nio.charset.StandardCharsets;

public class FastJsonNetworkResponseParser {

    public <T> T parse(NetworkResponse response, Class<T> targetClass) throws ParseError {
        try {
            return JSON.parseObject(new String(response.data, StandardCharsets.UTF_8), targetClass);
        } catch (RuntimeException e) {
            throw new ParseError(e);
        }
    }
}
