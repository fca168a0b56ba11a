/*
 * Keeps one shared instance whose save reads the whole stored list, deserializes it with Gson,
 * removes any entry with the same id, inserts the new one at the front and writes the list back.
 * Each save rewrites the full JSON string under one key, so the stored order is always most
 * recently saved first.
 */
package com.welsavex.client.common.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welsavex.client.common.App;
import com.welsavex.server.domain.Association;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The associations the user has viewed, newest first, one entry per association, kept as JSON in
 * a private preferences file.
 */
public class AssociationHistory {

    private static final String PREF_NAME = "com.welsavex.association_history";
    private static final String KEY_ASSOCIATIONS = "associations";

    private static final AssociationHistory instance = new AssociationHistory();

    private final Gson gson = new Gson();

    private AssociationHistory() {
    }

    public static AssociationHistory getInstance() {
        return instance;
    }

    /**
     * Puts association first, replacing an earlier entry with the same associationId.
     */
    public boolean save(Association association) {
        SharedPreferences pref = App.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // When the key is absent, fromJson gets null and returns null. The TypeToken keeps the
        // element type, so entries come back as Association objects rather than maps.
        List<Association> associations = gson.fromJson(pref.getString(KEY_ASSOCIATIONS, null),
                new TypeToken<List<Association>>() {
                }.getType());
        // Covers the first save, when nothing is stored yet.
        if (associations == null) {
            associations = new ArrayList<>();
        }
        // Removing through the iterator avoids a ConcurrentModificationException. Stored entries
        // with a null id never match and stay. Example: stored [B, A], saving A gives [A, B].
        for (Iterator<Association> iterator = associations.iterator(); iterator.hasNext(); ) {
            String id = iterator.next().getAssociationId();
            if (id != null && id.equals(association.getAssociationId())) {
                iterator.remove();
            }
        }
        associations.add(0, association);
        // commit writes synchronously and returns whether the write succeeded, which becomes
        // save's result.
        return pref.edit().putString(KEY_ASSOCIATIONS, gson.toJson(associations)).commit();
    }
}
