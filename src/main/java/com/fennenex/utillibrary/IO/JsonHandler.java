/*
 * Parses and serializes Gson models, either one object or an ArrayList, from strings, URL content
 * or app files. Every parse or serialize call first asks getCircularDependenciesClasses for the
 * classes in a cycle. If any are returned, they are registered on the shared builder before a
 * fresh Gson is created from it. URL and file readers only fetch text through API or
 * FileOperations and hand it to the string parsers. File writers hand their output from the
 * serializers to FileOperations.
 */
package com.fennenex.utillibrary.IO;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import unnamed.CircularDependencyRegistrar;

/**
 * Helper for dealing with JSON responses parsing and JSON files; based on classes requested.
 * To define a new class where circular dependencies appear on an object model, override the method
 * <code>getCircularDependenciesClasses(Class<T> clazz)</code> and return a list of all classes involved
 * on the circular dependency to handle this logic to the dependency handler based on the given class.
 */
public class JsonHandler {

    /**
     * One builder is kept for the handler's whole lifetime, so registrations made in earlier calls
     * stay on it and shape every later Gson it creates.
     */
    private GsonBuilder gsonBuilder;

    public JsonHandler() {
        gsonBuilder = new GsonBuilder();
    }

    private <T> void registerCircularDependencies(GsonBuilder _gsonBuilder, Class<T> clazz) {
        // When the array is null or empty, no registrar is created and the builder is left as it
        // is.
        Class[] dependentClasses = getCircularDependenciesClasses(clazz);
        if (dependentClasses != null && dependentClasses.length > 0) {
            CircularDependencyRegistrar registrar = new CircularDependencyRegistrar();
            for (Class dependentClasse : dependentClasses)
                registrar.register(dependentClasse);
            registrar.registerTo(_gsonBuilder);
        }
    }

    /**
     * Returns null by default, which turns off cycle handling. A subclass overrides this to return
     * every class involved in a cyclic model for the given clazz.
     */
    @SuppressWarnings("unused")
    public <T> Class[] getCircularDependenciesClasses(Class<T> clazz) { return null; }

    @SuppressWarnings({"unchecked", "unused"})
    public <T> ArrayList<?> getParsedArray(String json, Class<T> clazz) {
        registerCircularDependencies(gsonBuilder, clazz);
        // The target type is built from clazz by ParameterizedArrayListType rather than a raw
        // ArrayList, so Gson is told which element class to produce.
        return gsonBuilder.create().fromJson(json, new ParameterizedArrayListType(clazz));
    }

    @SuppressWarnings("unused")
    public <T> ArrayList<?> getParsedArrayFromUrl(String url, Class<T> clazz) throws Exception {
        // Any exception from fetching the URL content propagates to the caller.
        return getParsedArray(API.getUrlContent(url), clazz);
    }

    @SuppressWarnings("unused")
    public <T> Object getParsedObj(String json, Class<T> clazz) {
        registerCircularDependencies(gsonBuilder, clazz);
        // Gson returns null for a null or empty JSON string, so the caller may receive null here.
        return gsonBuilder.create().fromJson(json, clazz);
    }

    @SuppressWarnings("unused")
    public <T> Object getParsedObjFromUrl(String url, Class<T> clazz) throws Exception {
        return getParsedObj(API.getUrlContent(url), clazz);
    }

    @SuppressWarnings("unused")
    public <T> ArrayList<?> readArrayFromJsonFile(Context context, String filename, Class<T> clazz) {
        // The file text is passed unchanged to the string parser.
        String jsonStr = FileOperations.readFile(context, filename);
        return getParsedArray(jsonStr, clazz);
    }

    @SuppressWarnings("unused")
    public <T> Object readObjFromJsonFile(Context context, String filename, Class<T> clazz) {
        String jsonStr = FileOperations.readFile(context, filename);
        return getParsedObj(jsonStr, clazz);
    }

    @SuppressWarnings("unused")
    public <T> String serializeArray(ArrayList<?> objArray, Class<T> clazz) {
        registerCircularDependencies(gsonBuilder, clazz);
        // Serializing with the same parameterized type used for parsing keeps arrays written here
        // readable by getParsedArray.
        return gsonBuilder.create().toJson(objArray, new ParameterizedArrayListType(clazz));
    }

    @SuppressWarnings("unused")
    public <T> String serializeObj(Object obj, Class<T> clazz) {
        registerCircularDependencies(gsonBuilder, clazz);
        return gsonBuilder.create().toJson(obj, clazz);
    }

    @SuppressWarnings("unused")
    public <T> void writeArrayToJsonFile(Context context, String filename, ArrayList<?> objArray, Class<T> clazz) {
        // Serialization runs before the write, so if Gson throws, the file is never written.
        FileOperations.writeToFile(context, filename, serializeArray(objArray, clazz));
    }

    @SuppressWarnings("unused")
    public <T> void writeObjToJsonFile(Context context, String filename, Object obj, Class<T> clazz) {
        FileOperations.writeToFile(context, filename, serializeObj(obj, clazz));
    }

}
