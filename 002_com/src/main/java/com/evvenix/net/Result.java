/*
 * Gson fills these private fields by field name through reflection, so renaming one stops it from
 * being read. Only getters are exposed, so a parsed answer can't be changed.
 */
package com.evvenix.net;

/**
 * The envelope of every answer of the lscs service (see RetrofitClient):
 * {"code": 0, "msg": "", "data": ..., "list_size": n, "server_time": t}.
 * code 0 is success; any other code reaches the caller as an ApiException.
 * list_size is the total number of rows of a paged list, server_time the server's clock in
 * seconds.
 */
public class Result<T> {

    /**
     * A field missing from the JSON keeps its Java default: an answer with no code reads as 0 and
     * so passes as success.
     */
    private int code;
    private String msg;
    private T data;
    private int list_size;
    private long server_time;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getList_size() {
        return list_size;
    }

    public long getServer_time() {
        return server_time;
    }
}
