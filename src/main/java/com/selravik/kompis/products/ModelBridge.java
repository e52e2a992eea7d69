/*
 * Converts filter, sort and product models between two parallel class families. It writes the
 * source object to a Gson JSON tree and reads that tree back as the target type. Each toBase or
 * toShared overload picks the target class, and the list overloads use the stored generic Types.
 * Matching goes field by field through Gson's names, so a field present on one side only is
 * dropped or left at its default.
 */
package com.selravik.kompis.products;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The list screens hold the catalog's answers in the shared models, while the filter panel and its
 * cache (TempFilterCache) hold the base models of the same server data. Both read the same JSON,
 * so a value is handed from one to the other through it.
 */
public final class ModelBridge {

    private static final Gson GSON = new Gson();
    /**
     * List types need a TypeToken because a Class object cannot carry the element type; without it
     * Gson would read the elements as plain maps.
     */
    private static final Type BASE_ITEMS = new TypeToken<List<com.selravik.kompis.base.products.model.RetailItemCommunication>>() { }.getType();
    private static final Type BASE_CHILDREN = new TypeToken<List<com.selravik.kompis.base.products.model.RetailItemCommChild>>() { }.getType();
    private static final Type SHARED_ITEMS = new TypeToken<List<com.selravik.shared.products.model.RetailItemCommunication>>() { }.getType();

    private ModelBridge() {
    }

    /**
     * Null in gives null out. Otherwise the result is a new object graph, so later changes to it
     * do not touch the source.
     */
    private static <T> T convert(Object from, Type type) {
        return from == null ? null : GSON.<T>fromJson(GSON.toJsonTree(from), type);
    }

    public static com.selravik.kompis.base.filter.model.AvailableFilters toBase(com.selravik.shared.filter.model.AvailableFilters from) {
        return convert(from, com.selravik.kompis.base.filter.model.AvailableFilters.class);
    }

    public static com.selravik.kompis.base.sort.model.SortList toBase(com.selravik.shared.sort.model.SortList from) {
        return convert(from, com.selravik.kompis.base.sort.model.SortList.class);
    }

    public static List<com.selravik.kompis.base.products.model.RetailItemCommunication> toBase(List<com.selravik.shared.products.model.RetailItemCommunication> from) {
        return convert(from, BASE_ITEMS);
    }

    public static com.selravik.kompis.base.products.model.RetailItemCommAttachment toBase(com.selravik.shared.products.model.RetailItemCommAttachment from) {
        return convert(from, com.selravik.kompis.base.products.model.RetailItemCommAttachment.class);
    }

    public static com.selravik.kompis.base.products.model.ItemRef toBase(com.selravik.shared.products.model.ItemRef from) {
        return convert(from, com.selravik.kompis.base.products.model.ItemRef.class);
    }

    /**
     * This has its own name because, after erasure, a second toBase taking a List would clash with
     * the list overload above.
     */
    public static List<com.selravik.kompis.base.products.model.RetailItemCommChild> childrenToBase(List<com.selravik.shared.products.model.RetailItemCommChild> from) {
        return convert(from, BASE_CHILDREN);
    }

    public static com.selravik.shared.filter.model.AvailableFilters toShared(com.selravik.kompis.base.filter.model.AvailableFilters from) {
        return convert(from, com.selravik.shared.filter.model.AvailableFilters.class);
    }

    public static com.selravik.shared.sort.model.SortList toShared(com.selravik.kompis.base.sort.model.SortList from) {
        return convert(from, com.selravik.shared.sort.model.SortList.class);
    }

    public static List<com.selravik.shared.products.model.RetailItemCommunication> toShared(List<com.selravik.kompis.base.products.model.RetailItemCommunication> from) {
        return convert(from, SHARED_ITEMS);
    }
}
