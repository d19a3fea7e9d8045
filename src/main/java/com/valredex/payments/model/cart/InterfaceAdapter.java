/*
 * Wraps each value Gson serializes through it in an object that holds its runtime class name under
 * CLASSNAME and its normal JSON under DATA. On reading, it loads the named class and deserializes
 * DATA as that class, so a field declared as an interface or superclass comes back as the concrete
 * type it was written as.
 */
package com.valredex.payments.model.cart;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class InterfaceAdapter implements JsonSerializer, JsonDeserializer{


    private static final String CLASSNAME = "CLASSNAME";
    private static final String DATA = "DATA";

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        // The wrapper must carry CLASSNAME as a JSON string; if it is absent, getAsString fails on
        // null.
        JsonPrimitive prim = (JsonPrimitive) jsonObject.get(CLASSNAME);
        String className = prim.getAsString();

        Class klass = getObjectClass(className);
        Class<?> expected = TypeToken.get(type).getRawType();
        // Rejects a named class that is neither the declared type nor a subtype of it, so the JSON
        // cannot select an unrelated class.
        if (!expected.isAssignableFrom(klass)) {
            throw new JsonParseException("Class " + className + " is not a " + expected.getName());
        }
        return jsonDeserializationContext.deserialize(jsonObject.get(DATA), klass);
    }

    @Override
    public JsonElement serialize(Object src, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(CLASSNAME, src.getClass().getName());
        jsonObject.add(DATA, jsonSerializationContext.serialize(src));
        return jsonObject;
    }

    /****** Helper method to get the class of the object to be deserialized *****/
    public Class getObjectClass(String className) {
        try {
            // Passing false loads the class without running its static initialisers.
            return Class.forName(className, false, InterfaceAdapter.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e.getMessage());
        }
    }
}
