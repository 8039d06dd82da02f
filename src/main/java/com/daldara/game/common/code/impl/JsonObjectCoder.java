/*
 * Thin wrapper over fastjson: a null type gives its generic JSON object, and any other class gets
 * the text bound onto it.
 */
package com.daldara.game.common.code.impl;

import com.alibaba.fastjson.JSON;

/**
 * Decodes JSON text: to the given type, or with none to a JSON object, a Map of String to Object.
 */
public class JsonObjectCoder {

    public Object decode(String text, Class<?> type) {
        return type == null ? JSON.parseObject(text) : JSON.parseObject(text, type);
    }
}
