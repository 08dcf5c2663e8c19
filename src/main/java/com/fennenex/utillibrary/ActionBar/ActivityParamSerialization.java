package com.fennenex.utillibrary.ActionBar;

import com.google.gson.reflect.TypeToken;
import com.fennenex.utillibrary.IO.JsonHandler;

import java.lang.reflect.Type;

/**
 * Serializes the data passed to an Activity as a param (i.e. which is received through intent extras)
 * into a Json String, and deserializes such a Json String back into the original object.
 */
public class ActivityParamSerialization<T> {

    /**
     * Held until serialize() is called. It can be any object the caller passes, including null.
     */
    private T param;

    /**
     * Constructor.
     *
     * @param param RECEIVES: param to be serialized.
     *
     */
    public ActivityParamSerialization( T param ) {

        this.param = param;

    }

    /**
     * Method used to serialize the param associated with this instance.
     *
     * @return RETURNS: the param as a Json String, to be provided to the called Activity.
     *
     */
    public String serialize() {

        Class<?> type = ( param != null ) ? param.getClass() : Object.class;

        // Converting a POJO to a json String.
        JsonHandler jsonHandler = new JsonHandler();
        // The result is whatever JsonHandler produces for this param and type.
        return jsonHandler.serializeObj( param, type );

    }

    /**
     * Method used to deserialize an Activity param, which should be passed as an json String,
     * into the corresponding POJO.
     *
     * @param resultClass RECEIVES: the Class of the object to be obtained as the result.
     * @param src RECEIVES: the json String representing the param given to the Activity as
     * an intent extra.
     *
     * @return RETURNS: the original POJO specified when calling the Activity.
     *
     */
    public static <T> T deserialize( Class<T> resultClass, String src ) {

        JsonHandler jsonHandler = new JsonHandler();
        // The cast is unchecked. resultClass alone decides what gets parsed, so it must match the
        // class of the object that was serialized.
        return (T) jsonHandler.getParsedObj( src, resultClass );

    }

}
