/*
 * Plugs into Retrofit as a converter factory. A response declared as JSONObject is parsed from the
 * body text. A request body declared as JSONObject or Map, raw or parameterized, is written as
 * JSON text with a UTF-8 JSON media type. For every other type the factory returns null, and
 * Retrofit then asks the next registered factory.
 */
package com.welsavex.retrofit.converter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads response bodies as org.json.JSONObject and writes JSONObject or Map request bodies as JSON.
 */
public class JsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private JsonConverterFactory() {
    }

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The check is an exact class match, so a JSONObject subclass or a JSONArray falls through
        // to the other factories.
        if (type != JSONObject.class) {
            return null;
        }
        return new Converter<ResponseBody, JSONObject>() {
            @Override
            public JSONObject convert(ResponseBody value) throws IOException {
                try {
                    // Malformed JSON is rethrown as an IOException, so Retrofit reports it through
                    // its normal failure path. The finally block closes the body whether or not
                    // parsing succeeds.
                    return new JSONObject(value.string());
                } catch (JSONException e) {
                    throw new IOException(e);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A declared Map<String, Object> arrives as a ParameterizedType, so its raw type is
        // compared. Only the exact Map interface matches, and a parameter declared as HashMap is
        // left to other factories.
        Type rawType = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (rawType != JSONObject.class && rawType != Map.class) {
            return null;
        }
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // A Map value goes through JSONObject's map constructor. For example, a map
                // holding a=1 is sent as the text {"a":1}.
                JSONObject json = value instanceof JSONObject ? (JSONObject) value : new JSONObject((Map) value);
                return RequestBody.create(MEDIA_TYPE, json.toString());
            }
        };
    }
}
