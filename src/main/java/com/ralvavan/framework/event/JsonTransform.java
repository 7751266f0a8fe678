/*
 * Builds a reduced JSON object from a source JSON string. Each Filter pairs a set of required tags
 * with a JsonPath expression and an output key. process parses the input, keeping the parsed
 * document between calls for a repeated string, and runs every filter whose tags are all in the
 * caller's set. Each non-null result goes under that filter's key. Filters are made with
 * FilterBuilder and gathered by JsonTransformBuilder, and build copies them in.
 */
package com.ralvavan.framework.event;

import android.support.annotation.NonNull;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minidev.json.JSONObject;

/**
 * Transform a json according to tags and filters
 */
public class JsonTransform
{
    private final List<Filter> _filters = new ArrayList<>();

    private String _json;
    private Object _document;

    private JsonTransform(JsonTransformBuilder jsonTransformBuilder)
    {
        // Copies the list so clearing or reusing the builder later leaves this transform
        // unchanged.
        _filters.addAll(jsonTransformBuilder._filters);
    }

    public String process(@NonNull String json, @NonNull Set<String> tags)
    {
        String res = json;

        try
        {
            // The parsed document is reused while the same string is passed again, so repeated
            // calls on one payload skip reparsing.
            if (_json == null || !_json.equals(json))
            {
                _document = Configuration.defaultConfiguration().jsonProvider().parse(json);
                _json = json;
            }
            JSONObject jsonObject = new JSONObject();

            // With no tags or no filters, the input string comes back unchanged.
            if (tags.size() > 0 && _filters.size() > 0)
            {
                for (Filter filter : _filters)
                {
                    // A filter applies only when every one of its tags is present. For example, a
                    // filter on {data, request} matches tags {data, request, session} but not
                    // {data}. A filter with no tags matches any non-empty set.
                    if (tags.containsAll(filter._filters))
                    {
                        // If a read throws, the catch below returns the original json, discarding
                        // entries already gathered.
                        Object readObject = JsonPath.read(_document, filter._jsonPath);
                        if (readObject != null)
                        {
                            jsonObject.put(filter._entryName, readObject);
                        }
                    }
                }
                // When no filter produced a value, the input is returned rather than "{}".
                if (jsonObject.size() > 0)
                {
                    res = jsonObject.toString();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return res;
    }

    public static class FilterBuilder
    {
        private TreeSet<String> _filters = new TreeSet<>();
        private String _jsonPath;
        private String _entryName;

        public FilterBuilder()
        {
            clear();
        }

        public void clear()
        {
            _filters.clear();
            _jsonPath = "";
            _entryName = "";
        }

        public FilterBuilder onTag(String tag)
        {
            _filters.add(tag);
            return this;
        }

        public FilterBuilder onTags(String... tags)
        {
            _filters.addAll(Arrays.asList(tags));
            return this;
        }

        public FilterBuilder jsonPath(String jsonPath)
        {
            _jsonPath = jsonPath;
            return this;
        }

        public FilterBuilder entryName(String entryName)
        {
            _entryName = entryName;
            return this;
        }

        public Filter build()
        {
            return new Filter(this);
        }
    }

    public static class Filter
    {
        TreeSet<String> _filters = new TreeSet<>();
        String _jsonPath;
        String _entryName;

        private Filter(FilterBuilder filterBuilder)
        {
            // Copies the tags so a later clear or reuse of the builder cannot alter this filter.
            _filters.addAll(filterBuilder._filters);
            _jsonPath = filterBuilder._jsonPath;
            _entryName = filterBuilder._entryName;
        }
    }

    public static class JsonTransformBuilder
    {
        private final List<Filter> _filters = new ArrayList<Filter>();

        public void clear()
        {
            _filters.clear();
        }

        public JsonTransformBuilder addTransform(@NonNull Filter filter)
        {
            _filters.add(filter);
            return this;
        }

        public JsonTransform build()
        {
            return new JsonTransform(this);
        }
    }


}
