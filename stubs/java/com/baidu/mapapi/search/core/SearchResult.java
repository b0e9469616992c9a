package com.baidu.mapapi.search.core;

/**
 * Stand-in for SearchResult of the Baidu search SDK, because no registry serves the Baidu SDKs: the
 * outcome of a search, NO_ERROR when it found something.
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
