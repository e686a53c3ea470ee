// Stand-in for the Algolia client's AlgoliaException: a failed search.
package com.algolia.search.saas;

public class AlgoliaException extends Exception {
    public AlgoliaException(String message, Throwable cause) { super(message, cause); }
}
