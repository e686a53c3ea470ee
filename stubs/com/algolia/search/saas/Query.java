// Stand-in for the Algolia client's Query: the text being searched for.
package com.algolia.search.saas;

public class Query {
    private String query;

    public Query() { }

    public Query(Query other) { this.query = other.query; }

    public String getQuery() { return query; }

    public Query setQuery(String query) { this.query = query; return this; }
}
